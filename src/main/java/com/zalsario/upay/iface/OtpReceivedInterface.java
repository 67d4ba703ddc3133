package com.zalsario.upay.iface;

/**
 * What SmsBroadcastReceiver reports about the SMS Retriever's result.
 */
public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();

    void onOtpReceivedError(String message);
}
