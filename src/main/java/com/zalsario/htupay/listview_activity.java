/*
 * Fetches one category of complaints from the server and shows them in a list. onCreate resets the
 * eleven public static lists and the progress dialog. getData then picks the URL and title from
 * show_complaints.cardview_clicks and sends a Volley GET. On a JSON reply with a positive count,
 * it appends each row's fields to the lists by index and binds an adapter over the complaint IDs.
 * A zero count, a parse failure or a network error each dismisses the dialog and shows a toast
 * instead.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listview_activity extends AppCompatActivity {
    /**
     * Static, so it is shared with every instance. It is created in onCreate, shown when getData
     * starts, and dismissed on each of the four outcome paths of the request.
     */
    private static AlertDialog progressDialog;
    private ListDataAdapterviewComplaints mAdapter;
    private ListView mListview;
    private String District_Code;

    /**
     * Eleven parallel lists with one entry per complaint row, where the same index in each list
     * belongs to the same complaint. They are public and static, so they outlive this instance and
     * are reachable from other classes.
     */
    public static ArrayList<String> full_complaint_id;
    public static ArrayList<String> mobile_no;
    public static ArrayList<String> consumer_name;
    public static ArrayList<String> ivrs;
    public static ArrayList<String> reg_dt;
    public static ArrayList<String> area;
    public static ArrayList<String> area_id;
    public static ArrayList<String> colony;
    public static ArrayList<String> colony_id;
    public static ArrayList<String> remark;
    public static ArrayList<String> status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_activity_htupay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListview = findViewById(R.id.listSchool1);

        // Recreated on each onCreate, so rows from an earlier visit are dropped before getData
        // appends new ones.
        full_complaint_id = new ArrayList<>();
        mobile_no = new ArrayList<>();
        consumer_name = new ArrayList<>();
        ivrs = new ArrayList<>();
        reg_dt = new ArrayList<>();
        area = new ArrayList<>();
        area_id = new ArrayList<>();
        colony = new ArrayList<>();
        colony_id = new ArrayList<>();
        remark = new ArrayList<>();
        status = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Data From Server!Please wait..");
        getData();
    }

    private  void  getData(){
        progressDialog.show();
        String complaint_URL;
        // cardview_clicks chooses the endpoint and title: 1 for open, 2 for closed, 3 for
        // complete. Any other value, such as 0 or 4, falls through to the forced-closed URL titled
        // Total Complaints.
        if(show_complaints.cardview_clicks==1)
        {
            complaint_URL = show_complaints.open_complaint_URL;
            setTitle("Open Complaints");
        }
        else
        if(show_complaints.cardview_clicks==2)
        {
            complaint_URL = show_complaints.close_complaint_URL;
            setTitle("Closed Complaints");
        }
        else
        if(show_complaints.cardview_clicks==3)
        {
            complaint_URL = show_complaints.lineman_complete_complaint_URL;
            setTitle("Complete Complaints");
        }
        else
        {
            complaint_URL = show_complaints.forced_closed_complaint_URL;
            setTitle("Total Complaints");
        }
        // A new request queue is built on each call. Volley delivers both listeners on the main
        // thread, so they can touch views and show toasts directly.
        RequestQueue queue = Volley.newRequestQueue(listview_activity.this);
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, complaint_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = response.trim();
                try {
                    JSONObject j = new JSONObject(result);
                    // A count of zero or less is treated as failure and shows a toast without
                    // setting an adapter. A missing count key throws and lands in the catch.
                    if (j.getInt("count") > 0) {
                        JSONArray jsonArray = j.getJSONArray("Name");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Each row appends to all eleven lists in the same order. A missing
                            // key makes getString throw, and the catch below reports it with the
                            // internet toast.
                            full_complaint_id.add(object.getString("full_complaint_id"));
                            mobile_no.add(object.getString("mobile_no"));
                            consumer_name.add(object.getString("consumer_name"));
                            ivrs.add(object.getString("ivrs"));
                            reg_dt.add(object.getString("reg_dt"));
                            area.add(object.getString("area"));
                            area_id.add(object.getString("area_id"));
                            colony.add(object.getString("colony"));
                            colony_id.add(object.getString("colony_id"));
                            remark.add(object.getString("remark"));
                            status.add(object.getString("status"));

                        }
                        progressDialog.dismiss();
                        // The adapter is given only the ID list; the other fields stay reachable
                        // through the static lists by the same index.
                        mAdapter = new ListDataAdapterviewComplaints(listview_activity.this, full_complaint_id);
                        mListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        progressDialog.dismiss();
                        Toast.makeText(listview_activity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    Toast.makeText(listview_activity.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(listview_activity.this, "Something went Wrong!! May be Internet is not working", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
        // Sets an initial timeout of 3,000,000 ms (50 minutes), with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Answers every menu item, including the up arrow enabled in onCreate, by running the default
     * back action and returning true to mark the item handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onBackPressed();
        Intent mainAct = new Intent(this, show_complaints.class)
                .addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        return true;
    }
}
