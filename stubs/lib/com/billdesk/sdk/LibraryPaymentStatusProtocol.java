/*
 * Stand-in for the BillDesk payment SDK (not served from a registry): what the app hands to
 * PaymentOptions as extra "callback" (a Parcelable), told the payment's status message when the
 * payment ends.
 */
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Parcelable;

public interface LibraryPaymentStatusProtocol extends Parcelable {
    void paymentStatus(String status, Activity context);
}
