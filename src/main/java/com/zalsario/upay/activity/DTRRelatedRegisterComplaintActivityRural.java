/*
 * Collects a rural transformer (DTR) complaint through five cascading spinners, district, block,
 * panchayat, village and DTR location, and then sends it to the server. Each spinner choice starts
 * a GET for the next level. The shared webServiceType field tags the request, and onResponse uses
 * that tag to pick the parser that fills the next spinner. Every parser rebuilds a name list and a
 * matching code list, each starting with a placeholder, so a spinner position indexes straight
 * into its code list. On submit, RegisterComp checks the form, runs a short progress countdown and
 * then calls registerComplaint, whose reply is shown as the complaint number.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.webservice.WebAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the click listener and the WebAPI callback target, so button taps and network results all
 * arrive on this one instance.
 */
public class DTRRelatedRegisterComplaintActivityRural extends AppCompatActivity implements View.OnClickListener, WebAPI.TypedCallback {

    /**
     * Holds the tag of the most recently started request. onResponse and onError read it to decide
     * how to handle whatever reply arrives, so each loader must set it before it calls WebAPI.
     */
    String webServiceType;
    private JSONArray jsonArray;
    private Button register_complaint;
    private Spinner city_spinnner, area_spinner, colony_spinner, village_spinner;
    private Spinner dtr_location_spinner;
    /**
     * Server codes of the current selections, copied from the code lists when a non-placeholder
     * position is chosen; registerComplaint sends them as the location parameters.
     */
    private String city_code_value, area_code_value, colony_code_value, village_code_value, DTR_code_value;
    /**
     * Display text of the current selections. RegisterComp compares these, not the codes, against
     * the placeholder strings to decide whether a level was chosen.
     */
    private String city_name_value, area_value, colony_name_value, DTR_name_value;
    /**
     * Code lists parallel to each spinner's name list: index 0 holds "0" for the placeholder and
     * index i holds the code of the i-th name shown.
     */
    private ArrayList<String> city_code, area_code, colony_code, dtr_code, village_code;
    private EditText name_customer;
    private EditText mobile_number_edittext, pincode_edittext, adrress_edittextvalue, comment_edittext;
    private String name_value, mobile_no_value, comment_value, complete_address_value, address_value_edittext;
    private ProgressDialog progress;
    TextView name_left_reg_comp_dtr;
    TextView mobile_left_reg_comp_dtr;
    TextView city_left_reg_comp_dtr;
    TextView area_left_reg_comp_dtr;
    TextView colony_left_reg_comp_dtr;
    TextView village_left_reg_comp_dtr;
    TextView comm_left_reg_comp_dtr;
    TextView extra_comm_left_reg_comp_dtr;
    TextView dtr_location_text_dtr;


