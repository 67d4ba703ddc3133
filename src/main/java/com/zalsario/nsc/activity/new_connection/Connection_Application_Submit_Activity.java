/*
 * Runs the last step of a multi-screen connection application. It shows a read-only summary of
 * answers saved by earlier screens, posts those answers to a server as one JSON application, then
 * loads and shows the pending invoice and starts a PayU payment. Steps share state through
 * shar_pref preference groups: saveFinalData writes the reference data and a "stage" of 4, and
 * getInvoice writes the invoice data, so onCreate can rebuild the submitted screen later without
 * calling the server again. Calls must run in order: a successful save supplies referenceNo for
 * getInvoice, and the invoice supplies invoiceNo for getPaymentParamsFromServer. That call leads
 * through navigateToBaseActivity, generateHashFromSDK and launchSdkUI to the PayU screen, whose
 * result reaches checkTranxStatus through onActivityResult.
 */
package com.zalsario.nsc.activity.new_connection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsario.nsc.R;
import com.zalsario.nsc.domain.ApplicationPhoto;
import com.zalsario.nsc.domain.CommunicationAdd;
import com.zalsario.nsc.domain.ConnectionAdd;
import com.zalsario.nsc.domain.Document;
import com.zalsario.nsc.domain.Example;
import com.zalsario.nsc.domain.Form1Data;
import com.zalsario.nsc.domain.Form2Data;
import com.zalsario.nsc.domain.Form3Data;
import com.zalsario.nsc.domain.Head;
import com.zalsario.nsc.domain.IdentityDoc;
import com.zalsario.nsc.domain.Read_Json_Invoice;
import com.zalsario.nsc.domain.Read_Pending_Invoice;
import com.zalsario.nsc.domain.ReadfinalResponse;
import com.zalsario.nsc.domain.gettingResponseforFinalPaymentStatus;
import com.zalsario.nsc.util.DownloadPdfTask;
import com.zalsario.nsc.util.LogUtil;
import com.zalsario.nsc.util.shar_pref;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Extras.PayUSdkDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.Payu;
import com.payu.india.Payu.PayuConstants;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps widgets and server values in fields because the Volley callbacks and later click handlers
 * read what earlier callbacks wrote. For example, referenceNo is set by the save response and then
 * used as the query parameter of both getInvoice and checkTranxStatus. The activity holds no state
 * of its own across restarts; anything that must survive a restart is also written to the fourth
 * preference group.
 */
public class Connection_Application_Submit_Activity extends AppCompatActivity {
    Button edit, save, save_final_fourth;
    TextView txt_review ;
    LinearLayout card1,card2;


    /**
     * Invoice values are filled either from the fourth preference group in onCreate or from the
     * getInvoice response. invoiceNo is the query parameter of getPaymentParamsFromServer, so it
     * stays null until one of those two paths has run.
     */
    String invoiceNo, amount, amountWord, invoicePdf, size, paymentStatus;
    /**
     * Copied from the application object embedded in the pending-invoice response. getInvoice
     * saves them under "applicant_"-prefixed keys and onCreate reads them back.
     */
    String applicant_referenceNo, applicant_applicationNo, applicant_applicantName;
    String encode;
    /**
     * Replaced by a fresh list in saveFinalData, which fills it with exactly four entries in a
     * fixed order before it is attached to the request.
     */
    public List<Document> documents = new ArrayList<>();
    TextView text5, text6, txt_amount, txt_advance_pay, txt_applicationfee, advance_pay, applicationfee, tot_amount, paymentstatus;
    /**
     * Invoice line items from the pending-invoice response. getInvoice puts index 0 into the
     * application-fee views and index 1 into the advance-pay views.
     */
    List<Head> heads;

    /**
     * Set either from the fourth preference group in onCreate or from the save response.
     * applicationNo and applicationPdf feed the text5 download link.
     */
    String referenceNo, applicationNo, applicantName, applicationPdf;
    CheckBox checkbox_dec;

