/*
 * Turns an SMS Retriever broadcast into exactly one listener call: onOtpReceived with the digits
 * found, onOtpTimeout, or onOtpReceivedError with a reason. A broadcast with another action, or
 * one that arrives before setOnOtpListeners, is dropped without any call.
 */
package com.zalsario.upay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.zalsario.upay.iface.OtpReceivedInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's SMS_RETRIEVED broadcast and hands the OTP found in the message to
 * the listener.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Takes the first whole run of 4 to 8 digits. In "<#> 54321 is Your OTP" it yields 54321,
     * while a 9-digit run is skipped because it has no word boundary inside it.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{4,8})\\b");
    private OtpReceivedInterface otpReceivedInterface;

    public void setOnOtpListeners(OtpReceivedInterface otpReceivedInterface) {
        this.otpReceivedInterface = otpReceivedInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpReceivedInterface == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // A missing extras bundle and a missing status both end as an error call, not a crash.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            otpReceivedInterface.onOtpReceivedError("No SMS status received");
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // A null message is matched as empty text, so it reaches the no-OTP error below.
                Matcher matcher = OTP_PATTERN.matcher(message == null ? "" : message);
                if (matcher.find()) {
                    otpReceivedInterface.onOtpReceived(matcher.group(1));
                } else {
                    otpReceivedInterface.onOtpReceivedError("No OTP found in the SMS");
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpReceivedInterface.onOtpTimeout();
                break;
            default:
                // Any other status code passes the status's own message straight to the listener.
                otpReceivedInterface.onOtpReceivedError(status.getStatusMessage());
                break;
        }
    }
}
