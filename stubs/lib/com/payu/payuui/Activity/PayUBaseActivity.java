/*
 * Stand-in for PayU's payment screen (com.payu.payuui.Activity.PayUBaseActivity of PayU's UI
 * module, which no registry serves), written from the app's caller
 * (Connection_Application_Submit_Activity.launchSdkUI). It takes the payment params and the
 * hashes, checks the payment hash (sha512 of key|txnid|amount|productinfo|firstname|email|
 * udf1..udf5||||||salt), posts the transaction result to the merchant's surl or furl as PayU does,
 * and hands it back in "payu_response" (status, txnid, amount). It never takes money: it answers
 * "failure" unless a test sets PAID.
 */
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PayUBaseActivity extends Activity {
    /** Only tests set this: the payment then succeeds. */
    public static boolean PAID = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PaymentParams params = getIntent().getParcelableExtra("payment_params");
        PayuHashes hashes = getIntent().getParcelableExtra("payu_hashes");
        String salt = getIntent().getStringExtra("salt");
        final String hashSent = hashes == null ? null : hashes.getPaymentHash();
        final String status = PAID && hashOf(params, salt).equals(hashSent) ? "success" : "failure";
        new Thread(() -> {
            String[][] form = {{"txnid", params.getTxnId()}, {"amount", params.getAmount()},
                    {"status", status}, {"key", params.getKey()}, {"udf1", params.getUdf1()},
                    {"hash", hashSent}};
            try {
                post("success".equals(status) ? params.getSurl() : params.getFurl(), form);
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                try {
                    JSONObject response = new JSONObject();
                    response.put("status", status);
                    response.put("txnid", params.getTxnId());
                    response.put("amount", params.getAmount());
                    setResult("success".equals(status) ? RESULT_OK : RESULT_CANCELED,
                            new Intent().putExtra("payu_response", response.toString()));
                } catch (Exception e) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            });
        }).start();
    }

    private static String hashOf(PaymentParams p, String salt) {
        String text = p.getKey() + "|" + p.getTxnId() + "|" + p.getAmount() + "|" + p.getProductInfo()
                + "|" + p.getFirstName() + "|" + p.getEmail() + "|" + p.getUdf1() + "|" + p.getUdf2()
                + "|" + p.getUdf3() + "|" + p.getUdf4() + "|" + p.getUdf5() + "||||||" + salt;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void post(String url, String[][] form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (String[] field : form) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(field[0]).append('=').append(URLEncoder.encode(String.valueOf(field[1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        c.disconnect();
    }
}
