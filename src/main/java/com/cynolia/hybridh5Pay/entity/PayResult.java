package com.cynolia.hybridh5Pay.entity;

/**
 * Outcome of one payment as reported to the pay activity. Codes in use: 4545 success,
 * 1010 failure, 1111 cancelled.
 */
public class PayResult {

    private String message;
    private int resultCode;
    private String orderId;

    public PayResult() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
