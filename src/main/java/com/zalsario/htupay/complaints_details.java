/*
 * Looks up one complaint by a 13-character number. The button handler checks the length, shows a
 * progress dialog and sends a GET through the queue obtained from ApplicationUtil. The JSON reply
 * carries a count and a Name array, and each entry's fields fill a details view inflated for an
 * AlertDialog. Circle, division and feeder names come from the Login_info preferences, not from
 * the reply. The progress dialog kept in a static field is dismissed after each entry is written,
 * on a zero count, on a JSON error and on a network error, and failures are reported with toasts.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalsario.upay.utils.ApplicationUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class complaints_details extends AppCompatActivity {

    /**
     * Static, so the field is shared by all instances; each onCreate replaces it with a new
     * ProgressDialog bound to that activity.
     */
    private static AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_details_htupay);
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("HT Search Complaint");

        AppCompatButton fetch_button = findViewById(R.id.btn_getdata);
        final EditText input_complaint_number = findViewById(R.id.input_complaint_number);
        // ProgressDialog extends android.app.AlertDialog, which is why it fits this field's type.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Data From Server!Please wait..");

        fetch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;

                // A new builder is made on every tap, so the buttons and view of an earlier lookup
                // do not carry over.
                builder = new AlertDialog.Builder(complaints_details.this, R.style.Custom);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated without a parent; its views are filled first and attached through
                // builder.setView only after the reply is read.
                View dialogView = inflater.inflate(R.layout.alertbox_layout_htupay, null, false);

                builder.setCancelable(true);
                builder.setTitle("Details");
                final TextView ivrs_number = dialogView.findViewById(R.id.ivrs_number1);
                final TextView complaint_id = dialogView.findViewById(R.id.complaint_id);
                final TextView consumer_name = dialogView.findViewById(R.id.consumer_name);
                final TextView circle_name = dialogView.findViewById(R.id.circle_name);
                final TextView division_name = dialogView.findViewById(R.id.division_name);
                final TextView feeder_name33kv = dialogView.findViewById(R.id.feeder_name33kv);
                final TextView feeder_name11kv = dialogView.findViewById(R.id.feeder_name11kv);
                final TextView area = dialogView.findViewById(R.id.area);
                final TextView colony = dialogView.findViewById(R.id.colony);
                final TextView date_and_time = dialogView.findViewById(R.id.date_time);
                final TextView remark = dialogView.findViewById(R.id.remark);
                final TextView status = dialogView.findViewById(R.id.status);


                // The length is checked on the untrimmed text, while the URL below uses the
                // trimmed text.
                if (input_complaint_number.getText().toString() != null && (input_complaint_number.getText().toString()).length()==13) {

                    progressDialog.show();

                    // Any spaces left inside the number are sent as %20.
                    String url = "https://complaints.portal.example/getComplaintById_ht.aspx?full_complaint_id=" + input_complaint_number.getText().toString().trim();
                    url = url.replaceAll(" ", "%20");
                    StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            response = response.trim();

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // getInt throws JSONException when count is missing or not a
                                // number, and that lands in the catch block with the not-found
                                // toast.
                                int count = jsonObject.getInt("count");

                                if (count > 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Name");

                                    // With several entries, each one overwrites the same
                                    // TextViews, so the dialog shows the last entry.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);

                                        SharedPreferences sharedPreferencess = getSharedPreferences("Login_info", Context.MODE_PRIVATE);

                                         // Each getString throws JSONException when its key is
                                         // missing, which ends in the not-found toast.
                                         String ivrs_number_string = jo.getString("ivrs");
                                        String complaint_id_string = jo.getString("full_complaint_id");
                                        String consumer_name_string = jo.getString("consumer_name");
                                         String area_string = jo.getString("area");
                                         String colony_string = jo.getString("colony");
                                        String dateandtime_string = jo.getString("reg_dt");
                                        String remark_string = jo.getString("remark");

                                        String statusCode = jo.getString("status");

                                        ivrs_number.setText(ivrs_number_string);
                                        complaint_id.setText(complaint_id_string);
                                        consumer_name.setText(consumer_name_string);
                                        // These four labels come from the stored login data rather
                                        // than from the complaint record.
                                        circle_name.setText(sharedPreferencess.getString("CIRCLE_NAME",""));
                                        division_name.setText(sharedPreferencess.getString("DIVISION_NAME",""));
                                        feeder_name33kv.setText(sharedPreferencess.getString("FEEDER33_NAME",""));
                                        feeder_name11kv.setText(sharedPreferencess.getString("FEEDER_NAME",""));
                                        area.setText(area_string);
                                        colony.setText(colony_string);
                                        date_and_time.setText(dateandtime_string);
                                        remark.setText(remark_string);

                                        // The status code maps 1 to OPEN, 2 to LINEMAN COMPLETE
                                        // and 3 to CLOSE; any other number, such as 0 or 4, shows
                                        // FORCED CLOSE.
                                        int num = Integer.parseInt(statusCode);
                                        if (num == 1) {
                                            status.setText("OPEN");
                                            status.setBackgroundResource(R.color.abc_search_url_text_normal);
                                        } else if (num == 2) {
                                            status.setText("LINEMAN COMPLETE");
                                            status.setBackgroundResource(R.color.button_pressed);
                                        } else if (num == 3) {
                                            status.setText("CLOSE");
                                            status.setBackgroundResource(R.color.colorPrimary);
                                        } else {
                                            status.setText("FORCED CLOSE");
                                            status.setBackgroundResource(R.color.black);
                                        }


                                        // Set again for each entry, where the last call wins; OK
                                        // only closes the dialog.
                                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }                                                   });

                                         progressDialog.dismiss();
                                    }
                                    // The view is attached and the dialog shown once, after the
                                    // loop, however many entries the array had.
                                    builder.setView(dialogView);
                                    builder.show();

                                } else {
                                    // Reached when count is zero or negative; only a toast is
                                    // shown and no dialog opens.
                                    progressDialog.dismiss();
                                    Toast.makeText(complaints_details.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // Covers a reply that is not JSON and any missing key read above.
                                Toast.makeText(complaints_details.this, "Something went Wrong,Complaint Number Not Found", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {

                        // Called for network failures and timeouts, after the retry policy below
                        // is used up.
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(complaints_details.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });


                    // 3000000 ms is 50 minutes allowed per attempt.
                    int MyTimeOut = 3000000;
                    MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(MyTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); //DefaultRetryPolicy measures value in milliseconds
                    // Added to the queue returned by ApplicationUtil.getInstance() instead of a
                    // queue created for this tap.
                    ApplicationUtil.getInstance().addToRequestQueue(MyStringRequest, null);

                } else {
                    // Shown when the entered number is not exactly 13 characters long.
                    Toast.makeText(complaints_details.this, "Complaint Number is Invalid", Toast.LENGTH_SHORT).show();
                }


            }
        });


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
}
