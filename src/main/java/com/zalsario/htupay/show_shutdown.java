/*
 * Shows HT shutdown records for the consumer number saved in preferences, fetched from a web API
 * with Volley. A bottom navigation bar picks the kind of listing by setting btnclick, which
 * getData turns into the RTYPE query value. Each returned record is split across sixteen static
 * parallel lists, which go to a new ListDataAdapter for the ListView. Before each reload,
 * cleararraylists empties the lists so records from two listings do not mix. When the response
 * reports no records, its remark texts are shown in alert dialogs instead.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalsario.upay.utils.ApplicationUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class show_shutdown extends AppCompatActivity {

    String language;
    /**
     * Picks the listing that getData requests: 1 current, 2 today's, 3 previous day, 4 future. It
     * starts at 1, so the first load in onCreate requests RTYPE=1.
     */
    int btnclick = 1;
    /**
     * Key of the records array in a response whose Total is above zero.
     */
    String JSONArrayname = "ShutdownInfo";
    private TextView disclaimer;
    public static ArrayList<String> active;
    private ListDataAdapter mAdapter;
    private ListView mListview;
    /**
     * These lists run in parallel: index i in each one describes the same shutdown record, because
     * every parsed record appends exactly one entry to each of the sixteen lists. onCreate
     * allocates them again each time the activity is created.
     */
    public static ArrayList<String> feeder_name;
    public static ArrayList<String> feeder_code_list;
    public static ArrayList<String> circle_name_list;
    public static ArrayList<String> division_name_list;
    public static ArrayList<String> start_time;
    public static ArrayList<String> end_time;
    public static ArrayList<String> substation;
    public static ArrayList<String> duration;
    public static ArrayList<String> tripping_type;
    public static ArrayList<String> remark;
    public static ArrayList<String> tripping_reason;
    public static ArrayList<String> rid;
    public static ArrayList<String> feeder_manager_name;
    public static ArrayList<String> feeder_manager_number;
    public static ArrayList<String> dc_code_list;
    private static AlertDialog progressDialog1;
    TextView textbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_shutdown_htupay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("HT Shutdown");
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mListview = findViewById(R.id.listSchool);
        feeder_name = new ArrayList<String>();
        feeder_code_list = new ArrayList<String>();
        circle_name_list = new ArrayList<String>();
        division_name_list = new ArrayList<String>();
        dc_code_list = new ArrayList<String>();
        feeder_manager_name = new ArrayList<String>();
        feeder_manager_number = new ArrayList<String>();
        start_time = new ArrayList<String>();
        end_time = new ArrayList<String>();
        substation = new ArrayList<String>();
        duration = new ArrayList<String>();
        tripping_type = new ArrayList<String>();
        remark = new ArrayList<String>();
        tripping_reason = new ArrayList<String>();
        active = new ArrayList<String>();
        rid = new ArrayList<String>();

        textbox = findViewById(R.id.textbox);
        // This must run after the lists are created, because the response handler appends to them.
        getData();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            // Each handled item first empties the lists and then sets btnclick before getData,
            // since getData reads btnclick to build the URL. Returning true marks the item as
            // selected; unhandled items return false.
            if (item.getItemId() == R.id.previous_day) {

                cleararraylists();
                btnclick = 3;

                getData();
                return true;
            }
            else if (item.getItemId() == R.id.current_shutdown) {

                cleararraylists();
                btnclick = 1;
                getData();
                return true;

            } else if (item.getItemId() == R.id.todays_shutdown) {
                cleararraylists();
                btnclick = 2;
                getData();

                return true;
            } else if (item.getItemId() == R.id.future_day) {
                cleararraylists();
                btnclick = 4;
                getData();
                return true;
            }
            // Return false if you did not handle it here
            return false;
        }
    };

    public void getData() {

        final ProgressDialog pd;
        // The dialog cannot be cancelled, so it stays up until the request succeeds, fails to
        // parse or errors; each of those paths dismisses it.
        pd = new ProgressDialog(this, R.style.MyTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Before Lollipop the spinner drawable is tinted by hand. mutate() keeps the colour filter
        // from reaching other ProgressBars that share the same drawable state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            pd.setIndeterminateDrawable(drawable);
        }
        pd.show();

        String web_url = "";
        SharedPreferences sharedPreferences = getSharedPreferences("IVRS_no", MODE_PRIVATE);
        // The consumer number goes into the CONSUMER query parameter. It falls back to an empty
        // string when the preference was never saved.
        String uniqueID = sharedPreferences.getString("ivrs_no", "");
        if (btnclick == 1) {
            web_url = "https://portal.example/htupayapi/xRecords.php?CONSUMER=" + uniqueID + "&RTYPE=1";

        } else if (btnclick == 4) {
            web_url = "https://portal.example/htupayapi/xRecords.php?CONSUMER=" + uniqueID + "&RTYPE=4";
        } else if (btnclick == 2) {
            web_url = "https://portal.example/htupayapi/xRecords.php?CONSUMER=" + uniqueID + "&RTYPE=2";
        } else {
            web_url = "https://portal.example/htupayapi/xRecords.php?CONSUMER=" + uniqueID + "&RTYPE=3";
        }

        StringRequest stringRequest = new StringRequest(web_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response1) {
                        try {
                            JSONObject obj = new JSONObject(response1.trim());
                            int count = 0;

                            // Total above zero selects the records array; zero or a negative value
                            // selects the Remark array.
                            if (obj.getInt("Total") > 0) {
                                JSONArray jsonArray = obj.getJSONArray(JSONArrayname);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject json = null;
                                    json = jsonArray.getJSONObject(i);
                                    SharedPreferences sharedPreferences = getSharedPreferences("Login_info", MODE_PRIVATE);
                                    String circle_name = sharedPreferences.getString("CIRCLE_NAME", "");
                                    String division_name = sharedPreferences.getString("DIVISION_NAME", "");
                                    String vos = sharedPreferences.getString("VOS", "");

                                    feeder_name.add(json.getString("feeder_name"));
                                    circle_name_list.add(circle_name);
                                    division_name_list.add(division_name);
                                    substation.add("NA");
                                    tripping_type.add(json.getString("type"));
                                    remark.add(json.getString("rem"));
                                    tripping_reason.add("NA");
                                    feeder_manager_name.add("NA");
                                    // time_hours "2" and time_mins "30" give "2 hours 30 minute ".
                                    duration.add(json.getString("time_hours") + " hours " + json.getString("time_mins") + " minute ");
                                    feeder_manager_number.add(json.getString("mobile_no"));
                                    feeder_code_list.add(json.getString("feeder_code"));
                                    dc_code_list.add("0");
                                    // The date and time fields are joined with one space into a
                                    // single display string; end_time is built the same way.
                                    start_time.add(json.getString("start_dt") + " " + json.getString("start_time"));
                                    end_time.add(json.getString("end_dt") + " " + json.getString("end_time"));
                                    active.add(json.getString("active"));
                                    rid.add(json.getString("r_id"));
                                    // count ends equal to the number of records in the array and
                                    // is shown in the text box and toast.
                                    count++;

                                }
                            } else {
                                // Each Remark entry opens its own alert with its Remark_E text, so
                                // several entries give stacked dialogs. count stays 0 on this
                                // path.
                                JSONArray jsonArray = obj.getJSONArray("Remark");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject json = null;
                                    json = jsonArray.getJSONObject(i);
                                    showMessage("Alert", json.getString("Remark_E"));

                                }
                            }
                            // On the no-record path this shows "0  Record Found" until the user
                            // presses OK in the alert, which replaces it with "Record Not Found.".
                            textbox.setText(count + "  Record Found");
                            Toast.makeText(show_shutdown.this, count + "  Record Found", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                            // A new adapter is built on every successful response, over the same
                            // static list objects the activity fills.
                            mAdapter = new ListDataAdapter(show_shutdown.this, feeder_name, feeder_code_list, circle_name_list, division_name_list, start_time, end_time, substation, duration, tripping_type, remark, tripping_reason, active, rid, feeder_manager_number, feeder_manager_name, dc_code_list);
                            mListview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            pd.dismiss();
                        } catch (JSONException e) {
                            pd.dismiss();

                            Toast.makeText(show_shutdown.this, "Something Went Wrong,May be internet not working properly", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pd.dismiss();
                        Toast.makeText(show_shutdown.this, "Something Went Wrong,May be internet not working properly", Toast.LENGTH_SHORT).show();

                    }
                });

        // The request goes on the app-wide Volley queue; the listeners above run when it
        // completes.
        ApplicationUtil.getInstance().addToRequestQueue(stringRequest, null);
    }

    /**
     * Pressing OK also sets the text box to "Record Not Found.", so this method is meant for the
     * empty-result case.
     */
    public void showMessage(String title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        textbox.setText("Record Not Found.");
                    }
                });

        builder.show();
    }

    public void cleararraylists() {
        // Nothing is cleared while feeder_name is empty, which is the case before any record has
        // been loaded. mAdapter is only touched inside this branch.
        if (!feeder_name.isEmpty()) {
            feeder_name.clear();
            feeder_code_list.clear();
            circle_name_list.clear();
            division_name_list.clear();
            start_time.clear();
            end_time.clear();
            substation.clear();
            duration.clear();
            tripping_type.clear();
            remark.clear();
            active.clear();
            dc_code_list.clear();
            rid.clear();
            feeder_manager_name.clear();
            feeder_manager_number.clear();

            // The adapter's own lists are emptied too, so the ListView does not keep showing old
            // rows.
            mAdapter.mfeeder_name.clear();
            mAdapter.mfeeder_code_list.clear();
            mAdapter.mstart_time.clear();
            mAdapter.mend_time.clear();
            mAdapter.mcircle_name_list.clear();
            mAdapter.mdivision_name_list.clear();
            mAdapter.msubstation.clear();
            mAdapter.mduration.clear();
            mAdapter.mtripping_type.clear();
            mAdapter.mremark.clear();
            mAdapter.mactive.clear();
            mAdapter.mrid.clear();
            mAdapter.mfeeder_manager_name.clear();
            mAdapter.mdc_code_list.clear();
            mAdapter.mfeeder_manager_number.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The lists are emptied before the activity finishes. Every item, home included, still
        // goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            cleararraylists();
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
