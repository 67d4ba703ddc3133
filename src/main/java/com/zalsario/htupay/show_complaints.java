/*
 * Shows how many HT complaints the logged-in mobile number has in each of four statuses and opens
 * a list screen for a status that has any. onCreate builds one URL per status from the stored
 * mobile number, wires the four cards, and starts get_open_count. That method chains into
 * get_close_count, get_forced_close and get_lineman_complete, each started only from the previous
 * step's success callback. One ProgressDialog held in pd stays up for the whole chain and is
 * dismissed by the last step or by whichever step fails, which ends the chain. Card taps write a
 * status code into the static cardview_clicks before starting listview_activity.
 */
package com.zalsario.htupay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class show_complaints extends AppCompatActivity {

    /**
     * Static so the count callbacks and the card listeners use the same views; each view holds its
     * count as text, which the card listeners compare with "0".
     */
    public static TextView forced_closed, open, closed,lineman_complete;
    CardView cardViewopen, cardViewclose,cardViewlineman_complete,cardViewforced_closed;
    /**
     * Card tapped last: 1 open, 2 closed, 3 lineman complete, 4 forced closed. It is written
     * before listview_activity starts and is public static, so other classes can read it.
     */
    public static int cardview_clicks;
    /**
     * Public static status URLs, rebuilt on every onCreate from the stored mobile number.
     */
    public static String open_complaint_URL,close_complaint_URL,lineman_complete_complaint_URL,forced_closed_complaint_URL;
    /**
     * Created in get_open_count and dismissed by the later steps, so get_open_count must start the
     * chain or those dismiss calls have no dialog.
     */
    public ProgressDialog pd;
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
        setContentView(R.layout.activity_show_complaints_htupay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("HT Complaint History");
        forced_closed = findViewById(R.id.forced_closed);
        open = findViewById(R.id.open);
        closed = findViewById(R.id.close);
        lineman_complete=findViewById(R.id.lineman_complete);
        cardViewopen = findViewById(R.id.cardviewopen);
        cardViewclose = findViewById(R.id.cardviewclose);
        cardViewlineman_complete=findViewById(R.id.cardviewlineman_complete);
        cardViewforced_closed=findViewById(R.id.force_close);
        SharedPreferences sharedPreferences = getSharedPreferences("Login_info", Context.MODE_PRIVATE);
        String Mobile_no = sharedPreferences.getString("MOBILE_NO", "");
        // Status codes used in the query are 1 open, 3 closed, 2 lineman complete and 0 forced
        // closed; the mobile number is appended unencoded and is empty when no login is stored.
        open_complaint_URL = "https://portal.example/getComplaints_ht.aspx?mobile=" + Mobile_no+"&status=1";
        close_complaint_URL= "https://portal.example/getComplaints_ht.aspx?mobile=" +Mobile_no+ "&status=3";
        lineman_complete_complaint_URL="https://portal.example/getComplaints_ht.aspx?mobile=" + Mobile_no+"&status=2";
        forced_closed_complaint_URL="https://portal.example/getComplaints_ht.aspx?mobile=" + Mobile_no+"&status=0";
        // The requests finish asynchronously while the cards are wired right after, so a tap can
        // arrive before the counts have been written.
        get_open_count();
        cardViewopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardview_clicks = 1;
                // The choice rests on the text currently shown, so a count not yet loaded, or one
                // left unset by a failed step, is judged by whatever the view holds.
                if (open.getText().toString().equals("0")) {
                    Toast.makeText(show_complaints.this, "No Data Available", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(show_complaints.this, listview_activity.class));
                }
            }
        });
        // Same pattern as the open card, with code 2 and the closed count; the next two cards use
        // codes 3 and 4.
        cardViewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardview_clicks = 2;
                if (closed.getText().toString().equals("0")) {
                    Toast.makeText(show_complaints.this, "No Data Available", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(show_complaints.this, listview_activity.class));
                }
            }
        });
        cardViewlineman_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardview_clicks = 3;
                if (lineman_complete.getText().toString().equals("0")) {
                    Toast.makeText(show_complaints.this, "No Data Available", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(show_complaints.this, listview_activity.class));
                }
            }
        });
        cardViewforced_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardview_clicks = 4;
                if (forced_closed.getText().toString().equals("0")) {
                    Toast.makeText(show_complaints.this, "No Data Available", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(show_complaints.this, listview_activity.class));
                }
            }
        });
    }
    public void get_open_count() {
        // Not cancelable, so the screen stays blocked until a callback in the chain dismisses it.
        pd = new ProgressDialog(this,R.style.MyTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pd.show();
        // Each step creates its own queue with Volley.newRequestQueue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, open_complaint_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String str = response.trim();
                        JSONObject json;
                        try {
                            json = new JSONObject(str);
                            // getInt throws JSONException when "count" is missing or cannot be
                            // read as a number, which lands in the catch below and ends the chain.
                            int count = json.getInt("count");
                            // Both branches continue to get_close_count; for a count of 0 or a
                            // negative one such as -2 the view shows "0" with no toast, while 5
                            // shows "5" and toasts "Total Open 5".
                            if (count > 0) {
                                open.setText(String.valueOf(json.getInt("count")));
                                Toast.makeText(show_complaints.this,"Total Open "+String.valueOf(json.getInt("count")),Toast.LENGTH_SHORT).show();
                                get_close_count();
                            } else {
                                open.setText("0");
                                get_close_count();
                            }
                        } catch (JSONException e) {
                            // Ends the chain here: the closed, forced closed and lineman complete
                            // views keep whatever text they already had.
                            pd.dismiss();
                            Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
        // 30,000 ms initial timeout with Volley's default retries and backoff; a failure that
        // reaches the error listener also ends the chain.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Second step, started only from get_open_count's success callback; it reuses the pd dialog
     * already on screen rather than showing another.
     */
    public void get_close_count() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, close_complaint_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String str = response.trim();
                        JSONObject json;
                        try {
                            json = new JSONObject(str);
                            int count = json.getInt("count");
                            if (count > 0) {
                                closed.setText(String.valueOf(json.getInt("count")));
                                // Forced closed comes next, then lineman complete, an order that
                                // differs from the order the cards are wired in onCreate.
                                get_forced_close();
                            } else {
                                closed.setText("0");
                                get_forced_close();
                            }
                        } catch (JSONException e) {
                            // Dismissing here is what closes the dialog when the chain stops at
                            // this step.
                            pd.dismiss();
                            Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Third step; on success it moves on to get_lineman_complete, and on a parse or network
     * failure it dismisses pd and stops.
     */
    public void get_forced_close() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, forced_closed_complaint_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String str = response.trim();
                        JSONObject json;
                        try {
                            json = new JSONObject(str);
                            int count = json.getInt("count");
                            if (count > 0) {
                                forced_closed.setText(String.valueOf(json.getInt("count")));
                                get_lineman_complete();
                            } else {
                                forced_closed.setText("0");
                                get_lineman_complete();
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Last step and the only success path that dismisses pd; it starts no further request.
     */
    public void get_lineman_complete() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, lineman_complete_complaint_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String str = response.trim();
                        JSONObject json;
                        try {
                            json = new JSONObject(str);
                            int count = json.getInt("count");
                            if (count > 0) {
                                // Dismissed in both branches before the text is set, so the dialog
                                // closes whether or not the count is positive.
                                pd.dismiss();
                                lineman_complete.setText(String.valueOf(json.getInt("count")));
                            } else {
                                pd.dismiss();
                                // A zero or negative count is shown as "0", which makes the
                                // lineman complete card show "No Data Available" instead of
                                // opening the list.
                                lineman_complete.setText("0");
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(show_complaints.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
