/*
 * Routes one SMS Retriever broadcast to the listener set with setOTPListener. onReceive ignores
 * other actions and does nothing while no listener is set. Otherwise it reads the Status extra and
 * chooses one callback: the full SMS text on success, a timeout call, or an error message for a
 * missing status, missing text or any other status code.
 */
package com.zalsario.htupay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever's SMS_RETRIEVED broadcast and hands the whole SMS text to the
 * listener, which takes the OTP out of it.
 */
public class SMSReceiver extends BroadcastReceiver {

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }

    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is dropped, not queued, so the listener has to be
        // set before the retriever can deliver.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // A null extras bundle falls into the "No SMS status" error instead of throwing, and a
        // non-null status implies non-null extras, which the SUCCESS branch relies on when it
        // reads the message.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            otpListener.onOTPReceivedError("No SMS status received");
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null) {
                    otpListener.onOTPReceived(message);
                } else {
                    otpListener.onOTPReceivedError("No SMS text received");
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                // Any other status code passes the Status's own message, which can be null, so the
                // listener should not assume it gets text.
                otpListener.onOTPReceivedError(status.getStatusMessage());
                break;
        }
    }
}
