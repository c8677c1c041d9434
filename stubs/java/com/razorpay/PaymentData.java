// Stand-in for the Razorpay checkout (a payment service): what a payment attempt gives back.
package com.razorpay;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentData {

    private final String orderId;
    private final JSONObject data = new JSONObject();

    public PaymentData(String orderId) {
        this.orderId = orderId;
        try {
            data.put("razorpay_order_id", orderId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public JSONObject getData() {
        return data;
    }
}
