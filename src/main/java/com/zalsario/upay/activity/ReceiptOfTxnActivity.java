/*
 * Displays a payment receipt built from the ListTranSactionStatus passed as the Serializable extra
 * "listTranSactionStatus". initView must run before the views are filled. The amount is
 * reformatted to two decimals when present, and the closing message depends on whether the status
 * reads as successful.
 */
package com.zalsario.upay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.domain.ListTranSactionStatus;

import java.util.Locale;

public class ReceiptOfTxnActivity extends AppCompatActivity {

    TextView ivrs,name,mobile,status,message,area,time,txnid,orderid,tvTxnAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_of_txn);
        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_bill_receipt);

            Intent intent= getIntent();

            // The extra is cast directly and every field is read from it, so the starting intent
            // must carry it.
            ListTranSactionStatus listTranSactionStatus = (ListTranSactionStatus) intent.getSerializableExtra("listTranSactionStatus");


            ivrs.setText(listTranSactionStatus.getAccountId());
            name.setText(listTranSactionStatus.getConsumerName());
            mobile.setText(listTranSactionStatus.getMobileNo());
            area.setText(listTranSactionStatus.getAreaType());
            time.setText(listTranSactionStatus.getTxnDate());
            status.setText(listTranSactionStatus.getStatus());
            txnid.setText(listTranSactionStatus.getTxnId());
            orderid.setText(listTranSactionStatus.getOrderId());

            // An empty amount leaves the view as defined in the layout; a non-numeric amount makes
            // parseDouble throw NumberFormatException.
            if(!listTranSactionStatus.getTxnAmount().isEmpty()) {
                String txnAmount = listTranSactionStatus.getTxnAmount();
                Double amount = Double.parseDouble(txnAmount);
                // As money: two decimals, never in scientific notation.
                txnAmount = String.format(Locale.ENGLISH, "%.2f", amount);
                tvTxnAmount.setText(txnAmount);
            }
            // "TXN_SUCCESS" or "Success", in any letter case, counts as paid; any other status,
            // such as "PENDING", gets the refund message.
            if(listTranSactionStatus.getStatus().equalsIgnoreCase("TXN_SUCCESS") || listTranSactionStatus.getStatus().equalsIgnoreCase("Success")){
                message.setText("Transaction is Successful Your Bill will be updated within 48hours");

            }else {
                message.setText("Sorry, your payment failed. If your money is deducted the amount will refunded by the bank in 2-3 working days");
            }

    }

    private void initView() {

        ivrs = findViewById(R.id.ivrs_display_receipt_of_txn_resp);
        name = findViewById(R.id.name_customer_receipt);
        mobile = findViewById(R.id.mobile_no_paybill_receipt);
        area = findViewById(R.id.area_type_user_receipt);

        time = findViewById(R.id.bill_month_paybill_receipt);
        status = findViewById(R.id.payment_paybill_receipt);


        txnid = findViewById(R.id.txn_id_receipt);
        orderid = findViewById(R.id.order_id_pay_bill_receipt);
        message = findViewById(R.id.messsage_receipt);
        tvTxnAmount= findViewById(R.id.tvTxnAmount);
   }
    /**
     * Returns the text before the first underscore; for example, "12345_A_9" gives "12345", input
     * without an underscore comes back whole, and null or empty input gives null.
     */
    public static String getCustomerIdFromMrecUnqRef(String mrecUnqRef) {
        String customerId= null;
        if(mrecUnqRef!= null && !mrecUnqRef.equals("")) {

            String[] mrecUnqRefArr = mrecUnqRef.split("\\_");

            customerId = mrecUnqRefArr[0];
        }
        return customerId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Handle item selection
        switch (item.getItemId()) {

            // The up arrow reuses onBackPressed, which just finishes the screen.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
