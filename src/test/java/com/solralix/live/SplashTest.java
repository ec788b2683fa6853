/*
 * Runs the launch screen under Robolectric and checks which activity it starts next.
 * routeAfterSplash builds SplashActivity from a given intent, lets 3000 pass, requires the splash
 * to be finishing and returns the class of the activity it started. saveUser first stores a user
 * in the share_pre_userinfo preferences, so the route can depend on that user's binding-sell and
 * perfect-info flags. The tests cover a launcher start with nothing saved, each pair of flags, and
 * an invite deep link whose code must be stored.
 */
package com.solralix.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.SolraLixApplication;
import com.entity.UserInfo;
import com.ui.activity.InformationActivity;
import com.ui.activity.InvitationActivity;
import com.ui.activity.LoginActivity;
import com.ui.activity.MainActivity;
import com.ui.activity.SplashActivity;
import com.utils.SharePrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    /**
     * Each call builds a new splash, so one test can route several times in a row.
     */
    private Class<?> routeAfterSplash(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        pass(3000);
        assertTrue(splash.isFinishing());
        return classOf(shadowOf(splash).getNextStartedActivity());
    }

    private static void saveUser(boolean bound, boolean perfect) {
        UserInfo user = new UserInfo();
        user.setUid("10003");
        user.setToken("tok-student-10003");
        user.setBindingSell(bound);
        user.setPerfectInfo(perfect);
        SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(user);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void newUserGoesToLogin() {
        assertEquals(LoginActivity.class, routeAfterSplash(launcher()));
        // With no user saved, the application-wide userInfo must still report isLogin 0 once the
        // splash has routed.
        assertEquals(0, SolraLixApplication.userInfo.getIsLogin());
    }

    @Test
    public void savedUserIsRoutedByBindingAndProfile() {
        // The flag pairs trace the routes: (false, false) gives InvitationActivity, (true, false)
        // InformationActivity and (true, true) MainActivity.
        saveUser(false, false);
        assertEquals(InvitationActivity.class, routeAfterSplash(launcher()));
        saveUser(true, false);
        assertEquals(InformationActivity.class, routeAfterSplash(launcher()));
        saveUser(true, true);
        assertEquals(MainActivity.class, routeAfterSplash(launcher()));
    }

    @Test
    public void inviteLinkCodeIsSaved() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("solralix://invite?code=518301"));
        // The link must resolve to exactly one activity in the manifest; it is then handed to the
        // splash directly rather than through resolution.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0).size());
        routeAfterSplash(link);
        assertEquals("518301", SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getLinkInviteCode());
    }
}
