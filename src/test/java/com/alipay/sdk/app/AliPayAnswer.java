package com.alipay.sdk.app;

/** Test-only: sets how the AliPay stand-in answers payments ("9000" paid, "4000" failed, "6001" cancelled, the default). */
public class AliPayAnswer {

    public static void set(String status) {
        PayTask.resultStatus = status;
    }
}
