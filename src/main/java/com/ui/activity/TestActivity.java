/*
 * A manual test screen that loads a fixed user record into the app and offers two buttons that
 * open a live detail. onCreate first calls initUser, then passes a hard-coded JSON user to
 * LoginManager.initUserinfo, so LiveTool runs as that user. The buttons call
 * LiveTool.openLiveDetial with the same first and last arguments; the first passes "1" and "10",
 * the second "0" and an empty string.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.SolraLixApplication;
import com.solralix.live.R;
import com.zenvofen.login.LoginManager;
import com.utils.LiveTool;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        try {
            // initUser runs first, so the record passed to initUserinfo below is the last user
            // data set.
            SolraLixApplication.initUser();
            JSONObject jsonObject = new JSONObject("{\"bindingSell\":true,\"isInsideUser\":0,\"isPerfectInformation\":true,\"coach\":0,\"id\":1843,\"message\":null,\"balance\":null,\"userIdentify\":\"f-1843\",\"nick\":\"demo_user\",\"token\":\"TOKEN_PLACEHOLDER\",\"sell\":0,\"familyId\":1,\"inviteCode\":\"\",\"service\":0,\"gender\":0,\"head\":2017,\"bevyId\":1993706793,\"signature\":\"\",\"sig\":\"SIG_PLACEHOLDER\",\"mobile\":\"\"}");
            LoginManager.initUserinfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same first and last arguments as the second button, with "1" and "10"
                // in the middle.
                LiveTool.openLiveDetial(TestActivity.this,"275","1","10",4);
            }
        });

        findViewById(R.id.button_start_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveTool.openLiveDetial(TestActivity.this,"275","0","",4);
            }
        });
    }
}
