/*
 * Shows the current bill for the account id saved as ACCT_ID1 in the Login_info preferences.
 * onCreate fills the static labels, shows the wait dialog and starts getBill, whose Volley reply
 * Gson parses into ResponseFromGson; the first list entry is then copied into the labels. The bill
 * amount from that reply is kept in outstandingAmt. It disables the pay button when missing or not
 * above zero, and the advance-payment dialog accepts only a whole number above it before a
 * confirmation step. Both payment paths open the same external web page, and the full bill opens
 * as a PDF link.
 */
package com.zalsario.htupay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zalsario.upay.utils.WaitDialog;

import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

public class PayBillDetailActivity extends AppCompatActivity {
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 54654;

    private static final String TAG = "PayBillDetailActivity";
    /**
     * Amount accepted by the advance dialog. showCustomDialog writes it and showConfirmationDialog
     * reads it into its message, so it must be set before that dialog opens. It stays 0 until a
     * valid entry is made.
     */
    private int advancePayment = 0;

    // SharedPreferences class is used for persisting simple data in app
//SharedPreferences is very useful for storing simple data in key-value pairs
    public static final String MyPREFERENCES = "Language";
    public static SharedPreferences sharedpreferences;

    /**
     * Bill amount string of the first list entry, set only on a "200" reply. While it is null, the
     * advance dialog compares entries against 0 instead.
     */
    private String outstandingAmt;

