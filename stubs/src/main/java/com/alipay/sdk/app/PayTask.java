// Stand-in for the Alipay client SDK, which can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Answers every payment as cancelled by the user (resultStatus 6001), unless a test has
 * called {@link #setPaid(boolean)} with true; then it answers paid (9000).
 */
public class PayTask {
    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}
