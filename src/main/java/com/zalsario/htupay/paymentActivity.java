/*
 * Displays the payment screen by inflating its layout and looking up the WebView it holds.
 */
package com.zalsario.htupay;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class paymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_htupay);
        WebView webView = findViewById(R.id.webview);
    }
}
