/*
 * Shows one consumer's current bill and takes payment for it through either the Paytm or the
 * BillDesk SDK. onCreate turns the area value from the intent into a lookup id type and asks the
 * server for the bill. Every server call goes through WebAPI with this activity as the callback,
 * and the webServiceType field, set just before each call, tells onResponse which parser gets the
 * reply. Paying the bill, or an advance amount that is checked and confirmed in two dialogs, leads
 * to a gateway chooser. The BillDesk path fetches a message and hands off to the SDK screen,
 * closing this one; the Paytm path fetches order parameters, runs the SDK transaction, posts its
 * result back and shows a receipt.
 */
package com.zalsario.upay.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.billdesk.sdk.PaymentOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalsario.nsc.util.DownloadPdfTask;
import com.zalsario.upay.R;
import com.zalsario.upay.dialog.CustomDialogClassForReceipt;
import com.zalsario.upay.dialog.CustomDialogClassfortheTransactionStatusdisplay;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.domain.GetTranSactionStatus;
import com.zalsario.upay.domain.ListTranSactionStatus;
import com.zalsario.upay.domain.MobileCustBillDetailDto;
import com.zalsario.upay.domain.MobileResponse;
import com.zalsario.upay.domain.MobileResponseDTO_paymentposting;
import com.zalsario.upay.domain.PayLoadResponse;
import com.zalsario.upay.domain.ResponseFromGson;
import com.zalsario.upay.iface.BillDeskCallBack;
import com.zalsario.upay.utils.DirectoryHelper;
import com.zalsario.upay.utils.LogUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements WebAPI.WebAPICallback so the activity itself receives the waiting, response, error,
 * token and connectivity callbacks of each request it starts below.
 */
