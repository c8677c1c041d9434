// Stand-in for the Cashfree payment gateway SDK (com.cashfree.pg), which no registry serves: a
// payment service, so it takes no payment. doPayment hands the order back to the calling screen as
// the SDK does, through onActivityResult with the SDK's request code, marked CANCELLED.
package com.cashfree.pg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;

public class CFPaymentService {

    public static final int REQ_CODE = 9919;
    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private int orientation;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(Context context, Map<String, String> params, String token, String stage,
                          String color1, String color2) {
        Intent result = new Intent();
        result.putExtra("orderId", params.get("orderId"));
        result.putExtra("orderAmount", params.get("orderAmount"));
        result.putExtra("txStatus", "CANCELLED");
        result.putExtra("txMsg", "Payment cancelled");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(context, REQ_CODE, Activity.RESULT_CANCELED, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
