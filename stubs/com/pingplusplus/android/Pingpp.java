package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Ping++ payment SDK (billing, not served). No payment is ever made here:
 * createPayment opens PaymentActivity, which answers "cancel" (unpaid) to the caller's
 * onActivityResult under REQUEST_CODE_PAYMENT.
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 7801;

    /**
     * The charge in data is never read.
     */
    public static void createPayment(Activity activity, String data) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }
}
