/*
 * Shows a single payment receipt built from strings in the launching Intent, with no network call.
 * Values are read from extras by fixed keys and put into value views, while the caption views get
 * fixed English text set in code.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;

public class PaymentDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_payment_detail);
        initView();
    }

    private void initView() {

        // The first seven views hold values. The views ending in "_l" are captions, filled with
        // fixed text below.
        TextView ivrs_resp = findViewById(R.id.ivrs_display_resp);
        TextView name_rsp = findViewById(R.id.name_customer_response);
        TextView mob_resp = findViewById(R.id.mobile_no_response_no_receipt);
        TextView area_resp = findViewById(R.id.area_type_user_receipt_response);
        TextView bill_month_resp = findViewById(R.id.bill_month_paybill_receipt_resp);
        TextView amount_resp = findViewById(R.id.amount_paybill_receipt_amt);
        TextView order_id_resp = findViewById(R.id.order_id_pay_bill_receipt_reps);
        TextView ivrsDisplayText = findViewById(R.id.ivrs_display_resp_l);
        TextView nameDisplayText = findViewById(R.id.name_display_resp_l);
        TextView mobDisplayText = findViewById(R.id.mob_display_resp_l);
        TextView areaDisplayText = findViewById(R.id.area_type_display_resp_l);
        TextView bill_month_display = findViewById(R.id.bill_month_display_resp_l);
        TextView amount_display_text = findViewById(R.id.amount_display_resp_l);
        TextView orderIdDisplayText = findViewById(R.id.order_id_display_resp_l);
        TextView billReceipt = findViewById(R.id.bill_paybill_receipt_l);

        // Each extra is read by its exact key, and the keys must match those used by the screen
        // that launches this one. A missing key gives null.
        String amount_val = getIntent().getStringExtra("amount_val");
        String mobile_value = getIntent().getStringExtra("mobile_value");
        String ivrs_no_value = getIntent().getStringExtra("ivrs_no_value");
        String name_value = getIntent().getStringExtra("name_value");
        String bill_date_val = getIntent().getStringExtra("bill_date_val");
        String order_id_val = getIntent().getStringExtra("order_id_val");
        String status_val_list = getIntent().getStringExtra("status_val_list");
        String area_Value = getIntent().getStringExtra("Area_value_String");

        // The bill date extra goes into the bill-month view, whose caption below reads "Bill Paid
        // Date".
        ivrs_resp.setText(ivrs_no_value);
        name_rsp.setText(name_value);
        mob_resp.setText(mobile_value);
        area_resp.setText(area_Value);
        bill_month_resp.setText(bill_date_val);
        amount_resp.setText(amount_val);
        order_id_resp.setText(order_id_val);
        billReceipt.setText("Bill Receipt");
        ivrsDisplayText.setText("IVRS");
        nameDisplayText.setText("Name");
        mobDisplayText.setText("Mobile");
        areaDisplayText.setText("Area Type");
        amount_display_text.setText("Amount Paid");
        bill_month_display.setText("Bill Paid Date");
        orderIdDisplayText.setText("Order Id");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
