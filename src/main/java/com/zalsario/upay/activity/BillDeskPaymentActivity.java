/*
 * Declares an activity that adds nothing to what AppCompatActivity already provides.
 */
package com.zalsario.upay.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BillDeskPaymentActivity extends AppCompatActivity {
}
