/*
 * Posts the payment status string from the "status" intent extra to a billing service and reports
 * the outcome in dialogs. onCreate passes the extra to postPaymentOnServer, which sets up the wait
 * dialog and sends the POST through WebAPI with this activity as the callback. onResponse hands
 * the body to parseResponse, which shows a receipt dialog on success and an error alert otherwise;
 * OK on any error alert closes the activity.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.dialog.CustomDialogClassForReceipt;
import com.zalsario.upay.domain.GetTranSactionStatus;
import com.zalsario.upay.utils.LogUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.HashMap;
import java.util.Map;

public class BillDeskPaymentStatusActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    private static final String TAG = "BillDeskPaymentStatusAc";
    /**
     * Assigned in postPaymentOnServer before the request is sent; every callback except
     * onShowWaiting dismisses it, so it must be set before any callback runs.
     */
    WaitDialog waitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras nothing is posted and no layout is set, so the screen stays blank.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String statusMsg = b.getString("status",null);
            // A null status is not posted: Volley refuses a null parameter value, and WebAPI calls
            // no callback for that error.
            postPaymentOnServer(statusMsg);
        }
    }

    private void postPaymentOnServer(String response) {
        waitDialog = new WaitDialog(BillDeskPaymentStatusActivity.this);
        Log.e(TAG, "msg: " + response);
        Map<String, String> param = new HashMap<>();
        param.put("msg",response);

        WebAPI webAPI = new WebAPI(this);
        webAPI.callWebApiPOST("https://services.billing.example/ServicesWap/api/wap/mbillDeskPaymentResponse",
                "PAYMENT_BILL_DESK_POST", param, this);
    }

    private void parseResponse(String response){
        LogUtil.showLongString("Server Response",response);

        try {
            System.out.println("output" + response);
            Gson g = new Gson();
            // Only the code "200", in any letter case, counts as success, and only the first
            // transaction in the list goes into the receipt; with a null or empty list nothing is
            // shown. A null result from Gson, as for an empty body, makes post.getCode() throw and
            // lands in the catch.
            GetTranSactionStatus post = g.fromJson(response, GetTranSactionStatus.class);
            //Make sure that the returned code value
            if ("200".equalsIgnoreCase(post.getCode())) {
                //Tranaction response list
                if (post.getList() != null && !post.getList().isEmpty()) {
                    CustomDialogClassForReceipt customDialogClassForReceipt = new CustomDialogClassForReceipt(this, post.getList().get(0));
                    customDialogClassForReceipt.show();
                }
            } else {
                showMessage("Error", post.getMessage());
            }
        } catch (Exception e) {
            // Any exception here, including one from building or showing the receipt dialog, ends
            // in the "Parse Issue" alert.
            waitDialog.dismiss();
            showMessage("Error", "Parse Issue");
            e.printStackTrace();
        }
    }

    public void showMessage(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must tap OK, which finishes the activity.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();
        parseResponse(response);
    }

    @Override
    public void onError(String errMsg) {
        waitDialog.dismiss();
        showMessage("Error",errMsg);
    }

    @Override
    public void onShowWaiting() {

    }

    /**
     * Token expiry and lost connectivity only dismiss the wait dialog: no message is shown and the
     * activity stays open.
     */
    @Override
    public void onTokenExpire() {
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
    }
}
