package com.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's simple two-button dialogs. The dialogs are returned unshown; callers call
 * show().
 */
public class DialogMsg {

    /**
     * Confirm dialog: "确定" runs onConfirm, "取消" only closes it.
     */
    public static Dialog buildEnsureDialog(Context ctx, String title, String message,
                                           DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Choice dialog: the first listener is the positive button "确定", the second the negative
     * button "取消".
     */
    public static Dialog buildChooseDialog(Context ctx, String title, String message,
                                           DialogInterface.OnClickListener confirm,
                                           DialogInterface.OnClickListener cancel) {
        return new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", confirm)
                .setNegativeButton("取消", cancel)
                .create();
    }
}