    Button button_payment_pay_bill;
    TextView ivrs_customer, name_customer_paybill,
            bill_month, bill_date,
            Consumer_Bill_Display,
    due_date_pay,consumption_paybill,
            ivrs_l, bill_month_l,
            bill_date_l, due_date_l, name_l, oridViewPaybill;
    String ivrs;
    WaitDialog waitDialog;
    Button button_payment_pay_bill_advance_payment;
    private Button buttonPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_pay_bill_detail);

        // The Up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Bill Detail");
        // initView must run before the setText calls below, because they use the views it looks
        // up.
        initView();
        SharedPreferences prefs = getSharedPreferences("Login_info", MODE_PRIVATE);
        // With no stored login this is the empty string, which is then sent as an empty accountId
        // in both the bill URL and the PDF URL.
        ivrs = prefs.getString("ACCT_ID1", "");

        waitDialog = new WaitDialog(PayBillDetailActivity.this);

        ivrs_l.setText("IVRS ");
        name_l.setText("Name ");
        bill_month_l.setText("Bill Month ");
        bill_date_l.setText("Bill Date ");
        due_date_l.setText("Due Date ");
        button_payment_pay_bill.setText("Pay Bill For this Consumer");
        button_payment_pay_bill_advance_payment.setText("Make Advance Payment");
        oridViewPaybill.setText("OR");
        consumption_paybill.setText("View Full Bill");

        // Same view id as button_payment_pay_bill, so both fields point at one button; getBill
        // disables it through this reference.
        buttonPay = findViewById(R.id.button_payment_pay_bill);



        // Only getBill's callbacks dismiss this, on a "200" reply, a reply it cannot read or a
        // network error. For any other code the message dialog's OK closes the screen instead.
        waitDialog.show();

        getBill();

        // Opens the payment web page with ACTION_VIEW; no amount or account id is added to the
        // URL.
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.onlinesbi.com/sbicollect/icollecthome.htm?corpID=YOUR_CORP_ID"));
                startActivity(browserIntent);
            }
        });

        button_payment_pay_bill_advance_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCustomDialog();
            }
        });

        // The "View Full Bill" text acts as a link that opens the PDF through downloadBill.
        consumption_paybill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadBill();

            }
        });
        // EasyPermissions asks for both storage permissions with request code 123, showing the
        // given rationale text when the system calls for it.
        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        EasyPermissions.requestPermissions(this, "App Requires some permission", 123, perms);
    }

    /**
     * Every view this screen writes to is looked up here. findViewById searches the layout set in
     * onCreate, so this only works after setContentView.
     */
    private void initView() {
        ivrs_customer = findViewById(R.id.ivrs_display_paybill);
        name_customer_paybill = findViewById(R.id.name_customer);
        bill_month = findViewById(R.id.bill_month_paybill);
        bill_date = findViewById(R.id.bill_date_bill_pay);
        Consumer_Bill_Display = findViewById(R.id.card_Pay_display);
        due_date_pay = findViewById(R.id.due_date_paybill);
        ivrs_l = findViewById(R.id.textIDISPLAUaa);
        name_l = findViewById(R.id.name_l);
        bill_month_l = findViewById(R.id.bill_month_l);
        bill_date_l = findViewById(R.id.bill_date_l);
        due_date_l = findViewById(R.id.due_date_l);
        oridViewPaybill = findViewById(R.id.oridViewPaybill);
        consumption_paybill = findViewById(R.id.consumption_paybill);
        button_payment_pay_bill = findViewById(R.id.button_payment_pay_bill);
        button_payment_pay_bill_advance_payment = findViewById(R.id.button_payment_pay_bill_advance_payment);
        buttonPay = findViewById(R.id.button_payment_pay_bill);
    }

    /**
     * The PDF URL is handed to any app that handles ACTION_VIEW. replaceAll turns each space in
     * the account id into %20, so an id like "AB 12" is sent as "AB%2012".
     */
    private void downloadBill() {

        String url = "https://services.portal.example/serviceportal/api/ht/downloadPdf?accountId=" + ivrs;
        url = url.replaceAll(" ", "%20");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Sends one GET per call on a new Volley queue; Volley runs these callbacks on the main
     * thread, so they may touch views directly. A "200" code fills the labels. Any other code, or
     * any exception while reading the reply, shows showMessage, whose OK closes the screen. A
     * network failure shows showDialog.
     */
    private void getBill() {
        final Gson gson = new Gson();
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);

        String url = "https://services.portal.example/serviceportal/api/ht/getHtBillDetails?accountId=" + ivrs;

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d(TAG, "response: " + response);

                    // For an empty reply, fromJson returns null and the getCode call throws, which
                    // the catch below handles like a bad code.
                    ResponseFromGson responseFromGson = gson.fromJson(response, ResponseFromGson.class);

                    if (responseFromGson.getCode().equals("200")) {
                        // Only the first entry is shown; an empty or missing list throws at get(0)
                        // and ends in the catch block.
                        String Consumer_Name = responseFromGson.getList().get(0).getCustomerName();
                        String Iv_No = responseFromGson.getList().get(0).getAccountId();
                        String bill_month1 = responseFromGson.getList().get(0).getBillMonth();
                        String bill_date1 = responseFromGson.getList().get(0).getBillDate();
                        String due_date = responseFromGson.getList().get(0).getDueDate();
                        ivrs_customer.setText(Iv_No);
                        bill_month.setText(bill_month1);
                        bill_date.setText(bill_date1);
                        due_date_pay.setText(due_date);
                        Consumer_Bill_Display.setText("\u20B9" + responseFromGson.getList().get(0).getBillAmount());
                        outstandingAmt = responseFromGson.getList().get(0).getBillAmount();

                        name_customer_paybill.setText(Consumer_Name);
                        waitDialog.dismiss();
                        // The null and empty tests run first, and || stops at the first true test,
                        // so parseFloat never sees null or "". For example, "0.00" passes the
                        // string tests but parses to 0.0, so it counts as no dues, as does
                        // "-15.5"; "250.75" leaves the button enabled.
                        if (outstandingAmt == null || outstandingAmt.equals("") || outstandingAmt.equals("0") || (Float.parseFloat(outstandingAmt) <= 0) || (Float.parseFloat(outstandingAmt) <= 0.00) || (Float.parseFloat(outstandingAmt) <= 0.0)) {
                            // Cancelable notice whose OK does nothing, so the screen stays open
                            // and an advance payment can still be made.
                            showMessageforAdvancePayment("There are no Dues Right now", "Bill is either Negative or Paid");
                            buttonPay.setClickable(false);
                            buttonPay.setEnabled(false);
                        }
                    } else {
                        // showMessage cannot be cancelled, and its OK finishes the activity.
                        showMessage("Please retry again", "Invalid Consumer Number or Area Type");
                    }

                } catch (Exception e) {
                    waitDialog.dismiss();
                    showMessage("Please retry again", "Invalid Consumer Number or Area Type");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waitDialog.dismiss();
                showDialog(" Slow Server or Internet Connection, Please Retry Again");
            }
        });

        // Each attempt may take 60 s, that is 60000 ms, with Volley's default retry count and
        // backoff multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);

    }

    /**
     * Unlike showMessage, this dialog keeps the default cancelable setting, so Back only closes it
     * while OK finishes the screen.
     */
    public void showDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(PayBillDetailActivity.this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PayBillDetailActivity.this.finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Home finishes the activity and still returns the base class result; other items go straight
     * to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String title, String message) {
        android.app.AlertDialog.Builder MyBuilder = new android.app.AlertDialog.Builder(this);
        MyBuilder.setCancelable(false);
        MyBuilder.setTitle(title);
        MyBuilder.setMessage(message);
        MyBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        MyBuilder.show();
    }

    /**
     * Used for the no-dues notice: it is cancelable, and its OK only closes the dialog, leaving
     * the screen open.
     */
    public void showMessageforAdvancePayment(String title, String message) {
        android.app.AlertDialog.Builder MyBuilder = new android.app.AlertDialog.Builder(this);
        MyBuilder.setCancelable(true);
        MyBuilder.setTitle(title);
        MyBuilder.setMessage(message);
        MyBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        MyBuilder.show();
    }

    /**
     * Asks for an advance amount in a custom dialog. On a valid entry it stores the amount, closes
     * itself and opens showConfirmationDialog; otherwise it marks the input with an error and
     * stays open.
     */
    private void showCustomDialog() {
        final Dialog customDialog = new Dialog(PayBillDetailActivity.this);
        customDialog.setContentView(R.layout.customalertadvancepayment);
        Window window = customDialog.getWindow();
        // The window size is set after setContentView so the dialog spans the screen width and
        // wraps its content height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        Button read_btn = customDialog.findViewById(R.id.read_btn);
        Button read_btn_no = customDialog.findViewById(R.id.read_btn_no);
        final EditText edtUname = customDialog.findViewById(R.id.edtUname);
        TextView textViewforamount = customDialog.findViewById(R.id.textViewedtUname);
        read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before parsing, because Integer.parseInt of empty text throws.
                if (TextUtils.isEmpty(edtUname.getText())) {
                    Toast.makeText(PayBillDetailActivity.this, "Field Cannot empty", Toast.LENGTH_SHORT).show();
                    return;
                }

                int advancAmount = Integer.parseInt(edtUname.getText().toString());
                // The bill is compared as a float, so a bill of "1200.50" gives 1200.5.
                float ori = outstandingAmt != null ? Float.parseFloat(outstandingAmt) : 0;
                // Rejects entries like "0500". This check runs after parsing, so the number has
                // already been read.
                if (edtUname.getText().toString().startsWith("0")) {
                    edtUname.setError("Amount should not start with Zero");
                    return;
                }

                // The entry must be strictly greater than the bill. With a bill of 1200.5, 1200 is
                // rejected and 1201 accepted; with no bill loaded yet, any entry above 0 passes.
                if (edtUname.getText() != null && edtUname.getText().toString().trim().length() != 0 && advancAmount > ori) {


                    customDialog.dismiss();
                    // Saved in the field before the next dialog opens, since
                    // showConfirmationDialog reads it from there.
                    advancePayment = Integer.parseInt(edtUname.getText().toString());
                    showConfirmationDialog();
                } else {
                    edtUname.setError("Entered Amount cannot be less than the Current Bill Amount");
                    edtUname.requestFocus();

                }
            }
        });


        read_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    /**
     * Shows the stored advancePayment for confirmation. Confirm opens the same payment page as the
     * pay button, and cancel only closes the dialog.
     */
    private void showConfirmationDialog() {
        final Dialog customDialog = new Dialog(PayBillDetailActivity.this);
        customDialog.setContentView(R.layout.customconfirmationadvancepayment);
        Window window = customDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        Button confirmButton = customDialog.findViewById(R.id.read_confirmButton);
        Button calcel_confirmButton = customDialog.findViewById(R.id.read_cancel_confirmButton);
        TextView textViewConfirm = customDialog.findViewById(R.id.textViewConfirmAmount);
        // For an advancePayment of 1500 this reads "Advance Amount of 1500 will be added as
        // Advance Payment to your Account".
        String message = "Advance Amount of "+advancePayment+" "+"will be added as Advance Payment to your Account";
        textViewConfirm.setText(message);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.onlinesbi.com/sbicollect/icollecthome.htm?corpID=YOUR_CORP_ID"));
                startActivity(browserIntent);
            }
        });



        calcel_confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }
}