    /**
     * Set only by saveFinalData. getInvoice's error listener hides it when it exists.
     * checkTranxStatus and getPaymentParamsFromServer each create a local dialog of the same name
     * instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned in navigateToBaseActivity, where the credentials field joins the key and email with
     * a colon: key K and email a@b give "K:a@b". generateHashFromSDK declares its own local
     * userCredentials, taken from the payment params.
     */
    private String merchantKey, userCredentials;
    /**
     * Holds the most recent PayUChecksum. generateHashFromSDK and each calculateHash call replace
     * it, so its value only has meaning right after the call that set it.
     */
    private PayUChecksum checksum;
    /**
     * Filled from the server's payment response in navigateToBaseActivity. It is given to every
     * checksum and also passed to the PayU activity as an extra.
     */
    String salt = null;
    private Spinner environmentSpinner;
    /**
     * Both are built in navigateToBaseActivity and read in launchSdkUI, so launchSdkUI must not
     * run before navigateToBaseActivity has populated them.
     */
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    /**
     * Binds views and builds the summary text on every creation. When the saved stage is 4 it also
     * restores the submitted state: it disables editing and, once a reference number exists,
     * saving too, and it fills the invoice section from saved values or fetches the invoice. It
     * then wires the buttons and registers this activity with the PayU SDK.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the up arrow. Its clicks reach onOptionsItemSelected as android.R.id.home and
        // are routed to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_instruction_for__connection);
        txt_review = findViewById(R.id.txt_review);
        edit=findViewById(R.id.edit);
        save=findViewById(R.id.save);
        save_final_fourth=findViewById(R.id.save_final_fourth);
        documents = new ArrayList<>();
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);
        txt_advance_pay = findViewById(R.id.txt_advance_pay);
        txt_applicationfee = findViewById(R.id.txt_applicationfee);
        txt_amount = findViewById(R.id.txt_amount);
        advance_pay = findViewById(R.id.advance_pay);
        applicationfee = findViewById(R.id.applicationfee);
        tot_amount = findViewById(R.id.amount);
        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        checkbox_dec=findViewById(R.id.checkbox_dec);
        paymentstatus=findViewById(R.id.paymentstatus);
        // Runs before the stage check, so the summary text appears whether or not the application
        // has already been submitted.
        setdatatoreview();
        // Stage 4 is written only by saveFinalData's success handler. The default of 0 applies
        // when nothing has been saved, and then the whole restore block is skipped.
        if (shar_pref.sharedPreferencesstages(this).getInt("stage", 0) == 4) {
            // Context.getColor(int) exists from API 23 (M) onward; older versions fall back to
            // Resources.getColor with the same colour resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                edit.setBackgroundColor(getColor(R.color.cb_dark_grey));
             } else {
                edit.setBackgroundColor(getResources().getColor(R.color.cb_dark_grey));
            }
            edit.setEnabled(false);
            edit.setFocusable(false);
            edit.setClickable(false);

            // Copied into the field so that getInvoice, checkTranxStatus and the download links
            // can use it. It is null when the key was never saved.
            String referencenumber = shar_pref.sharedprefrencefour(this).getString("referenceNo", null);
            referenceNo=referencenumber;
            // A non-empty reference means the save request already succeeded. Saving is then
            // locked, and card2 is shown in place of card1, as in the save success handler.
            if (referencenumber != null && !referencenumber.equals("")) {
                applicationNo = shar_pref.sharedprefrencefour(this).getString("applicationNo", null);
                applicantName = shar_pref.sharedprefrencefour(this).getString("applicantName", null);
                applicationPdf = shar_pref.sharedprefrencefour(this).getString("applicationPdf", null);
                save.setFocusable(false);
                save.setEnabled(false);
                save.setClickable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    save.setBackgroundColor(getColor(R.color.cb_dark_grey));
                } else {
                    save.setBackgroundColor(getResources().getColor(R.color.cb_dark_grey));
                }
                card2.setVisibility(View.VISIBLE);
                card1.setVisibility(View.GONE);
            }
            // invoiceNo is saved by getInvoice. When it is present, every invoice view is filled
            // from preferences and no invoice request is sent.
            String invoiceno = shar_pref.sharedprefrencefour(this).getString("invoiceNo", null);
            invoiceNo=invoiceno;
            if (invoiceno != null && !invoiceno.equals("")) {
                amount = shar_pref.sharedprefrencefour(this).getString("tot_amount", null);
                amountWord = shar_pref.sharedprefrencefour(this).getString("amountWord", null);
                invoicePdf = shar_pref.sharedprefrencefour(this).getString("invoicePdf", null);
                paymentStatus = shar_pref.sharedprefrencefour(this).getString("paymentStatus", null);
                applicant_referenceNo = shar_pref.sharedprefrencefour(this).getString("applicant_referenceNo", null);
                applicant_applicationNo = shar_pref.sharedprefrencefour(this).getString("applicant_applicationNo", null);
                applicant_applicantName = shar_pref.sharedprefrencefour(this).getString("applicant_applicantName", null);
                shar_pref.sharedprefrencefour(this).getInt("heads_size", 0);
                String amount_caption = shar_pref.sharedprefrencefour(this).getString("txt_amount_caption", null);
                // The keys nameHindi1, amount1, nameHindi0 and amount0 come from getInvoice's
                // indexed loop for heads 1 and 0. This matches how getInvoice fills the same views
                // from the live response.
                txt_advance_pay.setText(shar_pref.sharedprefrencefour(this).getString("nameHindi1", null));
                txt_applicationfee.setText(shar_pref.sharedprefrencefour(this).getString("nameHindi0", null));
                txt_amount.setText(amount_caption);
                advance_pay.setText(shar_pref.sharedprefrencefour(this).getString("amount1", null));
                applicationfee.setText(shar_pref.sharedprefrencefour(this).getString("amount0", null));
                tot_amount.setText(shar_pref.sharedprefrencefour(this).getString("tot_amount", null));
                paymentstatus.setText(shar_pref.sharedprefrencefour(this).getString("paymentStatus",null));
                // The invoice download link is hidden in both branches, so its click listener
                // below only matters if text6 is shown elsewhere.
                text6.setVisibility(View.GONE);
            } else {
                // No invoice is saved yet, so it is fetched with the referenceNo read above. Java
                // string concatenation turns a null reference into the text "null" in the query.
                getInvoice();
                text6.setVisibility(View.GONE);
            }
        }

        // Goes back to the first form screen. At stage 4 onCreate has already disabled this
        // button, so editing is only possible before submission.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Connection_Application_Submit_Activity.this, ConnectionPurposeActivity.class);
                startActivity(i);
            }
        });

        // Starts the submission. When a reference number was restored in onCreate, this button is
        // disabled.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFinalData();
            }
        });

        // The checkbox listener below changes this button only after the box is clicked. This
        // check covers the case where the box was never touched: it shows an error on the box and
        // a toast instead of starting payment.
        save_final_fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkbox_dec.isChecked()) {
                    checkbox_dec.setError("Click on it");
                    Toast.makeText(Connection_Application_Submit_Activity.this, "Please Accept Terms and Condition", Toast.LENGTH_SHORT).show();
                } else {
                    getPaymentParamsFromServer();
                }
            }
        });

        // Registers this activity with the PayU SDK before any payment screen is launched from it.
        Payu.setInstance(Connection_Application_Submit_Activity.this);
        new PayUSdkDetails();
        // Downloads the application PDF through DownloadPdfTask, naming it "nsc_" plus the
        // application number; application 123 gives "nsc_123". Both values come from the save
        // response or from the restored preferences.
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadPdfTask(Connection_Application_Submit_Activity.this, applicationPdf, "nsc_"+applicationNo);
            }
        });
        // Downloads the invoice PDF under the name "nsc_invoice_" plus invoiceNo, after logging
        // the URL.
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("invoicePdf", "invoicePdf: " + invoicePdf);
                new DownloadPdfTask(Connection_Application_Submit_Activity.this, invoicePdf, "nsc_invoice_" + invoiceNo);
            }
        });

        // Mirrors the checkbox on the payment button: checked gives the primary dark colour and
        // makes it clickable and focusable, and unchecked greys it and turns both off.
        checkbox_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if(((CompoundButton)view).isChecked()){
                    save_final_fourth.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    save_final_fourth.setClickable(true);
                    save_final_fourth.setFocusable(true);
                }
                else {
                    save_final_fourth.setBackgroundColor(getResources().getColor(R.color.cb_dark_grey));
                    save_final_fourth.setClickable(false);
                    save_final_fourth.setFocusable(false);
                }
            }
        });
    }
    /**
     * Builds an Example request from the three form preference groups, serialises it with Gson and
     * POSTs it. On success it stores the returned reference data in the fourth group, sets stage
     * 4, swaps the cards, shows a confirmation and chains to getInvoice. On any failure it only
     * logs and dismisses the dialog.
     */
    private void saveFinalData() {
        // The dialog cannot be cancelled by the user. It is dismissed in the response handler, in
        // the error handler, or in the outer catch when building the request throws.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("SAVING DATA..PLEASE WAIT");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // getString with a null default returns null for missing keys. Calling equals on such a
        // value below throws, and the catch at the end then dismisses the dialog and no request is
        // sent.
        try {
            Form1Data form1Data = new Form1Data();
            IdentityDoc identityDoc= new IdentityDoc();
            Form2Data form2Data =new Form2Data();
            ConnectionAdd connectionAdd =new ConnectionAdd();
            Example example =new Example();
            Form3Data form3Data=new Form3Data();
            ApplicationPhoto applicationPhoto=new ApplicationPhoto();

            // Form 1 data comes from the first preference group and form 2 data from the second.
            // Form 3 data and the document list come mainly from the third.
            form1Data.setPurposeId(shar_pref.sharedprefrenceone(this).getString("sub_criteria_code", null));

            identityDoc.setDocTypeId(shar_pref.sharedprefrenceone(this).getString("identity_card_type", null));
            identityDoc.setDocumentNo(shar_pref.sharedprefrenceone(this).getString("str_identity_card_number", null));
            // Left as null. With the default Gson settings used below, null fields are omitted
            // from the JSON entirely.
            identityDoc.setDocCategoryId(null);
            identityDoc.setUploadFile(null);
            form1Data.setIdentityDoc(identityDoc);
            form1Data.setApplicantName(shar_pref.sharedprefrenceone(this).getString("str_org_name_english", null));
            form1Data.setApplicantNameHindi(shar_pref.sharedprefrenceone(this).getString("str_org_name_hindi", null));
            form1Data.setGender(shar_pref.sharedprefrenceone(this).getString("gender", null));
            form1Data.setFatherName(shar_pref.sharedprefrenceone(this).getString("str_partner_name", null));
            form1Data.setMobileNo(shar_pref.sharedprefrenceone(this).getString("str_mobile_number", null));
            form1Data.setEmailId(shar_pref.sharedprefrenceone(this).getString("str_mail_id", null));
            String applicant_category = shar_pref.sharedprefrenceone(this).getString("applicant_cat", null);
            // A stored value of "0" becomes null, so the field is dropped from the JSON; any other
            // value is sent unchanged. The same rule applies to the class below.
            if (applicant_category.equals("0"))
                applicant_category = null;
            form1Data.setConsumerCategory(applicant_category);
            String applicant_class = shar_pref.sharedprefrenceone(this).getString("applicant_cls", null);
            if (applicant_class.equals("0"))
                applicant_class = null;
            form1Data.setConsumerClass(applicant_class);

            // The request reference comes from the first group's "primary_referenceNo". The
            // reference returned by the server is stored separately in the fourth group.
            example.setReqRefNo(shar_pref.sharedprefrenceone(this).getString("primary_referenceNo", null));
            example.setForm1Data(form1Data);

            // Inverts the stored flag for the server: "N" is sent as "1" and any other value, such
            // as "Y", as "0". A missing key makes equals throw and aborts the save.
            String comm_flag=shar_pref.sharedprefrencetwo(this).getString("str_same_address", null);
            if (comm_flag.equals("N"))
                comm_flag = "1";
            else
                comm_flag = "0";

            form2Data.setIsSame(comm_flag);
            // Connection address
            connectionAdd.setAreaType(shar_pref.sharedprefrencetwo(this).getString("str_address_type_rgp", null));
            // Connection address codes, read from the second group without a suffix. The
            // communication address below uses the same keys with a trailing 1.
            connectionAdd.setColonyVillageId(shar_pref.sharedprefrencetwo(this).getString("str_colony_code", null));
            connectionAdd.setPinCode(shar_pref.sharedprefrencetwo(this).getString("str_pincode", null));
            connectionAdd.setHouseNo(shar_pref.sharedprefrencetwo(this).getString("str_house_no", null));
            connectionAdd.setBuildingType(shar_pref.sharedprefrencetwo(this).getString("premises_type_code", null));
            form2Data.setConnectionAdd(connectionAdd);

            // Communication address
            CommunicationAdd communicationAdd =new CommunicationAdd();
            // The communication address sends no building type; only the connection address
            // carries premises_type_code.
            communicationAdd.setAreaType(shar_pref.sharedprefrencetwo(this).getString("str_address_type_rgp1", null));
            communicationAdd.setColonyVillageId(shar_pref.sharedprefrencetwo(this).getString("str_colony_code1", null));
            communicationAdd.setPinCode(shar_pref.sharedprefrencetwo(this).getString("str_pincode1", null));
            communicationAdd.setHouseNo(shar_pref.sharedprefrencetwo(this).getString("str_house_no1", null));
            communicationAdd.setBuildingType(null);
            form2Data.setCommunicationAdd(communicationAdd);
            example.setForm2Data(form2Data);

            // The connection type is sent as "2" regardless of the connection_type value shown in
            // the summary text.
            form3Data.setConnectionType("2");
            form3Data.setLoad(shar_pref.sharedprefrencethree(this).getString("contract_demand", null));
            form3Data.setLoadUnit(shar_pref.sharedprefrencethree(this).getString("imp_units_code", null));
            form3Data.setPhaseType(shar_pref.sharedprefrencethree(this).getString("imp_steps_code", null));

            // Recreated on every call so a repeated save does not pile up entries. The four
            // documents are added in a fixed order: identity card, premises certificate, then the
            // str_bpl_card_* pair, then the str_cast_cert_* pair.
            documents = new ArrayList<>();
            Document document1 = new Document();
            document1.setDocTypeId(shar_pref.sharedprefrencethree(this).getString("str_identity_card_type_code", null));
            document1.setDocumentNo(shar_pref.sharedprefrencethree(this).getString("str_identity_card_number", null));
            document1.setDocCategoryId(null);
            document1.setUploadFile(null);
            documents.add(document1);

            Document document2 = new Document();
            document2.setDocTypeId(shar_pref.sharedprefrencethree(this).getString("str_premises_type_code", null));
            document2.setDocumentNo(shar_pref.sharedprefrencethree(this).getString("str_premises_cert_number", null));
            document2.setDocCategoryId(null);
            document2.setUploadFile(null);
            documents.add(document2);

            Document document3 = new Document();
            document3.setDocTypeId(shar_pref.sharedprefrencethree(this).getString("str_bpl_card_code", null));
            document3.setDocumentNo(shar_pref.sharedprefrencethree(this).getString("str_bpl_card_number", null));
            document3.setDocCategoryId(null);
            document3.setUploadFile(null);
            documents.add(document3);

            Document document4 = new Document();
            document4.setDocTypeId(shar_pref.sharedprefrencethree(this).getString("str_cast_cert_code", null));
            document4.setDocumentNo(shar_pref.sharedprefrencethree(this).getString("str_cast_cert_number", null));
            document4.setDocCategoryId(null);
            document4.setUploadFile(null);
            documents.add(document4);

            form3Data.setDocuments(documents);

            // The photo's file name is the applicant's English name and its size comes from the
            // third group. Its content is the static field Connection_Extension_Activity.encoded,
            // which lives only in memory, unlike the other values read here from preferences.
            applicationPhoto.setFileName(shar_pref.sharedprefrenceone(this).getString("str_org_name_english", null));
            applicationPhoto.setFileSize(shar_pref.sharedprefrencethree(this).getString("size", null));
            applicationPhoto.setFilePath(null);
            applicationPhoto.setFile(Connection_Extension_Activity.encoded);
            form3Data.setApplicationPhoto(applicationPhoto);

            example.setForm3Data(form3Data);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            final String requestBody = gson.toJson(example);
            requestBody.replace("\\\\", "\\");
            LogUtil.showLongString("NSC Req Params",requestBody);

            // Sent as POST with the JSON body supplied by the getBody override below instead of
            // form parameters.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://nsc.example/upayapi/1.0.0/api/save/application",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("response", response);
                            try {

                                // The parsed values overwrite the fields, so the text5 link and
                                // the following getInvoice call use the newly returned reference
                                // and application number.
                                ReadfinalResponse readfinalResponse = gson.fromJson(response, ReadfinalResponse.class);
                                 referenceNo = readfinalResponse.getReferenceNo();
                                 applicationNo = readfinalResponse.getApplicationNo();
                                 applicantName = readfinalResponse.getApplicantName();
                                 applicationPdf = readfinalResponse.getApplicationPdf();

                                 String application_msg1 = "Dear " + applicantName + " Your Application has been Submitted provisionally your application number is:- " + applicationNo + " and Reference number is:-" + referenceNo;
                                 // Persisted so that onCreate can restore the submitted state
                                 // after a restart. onBackPressed also uses the saved referenceNo
                                 // to decide whether to show its dialog.
                                 SharedPreferences sharedPreferences = shar_pref.sharedprefrencefour(Connection_Application_Submit_Activity.this);
                                 SharedPreferences.Editor editor = sharedPreferences.edit();
                                 editor.putString("referenceNo", referenceNo);
                                 editor.putString("applicationNo", applicationNo);
                                 editor.putString("applicantName", applicantName);
                                 editor.putString("applicationPdf", applicationPdf);
                                 editor.putBoolean("get_app_number", true);
                                 editor.apply();

                                // Stage 4 is what onCreate checks before restoring anything from
                                // the fourth group.
                                shar_pref.sharedPreferencesstages(Connection_Application_Submit_Activity.this).edit().putInt("stage", 4).apply();

                                // getInvoice reads the referenceNo field assigned just above, so
                                // it must run after those assignments.
                                getInvoice();
                                card2.setVisibility(View.VISIBLE);
                                card1.setVisibility(View.GONE);
                                showMessage("Application Provisionally Submitted", application_msg1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only logs and dismisses the dialog; the user gets no
                    // message, and stage and preferences stay unchanged.
                    Log.e("VolleyError", "VolleyError: ", error);
                    progressDialog.dismiss();
                }
            }) {

                // Volley calls this to get the POST body. It returns the Gson JSON encoded as
                // UTF-8 bytes so that Hindi names keep their characters.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        Log.e("requestBody", "requestBody: " + requestBody);
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                // Declares the body as UTF-8 JSON, matching the bytes produced by getBody.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            // Each call creates its own request queue, the same pattern used by the other network
            // methods.
            RequestQueue queue = Volley.newRequestQueue(Connection_Application_Submit_Activity.this);
            // Volley's defaults are one retry and a backoff multiplier of 1. With a 30000 ms
            // initial timeout, the retry therefore waits up to 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        } catch (Exception e) {
            progressDialog.dismiss();
            System.out.println("Error Exception" + e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Its only button closes it
     * with no other effect.
     */
    public void showMessage(String title,String message) {
        AlertDialog.Builder alert_dialog=new AlertDialog.Builder(Connection_Application_Submit_Activity.this);
        alert_dialog.setCancelable(false);
        alert_dialog.setTitle(title);
        alert_dialog.setMessage(message);
        alert_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alert_dialog.show();
    }

    /**
     * Fetches the pending invoice for referenceNo by POSTing with the reference as a query
     * parameter and no body. It saves every invoice value and each head under indexed keys in the
     * fourth group, then fills the invoice views and greys the edit button.
     */
    private void getInvoice() {
        String url = "https://nsc.example/upayapi/1.0.0/api/get/pending_invoice?refNo=" + referenceNo;
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            Read_Pending_Invoice readPendingInvoice = gson.fromJson(response, Read_Pending_Invoice.class);

                            // These assignments update the fields read by the payment call
                            // (invoiceNo) and by the text6 download link (invoicePdf).
                            invoiceNo = readPendingInvoice.getInvoiceNo();
                            amount = readPendingInvoice.getAmount();
                            amountWord = readPendingInvoice.getAmountWord();
                            invoicePdf = readPendingInvoice.getInvoicePdf();
                            paymentStatus = readPendingInvoice.getPaymentStatus();
                            applicant_referenceNo = readPendingInvoice.getApplication().getReferenceNo();
                            applicant_applicationNo = readPendingInvoice.getApplication().getApplicationNo();
                            applicant_applicantName = readPendingInvoice.getApplication().getApplicantName();

                            // The heads are copied into a fresh list, so a second call replaces
                            // the previous heads rather than adding to them.
                            heads = new ArrayList<>();
                            heads.addAll(0, readPendingInvoice.getHeads());
                            // The caption is saved with the other values so that onCreate shows
                            // the same caption when restoring from preferences.
                            String amount_caption = "कुल प्रभार";

                            SharedPreferences.Editor editor = shar_pref.sharedprefrencefour(Connection_Application_Submit_Activity.this).edit();
                            editor.putString("invoiceNo", invoiceNo);
                            editor.putString("tot_amount", amount);
                            editor.putString("amountWord", amountWord);
                            editor.putString("invoicePdf", invoicePdf);
                            editor.putString("paymentStatus", paymentStatus);
                            editor.putString("applicant_referenceNo", applicant_referenceNo);
                            editor.putString("applicant_applicationNo", applicant_applicationNo);
                            editor.putString("applicant_applicantName", applicant_applicantName);
                            editor.putString("txt_amount_caption", amount_caption);
                            // The count and indexed keys allow each head to be read back. For
                            // example, two heads produce name0, nameHindi0, accCode0, amount0,
                            // then the same four keys ending in 1.
                            editor.putInt("heads_size", heads.size());

                            for (int i = 0; i < heads.size(); i++) {
                                editor.putString("name" + i, heads.get(i).getName());
                                editor.putString("nameHindi" + i, heads.get(i).getNameHindi());
                                editor.putString("accCode" + i, heads.get(i).getAccCode());
                                editor.putString("amount" + i, heads.get(i).getAmount());
                            }
                            // get_amount marks that invoice data has been stored. All edits are
                            // applied together in one apply.
                            editor.putBoolean("get_amount", true);
                            editor.apply();

                            // Fixed indices: head 1 fills the advance-pay views and head 0 the
                            // application-fee views. With fewer than two heads, the get throws
                            // after the preferences have already been applied, and the catch below
                            // only prints it.
                            txt_advance_pay.setText(heads.get(1).getNameHindi());
                            txt_applicationfee.setText(heads.get(0).getNameHindi());
                            txt_amount.setText(amount_caption);
                            advance_pay.setText(heads.get(1).getAmount());
                            applicationfee.setText(heads.get(0).getAmount());
                            tot_amount.setText(amount);
                            paymentstatus.setText(paymentStatus);
                            // Edit is greyed and made non-clickable here as well, because this
                            // path also runs right after a first submission, when onCreate did not
                            // disable it.
                            edit.setClickable(false);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                edit.setBackgroundColor(getColor(R.color.cb_dark_grey));
                            } else {
                                edit.setBackgroundColor(getResources().getColor(R.color.cb_dark_grey));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // no dialog exists when the invoice is loaded from onCreate
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        });
        // Same retry policy as saveFinalData: a 30000 ms first attempt and one retry with a 60000
        // ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Builds the summary from the display names the earlier screens saved, not from the codes that
     * are sent to the server. Each line is a Hindi label followed by its value. Java concatenation
     * prints a missing key as "null".
     */
    private void setdatatoreview() {
        txt_review.setText("श्रेणी- "+shar_pref.sharedprefrenceone(this).getString("critera_name",null)+"\n\n");
        txt_review.append("उप श्रेणी-" + shar_pref.sharedprefrenceone(this).getString("str_sub_criteria", null) + "\n\n");
        txt_review.append("पहचान प्रमाणपत्र-" + shar_pref.sharedprefrenceone(this).getString("identity_card_name", null) + "\n\n");
        txt_review.append("पहचान प्रमाणपत्र क्रमांक-" + shar_pref.sharedprefrenceone(this).getString("str_identity_card_number", null) + "\n\n");
        txt_review.append("आवेदक/संस्था का नाम(English)-" + shar_pref.sharedprefrenceone(this).getString("str_org_name_english", null) + "\n\n");
        txt_review.append("आवेदक/संस्था का नाम(हिंदी)-" + shar_pref.sharedprefrenceone(this).getString("str_org_name_hindi", null) + "\n\n");
        txt_review.append("आवेदक का लिंग-" + shar_pref.sharedprefrenceone(this).getString("gender_name", null) + "\n\n");
        txt_review.append("पिता/पति/संचालक/साझीदार न्यासी-" + shar_pref.sharedprefrenceone(this).getString("str_partner_name", null) + "\n\n");
        txt_review.append("मोबाइल नं.-" + shar_pref.sharedprefrenceone(this).getString("str_mobile_number", null) + "\n\n");
        txt_review.append("ईमेल आईडी-" + shar_pref.sharedprefrenceone(this).getString("str_mail_id", null) + "\n\n");
        txt_review.append("आवेदक की श्रेणी-" + shar_pref.sharedprefrenceone(this).getString("str_applicant_cat", null) + "\n\n");
        txt_review.append("आवेदक का वर्ग-" + shar_pref.sharedprefrenceone(this).getString("str_applicant_class", null) + "\n\n\n");
        // Connection address lines come from unsuffixed keys in the second group; the
        // communication address heading that follows uses the keys ending in 1.
        txt_review.append("कनेक्शन पता\n\n");
        txt_review.append("पते का प्रकार-" + shar_pref.sharedprefrencetwo(this).getString("str_address_type", null) + "\n\n");
        txt_review.append("जिला-" + shar_pref.sharedprefrencetwo(this).getString("str_district_name", null) + "\n\n");
        txt_review.append("ब्लॉक/शहर-" + shar_pref.sharedprefrencetwo(this).getString("str_block_name", null) + "\n\n");
        txt_review.append("क्षेत्र/पंचायत-" + shar_pref.sharedprefrencetwo(this).getString("str_area_name", null) + "\n\n");
        txt_review.append("कॉलोनी/गाँव-" + shar_pref.sharedprefrencetwo(this).getString("str_colony_name", null) + "\n\n");
        txt_review.append("पिन कोड-" + shar_pref.sharedprefrencetwo(this).getString("str_pincode", null) + "\n\n");
        txt_review.append("मकान न./प्लाट न.-" + shar_pref.sharedprefrencetwo(this).getString("str_house_no", null) + "\n\n");
        txt_review.append("परिसर प्रकार-" + shar_pref.sharedprefrencetwo(this).getString("str_premises_type", null) + "\n\n");
        txt_review.append("पत्र-व्यवहार का पता\n\n");
        txt_review.append("पते का प्रकार-" + shar_pref.sharedprefrencetwo(this).getString("str_address_type1", null) + "\n\n");
        txt_review.append("जिला-" + shar_pref.sharedprefrencetwo(this).getString("str_district_name1", null) + "\n\n");
        txt_review.append("ब्लॉक/शहर-" + shar_pref.sharedprefrencetwo(this).getString("str_block_name1", null) + "\n\n");
        txt_review.append("क्षेत्र/पंचायत-" + shar_pref.sharedprefrencetwo(this).getString("str_area_name1", null) + "\n\n");
        txt_review.append("कॉलोनी/गाँव-" + shar_pref.sharedprefrencetwo(this).getString("str_colony_name1", null) + "\n\n");
        txt_review.append("पिन कोड-" + shar_pref.sharedprefrencetwo(this).getString("str_pincode1", null) + "\n\n");
        txt_review.append("मकान न./प्लाट न.-" + shar_pref.sharedprefrencetwo(this).getString("str_house_no1", null) + "\n\n\n");
        // Connection, load and document details come from the third group, in the same order the
        // screens collected them.
        txt_review.append("विद्युत आपूर्ति के प्रकार-" + shar_pref.sharedprefrencethree(this).getString("connection_type", null) + "\n\n");
        txt_review.append("आवेदित भार/संविदा मांग-" + shar_pref.sharedprefrencethree(this).getString("contract_demand", null) + "\n\n");
        txt_review.append("इकाई-" + shar_pref.sharedprefrencethree(this).getString("str_imp_units", null) + "\n\n");
        txt_review.append("आवश्यक चरण-" + shar_pref.sharedprefrencethree(this).getString("str_imp_steps", null) + "\n\n");
        txt_review.append("पहचान पत्र का प्रकार-" + shar_pref.sharedprefrencethree(this).getString("str_identity_card_type", null) + "\n\n");
        txt_review.append("पहचान पत्र संख्या-" + shar_pref.sharedprefrencethree(this).getString("str_identity_card_number", null) + "\n\n");
        txt_review.append("बी.पी.एल प्रमाण का प्रकार-" + shar_pref.sharedprefrencethree(this).getString("str_bpl_card_type", null) + "\n\n");
        txt_review.append("बी.पी.एल प्रमाण पत्र संख्या-" + shar_pref.sharedprefrencethree(this).getString("str_bpl_card_number", null) + "\n\n");
        txt_review.append("जाति प्रमाण पत्र का प्रकार-" + shar_pref.sharedprefrencethree(this).getString("str_cast_cert_type", null) + "\n\n");
        txt_review.append("जाति प्रमाण पत्र संख्या-" + shar_pref.sharedprefrencethree(this).getString("str_cast_cert_number", null) + "\n\n");
        txt_review.append("परिसर प्रमाण पत्र का प्रकार-" + shar_pref.sharedprefrencethree(this).getString("str_premises_type", null) + "\n\n");
        txt_review.append("परिसर प्रमाण पत्र संख्या-" + shar_pref.sharedprefrencethree(this).getString("str_premises_cert_number", null) + "\n\n");
    }


    // PayU Payment Process

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the PayU request code. It reads status, txnid and amount from the JSON in
        // the "payu_response" extra and hands them to checkTranxStatus.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayuConstants.PAYU_REQUEST_CODE) {
            //Payment response
            if (data != null) {
                try {
                    // A missing extra or a missing field throws here. Catching Throwable turns any
                    // such failure into a generic toast.
                    JSONObject object = new JSONObject(data.getStringExtra("payu_response"));
                    Log.e("payu_response", "payu_response:" + data.getStringExtra("payu_response"));
                    String status = object.getString("status");
                    String txnId = object.getString("txnid");
                    String amount = object.getString("amount");
                    // The gateway's status string is passed on and later decides whether the
                    // success or the failure dialog is shown.
                    checkTranxStatus(status, txnId, amount);
                } catch (Throwable th) {
                    Toast.makeText(this, "Unexpected Error Please Try after some time", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.could_not_receive_data), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches application details for referenceNo from the server, then shows a non-cancellable
     * dialog. The gateway status string chooses the success or failure layout, and the server's
     * status is only printed in the message text.
     */
    private void checkTranxStatus(String transationStatus, String transationId, String amount) {

        // This local dialog hides the field of the same name. Both listeners below dismiss this
        // local instance.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Checking Transaction Status Merchant side ");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Uses the same referenceNo as getInvoice, so it depends on a completed save or a restored
        // reference.
        String url = "https://nsc.example/upayapi/1.0.0/api/get/application_dtl?refNo=" + referenceNo;
        RequestQueue requestQueue = Volley.newRequestQueue(Connection_Application_Submit_Activity.this.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("checkTranxStatus", "checkTranxStatus: " + response);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        gettingResponseforFinalPaymentStatus getpaymentStatus;
                        getpaymentStatus = gson.fromJson(response, gettingResponseforFinalPaymentStatus.class);
                        getpaymentStatus.getReferenceNo();
                        String application_no = getpaymentStatus.getApplicationNo();
                        String applicant_name = getpaymentStatus.getApplicantName();
                        String application_pdf = getpaymentStatus.getApplicationPdf();
                        String payment_status = getpaymentStatus.getStatus();

                        // Inflated with no parent because the view becomes the content of the
                        // AlertDialog built below.
                        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View messsageView;
                        // Only the exact, case-sensitive string "success" selects the success
                        // layout; any other value selects the failure layout.
                        if (transationStatus.equals("success")) {
                            messsageView = layoutInflater.inflate(R.layout.sucess_message, null, false);
                            TextView message = messsageView.findViewById(R.id.message);
                            TextView download_invoice = messsageView.findViewById(R.id.download_invoice);
                            TextView go_to_main_page = messsageView.findViewById(R.id.go_to_main_page);
                            message.setText(

                                    "Transaction Id:" + transationId + "\n" +
                                            "Amount:" + amount + "\n" +
                                            "Application No:" + application_no + "\n" +
                                            "Applicant Name:" + applicant_name + "\n" +
                                            "Status:" + payment_status
                            );
                            // Downloads the application PDF URL returned by this status call,
                            // named "nsc_" plus the returned application number.
                            download_invoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    new DownloadPdfTask(Connection_Application_Submit_Activity.this, application_pdf, "nsc_"+application_no);
                                }
                            });
                            // Clears all five preference groups so a later application starts
                            // empty. It then opens the dashboard by class name, clearing the task;
                            // if the class cannot be loaded, the error is only printed.
                            go_to_main_page.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shar_pref.sharedprefrenceone(Connection_Application_Submit_Activity.this).edit().clear().apply();
                                    shar_pref.sharedprefrencetwo(Connection_Application_Submit_Activity.this).edit().clear().apply();
                                    shar_pref.sharedprefrencethree(Connection_Application_Submit_Activity.this).edit().clear().apply();
                                    shar_pref.sharedprefrencefour(Connection_Application_Submit_Activity.this).edit().clear().apply();
                                    shar_pref.sharedPreferencesstages(Connection_Application_Submit_Activity.this).edit().clear().apply();
                                    try {
                                        Class<?> clazz = Class.forName("com.zalsario.upay.activity.HomeDashboardActivity");
                                        Intent intent = new Intent(Connection_Application_Submit_Activity.this, clazz);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            messsageView = layoutInflater.inflate(R.layout.fail_message, null, false);
                            TextView message = messsageView.findViewById(R.id.message);
                            TextView download_invoice = messsageView.findViewById(R.id.download_invoice);
                            TextView retry_payment = messsageView.findViewById(R.id.retry_payment);
                            message.setText(
                                    "Transaction Id:" + transationId + "\n" +
                                            "Amount:" + amount + "\n" +
                                            "Application No:" + application_no + "\n" +
                                            "Applicant Name:" + applicant_name + "\n" +
                                            "Status:" + payment_status
                            );
                            download_invoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                        new DownloadPdfTask(Connection_Application_Submit_Activity.this, application_pdf, "nsc_" + application_no);
                                }
                            });
                            // Opens a new instance of this activity. At stage 4 with a saved
                            // invoice, that instance restores from preferences and shows the
                            // payment button again.
                            retry_payment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(Connection_Application_Submit_Activity.this, Connection_Application_Submit_Activity.class));
                                }
                            });
                        }

                        // The dialog has no buttons of its own and cannot be cancelled, so the
                        // links in the inflated view are the intended way out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Connection_Application_Submit_Activity.this);
                        builder.setCancelable(false);
                        builder.setTitle("Transaction Status");
                        builder.setView(messsageView);
                        builder.show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });

        // Same 30000 ms timeout with one default retry as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }





    //PayU Payment Integration

    private void getPaymentParamsFromServer() {
        // Asks the server for the PayU parameters of invoiceNo, copies them into a map and passes
        // it to navigateToBaseActivity. Errors and parse failures are only printed after the
        // dialog is dismissed.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Invoice Detail...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // invoiceNo comes from the onCreate restore or from getInvoice. If neither has run, the
        // query contains the text "null".
        String url = "https://nsc.example/upayapi/1.0.0/api/get/invoice_payment?invoiceNo=" + invoiceNo;
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        progressDialog.dismiss();
                        Log.e("getPaymentParams", "response: " + response);
                        try {
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            Read_Json_Invoice readJsonPayment = gson.fromJson(response, Read_Json_Invoice.class);
                            // The map keys are exactly the names navigateToBaseActivity reads. The
                            // server's "email" value is used only there, to build the
                            // userCredentials field.
                            Map<String, String> params = new HashMap<>();
                            params.put("key", readJsonPayment.getKey());
                            params.put("amount", readJsonPayment.getAmount());
                            params.put("productInfo", readJsonPayment.getProductInfo());
                            params.put("firstName", readJsonPayment.getFirstName());
                            params.put("email", readJsonPayment.getEmail());
                            params.put("txnId", readJsonPayment.getTxnId());
                            params.put("surl", readJsonPayment.getSurl());
                            params.put("notifyURL", readJsonPayment.getNotifyURL());
                            params.put("furl", readJsonPayment.getFurl());
                            params.put("udf1", readJsonPayment.getUdf1());
                            params.put("udf2", readJsonPayment.getUdf2());
                            params.put("udf3", readJsonPayment.getUdf3());
                            params.put("udf4", readJsonPayment.getUdf4());
                            params.put("udf5", readJsonPayment.getUdf5());
                            params.put("userCredentials", readJsonPayment.getUserCredentials());
                            params.put("salt", readJsonPayment.getSalt());
                            params.put("hash", readJsonPayment.getHash());
                            navigateToBaseActivity(params);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Copies the server values into a PayU PaymentParams and a production PayuConfig, keeps the
     * salt in a field, then passes the server hash on to generateHashFromSDK.
     */
    public void navigateToBaseActivity(Map<String, String> params) {

        merchantKey = params.get("key");
        String amount = params.get("amount");
        String email = params.get("email");
        userCredentials = merchantKey + ":" + email;

        mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(merchantKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(params.get("productInfo"));
        mPaymentParams.setFirstName(params.get("firstName"));
        // The email and phone come from udf2 and udf3, not from the "email" key. The checksum in
        // generateHashFromSDK therefore uses the udf2 value as its email.
        mPaymentParams.setEmail(params.get("udf2"));
        mPaymentParams.setPhone(params.get("udf3"));
        mPaymentParams.setTxnId(params.get("txnId"));
        mPaymentParams.setSurl(params.get("surl"));
        mPaymentParams.setFurl(params.get("furl"));
        mPaymentParams.setNotifyURL(params.get("notifyURL"));
        mPaymentParams.setUdf1(params.get("udf1"));
        mPaymentParams.setUdf2(params.get("udf2"));
        mPaymentParams.setUdf3(params.get("udf3"));
        mPaymentParams.setUdf4(params.get("udf4"));
        mPaymentParams.setUdf5(params.get("udf5"));
        mPaymentParams.setUserCredentials(params.get("userCredentials"));

        payuConfig = new PayuConfig();
        // The production environment is chosen here for every payment started from this screen.
        payuConfig.setEnvironment(PayuConstants.PRODUCTION_ENV);

        salt = params.get("salt");
        String hashString = params.get("hash");
        generateHashFromSDK(mPaymentParams, salt, hashString);
    }


    /**
     * Fills a PayuHashes for the PayU UI. A local checksum over the payment fields is computed
     * only as a check: when it returns code 0, the stored payment hash is the server's value.
     * Command hashes are then computed locally with the salt, and launchSdkUI is called at the end
     * whatever codes the checksums returned.
     */
    public void generateHashFromSDK(PaymentParams paymentParams, String salt, String getHashValueFromServer) {
        PayuHashes payuHashes = new PayuHashes();
        PostData postData = new PostData();

        // payment Hash;
        checksum = null;
        checksum = new PayUChecksum();
        checksum.setAmount(paymentParams.getAmount());
        checksum.setKey(paymentParams.getKey());
        checksum.setTxnid(paymentParams.getTxnId());
        checksum.setEmail(paymentParams.getEmail());
        checksum.setSalt(salt);
        checksum.setProductinfo(paymentParams.getProductInfo());
        checksum.setFirstname(paymentParams.getFirstName());
        checksum.setUdf1(paymentParams.getUdf1());
        checksum.setUdf2(paymentParams.getUdf2());
        checksum.setUdf3(paymentParams.getUdf3());
        checksum.setUdf4(paymentParams.getUdf4());
        checksum.setUdf5(paymentParams.getUdf5());

        postData = checksum.getHash();
        if (postData.getCode() == 0) {
            // the payment hash itself comes from the server
            payuHashes.setPaymentHash(getHashValueFromServer);
        }
        // Null credentials become "default", which makes the card-hash block below skip.
        String userCredentials = paymentParams.getUserCredentials();
        if (userCredentials == null) {
            userCredentials = "default";
        }
        String merchantKey = paymentParams.getKey();
        // payment related details hash;
        String paymentRelatedDetailsForMobileSdkHashName = "payment_related_details_for_mobile_sdk";
        // get SDK hash
        postData = calculateHash(merchantKey, paymentRelatedDetailsForMobileSdkHashName, userCredentials, salt);
        // Every command hash is stored only when calculateHash reports code 0; otherwise that slot
        // of payuHashes stays unset.
        if (postData != null && postData.getCode() == 0) {
            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(postData.getResult());
        }

        // vas Hash;
        String vasForMobileSdkHashName = "vas_for_mobile_sdk";
        //Assign it to valuez
        String vasForMobileSdkHashValue = "default";
        // get SDK hash
        postData = calculateHash(merchantKey, vasForMobileSdkHashName, vasForMobileSdkHashValue, salt);
        if (postData != null && postData.getCode() == 0) {
            payuHashes.setVasForMobileSdkHash(postData.getResult());
        }

        // merchant ibibo codes Hash;
        String getIbiboCodesHashName = "get_merchant_ibibo_codes";
        //Assign it to valuez
        String getIbiboCodesHashValue = "default";
        // get SDK hash
        postData = calculateHash(merchantKey, getIbiboCodesHashName, getIbiboCodesHashValue, salt);
        if (postData != null && postData.getCode() == 0) {
            payuHashes.setMerchantIbiboCodesHash(postData.getResult());
        }

        // The four card hashes are computed only for real credentials, each over the same
        // credentials string with a different command name.
        if (!userCredentials.contentEquals("default")) {
            // get user card
            String getUserCardHashName = "get_user_cards";
            //Assign it to valuez
            String getUserCardHashValue = userCredentials;
            // get SDK hash
            postData = calculateHash(merchantKey, getUserCardHashName, getUserCardHashValue, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setStoredCardsHash(postData.getResult());
            }

            // save user card
            String saveUserCardHashName = "save_user_card";
            //Assign it to valuez
            String saveUserCardHashValue = userCredentials;
            // get SDK hash
            postData = calculateHash(merchantKey, saveUserCardHashName, saveUserCardHashValue, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setSaveCardHash(postData.getResult());
            }

            // delete user card
            String deleteUserCardHashName = "delete_user_card";
            //Assign it to valuez
            String deleteUserCardHashValue = userCredentials;
            // get SDK hash
            postData = calculateHash(merchantKey, deleteUserCardHashName, deleteUserCardHashValue, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setDeleteCardHash(postData.getResult());
            }

            // edit user card
            String editUserCardHashName = "edit_user_card";
            //Assign it to valuez
            String editUserCardHashValue = userCredentials;
            // get SDK hash
            postData = calculateHash(merchantKey, editUserCardHashName, editUserCardHashValue, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setEditCardHash(postData.getResult());
            }
        }

        // Runs only when the params carry an offer key. navigateToBaseActivity sets none, so for
        // payments started from this screen the offer blocks are skipped.
        if (paymentParams.getOfferKey() != null) {
            String offerKeyHashName = "offer_key";
            //Assign it to valuez
            String offerKeyHashValue = paymentParams.getOfferKey();
            // get SDK hash
            postData = calculateHash(merchantKey, offerKeyHashName, offerKeyHashValue, salt);
            if (postData.getCode() == 0) {
                payuHashes.setCheckOfferStatusHash(postData.getResult());
            }
        }

        if (paymentParams.getOfferKey() != null) {
            postData = calculateHash(merchantKey, "check_offer_status", paymentParams.getOfferKey(), salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setCheckOfferStatusHash(postData.getResult());
            }
        }

        // all hashes are generated, launch the SDK's UI
        launchSdkUI(payuHashes);
    }

    /**
     * Builds a fresh checksum for one command over the key, command, var1 and salt, and stores it
     * in the shared checksum field. It returns the SDK's PostData, whose code is 0 when a hash was
     * produced.
     */
    private PostData calculateHash(String key, String command, String var1, String salt) {
        checksum = null;
        checksum = new PayUChecksum();
        checksum.setKey(key);
        checksum.setCommand(command);
        checksum.setVar1(var1);
        checksum.setSalt(salt);
        return checksum.getHash();
    }

    /**
     * Opens PayU's payment UI with the config, params, salt and hashes as extras. Its result comes
     * back to onActivityResult under PAYU_REQUEST_CODE.
     */
    public void launchSdkUI(PayuHashes payuHashes) {

        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("salt", salt);
        intent.putExtra("payu_hashes", payuHashes);
        startActivityForResult(intent, PayuConstants.PAYU_REQUEST_CODE);
    }

    /**
     * Once a reference number is saved, back shows a choice dialog instead of leaving the screen.
     * Reading with a default of "" means a missing key gives an empty string rather than null.
     */
    @Override
    public void onBackPressed() {
        String referencenumber = shar_pref.sharedprefrencefour(this).getString("referenceNo","");
        referenceNo=referencenumber;
        if (referencenumber != null && !referencenumber.equals("")) {
            showMessage1("Alert", "Application has been saved Successfully no any Modification is allowed. Do you want to refill the form again");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a dialog that can be cancelled by default. "Refill Form" clears all five preference
     * groups and restarts the form at ConnectionPurposeActivity in a fresh task. "Go To Home"
     * keeps the saved data and opens the dashboard by class name.
     */
    private void showMessage1(String title, String message) {
        AlertDialog.Builder alertDialog  = new AlertDialog.Builder(Connection_Application_Submit_Activity.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Refill Form", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                shar_pref.sharedprefrenceone(Connection_Application_Submit_Activity.this).edit().clear().apply();
                shar_pref.sharedprefrencetwo(Connection_Application_Submit_Activity.this).edit().clear().apply();
                shar_pref.sharedprefrencethree(Connection_Application_Submit_Activity.this).edit().clear().apply();
                shar_pref.sharedprefrencefour(Connection_Application_Submit_Activity.this).edit().clear().apply();
                shar_pref.sharedPreferencesstages(Connection_Application_Submit_Activity.this).edit().clear().apply();
                Intent intent = new Intent(Connection_Application_Submit_Activity.this, ConnectionPurposeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Go To Home", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    Class<?> clazz = Class.forName("com.zalsario.upay.activity.HomeDashboardActivity");
                    Intent intent = new Intent(Connection_Application_Submit_Activity.this, clazz);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Routes the up arrow through onBackPressed so it gets the same saved-reference check as the
     * back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
