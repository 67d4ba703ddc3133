/*
 * Stand-in for the BillDesk payment SDK's payment screen (not served from a registry). It is a
 * billing service: it charges nothing and answers every payment unpaid (AuthStatus 0399), through
 * the app's own callback (extra "callback", a LibraryPaymentStatusProtocol), so that the app posts
 * the failed result to its server and shows the failed receipt. Only test code may set
 * PaymentOptions.paid, to have it answer paid (AuthStatus 0300).
 * It reads the request message (extra "msg", pipe-separated: merchant id, order id, NA, amount,
 * NA, NA, NA, currency, NA, R, security id, NA, NA, F, seven additional infos, return URL,
 * checksum) and answers in BillDesk's response layout: merchant id, order id, transaction
 * reference, bank reference, amount, bank id, bank merchant id, transaction type, currency, item
 * code, security type, security id, security password, date, auth status, settlement type, the
 * seven additional infos, error status, error description, checksum (echoed).
 */
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentOptions extends Activity {
    /** Set only by tests: payments then answer paid. */
    public static boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] request = getIntent().getStringExtra("msg").split("\\|", -1);
        String email = getIntent().getStringExtra("user-email");
        String mobile = getIntent().getStringExtra("user-mobile");
        LibraryPaymentStatusProtocol callback = getIntent().getParcelableExtra("callback");
        Log.i("PaymentOptions", "stand-in payment of order " + request[1] + " for " + email + ", " + mobile
                + (paid ? ": paid" : ": not paid"));

        StringBuilder response = new StringBuilder();
        append(response, request[0]);
        append(response, request[1]);
        append(response, "SB" + System.currentTimeMillis());
        append(response, paid ? "BR" + System.currentTimeMillis() : "NA");
        append(response, request[3]);
        append(response, "SBI");
        append(response, "NA");
        append(response, "01");
        append(response, request[7]);
        append(response, "NA");
        append(response, "NA");
        append(response, request[10]);
        append(response, "NA");
        append(response, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()));
        append(response, paid ? "0300" : "0399");
        append(response, "NA");
        for (int i = 14; i <= 20; i++) {
            append(response, request[i]);
        }
        append(response, paid ? "NA" : "Y");
        append(response, paid ? "Payment made" : "Payment not made (stand-in gateway)");
        response.append(request[request.length - 1]);

        callback.paymentStatus(response.toString(), this);
        finish();
    }

    private static void append(StringBuilder response, String field) {
        response.append(field).append('|');
    }
}
