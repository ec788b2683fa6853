/*
 * Boots the app under Robolectric from its launcher intent and gives the first screen three
 * seconds of main-looper time. It then builds the activity that screen started. Finally it prints
 * the landed screen's class and visible texts and saves a PNG of its window. start drives this
 * order and printTexts walks the view tree. The server and the per-test reset come from AppTest.
 */
package com.solralix.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn test -Pstart): launches the app as a phone would and shows where it lands.
 * No test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(classOf(launch).asSubclass(Activity.class), launch).setup().get();
        // The first screen must start its next activity within this time; otherwise next is null
        // and classOf fails on it.
        pass(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity landed = Robolectric.buildActivity(classOf(next).asSubclass(Activity.class), next).setup().get();
        // Half a second lets the landed screen's first posted work run before it is read.
        pass(500);
        View root = landed.getWindow().getDecorView();
        System.out.println("Landed on " + landed.getClass().getName());
        printTexts(root);
        // The decor view has its size from setup, and NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/start.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to target/start.png");
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so only texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