public class PayBillDetailActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    private static final String TAG = "PayBillDetailActivity";
    /**
     * Only its identity matters: onRequestPermissionsResult acts only on results that carry this
     * request code.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 54654;
    TextView Consumer_Bill_Display;
    TextView ivrs_customer, name_customer_paybill, mobile_customer;
    TextView bill_month, bill_date, due_date_pay;

    TextView consumption_paybill;
    TextView ivrs_l, name_l, mobile_l;
    TextView area_typ_l, bill_month_l, bill_date_l, due_date_l, oridViewPaybill;
    TextView area_type;
    Button button_payment_pay_bill, button_payment_pay_bill_advance_payment;
    private ProgressDialog mProgressDialog;
    /**
     * area_val first holds the intent value and is later overwritten by parseBill with a display
     * label such as "RURAL". Area_Type_for_Consumer_API is the idType query value sent by getBill.
     */
    private String ivrsnumber, area_val, Success, Area_Type_for_Consumer_API, AREA_VALUE_TO_BESHOWN;
    private String mobile_val, mobile_No_ini,Merq_unique;
    private String email_val, email_ini;
    public static final String MyPREFERENCES = "Language";
    public static SharedPreferences sharedpreferences;
    private String billId, billPurpose;
    /**
     * Bill fields copied by parseBill from the first entry of the lookup reply; both payment
     * requests send them, and billId feeds the PDF download.
     */
    private String customerName, customerId, status, email, billDate_new, billMonth, billDueDate, outstandingAmt, paidAmt, raocode, orderId, idType, dcCode;
    private String code, message, list;
    private Button buttonPay;
    androidx.appcompat.app.AlertDialog.Builder builder;
    /**
     * Paytm order parameters filled by parsePaytmChecksum from the first entry of the server reply
     * and read by initializePaytmPayment.
     */
    private String final_checksum, orderId_ini, getTransaction_amt_ini, mid_initialise, custid_ini, industype_ini, channelid_ini, website_ini, callbackurl_ini, checksumhash_ini, raocode_ini;
    private Bundle bundleresponse;
    /**
     * Copies of the Paytm transaction response keys, filled in onTransactionResponse and sent back
     * to the server by postPaytmResponseData.
     */
    private String ccnb, STATUS, CHECKSUMHASH, BANKNAME, ORDERID, TXNAMOUNT, TXNDATE, MID, TXNID, RESPCODE, PAYMENTMODE, BANKTXNID, CURRENCY, GATEWAYNAME, RESPMSG, LASTFOURDIGITS, MERC_UNQ_REF, BIN;
    /**
     * 0 for a plain bill payment: the pay button sets it back to 0. It is set only after the
     * advance-amount dialog accepts a value, and both payment requests send it.
     */
    private int advancePayment = 0;
    private static AlertDialog progressDialog1;
    private Handler handler = new Handler();
    ImageView imgChargesCard;
    private String payByCode;
    private String vendorId;
    /**
     * Name of the request in flight; onResponse routes the reply by it, so each request method
     * must set it before calling WebAPI.
     */
    String webServiceType;
    /**
     * Kept as text from the bill reply; only the exact value "true" counts as provisional.
     */
    private String isProvisional;
    /**
     * Shown by onShowWaiting and dismissed by each of the other WebAPI callbacks.
     */
    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bill_detail);

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_bill_detail);
        // Must run right after setContentView, because the label text below is set on the views it
        // looks up.
        initView();

        // Created before getBill so the WebAPI callbacks have a dialog to show and dismiss.
        waitDialog = new WaitDialog(this);

        // Intent extras supplied by the calling screen; the area and number extras are required,
        // because the lookup below depends on them.
        area_val = getIntent().getStringExtra("area_val_mng");
        ivrsnumber = getIntent().getStringExtra("ivrs_value_manage");
        mobile_val = getIntent().getStringExtra("mobile_value_new");
        email_val = getIntent().getStringExtra("email_value_new");
        // Label for the area code passed in the intent (nothing reads it further on). Any code not
        // listed here, including a missing one, gets RURAL.
        if ("ccnb".equals(area_val)) {
            AREA_VALUE_TO_BESHOWN = "URBAN";
        } else if ("ngb".equals(area_val)) {
            AREA_VALUE_TO_BESHOWN = "NGB";
        } else if ("flat_rate".equals(area_val)) {
            AREA_VALUE_TO_BESHOWN = "FLAT-RATE/AGRICULTURAL";
        } else {
            AREA_VALUE_TO_BESHOWN = "RURAL";
        }
        // Label and button text is set in code rather than in the layout.
        ivrs_l.setText("IVRS ");
        name_l.setText("Name ");
        mobile_l.setText("Mobile ");
        area_typ_l.setText("Area Type ");
        bill_month_l.setText("Bill Month ");
        bill_date_l.setText("Bill Date ");
        due_date_l.setText("Due Date ");
        button_payment_pay_bill.setText("Pay Bill For this Consumer");
        button_payment_pay_bill_advance_payment.setText("Make Advance Payment");
        oridViewPaybill.setText("OR");
        consumption_paybill.setText("Download full bill");
        // Same view id as button_payment_pay_bill, so disabling buttonPay in parseBill disables
        // the pay-bill button.
        buttonPay = findViewById(R.id.button_payment_pay_bill);

        // A missing, empty or "Not Available" email is replaced by a fixed placeholder, so the
        // payment requests and the gateway screens get a non-null address.
        if (email_val == null || email_val.equals("Not Available") || email_val.equals("")) {
            email_val = "testmail@billpay.example";
        }
        // The area value may arrive either as a lookup code or as a display label, and both forms
        // map to the code the server expects. For example, "URBAN", "ngb" and "ccnb" all give
        // "ccnb", "FLAT-RATE/AGRICULTURAL" gives "flat_rate", and "RURAL" gives "rms".
        if ((area_val.equals("URBAN")) || (area_val.equals("ccnb")) || (area_val.equals("ngb")) || (area_val.equals("\u0936\u0939\u0930\u0940"))) {
            Area_Type_for_Consumer_API = "ccnb";
        } else if (area_val.equals("flat_rate") || area_val.equals("FLAT-RATE/AGRICULTURAL")) {
            Area_Type_for_Consumer_API = "flat_rate";
        } else if (area_val.equals("RURAL") || area_val.equals("rms")) {
            Area_Type_for_Consumer_API = "rms";
        }
        // Runs only after Area_Type_for_Consumer_API is set, because the lookup URL embeds it.
        getBill();

        // The plain pay path clears any earlier advance amount and goes straight to the gateway
        // chooser.
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancePayment = 0;
                showSelectPG();
            }
        });

        // Stays enabled even when parseBill disables the pay button for a bill with no dues, so an
        // advance payment can still be made.
        button_payment_pay_bill_advance_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();
            }
        });

        consumption_paybill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Provisional bills, and bills whose id is "0", have no PDF, so the download is
                // refused with a closing dialog. Both fields are filled by parseBill; a bill that
                // does not say so is not provisional.
                if ("true".equals(isProvisional) || "0".equals(billId)) {
                    showMessage("Provisional Bill", "This is provisional Bill and not available to download");
                } else {
                    downloadBill();
                }
            }
        });

        // Asked on every creation; when the first permission is granted,
        // onRequestPermissionsResult creates the app directory through DirectoryHelper.
        EasyPermissions.requestPermissions(this, "App Requires some permission",
                WRITE_EXTERNAL_STORAGE_REQUEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    /**
     * Looks up every view this screen uses and starts loading the charges image.
     */
    private void initView() {
        ivrs_customer = findViewById(R.id.ivrs_display_paybill);
        name_customer_paybill = findViewById(R.id.name_customer);
        mobile_customer = findViewById(R.id.mobile_no_paybill);
        bill_month = findViewById(R.id.bill_month_paybill);
        bill_date = findViewById(R.id.bill_date_bill_pay);
        Consumer_Bill_Display = findViewById(R.id.card_Pay_display);
        area_type = findViewById(R.id.area_type_user);
        due_date_pay = findViewById(R.id.due_date_paybill);

        ivrs_l = findViewById(R.id.textIDISPLAUaa);
        name_l = findViewById(R.id.name_l);
        mobile_l = findViewById(R.id.text3_l);

        area_typ_l = findViewById(R.id.area_typ_l);
        bill_month_l = findViewById(R.id.bill_month_l);
        bill_date_l = findViewById(R.id.bill_date_l);
        due_date_l = findViewById(R.id.due_date_l);
        oridViewPaybill = findViewById(R.id.oridViewPaybill);
        consumption_paybill = findViewById(R.id.consumption_paybill);

        button_payment_pay_bill = findViewById(R.id.button_payment_pay_bill);
        button_payment_pay_bill_advance_payment = findViewById(R.id.button_payment_pay_bill_advance_payment);
        buttonPay = findViewById(R.id.button_payment_pay_bill);
        //Draw Image
        imgChargesCard = findViewById(R.id.imgChargesCard);
        // The charges image is fetched from a fixed remote path on each load.
        String ourStringPathCharges="https://portal.billpay.example/upload_files/charges/charges.jpg";
        // Timestamp signature keeps Glide from serving a cached copy
        Glide.with(this)
                .load(Uri.parse(ourStringPathCharges))
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .into(imgChargesCard);
    }

    private void downloadBill() {
        // Built from billId and billPurpose, which parseBill stored, so a download before the bill
        // has loaded sends "null" values.
        String urlBillDownload = "https://services.billpay.example/ServicesWap/api/wap/billPdf?Pdf_type=en&bill_id=" + billId + "&billPurpose=" + billPurpose;

        // Only spaces are encoded, so a purpose of "A B" is sent as "A%20B"; other reserved
        // characters pass through unchanged.
        urlBillDownload = urlBillDownload.replaceAll(" ", "%20");
        Log.e("bill download", "url: " + urlBillDownload);


        new DownloadPdfTask(this, urlBillDownload, ivrsnumber);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and it belongs to READ_EXTERNAL_STORAGE, the
        // first permission requested in onCreate.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DirectoryHelper.createDirectory(this);
        }
    }

    private void initializePaytmPayment() {
        // Uses the SDK's production environment, so every transaction started here is a real
        // charge.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        // CUST_ID, MOBILE_NO and EMAIL come from parseBill and the intent; every other value comes
        // from the server reply read by parsePaytmChecksum, including the checksum that covers the
        // order.
        paramMap.put("MID", mid_initialise);
        paramMap.put("WEBSITE", website_ini);
        paramMap.put("ORDER_ID", orderId_ini);
        paramMap.put("CUST_ID", customerId);
        paramMap.put("MOBILE_NO", mobile_val);
        paramMap.put("EMAIL", email_val);
        paramMap.put("INDUSTRY_TYPE_ID", industype_ini);
        paramMap.put("CHANNEL_ID", channelid_ini);
        paramMap.put("CALLBACK_URL", callbackurl_ini);
        paramMap.put("CHECKSUMHASH", checksumhash_ini);
        paramMap.put("TXN_AMOUNT", getTransaction_amt_ini);
        paramMap.put("MERC_UNQ_REF", Merq_unique);
        // The cast holds because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        // Only a completed transaction response goes on to the server post; every other callback
        // below just shows a status dialog with a message.
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // Kept in a field because the individual values are read out of it into
                        // fields that postPaytmResponseData sends.
                        bundleresponse = inResponse;
                        Log.e(TAG, "onTransactionResponse: " + inResponse.toString());
                        // STATUS is read with getString, so a missing key leaves it null; the
                        // other keys are appended to an empty string, so a missing key becomes the
                        // text "null".
                        STATUS = bundleresponse.getString("STATUS");
                        CHECKSUMHASH = "" + bundleresponse.get("CHECKSUMHASH");
                        BANKNAME = "" + bundleresponse.get("BANKNAME");
                        ORDERID = "" + bundleresponse.get("ORDERID");
                        TXNAMOUNT = "" + bundleresponse.get("TXNAMOUNT");
                        TXNDATE = "" + bundleresponse.get("TXNDATE");
                        MID = "" + bundleresponse.get("MID");
                        TXNID = "" + bundleresponse.get("TXNID");
                        RESPCODE = "" + bundleresponse.get("RESPCODE");
                        PAYMENTMODE = "" + bundleresponse.get("PAYMENTMODE");
                        BANKTXNID = "" + bundleresponse.get("BANKTXNID");
                        CURRENCY = "" + bundleresponse.get("CURRENCY");
                        GATEWAYNAME = "" + bundleresponse.get("GATEWAYNAME");
                        RESPMSG = "" + bundleresponse.get("RESPMSG");
                        LASTFOURDIGITS = "" + bundleresponse.get("LASTFOURDIGITS");
                        MERC_UNQ_REF = "" + bundleresponse.get("MERC_UNQ_REF");
                        BIN = "" + bundleresponse.get("BIN");

                        // Sends the gateway result to the server; the reply arrives in onResponse
                        // as "postPaytmResponseData".
                        postPaytmResponseData();

                    }

                    @Override
                    public void networkNotAvailable() {
                        // No server post happens on this or the remaining callbacks, so the server
                        // learns of these outcomes only through whatever status check it runs
                        // itself.
                        CustomDialogClassfortheTransactionStatusdisplay cdd = new CustomDialogClassfortheTransactionStatusdisplay(PayBillDetailActivity.this, "Network Issue");
                        cdd.show();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        CustomDialogClassfortheTransactionStatusdisplay cdd = new CustomDialogClassfortheTransactionStatusdisplay(PayBillDetailActivity.this, inErrorMessage);
                        cdd.show();
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        CustomDialogClassfortheTransactionStatusdisplay cdd = new CustomDialogClassfortheTransactionStatusdisplay(PayBillDetailActivity.this, inErrorMessage);
                        cdd.show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        CustomDialogClassfortheTransactionStatusdisplay cdd = new CustomDialogClassfortheTransactionStatusdisplay(PayBillDetailActivity.this, inErrorMessage);
                        cdd.show();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Back-press and explicit cancel both show the same fixed text, and the
                        // SDK's own message is not shown.
                        CustomDialogClassfortheTransactionStatusdisplay cdd = new CustomDialogClassfortheTransactionStatusdisplay(PayBillDetailActivity.this, "Transaction Cancelled");
                        cdd.show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        CustomDialogClassfortheTransactionStatusdisplay cdd = new CustomDialogClassfortheTransactionStatusdisplay(PayBillDetailActivity.this, "Transaction Cancelled");
                        cdd.show();
                    }
                });
    }

    /**
     * Looks up the consumer's bill by area code and consumer number; the reply goes to parseBill.
     */
    private void getBill() {

        // Query values are appended without encoding.
        String url = "https://services.billpay.example/ServicesWap/api/wap/mVerification?idType=" + Area_Type_for_Consumer_API + "&idNumber=" + ivrsnumber;
        webServiceType = "getBill";

        new WebAPI(this).callWebApiGET(url, webServiceType, null, this);

    }

    /**
     * Reads the lookup reply, fills the screen and the bill fields, and disables paying when
     * nothing is due.
     */
    private void parseBill(String response) {

        Gson gson = new Gson();
        ResponseFromGson entity = gson.fromJson(response, ResponseFromGson.class);


        // Any code other than "200" shows the server message in a dialog whose OK closes the
        // activity.
        if (entity.getCode().equals("200")) {
            // A success code with no bills also closes the screen through showMessage; only the
            // first bill in the list is used after this point.
            if (entity.getList() == null || entity.getList().isEmpty()) {
                showMessage("Alert", entity.getMessage());

                return;
            }
            // String.valueOf turns a missing value into the text "null" rather than null.
            String billDate = String.valueOf(entity.getList().get(0).getBillDate());
            String billMonth = String.valueOf(entity.getList().get(0).getBillMonth());


            String customerId1 = entity.getList().get(0).getCustomerId();
            String customerName1 = entity.getList().get(0).getCustomerName();
            String idType1 = entity.getList().get(0).getIdType();
            String billDueDate = entity.getList().get(0).getBillDueDate();

            // Maps the returned code to a display label, so "rms" becomes "RURAL" and is also
            // stored in area_val for the receipt. An unknown code is kept as it is, and a null
            // code leaves area_val holding the intent value.
            if (idType1 != null) {
                if (idType1.equalsIgnoreCase("ccnb"))
                    idType1 = "URBAN";
                else if (idType1.equalsIgnoreCase("rms"))
                    idType1 = "RURAL";
                else if (idType1.equalsIgnoreCase("ngb"))
                    idType1 = "NGB";
                else if (idType1.equalsIgnoreCase("flat_rate"))
                    idType1 = "FLAT-RATE/AGRICULTURAL";
                area_val = idType1;
            }

            ivrs_customer.setText(customerId1);
            name_customer_paybill.setText(customerName1);
            mobile_customer.setText(mobile_val);
            area_type.setText(idType1);
            bill_month.setText(billMonth);
            bill_date.setText(billDate);
            due_date_pay.setText(billDueDate);
            // The amount is shown exactly as the server sent it, after a rupee sign.
            Consumer_Bill_Display.setText("\u20B9" + entity.getList().get(0).getOutstandingAmt());


            code = entity.getCode();
            message = entity.getMessage();
            customerId = entity.getList().get(0).getCustomerId();
            customerName = entity.getList().get(0).getCustomerName();
            status = entity.getList().get(0).getStatus();
            email = email_val;
            billDate_new = String.valueOf(entity.getList().get(0).getBillDate());
            this.billMonth = String.valueOf(entity.getList().get(0).getBillMonth());
            this.billDueDate = entity.getList().get(0).getBillDueDate();
            this.outstandingAmt = entity.getList().get(0).getOutstandingAmt();
            paidAmt = String.valueOf(entity.getList().get(0).getPaidAmt());
            raocode = entity.getList().get(0).getRaocode();
            orderId = entity.getList().get(0).getOrderId();
            // Keeps the raw code, not the display label, because the payment requests send idType.
            idType = entity.getList().get(0).getIdType();
            dcCode = entity.getList().get(0).getDcCode();
            isProvisional = entity.getList().get(0).getIsProvisional();
            billId = entity.getList().get(0).getBillId();
            billPurpose = entity.getList().get(0).getBillPurpose();

            // Checks run left to right, so an empty amount stops before parseDouble. "0", "-12.5"
            // and "0.00" all count as no dues; a non-numeric amount makes parseDouble throw.
            if (this.outstandingAmt.equals("") || this.outstandingAmt.equals("0") || Double.parseDouble(this.outstandingAmt) <= 0.0) {
                // This dialog can be cancelled and its OK does nothing, so the activity stays open
                // for an advance payment.
                showMessageforAdvancePayment("There are no Dues Right now", "Bill is either Negative or Paid");
                buttonPay.setClickable(false);
                buttonPay.setEnabled(false);
            }

        } else {
            showMessage("Please retry again", entity.getMessage());

        }
    }

    /**
     * Starts the Paytm path by asking the server to create the order and sign it; the reply goes
     * to parsePaytmChecksum.
     */
    public final void getPaytmCheckSumFromServer() {
        MobileCustBillDetailDto dto = new MobileCustBillDetailDto();
        dto.setCustomerId(customerId);
        dto.setCustomerName(customerName);
        dto.setMobileNo(mobile_val);
        dto.setEmail(email_val);
        dto.setBillDate(billDate_new);
        dto.setBillDueDate(billDueDate);
        dto.setBillMonth(billMonth);
        dto.setOutstandingAmt(outstandingAmt);
        dto.setRaocode(raocode);
        dto.setDcCode(dcCode);
        dto.setOrderId(orderId);
        dto.setIdType(idType);
        // This request and the BillDesk one in getBillDeskParamFromServer carry the same fields
        // and differ only in vendor id and endpoint.
        dto.setPayByCode("WAP");
        dto.setVendorId("WAP101");
        dto.setStatus(status);
        // Either 0 or the whole-rupee amount confirmed in the advance dialogs.
        dto.setAdvancePayment(advancePayment);

        Gson gson = new Gson();
        String requestString = gson.toJson(dto);
        Log.e(TAG, "MobileCustBillDetailDto: " + requestString);

        String url = "https://services.billpay.example/ServicesWap/api/wap/mBillPaymentProcess";
        webServiceType = "getPaytmCheckSum";
        new WebAPI(this).callWebApiPOST_BodyRequest(url, webServiceType, requestString, this);
    }

    private void parsePaytmChecksum(String responseString) {
        LogUtil.showLongString("Server Response", responseString);

        try {
            System.out.println("output" + responseString);

            // The TypeToken keeps the generic PayLoadResponse argument that Java erases at
            // runtime, so Gson can build the list items with the right type.
            TypeToken<MobileResponse<PayLoadResponse>> myTypeToken = new TypeToken<MobileResponse<PayLoadResponse>>() {
            };
            MobileResponse<PayLoadResponse> responseBase =
                    new GsonBuilder().create().fromJson(responseString, myTypeToken.getType());
            System.out.println("responseBase::::" + responseBase);
            // Only the first entry is read; a null or empty list throws inside the try.
            checksumhash_ini = responseBase.getList().get(0).getCheckSumHash();
            mid_initialise = responseBase.getList().get(0).getMid();
            orderId_ini = responseBase.getList().get(0).getOrderId();
            getTransaction_amt_ini = responseBase.getList().get(0).getTxnAmount();
            channelid_ini = responseBase.getList().get(0).getChannelId();
            website_ini = responseBase.getList().get(0).getWebsite();
            mobile_No_ini = responseBase.getList().get(0).getMobileNo();
            email_ini = responseBase.getList().get(0).getEmailId();
            industype_ini = responseBase.getList().get(0).getIndustryTypeId();
            callbackurl_ini = responseBase.getList().get(0).getCallBackUrl();
            raocode_ini = responseBase.getList().get(0).getRaoCode();
            custid_ini = responseBase.getList().get(0).getCustomerId();
            Merq_unique = responseBase.getList().get(0).getMercUniqueRef();
            // Starts only after every order parameter above is assigned.
            initializePaytmPayment();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the stored transaction response in a DTO and posts it to the server, which replies
     * with the final status.
     */
    private void postPaytmResponseData() {
        MobileResponseDTO_paymentposting dto_paymentposting;
        try {
            dto_paymentposting = new MobileResponseDTO_paymentposting();
            dto_paymentposting.setStatus(STATUS);
            dto_paymentposting.setCheckSumHash(CHECKSUMHASH);
            dto_paymentposting.setBankName(BANKNAME);
            dto_paymentposting.setOrderId(ORDERID);
            dto_paymentposting.setTxnAmount(TXNAMOUNT);
            dto_paymentposting.setTxnDate(TXNDATE);
            dto_paymentposting.setMid(MID);
            dto_paymentposting.setTxnId(TXNID);
            dto_paymentposting.setRespCode(RESPCODE);
            dto_paymentposting.setPaymentMode(PAYMENTMODE);
            dto_paymentposting.setBankTxnId(BANKTXNID);
            dto_paymentposting.setGetwayName(GATEWAYNAME);
            dto_paymentposting.setRespMsg(RESPMSG);
            dto_paymentposting.setLastFourDigit(LASTFOURDIGITS);
            dto_paymentposting.setMercUniqueRef(MERC_UNQ_REF);
            dto_paymentposting.setCurrency(CURRENCY);
            dto_paymentposting.setBin(BIN);

            // Gson escapes characters such as '=', '<' and '&' by default; turning that off keeps
            // checksum and message text as received.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String requestString = gson.toJson(dto_paymentposting);
            requestString.replace("\\\\", "\\");
            LogUtil.showLongString(TAG, "postPaytmResponseData: " + requestString);

            String url = "https://services.billpay.example/ServicesWap/api/wap/response_payment_post";
            webServiceType = "postPaytmResponseData";
            new WebAPI(this).callWebApiPOST_BodyRequest(url, webServiceType, requestString, this);
        } catch (Exception e) {
            LogUtil.showLongString(TAG, "Error Exception: " + e);
            // The exception is logged and then rethrown, so the failure still reaches the caller
            // in the SDK callback.
            throw e;
        }
    }

    /**
     * Reads the server's verdict on a Paytm transaction and shows a receipt when it is accepted.
     */
    private void parsePostPaytmResponse(String resp) {
        Gson g = new Gson();
        GetTranSactionStatus statusResponse = g.fromJson(resp, GetTranSactionStatus.class);
        // The codes "200" and "0300" are both accepted, ignoring case; any other code shows the
        // message in a dialog that closes the activity.
        if (!"200".equalsIgnoreCase(statusResponse.getCode()) && !"0300".equalsIgnoreCase(statusResponse.getCode())) {
            showMessage("", statusResponse.getMessage());
        } else {

            // An accepted reply with no status entries shows nothing at all.
            if (statusResponse.getList() != null && !statusResponse.getList().isEmpty()) {
                ListTranSactionStatus status = statusResponse.getList().get(0);
                // The receipt entry is filled with the consumer details held here; after
                // parseBill, area_val holds the display label such as "URBAN".
                status.setAccountId(customerId);
                status.setConsumerName(customerName);
                status.setMobileNo(mobile_val);
                status.setAreaType(area_val);
                CustomDialogClassForReceipt receiptDialog = new CustomDialogClassForReceipt(PayBillDetailActivity.this, status);
                receiptDialog.show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Untitled message whose OK button closes the activity.
     */
    public void showDialog(String message) {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                PayBillDetailActivity.this).create();

        // Setting Dialog Title
        alertDialog.setTitle("");

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }

        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which closes the activity. It is
     * used for every error and dead-end state.
     */
    public void showMessage(String title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Unlike showMessage, this dialog can be cancelled and leaves the activity open.
     */
    public void showMessageforAdvancePayment(String title, String Message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(true);
        builder1.setTitle(title);
        builder1.setMessage(Message);

        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder1.show();
    }

    /**
     * Asks for an advance amount that must exceed the outstanding bill. A valid amount is stored
     * in advancePayment and confirmation follows in showConfirmationDialog.
     */
    private void showCustomDialog() {
        final Dialog custom_dialog = new Dialog(PayBillDetailActivity.this);
        custom_dialog.setContentView(R.layout.customalertadvancepayment);
        Window window = custom_dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final Button read_btn_popup_ok = custom_dialog.findViewById(R.id.read_btn);
        final Button read_btn_popup_no = custom_dialog.findViewById(R.id.read_btn_no);
        final EditText edtUname = custom_dialog.findViewById(R.id.edtUname);
        final TextView view_popup_no = custom_dialog.findViewById(R.id.textViewedtUname);

        read_btn_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first, so parseDouble below never sees an empty string.
                if (TextUtils.isEmpty(edtUname.getText())) {
                    Toast.makeText(PayBillDetailActivity.this, "Field Cannot empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values are parsed before any rule is checked; outstandingAmt comes from
                    // parseBill.
                    double entered_amount = Double.parseDouble(edtUname.getText().toString());
                    double actual_Bill_amount = Double.parseDouble(outstandingAmt);
                    // A leading zero is refused even when the number is valid, so "0500" is
                    // rejected although it parses as 500.
                    if (edtUname.getText().toString().startsWith("0")) {
                        edtUname.setError("Amount should not start with Zero");
                    } else if (edtUname.getText() == null || edtUname.getText().toString().trim().length() == 0 || entered_amount <= actual_Bill_amount) {
                        edtUname.setError("Entered Amount cannot be less than the Current Bill Amount");
                        edtUname.requestFocus();
                    } else {
                        custom_dialog.dismiss();
                        // Parsed as an int, so only whole-number entries reach confirmation.
                        advancePayment = Integer.parseInt(edtUname.getText().toString());
                        showConfirmationDialog();
                    }
                }
            }
        });

        read_btn_popup_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom_dialog.dismiss();
            }
        });
        custom_dialog.show();
    }

    /**
     * Shows the chosen advance amount. Confirming opens the gateway chooser, and cancelling just
     * closes the dialog with advancePayment still set.
     */
    private void showConfirmationDialog() {
        final Dialog custom_dialog1 = new Dialog(PayBillDetailActivity.this);
        custom_dialog1.setContentView(R.layout.customconfirmationadvancepayment);
        Window window = custom_dialog1.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final Button read_btn_popup_ok = custom_dialog1.findViewById(R.id.read_confirmButton);
        final Button read_btn_popup_no = custom_dialog1.findViewById(R.id.read_cancel_confirmButton);
        final TextView view_popup_ok = custom_dialog1.findViewById(R.id.textViewConfirmAmount);
        // Built from the stored field, so it shows the amount accepted by showCustomDialog.
        view_popup_ok.setText("Advance Amount of " + advancePayment + " will be added as Advance Payment to your Account");
        read_btn_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom_dialog1.dismiss();
                showSelectPG();
            }
        });

        read_btn_popup_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom_dialog1.dismiss();
            }
        });
        custom_dialog1.show();
    }


    /**
     * Lets the user pick a gateway; each button starts its own server request and then closes the
     * chooser.
     */
    private void showSelectPG() {
        Dialog dialog = new Dialog(PayBillDetailActivity.this);
        View view = View.inflate(PayBillDetailActivity.this, R.layout.dialog_pg_select, null);

        ImageButton ibBillDesk = view.findViewById(R.id.ibBillDesk);
        ImageButton ibPaytm = view.findViewById(R.id.ibPaytm);

        ibBillDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBillDeskParamFromServer();
                dialog.dismiss();
            }
        });
        ibPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPaytmCheckSumFromServer();
                dialog.dismiss();
            }
        });
        dialog.addContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Starts the BillDesk path by asking the server for the payment message; the reply goes to
     * parseBillDeskMsg.
     */
    private void getBillDeskParamFromServer() {

        MobileCustBillDetailDto dto = new MobileCustBillDetailDto();
        dto.setCustomerId(customerId);
        dto.setCustomerName(customerName);
        dto.setMobileNo(mobile_val);
        dto.setEmail(email_val);
        dto.setBillDate(billDate_new);
        dto.setBillDueDate(billDueDate);
        dto.setBillMonth(billMonth);
        dto.setOutstandingAmt(outstandingAmt);
        dto.setRaocode(raocode);
        dto.setDcCode(dcCode);
        dto.setOrderId(orderId);
        dto.setIdType(idType);
        dto.setPayByCode("WAP");
        dto.setVendorId("WAP102");
        dto.setStatus(status);
        dto.setAdvancePayment(advancePayment);

        Gson gson = new Gson();
        String requestString = gson.toJson(dto);
        Log.e(TAG, "MobileCustBillDetailDto: " + requestString);

        // A different endpoint from the Paytm request, with the same body apart from the vendor
        // id.
        String url = "https://services.billpay.example/ServicesWap/api/wap/mbillPaymentProcess2";
        webServiceType = "getBillDeskMsg";
        new WebAPI(this).callWebApiPOST_BodyRequest(url, webServiceType, requestString, this);
    }

    /**
     * Pulls the BillDesk message from a successful reply and hands it to the SDK.
     */
    private void parseBillDeskMsg(String resp) {
        LogUtil.showLongString("Server Response", resp);

        try {
            System.out.println("output" + resp);
            Gson gson= new Gson();
            CommonResponse responseBase = gson.fromJson(resp, CommonResponse.class);
            // Any exception, such as a missing code or an empty list, falls into the catch and
            // shows "Parse Issue", which closes the activity.
            if(responseBase.code.equals("200")){
                // Writing the list back to JSON and reading it as a List<String> gives its entries
                // as strings; the first entry is the SDK message.
                List<String> msg = gson.fromJson(gson.toJson(responseBase.list),  new TypeToken<List<String>>(){}.getType());
                initializeBillDeskPayment(msg.get(0));
            }else {
                showMessage("Error", responseBase.message);
            }
        } catch (Exception e) {
            showMessage("Error", "Parse Issue");
            e.printStackTrace();
        }
    }

    /**
     * Passes the server message, contact details and a callback object to the SDK's PaymentOptions
     * screen.
     */
    private void initializeBillDeskPayment(String msg) {
        BillDeskCallBack callBack = new BillDeskCallBack();
        Intent intent = new Intent(this, PaymentOptions.class);
        intent.putExtra("msg", msg);
        intent.putExtra("user-email", email_val);
        intent.putExtra("user-mobile", mobile_val);
        intent.putExtra("callback", callBack);
        startActivity(intent);
        // This screen closes at once, so the outcome goes to the BillDeskCallBack object rather
        // than back here.
        finish();
    }

    @Override
    public void onShowWaiting() {
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();
        // The reply is parsed as whichever request set webServiceType last; an unknown value
        // leaves the reply unhandled.
        if (webServiceType.equalsIgnoreCase("getBill")) {
            parseBill(response);
        } else if (webServiceType.equalsIgnoreCase("getPaytmCheckSum")) {
            parsePaytmChecksum(response);
        } else if (webServiceType.equalsIgnoreCase("postPaytmResponseData")) {
            parsePostPaytmResponse(response);
        } else if (webServiceType.equalsIgnoreCase("getBillDeskMsg")) {
            parseBillDeskMsg(response);
        }
    }

    @Override
    public void onError(String errorMessage) {
        waitDialog.dismiss();
        // Network and server errors go to a dialog that closes the activity.
        showMessage("Error", errorMessage);
    }

    @Override
    public void onTokenExpire() {
        // Token expiry and missing connectivity only dismiss the wait dialog, so the user sees no
        // message here.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
    }
}
