/*
 * Runs one runtime-permission request for its caller and reports the outcome through setResult
 * before finishing. onResume computes the permissions still missing and either finishes as granted
 * at once or requests them. It also sets a flag that onSaveInstanceState carries across
 * recreation, so the request is made once. The permission answer and a back press end with the
 * same two result codes.
 */
package com.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks Android for the runtime permissions listed in the "permission.extra_permission" extra
 * (an ArrayList of permission names) and finishes with result 1 when all are granted, or 2 when
 * any is refused. It shows no content of its own.
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String EXTRA_PERMISSIONS = "permission.extra_permission";
    private static final int PERMISSIONS_GRANTED = 1;
    private static final int PERMISSIONS_DENIED = 2;

    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String STATE_ASKED = "permission.asked";

    /**
     * True once a request is in flight; restored in onCreate so a recreated activity does not ask
     * again.
     */
    private boolean asked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            asked = savedInstanceState.getBoolean(STATE_ASKED, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks only once; a recreated activity waits for the pending answer.
        if (asked) {
            return;
        }
        String[] missing = getMissingPermissions();
        if (missing.length == 0) {
            // Nothing missing, including an absent or empty extra, finishes as granted without
            // showing a dialog.
            allGranted();
        } else {
            asked = true;
            ActivityCompat.requestPermissions(this, missing, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ASKED, asked);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result, which Android delivers when the request is interrupted, counts as
        // refused, and so does a result whose length differs from the permissions asked.
        boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Rechecks the grants themselves, so a permission that is still missing yields the refused
        // result.
        if (granted && getMissingPermissions().length == 0) {
            allGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as refusal.
        setResult(PERMISSIONS_DENIED);
        finish();
    }

    private void allGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @SuppressWarnings("unchecked")
    private String[] getMissingPermissions() {
        Intent intent = getIntent();
        List<String> requested = null;
        if (intent != null) {
            // Accepts either a List or a String[] under the extra; anything else leaves nothing to
            // request.
            Object extra = intent.getSerializableExtra(EXTRA_PERMISSIONS);
            if (extra instanceof List) {
                requested = (List<String>) extra;
            } else if (extra instanceof String[]) {
                requested = Arrays.asList((String[]) extra);
            }
        }
        ArrayList<String> missing = new ArrayList<>();
        if (requested != null) {
            for (String permission : requested) {
                // Null names are skipped; duplicates go into the request as given.
                if (permission != null
                        && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[missing.size()]);
    }
}
