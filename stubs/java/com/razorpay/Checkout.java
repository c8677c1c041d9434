// Stand-in for the Razorpay checkout (a payment service that can't be had here). It opens no
// payment page and takes no money: every payment ends unpaid, as if the user had cancelled it,
// through the activity's PaymentResultWithDataListener.onPaymentError.
package com.razorpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private String keyId;

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(Activity activity, JSONObject options) {
        PaymentData data = new PaymentData(options.optString("order_id"));
        try {
            data.getData().put("key_id", keyId).put("error", "Payment cancelled by user");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user", data);
    }
}