    /**
     * Progress counter advanced by the background thread in RegisterComp and read by the posted UI
     * updates.
     */
    private int progststus = 0;
    /**
     * Created while the activity is being built, so it posts to the main thread; the worker thread
     * uses it to touch the dialog and start the request.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtr_related_register_complaint_rural);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_dtr_related_register_complaint);

        // Must run before the label setText calls below, which otherwise would act on unassigned
        // views.
        initView();

        register_complaint = findViewById(R.id.register_complaint_nr_dtr);
        register_complaint.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Start the code lists empty; each parser later replaces its list with a fresh one,
        // placeholder first.
        city_code = new ArrayList<String>();
        area_code = new ArrayList<String>();
        colony_code = new ArrayList<String>();
        dtr_code = new ArrayList<String>();

        name_customer = findViewById(R.id.name_customer_nr);
        city_spinnner = findViewById(R.id.city_name_spinner);
        area_spinner = findViewById(R.id.area_name_spinner);
        colony_spinner = findViewById(R.id.colony_spinner);
        village_spinner = findViewById(R.id.village_spinner);

        dtr_location_spinner = findViewById(R.id.dtr_location_spinner);

        mobile_number_edittext = findViewById(R.id.mobile_no_comp);
        adrress_edittextvalue = findViewById(R.id.address_value_edttxt);
        comment_edittext = findViewById(R.id.comment_edittext);

        progress = new ProgressDialog(this);


        // Pre-fills name and mobile from the stored user profile; the user can still edit both
        // before submitting.
        final UserDetail userDetail = SharedPreference.getUserDetail(this);
        String name = userDetail.getName();
        // Local variable that only feeds the text field; the field of the same name is set just on
        // submit, from the edit text.
        String mobile_no_value = userDetail.getMobileNumber();

        name_customer.setText(name);
        mobile_number_edittext.setText(mobile_no_value);
        name_left_reg_comp_dtr.setText("Please Enter Your Name *");
        mobile_left_reg_comp_dtr.setText("Please Enter Your Mobile Number *");
        city_left_reg_comp_dtr.setText("Select District *");
        area_left_reg_comp_dtr.setText("Select Block Name *");
        colony_left_reg_comp_dtr.setText("Select Panchayat Name *");
        village_left_reg_comp_dtr.setText("Select Village Name *");
        extra_comm_left_reg_comp_dtr.setText("Enter Extra Information/Address *");
        comm_left_reg_comp_dtr.setText("Complaint's description *");
        dtr_location_text_dtr.setText("Select DTR Location *");
        register_complaint.setText("Register Complaint");

        // Starts the cascade; the district spinner stays unfilled until the districtData response
        // reaches parseDistrictData.
        loadSpinnerData_district();

        city_spinnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                city_name_value = parent.getItemAtPosition(position).toString();
                // Position 0 is the placeholder, so it loads nothing. For example, with codes
                // ["0", "c1", "c2"], picking position 2 stores "c2" and requests the blocks for
                // "c2".
                if (position != 0) {
                    loadSpinnerData_block(city_code.get(position));
                    city_code_value = city_code.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select City", Toast.LENGTH_SHORT).show();
            }
        });

        // Same pattern one level down: a real block choice fetches its panchayats and records the
        // block code.
        area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                area_value = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    loadSpinnerData_panchayat(area_code.get(position));
                    area_code_value = area_code.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select Area", Toast.LENGTH_SHORT).show();
            }
        });

        // A real panchayat choice fetches its villages and records the panchayat code.
        colony_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                colony_name_value = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    loadSpinnerData_village(colony_code.get(position));
                    colony_code_value = colony_code.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select Colony", Toast.LENGTH_SHORT).show();
            }
        });

        village_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real village choice fetches its DTR locations; village_code_value is later
                // read directly by registerComplaint rather than passed in.
                if (position != 0) {
                    loadSpinnerData_DTR_Location(village_code.get(position));

                    village_code_value = village_code.get(position);
                } else {
                    // The transformer picked belongs to a village no longer picked
                    DTR_name_value = null;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select Colony", Toast.LENGTH_SHORT).show();
            }
        });

        dtr_location_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is stored even at position 0, where it becomes "Select Transformer", so
                // RegisterComp treats a reset DTR spinner as no choice.
                DTR_name_value = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    DTR_code_value = dtr_code.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select Colony", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the label views whose texts onCreate sets after this runs.
     */
    private void initView() {
        name_left_reg_comp_dtr = findViewById(R.id.name_left_reg_comp_dtr);
        mobile_left_reg_comp_dtr = findViewById(R.id.mobile_left_reg_comp_dtr);
        city_left_reg_comp_dtr = findViewById(R.id.city_left_reg_comp_dtr);
        area_left_reg_comp_dtr = findViewById(R.id.area_left_reg_comp_dtr);
        colony_left_reg_comp_dtr = findViewById(R.id.colony_left_reg_comp_dtr);
        village_left_reg_comp_dtr = findViewById(R.id.village_left_reg_comp_dtr);
        extra_comm_left_reg_comp_dtr = findViewById(R.id.extra_comm_left_reg_comp_dtr);
        comm_left_reg_comp_dtr = findViewById(R.id.comm_left_reg_comp_dtr);
        dtr_location_text_dtr = findViewById(R.id.dtr_location_text_dtr);
    }

