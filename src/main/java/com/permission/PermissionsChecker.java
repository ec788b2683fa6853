package com.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks runtime permissions and opens PermissionsActivity to ask for missing ones.
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * True when at least one of the permissions is not granted.
     */
    public boolean lacksPermissions(ArrayList<String> permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts PermissionsActivity for a result: 1 when all are granted, 2 when refused.
     */
    public void startCheckActivity(Activity activity, ArrayList<String> permissions, int requestCode) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }
}
