/*
 * Lets a user look up a consumer by IVRS number and then file a bill-related complaint for it,
 * using two GET requests through WebAPI. The validate button runs validateIvrs, and its reply
 * comes back through onResponse to parseValidateIver. That method stores the returned DC code,
 * shows the complaint card and locks the IVRS fields. The register button maps the spinner text to
 * a sub-category code, checks the form and calls register_Complaint_Bill_Rel, whose reply reaches
 * parseRegisterBillComplaint. Both calls share webServiceType, the progress dialog and DC_code, so
 * a complaint is expected only after a successful validation.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zalsario.upay.R;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.webservice.WebAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillRealtedRegisterComplaintActivity extends AppCompatActivity implements WebAPI.WebAPICallback {


    //for view animation
    Animation animZoomOut;
    Animation animFadeOut;
    Animation animRotate;
    Animation animSequential;
    Animation animCrossFade;
    Animation animMove;
    Animation animSlideUp;
    Animation animBlink;


//string for register complaint
    private String DC_code;
    /**
     * Holds the code 1 to 9 chosen from the spinner text on each register click. If the text
     * matches no known entry, it keeps its previous value, which is 0 before any match.
     */
    private int complaint_sub_cat_val;
    private String subcategory_complaint;
    /**
     * Written by the spinner listener each time an item is selected, and read on the register
     * click.
     */
    private String getSubcategory_complaint_value;


    Animation animFadeIn;
    Animation animZoomIn;
    Animation animCrossFadeIn;
    Animation animBounce;
    Animation animSlideDown;
    Animation animTogether;

    public static SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "Language";
    /**
     * Language code from SharedPreference. "hi" selects the Hindi messages and any other value
     * selects English.
     */
    private String language;

    Button register_complaint_bill_related,btn_getdata_validate;

    
    TextView ivrs_left_reg_comp_dtr,name_left_reg_comp_dtr,mobile_left_reg_comp_dtr,comm_left_reg_comp_dtr,Complaint_Category_left;
    EditText input_complaint_number_bill_realted,ivrs_customer_nr_bill_realted,name_customer_nr,mobile_no_comp_bill_rel,comment_edittext_bill_rel;
    Spinner bill_realated_comp_spinner;
    private ProgressDialog progress;

    /**
     * Names the request in flight, so onResponse can send the reply to the right parser. It is set
     * just before each call, so only the most recently started call is remembered.
     */
    String webServiceType;

    private static final String TAG = "BillRealtedRegisterComp";

  TextView textview_search_complaint_bill_related;
    CardView cardView;

    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_realted_register_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_bill_related_register_complaint);

        initView();
        // Read after initView, so the click handlers that check it already have a value when they
        // first run.
        language = SharedPreference.getUserLanguage(this);

        //get detail from sharedPreference
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        String name = userDetail.getName();
        String mobileNumber = userDetail.getMobileNumber();

        // Prefills name and mobile from the stored user details. Both stay editable and are
        // checked again on submit.
        name_customer_nr.setText(name);
        mobile_no_comp_bill_rel.setText(mobileNumber);


        // One dialog is reused by both requests. It is shown before each call and dismissed by
        // whichever callback answers.
        progress=new ProgressDialog(this);
        // This card is made visible only in parseValidateIver, after the IVRS has been found.
        cardView = (CardView) (findViewById(R.id.card_register_compliant_complaint_status));

        // The labels are always set in English, whatever the language setting.
        ivrs_left_reg_comp_dtr.setText("IVRS Number");
        name_left_reg_comp_dtr.setText("Consumer Name");
        mobile_left_reg_comp_dtr.setText("Mobile Number");
        Complaint_Category_left.setText("Select Complaint Type");
        comm_left_reg_comp_dtr.setText("Complaint's description");
        register_complaint_bill_related.setText("Register Complaint");


        bill_realated_comp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {


                // Stores the item's display text rather than its position, because the register
                // handler matches on text in both languages.
                getSubcategory_complaint_value =arg0.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


                Toast.makeText(BillRealtedRegisterComplaintActivity.this, "Please Select Complaint Type", Toast.LENGTH_SHORT).show();
            }
        });

        /*----validate IVRS on btn_getdata_validate click----*/
        btn_getdata_validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                validateIvrs();
            }
        });

        register_complaint_bill_related.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                subcategory_complaint=getSubcategory_complaint_value;


                // Each code accepts both the English and the Hindi wording of the item. For
                // example, "Delay Bill" or "बिल में विलंभ" gives code 4, which is sent as
                // bill_comp_subcat1.
                if(subcategory_complaint.equals("Reading Not Done")||subcategory_complaint.equals("रीडिंग नहीं हुई")){
                    complaint_sub_cat_val=1;
                }else if(subcategory_complaint.equals("Wrong Reading Done")||subcategory_complaint.equals("गलत रीडिंग ली गयी")){
                    complaint_sub_cat_val=2;
                }else if(subcategory_complaint.equals("Delayed Meter Reading")||subcategory_complaint.equals("रीडिंग लेने पर विलंभ")){
                    complaint_sub_cat_val=3;
                }else if(subcategory_complaint.equals("Delay Bill")||subcategory_complaint.equals("बिल में विलंभ")){
                    complaint_sub_cat_val=4;
                }else if(subcategory_complaint.equals("Bill Not Received")||subcategory_complaint.equals("बिल प्राप्त नहीं हुआ")){
                    complaint_sub_cat_val=5;
                }else if(subcategory_complaint.equals("Excess Billing Generated")||subcategory_complaint.equals("अतिरिक्त बिलिंग(राशि) उत्पन्न हुई")){
                    complaint_sub_cat_val=6;
                }else if(subcategory_complaint.equals("Low Bill Generated")||subcategory_complaint.equals("कम बिलिंग(राशि) उत्पन्न हुई")){
                    complaint_sub_cat_val=7;
                }else if(subcategory_complaint.equals("Online Bill Not Updated")||subcategory_complaint.equals("ऑनलाइन बिल अपडेट नहीं हुआ")){
                    complaint_sub_cat_val=8;
                }else if(subcategory_complaint.equals("Online Payment Not Updated")||subcategory_complaint.equals("ऑनलाइन भुगतान अपडेट नहीं हुआ")){
                    complaint_sub_cat_val=9;
                }

                // The checks run in order: name, mobile present, mobile length, complaint type,
                // comment. The first one that fails shows its message and stops, and no request is
                // sent.
                if (TextUtils.isEmpty(name_customer_nr.getText().toString())) {
                    if ("hi".equals(language)) {
                        Toast.makeText(getApplicationContext(), "कृपया नाम प्रविष्ट करें", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter Name", Toast.LENGTH_SHORT).show();

                    }
                } else if (TextUtils.isEmpty(mobile_no_comp_bill_rel.getText().toString())) {
                    if ("hi".equals(language)) {
                        Toast.makeText(getApplicationContext(), "कृपया मोबाइल नंबर प्रविष्ट करें", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                } else if (!isValidMobile(mobile_no_comp_bill_rel.getText().toString())) {
                    if ("hi".equals(language))
                        mobile_no_comp_bill_rel.setError("अवैध मोबाइल नंबर");
                    else
                        mobile_no_comp_bill_rel.setError("Invalid Mobile Number");
                } else if (subcategory_complaint.equals("Select Type") ||subcategory_complaint.equals("शिकायत प्रकार का चयन करें")) {
                    // The spinner's placeholder entry, in either language, counts as no choice
                    // made.
                    Toast.makeText(BillRealtedRegisterComplaintActivity.this,"Select Complaint Type", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(comment_edittext_bill_rel.getText().toString())) {
                    if ("hi".equals(language))
                        comment_edittext_bill_rel.setError("कृपया टिप्पणी प्रविष्ट करें");
                    else
                        comment_edittext_bill_rel.setError("Field is Empty");
                }
                else{
                    // The progress dialog is shown before the request is sent. It is closed by
                    // onResponse or by one of the error callbacks.
                    if ("hi".equals(language)) {
                        progress.setMessage("कृपया प्रतीक्षा करें....");
                    } else {
                        progress.setMessage("Please wait....");
                    }
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setCancelable(true);
                    progress.setIndeterminate(true);
                    progress.setProgress(0);
                    progress.show();
                    register_Complaint_Bill_Rel();
                }

            }

        });
    }

    private void initView() {
        textview_search_complaint_bill_related=findViewById(R.id.textview_search_complaint_bill_related);
        name_left_reg_comp_dtr=findViewById(R.id.name_left_reg_comp_dtr);
        mobile_left_reg_comp_dtr=findViewById(R.id.mobile_left_reg_comp_dtr);
        comm_left_reg_comp_dtr=findViewById(R.id.comm_left_reg_comp_dtr);
        ivrs_left_reg_comp_dtr=findViewById(R.id.ivrs_left_reg_comp_dtr);
        Complaint_Category_left=findViewById(R.id.area_left_reg_comp_dtr);
        bill_realated_comp_spinner=findViewById(R.id.bill_realated_comp_spinner);

        input_complaint_number_bill_realted=findViewById(R.id.input_complaint_number_bill_realted);
        ivrs_customer_nr_bill_realted=findViewById(R.id.ivrs_customer_nr_bill_realted);
        mobile_no_comp_bill_rel=findViewById(R.id.mobile_no_comp_bill_rel);
        comment_edittext_bill_rel=findViewById(R.id.comment_edittext_bill_rel);

        name_customer_nr=findViewById(R.id.name_customer_nr);



        btn_getdata_validate=findViewById(R.id.btn_getdata_validate);
        register_complaint_bill_related=findViewById(R.id.register_complaint_bill_related);

    }


    /*bill related complaint register api*/

    private void register_Complaint_Bill_Rel() {

        // Category 3, level 2, status 1 and source 2 are fixed values. The sub-category comes from
        // complaint_sub_cat_val and DC_CODE comes from the earlier validation reply. Each user
        // value is encoded with Uri.encode.
        String register_Complaint_Bill_Rel  =  "https://complaints.example/save_addBilldetails_upay.aspx"+"?ivrs="+Uri.encode(ivrs_customer_nr_bill_realted.getText().toString())
                +"&billing_callingno_no="+Uri.encode(mobile_no_comp_bill_rel.getText().toString())+"&DC_CODE="+Uri.encode(DC_code)+"&bill_consumername="+Uri.encode(name_customer_nr.getText().toString())
                +"&bill_comp_cat1="+3+"&bill_comp_subcat1="+complaint_sub_cat_val+"&bill_comp_level1="+2+"&bill_comp_status1="+1
                +"&billing_comment="+Uri.encode(comment_edittext_bill_rel.getText().toString())+"&source="+2;
        Log.e(TAG, "Bill complaint url: " + register_Complaint_Bill_Rel);

         // Uri.encode already turns spaces into %20, so this replace only affects spaces outside
         // the encoded values.
         String webserviceWithParam=register_Complaint_Bill_Rel.replaceAll(" ","%20");
        webServiceType = "register_Complaint_Bill_Rel";
        // The request runs through WebAPI with this activity as the callback. The result arrives
        // in onResponse, onError, onTokenExpire or onNoInternet.
        new WebAPI(this).callWebApiGET(webserviceWithParam, webServiceType, null, this);

    }
    /* parse bill related complaint api*/
    private void parseRegisterBillComplaint(String response) {

        Log.e(TAG, "response: " + response);

        Log.e(TAG, "response: " + response);

        progress.dismiss();
        // The server answers "0" when no IVRS is found, "R" when a complaint is already open for
        // the mobile number, and "E" when registration failed. Any other body is shown as the
        // success message. Each outcome ends in showMessage, which closes the screen.
        if (response.equals("0")) {
            showMessage("Record Not Found", "No IVRS found");
        } else if(response.equalsIgnoreCase("R")) {
            showMessage("", "There is already a complaint open with this mobile number");
        }else if(response.equalsIgnoreCase("E")) {
            showMessage("Failed", "Your complaint not registered.");
        }else {
            showMessage("Complaint Registered",response);
        }
    }

    /*back arrow on toolbar implement*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void validateIvrs() {

        // The dialog is shown before the input is checked, so the invalid branch below has to
        // dismiss it again.
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // isValidIVRS accepts 7 to 15 characters of untrimmed text. For example, "12345" (5
        // characters) is rejected here with a field error.
        if (!isValidIVRS(input_complaint_number_bill_realted.getText().toString())) {
            if ("hi".equals(language)) {
                input_complaint_number_bill_realted.setError("अवैध आई. वि. आर. एस.");
            } else {
                input_complaint_number_bill_realted.setError("Invalid IVRS");
            }
            progress.dismiss();
        }
        else if (input_complaint_number_bill_realted.getText().toString().equals("") || input_complaint_number_bill_realted.getText().toString().length() < 7) {
            if ("hi".equals(language)) {
                Toast.makeText(this, "कृपया आई. वि. आर. एस. नंबर प्रविष्ट करें", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Please enter IVRS Number", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The trimmed IVRS is sent, so leading or trailing spaces that counted toward the
            // length check are not part of the request.
            String url="https://complaints.example/bill_popConsBill_upay.aspx"+"?ivrs="+Uri.encode(input_complaint_number_bill_realted.getText().toString().trim());

           String webserviceUrl= url.replaceAll(" ","%20");
            webServiceType = "validateIvrs";
            new WebAPI(this).callWebApiGET(webserviceUrl, webServiceType, null, this);

        }

    }

    /**
     * The body "0" means not found. Any other body is treated as the DC code for the consumer.
     */
    private void parseValidateIver(String response) {
        if (response.equals("0")) {
            if ("hi".equals(language)) {
                showMessage("", "दर्ज किए गए आईवीआरएस के साथ कोई रिकॉर्ड नहीं मिला");
            } else {
                showMessage("", "No Record found with the entered IVRS");
            }
        } else {
            cardView.setVisibility(View.VISIBLE);
            // The entered IVRS is copied into the complaint form and both fields are disabled, so
            // the complaint goes out with the same IVRS that was validated.
            input_complaint_number_bill_realted.setEnabled(false);
            ivrs_customer_nr_bill_realted.setText(input_complaint_number_bill_realted.getText().toString().trim());
            ivrs_customer_nr_bill_realted.setEnabled(false);
            DC_code=response;
        }
    }

    /**
     * The dialog cannot be cancelled, and its OK button always finishes the activity. Every result
     * dialog, including "no record" from validation, therefore ends the screen.
     */
    public void showMessage(String title, String Message){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.show();
    }

    /*validation of entered data*/
    private boolean isValidMobile(String mobileNo){

        // Only the length is checked. For example, "9876543210" passes and "987654321" (9
        // characters) fails, and the characters are not required to be digits.
        return mobileNo.length()==10;
    }
    private boolean isValidIVRS(String ivrsNo){
        // The bounds are inclusive: a 7-character or 15-character IVRS passes, while 6 or 16
        // characters fail.
        return ivrsNo.length() >= 7 && ivrsNo.length() <= 15;
    }

    private boolean isValidEmail(String email){
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    @Override
    public void onShowWaiting() {

    }

    @Override
    public void onResponse(String s) {

        // The dialog is dismissed before dispatch, so it closes even when webServiceType matches
        // neither name.
        progress.dismiss();
        if (webServiceType.equalsIgnoreCase("register_Complaint_Bill_Rel")) {
            parseRegisterBillComplaint(s);
        }else if (webServiceType.equalsIgnoreCase("validateIvrs")) {
            parseValidateIver(s);
        }

    }

    @Override
    public void onError(String msg) {
        // Any error text from WebAPI is shown as a long toast, and the screen stays open so the
        // user can try again.
        progress.dismiss();
        Toast.makeText(BillRealtedRegisterComplaintActivity.this, msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onTokenExpire() {
        // Only the waiting dialog is closed, and no message is shown to the user.
        progress.dismiss();
    }

    @Override
    public void onNoInternet() {
        // As with token expiry, the dialog is closed silently and the form keeps its entered
        // values.
        progress.dismiss();

    }
}
