/*
 * Stand-in for the Paytm payment SDK's service (not served from a registry). It is a billing
 * service: it charges nothing and answers every transaction unpaid (STATUS TXN_FAILURE), through
 * the app's own PaytmPaymentTransactionCallback, so that the app posts the failed result to its
 * server and shows the failed receipt. Only test code may set PaytmPGService.paid, to have it
 * answer TXN_SUCCESS. The answer echoes the order's ORDER_ID, MID, TXN_AMOUNT, CHECKSUMHASH and
 * MERC_UNQ_REF, and is delivered on the main thread after startPaymentTransaction returns.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {
    /** Set only by tests: transactions then answer paid. */
    public static boolean paid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** certificate: a client certificate; the app passes null. */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        final PaytmPaymentTransactionCallback callback) {
        Map<String, String> request = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Success" : "Payment not made (stand-in gateway)");
        response.putString("ORDERID", request.get("ORDER_ID"));
        response.putString("MID", request.get("MID"));
        response.putString("TXNAMOUNT", request.get("TXN_AMOUNT"));
        response.putString("CHECKSUMHASH", request.get("CHECKSUMHASH"));
        response.putString("MERC_UNQ_REF", request.get("MERC_UNQ_REF"));
        response.putString("TXNID", String.valueOf(System.currentTimeMillis()));
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        response.putString("CURRENCY", "INR");
        response.putString("GATEWAYNAME", "STANDIN");
        response.putString("PAYMENTMODE", "NB");
        response.putString("BANKNAME", "");
        response.putString("BANKTXNID", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
