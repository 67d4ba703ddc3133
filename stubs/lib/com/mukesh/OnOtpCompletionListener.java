/*
 * Stand-in for the OtpView library's listener (not served from a registry): only what the app calls.
 */
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
