/*
 * Signs a consumer in by IVRS number and starts OTP verification of their mobile number. onCreate
 * first checks the OTP_VERIFIED_MOBILE_NO flag in the Login_info preferences and jumps to
 * MainActivity if it is set. Otherwise the login button calls do_login, which sends the IVRS
 * number to the login endpoint and, on a positive Total, saves the returned account fields to
 * Login_info. If the flag is still unset, sendotp draws a five-digit code, texts it with the app
 * hash and opens otp_activity. The static mobile_no, Hash_code and generated_otp fields carry that
 * state to otp_activity, which reads them to resend and check the code, so sendotp must run first.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.zalsario.upay.utils.AppSignatureHashHelper;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class login_activity extends AppCompatActivity {
    private TextView WelcomeTextView;
    private ImageView bookIconImageView;
    private RelativeLayout afterAnimationView;
    private static final String TAG = "login_activity";
    EditText ivrs_no, password;
    private String resp;
    private CardView login;
    private TextView readItTogetherTextView;
    private ProgressBar loadingProgressBar;
    private RelativeLayout rootView;
    /**
     * Trimmed IVRS number from the input, set on each tap. It is static, so do_login and its
     * callback read the same value.
     */
    public static String IVRS_no;
    private static String language;
    public final static String MyPREFERENCES = "MyPrefs" ;
    public static SharedPreferences sharedpreferences;
    public String app_version_name;
    public  int app_version_code;
    private  String message_alert;
    private String alert;
    /**
     * Static dialog created in initViews. It is shown on each login tap and dismissed on the
     * empty-input, failed-count, parse-error and network-error paths.
     */
    private static AlertDialog progressDialog;
    private String error_msg_password;
    public Boolean LoginInfo = false;
    public static String user_name;
    public static String user_type;
    public static String user_mobile_no;
    public static String district_name;
    public static String vidhansabha_code;
    public static String vidhan_sabha_name;
    /**
     * Mobile number from the last LoginInfo record. sendotp uses it as the SMS recipient, and
     * otp_activity uses it for resends.
     */
    public static String mobile_no;
    public static String Password;
    public static String Hash_code;
    /**
     * Five-digit code set by sendotp. otp_activity compares the typed code against it and reuses
     * it on resend.
     */
    public static int generated_otp;

    public static String key = "YOUR_KEY";
    public static String salt = "YOUR_SALT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_activity_htupay);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("HT UPAY");
        // finish() only schedules the close, so the rest of onCreate still runs after a redirect
        // to MainActivity.
        isAlreadyVerified();
        initViews();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so the empty branch must dismiss it
                // again.
                progressDialog.show();
                IVRS_no = ivrs_no.getText().toString().trim();
                if(IVRS_no.isEmpty())
                {
                    progressDialog.dismiss();
                    Toast.makeText(login_activity.this, "Please Enter IVRS No", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    do_login();
                }
            }
        });
    }

    /**
     * Looks up the views and builds the progress dialog. It must run before onCreate sets the
     * click listener, because that listener dereferences login and shows progressDialog.
     */
    private  void initViews()
    {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        login = findViewById(R.id.logincard);
        ivrs_no = findViewById(R.id.ivrs_no);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Data From Server!Please wait..");
        SharedPreferences sp = getSharedPreferences("IVRS_no",MODE_PRIVATE);
        String iv = sp.getString("ivrs_no","");
    }

    private void do_login()
    {
        RequestQueue queue = Volley.newRequestQueue(login_activity.this);
        // Uri.encode percent-escapes the IVRS number so characters such as a space or & cannot
        // split the query; for example, "12 34" is sent as "12%2034".
        String loginurl = "https://api.example/htupayapi/xLogin.php?LOGIN=TRUE&SKEY=YOUR_SKEY"+
                            "&USERCODE="+Uri.encode(IVRS_no)+"&PASSCODE=1234";
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, loginurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = response.trim();
                Log.d(TAG, "response: "+result);
                try {
                    final JSONObject j = new JSONObject(result);
                    // A Total of zero or less means no account matched, and only a toast is shown.
                    // A missing Total key throws and lands in the catch.
                    if (j.getInt("Total") > 0) {
                        // The IVRS number is saved under ivrs_no in the IVRS_no preferences, which
                        // initViews reads back on a later launch.
                        SharedPreferences sharedpref = getSharedPreferences("IVRS_no", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpref.edit();
                        editor.putString("ivrs_no", IVRS_no);
                        editor.putString("password",Password);
                        editor.apply();
                        JSONArray jsonArray = j.getJSONArray("LoginInfo");
                        // Each record writes the same keys into Login_info. With several records,
                        // those values and mobile_no end up holding the last record's data.
                        for (int i = 0; i< jsonArray.length(); i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SharedPreferences sharedPreferences = getSharedPreferences("Login_info",MODE_PRIVATE);
                            SharedPreferences.Editor sharedPreferences1 = sharedPreferences.edit();
                            mobile_no = object.getString("MOBILE_NO").trim();


                             // Each getString throws if its key is absent, and apply() then never
                             // runs for that record.
                             sharedPreferences1.putString("ACCT_ID1",object.getString("ACCT_ID1").trim());
                             sharedPreferences1.putString("MOBILE_NO",object.getString("MOBILE_NO").trim());
                             sharedPreferences1.putString("CONSUMER_NAME",object.getString("CONSUMER_NAME").trim());
                             sharedPreferences1.putString("CONT_DEMAND_KVA",object.getString("CONT_DEMAND_KVA").trim());
                             sharedPreferences1.putString("VOS",object.getString("VOS").trim());
                             sharedPreferences1.putString("CIRCLE_NAME",object.getString("CIRCLE_NAME").trim());
                             sharedPreferences1.putString("CIRCLE_CODE",object.getString("CIRCLE_CODE").trim());
                             sharedPreferences1.putString("DIVISION_NAME",object.getString("DIVISION_NAME").trim());
                             sharedPreferences1.putString("DIVISION_CODE",object.getString("DIVISION_CODE").trim());
                             sharedPreferences1.putString("FEEDER_NAME",object.getString("FEEDER_NAME").trim());
                             sharedPreferences1.putString("FEEDER_CODE",object.getString("FEEDER_CODE").trim());
                             sharedPreferences1.putString("FEEDER33_NAME",object.getString("FEEDER33_NAME").trim());
                             sharedPreferences1.putString("FEEDER33_CODE",object.getString("FEEDER33_CODE").trim());

                             sharedPreferences1.apply();
                        }
                        Toast.makeText(login_activity.this, "Sending OTP To Your Registered Mobile Number", Toast.LENGTH_SHORT).show();
                        SharedPreferences sp2 = getSharedPreferences("Login_info", MODE_PRIVATE);
                        // A number already verified on this device skips the SMS and goes straight
                        // to MainActivity.
                        boolean is_verified = sp2.getBoolean("OTP_VERIFIED_MOBILE_NO",false);
                        if(is_verified)
                        {
                            startActivity(new Intent(login_activity.this,MainActivity.class));
                            finish();
                        }
                        else
                        {
                            // sendotp relies on mobile_no having been filled by the loop above.
                            sendotp();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        Toast.makeText(login_activity.this,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    Toast.makeText(login_activity.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(login_activity.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    private void sendotp()
    {

        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);

        // The first app signature hash goes at the end of the message text; the SMS Retriever API
        // listening in otp_activity matches incoming messages by this hash. It is kept static so
        // resends can rebuild the same text.
        Log.d(TAG, "Apps Hash Key: " + appSignatureHashHelper.getAppSignatures().get(0));
        Hash_code = appSignatureHashHelper.getAppSignatures().get(0);
        RequestQueue queue = Volley.newRequestQueue(login_activity.this);
        // nextInt(90000) yields 0 to 89999, so adding 10000 gives 10000 to 99999, always five
        // digits: 0 becomes 10000 and 89999 becomes 99999.
        generated_otp =  new SecureRandom().nextInt(90000) + 10000;
        // "%3C%23%3E%20" is the URL-encoded "<#> " prefix the SMS Retriever API expects
        String send_otp_url = "https://hapi.smsapi.org/SendSMS.aspx?UserName=YOUR_SMS_USERNAME&password=YOUR_SMS_PASSWORD&MobileNo="+mobile_no+"&SenderID=YOUR_SENDER_ID&CDMAHeader=YOUR_SENDER_ID&Message=%3C%23%3E%20"+generated_otp+" is Your OTP of HT UPay App "+Uri.encode(Hash_code)+"&coding=2";
        // Escapes the literal spaces of the message text, so " is Your OTP" becomes
        // "%20is%20Your%20OTP". The hash was already escaped by Uri.encode.
        String url = send_otp_url.replaceAll(" ", "%20");
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful HTTP reply opens the OTP screen; the gateway's response body is
                // not inspected.
                startActivity(new Intent(login_activity.this,otp_activity.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user stays on this screen and can tap login again, which runs
                // do_login and draws a new code.
                Toast.makeText(login_activity.this, "NETWORK ISSUE PLEASE TRY AGAIN", Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    /**
     * Replaces the default back action with a confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showMessage1("Alert", "Do you want to go to home screen?");
    }

    public void showMessage1(String title,String message)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // Cancelable, so tapping outside or pressing back closes the dialog just as NO does.
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes only this activity.
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        builder.show();
    }

    /**
     * Reads the flag that otp_activity writes after a correct code; when it is set, the login
     * screen is skipped.
     */
    private void isAlreadyVerified() {

        SharedPreferences sharedPref = getSharedPreferences("Login_info",MODE_PRIVATE);
        boolean is_verified = sharedPref.getBoolean("OTP_VERIFIED_MOBILE_NO",false);
        if(is_verified)
        {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }
}