    /**
     * Top of the cascade, with no parameter; the reply is routed by the "districtData" tag.
     */
    private void loadSpinnerData_district() {

        String url = "http://portal.example:8888/getDistrict.aspx";
        webServiceType = "districtData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * Passes the chosen district code as the dis query parameter and tags the reply "blockData".
     */
    private void loadSpinnerData_block(String district_code) {

        String url = "http://portal.example:8888/getBlockByDistrict.aspx" + "?dis=" + district_code;
        webServiceType = "blockData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    private void loadSpinnerData_panchayat(String block_code) {

        String url = "http://portal.example:8888/getPanchayatByBlock.aspx" + "?blo=" + block_code;
        webServiceType = "panchayatData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    private void loadSpinnerData_village(String panchayat_code) {

        String url = "http://portal.example:8888/getVillageByPanchayat.aspx" + "?pan=" + panchayat_code;
        webServiceType = "villageData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    private void loadSpinnerData_DTR_Location(String village_code) {

        String url = "http://portal.example:8888/popDtrLocByVillage.aspx" + "?village=" + village_code;
        webServiceType = "dtrData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * Builds the district lists. Names come from circle_name and codes from circle_code, in the
     * same order, so the two lists stay aligned behind the placeholder.
     */
    private void parseDistrictData(String responde) {
        //Parsing the fetched Json Object
        Log.d("District", responde);
        List<String> cityNames = new ArrayList<String>();
        city_code = new ArrayList<String>();

        // The placeholder takes index 0 in both lists, so a server entry at array index i appears
        // at spinner position i + 1.
        cityNames.add("Select");
        city_code.add("0");
        try {
            JSONObject jObj = new JSONObject(responde);

            int success = jObj.getInt("success");
            // When success is not 1, the spinner still gets an adapter holding only the
            // placeholder.
            if (success == 1) {

                JSONArray DistrictArr = jObj.getJSONArray("Name");
                for (int i = 0; i < DistrictArr.length(); i++) {
                    JSONObject jsonObject = DistrictArr.getJSONObject(i);
                    cityNames.add(jsonObject.getString("circle_name"));
                    String districtcode = jsonObject.getString("circle_code");
                    cityNames.get(0);
                    city_code.add(districtcode);

                }
            }
            // Setting a new adapter reselects a position, which fires the listener above and
            // records the new selection text.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, cityNames);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            city_spinnner.setAdapter(dataAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the block lists like parseDistrictData. It also keeps the array in the shared
     * jsonArray field and warns when no blocks are returned.
     */
    private void parseBlockData(String responde) {
        //Parsing the fetched Json Object
        Log.d("block", responde);
        List<String> areaNames = new ArrayList<String>();
        area_code = new ArrayList<String>();

        areaNames.add("Select");
        area_code.add("0");

        try {
            JSONObject jObj = new JSONObject(responde);

            int success = jObj.getInt("success");
            if (success == 1) {

                jsonArray = jObj.getJSONArray("Name");
                // org.json reports isNull(0) as true both for an empty array and for a null first
                // element, so either case shows the dialog and leaves only the placeholder.
                if (jsonArray.isNull(0)) {
                    showMessage("Sorry", "This facility is currently not available");
                } else {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        areaNames.add(jsonObject.getString("circle_name"));
                        String areacode = jsonObject.getString("circle_code");
                        areaNames.get(0);
                        area_code.add(areacode);

                    }
                }
            }
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, areaNames);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            area_spinner.setAdapter(dataAdapter1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the panchayat spinner from circle_name/circle_code pairs, placeholder first; when
     * success is not 1 only the placeholder is shown.
     */
    private void parsePanchayatData(String responde) {
        //Parsing the fetched Json Object
        Log.d("panchayat", responde);
        List<String> colonyNames = new ArrayList<String>();
        colony_code = new ArrayList<String>();

        colonyNames.add("Select");
        colony_code.add("0");
        try {
            JSONObject jObj = new JSONObject(responde);

            int success = jObj.getInt("success");
            if (success == 1) {

                JSONArray colonyArr = jObj.getJSONArray("Name");
                for (int i = 0; i < colonyArr.length(); i++) {
                    JSONObject jsonObject1 = colonyArr.getJSONObject(i);
                    colonyNames.add(jsonObject1.getString("circle_name"));
                    String colonycode = jsonObject1.getString("circle_code");
                    colonyNames.get(0);
                    colony_code.add(colonycode);

                }
            }
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, colonyNames);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            colony_spinner.setAdapter(dataAdapter2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the village spinner the same way and replaces village_code, which the village listener
     * indexes by position.
     */
    private void parseVillageData(String responde) {
        //Parsing the fetched Json Object
        Log.d("village", responde);
        List<String> villageNames = new ArrayList<String>();
        village_code = new ArrayList<String>();

        villageNames.add("Select");
        village_code.add("0");
        try {
            JSONObject jObj = new JSONObject(responde);

            int success = jObj.getInt("success");
            if (success == 1) {

                JSONArray villageArr = jObj.getJSONArray("Name");
                for (int i = 0; i < villageArr.length(); i++) {
                    JSONObject jsnob = villageArr.getJSONObject(i);
                    villageNames.add(jsnob.getString("circle_name"));
                    String villagecode = jsnob.getString("circle_code");
                    villageNames.get(0);
                    village_code.add(villagecode);

                }
            }
            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, villageNames);
            dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            village_spinner.setAdapter(dataAdapter3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the DTR spinner. Unlike the other parsers, it warns the user both when success is not
     * 1 and when the list is empty.
     */
    private void parseDtrData(String responde) {
        //Parsing the fetched Json Object
        Log.d("DTR", responde);
        List<String> dtrLocNames = new ArrayList<String>();
        dtr_code = new ArrayList<String>();

        // This placeholder text must match the string RegisterComp rejects, or an unchosen DTR
        // would pass the check.
        dtrLocNames.add("Select Transformer");
        dtr_code.add("0");
        try {
            JSONObject jObj = new JSONObject(responde);
            int sucess = jObj.getInt("success");
            if (sucess == 1) {

                jsonArray = jObj.getJSONArray("Name");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsn = jsonArray.getJSONObject(i);
                        dtrLocNames.add(jsn.getString("circle_name"));
                        String dtrloccode = jsn.getString("circle_code");
                        dtrLocNames.get(0);

                        dtr_code.add(dtrloccode);

                    }
                } else {
                    // The dialog only informs the user; the spinner below is still set, holding
                    // just the placeholder.
                    showMessage("", "This facility is currently not available");
                }
            } else {
                showMessage("", "This facility is currently not available");

            }

            // Even after a warning this adapter is installed, which resets the selection to the
            // placeholder and clears any earlier DTR choice.
            ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, dtrLocNames);
            dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            dtr_location_spinner.setAdapter(dataAdapter4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal, non-cancellable dialog whose only action, OK, just closes it.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Without cancelling, the dialog can be closed only with its OK button.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    /**
     * Only the register button is handled; other view ids fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_complaint_nr_dtr:
                RegisterComp();
                break;
        }
    }

    /**
     * Checks the form in a fixed order and reports only the first problem found. Only if
     * everything passes does it capture the inputs and start the delayed submission.
     */
    public void RegisterComp() {

        // TextUtils.isEmpty treats both null and zero-length text as missing, so whitespace-only
        // input still passes.
        if (TextUtils.isEmpty(name_customer.getText())) {
            name_customer.setError("Please Enter your Name!");
        } else if (TextUtils.isEmpty(mobile_number_edittext.getText())) {
            mobile_number_edittext.setError("Please Enter your Mobile Number!");
        } else if ("\u0936\u0939\u0930 \u091a\u0941\u0928\u0947\u0902".equals(city_name_value) || "Select".equals(city_name_value)) {
            Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select City!", Toast.LENGTH_SHORT).show();
        } else if ("\u0915\u094d\u0937\u0947\u0924\u094d\u0930 \u091a\u0941\u0928\u0947\u0902\u0902".equals(area_value) || "Select".equals(area_value)) {
            Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select Area!", Toast.LENGTH_SHORT).show();
        } else if ("\u0915\u0949\u0932\u094b\u0928\u0940 \u091a\u0941\u0928\u0947\u0902\u0902".equals(colony_name_value) || "Select".equals(colony_name_value)) {
            Toast.makeText(DTRRelatedRegisterComplaintActivityRural.this, "Please Select Colony!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(adrress_edittextvalue.getText())) {
            adrress_edittextvalue.setError("Please Enter the Address!");
        } else if (TextUtils.isEmpty(comment_edittext.getText())) {
            comment_edittext.setError("Please Enter the Complaint Details!");
        } else if (DTR_name_value == null || DTR_name_value.equals("Select Transformer") || DTR_name_value.equals("\u091f\u094d\u0930\u093e\u0902\u0938\u092b\u093e\u0930\u094d\u092e\u0930 \u091a\u0941\u0928\u0947\u0902\u0902 ")) {
            showMessage("Sorry", "This facility is currently not available");

        } else {

            // Values are read into fields here because the Runnable posted later reads these
            // fields, not the edit texts.
            name_value = name_customer.getText().toString();
            mobile_no_value = mobile_number_edittext.getText().toString();
            comment_value = comment_edittext.getText().toString();
            complete_address_value = adrress_edittextvalue.getText().toString();
            // The address text is stored twice; only address_value_edittext is passed on to
            // registerComplaint.
            address_value_edittext = adrress_edittextvalue.getText().toString();

            // The dialog is indeterminate, so the setProgress updates below do not move a visible
            // bar.
            progress.setMessage("Registering Complaint....");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show();

            // Runs the countdown off the main thread so that the sleeps do not block the UI.
            new Thread(new Runnable() {
                public void run() {


                    // 100 steps of 50 ms give about 5 seconds (100 × 50 = 5000 ms) before the
                    // request starts, with each step posting an update to the main thread.
                    while (progststus < 100) {
                        progststus += 1;

                        SystemClock.sleep(50);

                        handler.post(new Runnable() {
                            public void run() {

                                progress.setProgress(progststus);
                            }
                        });

                    }
                    // The request is posted back through the handler, so WebAPI is always called
                    // from the main thread.
                    handler.post(new Runnable() {
                        public void run() {

                            registerComplaint(name_value, mobile_no_value, city_code_value, area_code_value, colony_code_value, comment_value, address_value_edittext, DTR_code_value);
                        }
                    });

                }

            }).start();
        }
    }


    /**
     * Builds the GET query from the captured inputs and the selected codes. The location codes
     * come from server lists and are appended unencoded, while the free-text values go through
     * Uri.encode, which already turns spaces into %20, so the space replacement can only change
     * spaces in the codes.
     */
    public void registerComplaint(String name, String mobile, String dist, String block, String pan, String reamrk, String address, String dtr_code) {

        // User-typed values are encoded so they cannot alter the query string
        String url = "https://portal.example/save_addDtrRural_upay.aspx" + "?dtr_caller_mobileno=" + Uri.encode(mobile) + "&dtr_caller_name=" + Uri.encode(name) + "&dtr_dis=" + dist + "&dtr_block=" + block + "&dtr_pan=" + pan + "&dtr_vil=" + village_code_value + "&dtr_loc=" + dtr_code + "&dtr_textarea=" + Uri.encode(address) + "&dtr_comp_status=1&dtr_remarks=" + Uri.encode(reamrk) + "&source=2";

        //Replacing incase if we find space in given string
        url = url.replaceAll(" ", "%20");
        // Tagging the request "registerComplaint" makes onResponse show the reply as the complaint
        // number and makes onError show the failure dialog.
        webServiceType = "registerComplaint";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));

    }

    /**
     * The home (up) arrow closes the activity; every item, including home, is still passed to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setWebServiceType(String webServiceType) {
        this.webServiceType = webServiceType;
    }

    @Override
    public void onShowWaiting() {

    }

    @Override
    public void onResponse(String response) {

        // Dismissed first on every reply, since only the submit path showed the dialog and
        // dismissing a hidden one is harmless.
        progress.dismiss();


        if (webServiceType.equalsIgnoreCase("districtData")) {

            parseDistrictData(response);

        } else if (webServiceType.equalsIgnoreCase("blockData")) {

            parseBlockData(response);

        } else if (webServiceType.equalsIgnoreCase("panchayatData")) {

            parsePanchayatData(response);

        } else if (webServiceType.equalsIgnoreCase("villageData")) {

            parseVillageData(response);

        } else if (webServiceType.equalsIgnoreCase("dtrData")) {
            parseDtrData(response);

        } else if (webServiceType.equalsIgnoreCase("registerComplaint")) {
            // The raw response body is shown as the complaint number without parsing.
            showMessage("Complaint Registered", "Complaint No. is " + response);
        }

    }

    @Override
    public void onError(String error) {

        progress.dismiss();

        if (webServiceType.equalsIgnoreCase("registerComplaint")) {
            showMessage("Failed", "Your complaint not registered.");
        }
    }

    @Override
    public void onTokenExpire() {

        progress.dismiss();


    }

    @Override
    public void onNoInternet() {

        progress.dismiss();
    }
}
