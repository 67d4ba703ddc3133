/*
 * Lets a logged-in HT consumer file a complaint. onCreate fills read-only fields from the
 * "Login_info" and "IVRS_no" preferences, and the spinner listener records the chosen position in
 * sub_cat. The submit card checks the description and category before calling gathercomplaintno,
 * which sends one GET request carrying every complaint field in the query string through the
 * ApplicationUtil queue. On success the trimmed server reply is shown by showMessage2, whose OK
 * button opens MainActivity; on failure a toast is shown, and the progress dialog shown before the
 * request is dismissed in both callbacks.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalsario.upay.utils.ApplicationUtil;

public class raise_complaint extends AppCompatActivity {
    TextView ivrs_number,consumer_name,mobile_number,ivrs_number2;
    Spinner sub_category;
    EditText description;
    String Mobile_no,Consumer_name,IVRS_no;
    /**
     * Spinner position of the chosen sub-category, sent as ht_comp_subcat; it stays 0 until the
     * listener reports a selection, and the submit check treats 0 as no category chosen.
     */
    int sub_cat;
    CardView cardView;
    /**
     * Built in onCreate and shown on submit; each of the two request callbacks dismisses it.
     */
    private static AlertDialog progressDialog;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_complaint_htupay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("HT Complaint");
        ivrs_number=findViewById(R.id.ivrs_number);
        consumer_name=findViewById(R.id.consumer_name);
        mobile_number=findViewById(R.id.mobile_number);
        ivrs_number2=findViewById(R.id.ivrs_number2);
        cardView=findViewById(R.id.card3);
        description=findViewById(R.id.description);
        sub_category=findViewById(R.id.sub_category);
        progressDialog =new  ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIcon(R.drawable.ic_today_black_24dp);
        // Empty-string defaults mean a missing login leaves the fields blank and puts empty values
        // into the request URL instead of failing.
        SharedPreferences sharedPreferences = getSharedPreferences("Login_info",Context.MODE_PRIVATE);
        Mobile_no = sharedPreferences.getString("MOBILE_NO", "");
        Consumer_name = sharedPreferences.getString("CONSUMER_NAME", "");
        SharedPreferences sharedPreferences1 = getSharedPreferences("IVRS_no", Context.MODE_PRIVATE);
        IVRS_no = sharedPreferences1.getString("ivrs_no", "");
        ivrs_number.setText(IVRS_no);
        ivrs_number.setFocusable(false);
        ivrs_number.setClickable(false);
        consumer_name.setText(Consumer_name);
        consumer_name.setFocusable(false);
        consumer_name.setClickable(false);
        mobile_number.setText(Mobile_no);
        ivrs_number2.setText(IVRS_no);
        sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the position, not an item id, so the submit check depends on position 0
                // being the entry that is not a real category.
                sub_cat=i;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Description is checked first, so with both blank only the description toast
                // appears; text made only of whitespace counts as blank after trim.
                if(description.getText().toString().trim().equals("")){
                    Toast.makeText(raise_complaint.this, "Please Enter Description", Toast.LENGTH_SHORT).show();
                }
                else if(sub_cat==0){
                    Toast.makeText(raise_complaint.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Shown before the request starts so it covers the whole round trip until a
                    // callback dismisses it.
                    progressDialog.show();
                    gathercomplaintno();
                }
            }
        });
    }

    private void gathercomplaintno() {
        // Only the consumer name and the description pass through Uri.encode; IVRS_no, Mobile_no
        // and sub_cat are inserted as they are, and the remaining parameters are fixed values.
        String URL="https://portal.example/ht_addcomp_updated.aspx?ACCT1="+
                IVRS_no+"&foc_connctnno_ht=0&foc_consumername_ht="+
                Uri.encode(Consumer_name)+"&foc_callingno_ht="+Mobile_no+
                "&foc_altrnate_mobileno_ht=0&ht_comp_cat=5&ht_comp_subcat="+
                sub_cat+"&ht_comp_level=1&ht_comp_status=1&foc_comment_ht="+Uri.encode(description.getText().toString().trim());
        // Catches spaces left in the unencoded parts, so an IVRS number "12 34" becomes "12%2034";
        // the encoded parts hold no spaces by now and are unchanged.
        URL=URL.replaceAll(" ","%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is not parsed: any body that reaches this listener is treated
                        // as success and shown as it is.
                        String str = response.trim();
                        progressDialog.dismiss();
                        showMessage2("Success",str);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(raise_complaint.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
        // Initial timeout of 3,000,000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationUtil.getInstance().addToRequestQueue(stringRequest, null);
    }
    /**
     * Appends a reminder to the message, so "Success" with a reply "HT123" shows "HT123 Please
     * note it for further reference". The dialog is cancelable, so Back closes it without opening
     * MainActivity.
     */
    public void showMessage2(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message+" Please note it for further reference");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(raise_complaint.this, MainActivity.class));
            }
        });
        builder.show();
    }
}
