package com.tencent.mm.sdk.openapi;

/** Test-only: sets how the WeChat stand-in answers payments (0 paid, -1 failed, -2 cancelled, the default). */
public class WXPayAnswer {

    public static void set(int errCode) {
        WXAPIFactory.payErrCode = errCode;
    }
}
