/*
 * Callback for a web request: success delivers the response body; failure signals an error, with
 * or without a message.
 */
package com.mobile.androidapprecharge;

public interface OnTaskDoneListener {
    public void onTaskDone(String responseData);
    public void onError();
    public void onError(String responseData);
}
