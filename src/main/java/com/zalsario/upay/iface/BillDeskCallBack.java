package com.zalsario.upay.iface;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;
import com.zalsario.upay.activity.BillDeskPaymentStatusActivity;

/**
 * Handed to the BillDesk gateway as extra "callback". When the gateway reports a payment, it opens
 * BillDeskPaymentStatusActivity with the gateway's message as extra "status".
 */
public class BillDeskCallBack implements LibraryPaymentStatusProtocol {

    public static final Parcelable.Creator<BillDeskCallBack> CREATOR = new Parcelable.Creator<BillDeskCallBack>() {
        @Override
        public BillDeskCallBack createFromParcel(Parcel in) {
            return new BillDeskCallBack();
        }

        @Override
        public BillDeskCallBack[] newArray(int size) {
            return new BillDeskCallBack[size];
        }
    };

    @Override
    public void paymentStatus(String status, Activity context) {
        Intent intent = new Intent(context, BillDeskPaymentStatusActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
