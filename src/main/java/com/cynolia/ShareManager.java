package com.cynolia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares through the system share sheet.
 */
public class ShareManager {

    private Context mContext;

    private ShareManager(Context context) {
        mContext = context;
    }

    public static ShareManager obtainShare(Context context) {
        return new ShareManager(context);
    }

    /**
     * Opens the system chooser for an ACTION_SEND of the text. subject and image are optional
     * (null skips them); with an image the share type becomes image/*. From a non-activity context
     * the chooser is started in a new task.
     */
    public void shareSystem(String chooserTitle, String subject, String text, Uri image) {
        if (mContext == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (image != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, image);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        Intent chooser = Intent.createChooser(send, chooserTitle);
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No app can receive the share; nothing to do.
        }
    }
}
