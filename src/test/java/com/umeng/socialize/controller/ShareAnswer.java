package com.umeng.socialize.controller;

/** Test-only: sets the code the share stand-in reports (200, the default, is a completed share). */
public class ShareAnswer {

    public static void set(int status) {
        UMSocialService.shareStatus = status;
    }
}
