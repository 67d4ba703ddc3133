/*
 * Lets a user register a transformer complaint by choosing a city, area, colony and transformer
 * location from four spinners that fill in a cascade. Each choice issues a web GET whose reply
 * returns through the TypedCallback methods, and onResponse routes it by the shared webServiceType
 * field, which each request sets just before it is sent. Every parser fills a label list and a
 * code list side by side, each with a placeholder at index 0, so a spinner position indexes its
 * code list directly. Submitting checks the form, waits on a background thread, then sends the
 * complaint from the main thread.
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
 * Serves as its own click listener for the submit button and as the WebAPI callback target for
 * every request it makes.
 */
public class DTRRelatedRegisterComplaintActivity extends AppCompatActivity implements View.OnClickListener,WebAPI.TypedCallback {

    private Spinner city_spinnner, area_spinner, colony_spinner, dtr_location_spinner;
    private String city_name_value, area_value, colony_name_value, mobile_no_value, address_value_edittext, DTR_name_value;
    /**
     * Code lists kept in step with the spinner labels: index 0 holds "0" for the prompt row, and
     * each later index holds the code of the label at the same position.
     */
    private ArrayList<String> city_code, area_code, colony_code, dtr_code;
    /**
     * Parsed from the code lists when a non-prompt row is picked, and sent as plain numbers in the
     * registration URL; each stays 0 until such a pick.
     */
    private int city_code_value, area_code_value, colony_code_value;
    private EditText mobile_number_edittext, adrress_edittextvalue, comment_edittext;
    private EditText name_customer, pincode_edittext;
    private Button register_complaint;
    /**
     * Transformer code sent as dtr_location; it is null until a non-prompt transformer row has
     * been picked.
     */
    private String DTR_code_value;

    private String comment_value, name_value, complete_address_value;
    /**
     * Counter that the submission thread raises by one per 50 ms step up to 100. Nothing lowers
     * it, so a later submission starts from the value already reached.
     */
    private int progststus = 0;
    /**
     * Built while the activity is created on the main thread, so the runnables posted to it from
     * the submission thread run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Names the request most recently issued; onResponse and onError use its current value to pick
     * how to handle a reply.
     */
    String webServiceType;
    private ProgressDialog progress;
    /**
     * Counts non-prompt colony picks; parseDtrData shows its "not available" dialog only after
     * this passes 3.
     */
    private int spinnerCount = 0;
    TextView name_left_reg_comp_dtr, mobile_left_reg_comp_dtr, city_left_reg_comp_dtr, area_left_reg_comp_dtr,
            colony_left_reg_comp_dtr, extra_comm_left_reg_comp_dtr, comm_left_reg_comp_dtr, dtr_location_text_dtr;
    /**
     * Holds the last area or transformer array; the city and colony parsers use a local array of
     * the same name instead.
     */
    private JSONArray jsonArray;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtr_related_register_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_dtr_related_register_complaint);

        // Must run before the label setText calls below, because those TextView fields are only
        // assigned inside initView.
        initView();

        register_complaint = findViewById(R.id.register_complaint_nr_dtr);
        register_complaint.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Empty lists exist until each parser replaces them; no listener reads them before its
        // spinner has an adapter.
        city_code = new ArrayList<String>();
        area_code = new ArrayList<String>();
        colony_code = new ArrayList<String>();
        dtr_code = new ArrayList<String>();
        //assigning ID
        name_customer = findViewById(R.id.name_customer_nr);
        city_spinnner = findViewById(R.id.city_name_spinner);
        area_spinner = findViewById(R.id.area_name_spinner);
        colony_spinner = findViewById(R.id.colony_spinner);
        dtr_location_spinner = findViewById(R.id.dtr_location_spinner);
        mobile_number_edittext = findViewById(R.id.mobile_no_comp);
        adrress_edittextvalue = findViewById(R.id.address_value_edttxt);
        comment_edittext = findViewById(R.id.comment_edittext);

        //defining Progress Dialog
        progress = new ProgressDialog(this);

        // Name and mobile are pre-filled from the stored user detail but stay editable, and
        // RegisterComp reads the fields as they are at submit time.
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        String userName = userDetail.getName();
        String mobileNo = userDetail.getMobileNumber();

        name_customer.setText(userName);

        mobile_number_edittext.setText(mobileNo);

        name_left_reg_comp_dtr.setText("Please Enter Your Name *");
        mobile_left_reg_comp_dtr.setText("Please Enter Your Mobile Number *");
        city_left_reg_comp_dtr.setText("Select City *");
        area_left_reg_comp_dtr.setText("Select Area/Office Name *");
        colony_left_reg_comp_dtr.setText("Select Colony Name *");
        extra_comm_left_reg_comp_dtr.setText("Enter Extra Information/Address *");
        comm_left_reg_comp_dtr.setText("Complaint's description *");
        dtr_location_text_dtr.setText("Select DTR Location *");
        register_complaint.setText("Register Complaint");

        // Starts the cascade: the city reply fills the first spinner, and picks in each spinner
        // trigger the request for the next one.
        loadSpinnerData_City();

        city_spinnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row, so no area request is sent for the placeholder
                // code "0". city_name_value is set only for real rows.
                if (position != 0) {
                    loadSpinnerData_area(city_code.get(position));
                    city_name_value = parent.getItemAtPosition(position).toString();
                    city_code_value = Integer.parseInt(city_code.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivity.this, "Please Select City", Toast.LENGTH_SHORT).show();
            }
        });

        area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set before the position check, so picking the prompt stores "Select Area", which
                // RegisterComp then rejects.
                area_value = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    loadSpinnerData_colony(area_code.get(position));
                    area_code_value = Integer.parseInt(area_code.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivity.this, "Please Select Area", Toast.LENGTH_SHORT).show();
            }
        });

        colony_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set before the position check, like area_value, so picking the prompt stores
                // "Select Colony". Each real pick also raises spinnerCount and requests that
                // colony's transformer list.
                colony_name_value = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    spinnerCount++;
                    loadSpinnerData_DTR_Location(colony_code.get(position));
                    colony_code_value = Integer.parseInt(colony_code.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivity.this, "Please Select Colony", Toast.LENGTH_SHORT).show();
            }
        });

        dtr_location_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the prompt row stores "Select Transformer", which RegisterComp treats as
                // the facility being unavailable.
                DTR_name_value = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    DTR_code_value = dtr_code.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(DTRRelatedRegisterComplaintActivity.this, "Please Select Colony", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        name_left_reg_comp_dtr = findViewById(R.id.name_left_reg_comp_dtr);
        mobile_left_reg_comp_dtr = findViewById(R.id.mobile_left_reg_comp_dtr);
        city_left_reg_comp_dtr = findViewById(R.id.city_left_reg_comp_dtr);
        area_left_reg_comp_dtr = findViewById(R.id.area_left_reg_comp_dtr);
        colony_left_reg_comp_dtr = findViewById(R.id.colony_left_reg_comp_dtr);
        extra_comm_left_reg_comp_dtr = findViewById(R.id.extra_comm_left_reg_comp_dtr);
        comm_left_reg_comp_dtr = findViewById(R.id.comm_left_reg_comp_dtr);
        dtr_location_text_dtr = findViewById(R.id.dtr_location_text_dtr);
    }

    /**
     * Sets webServiceType before the call so onResponse sends the reply to parseCityData.
     */
    private void loadSpinnerData_City() {
        String url = "http://complaints.example:8888/getCity.aspx";
        webServiceType = "cityData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * The colony code is added to the query as received from the colony reply; webServiceType
     * "dtrData" routes the reply to parseDtrData.
     */
    private void loadSpinnerData_DTR_Location(String colonyCode) {
        String  url = "http://complaints.example:8888/popDtrLocColony_upay.aspx?colony="+ colonyCode;
        webServiceType = "dtrData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * Sends the code of the chosen city row as the city query parameter; the reply goes to
     * parseAreaData.
     */
    private void loadSpinnerData_area(String cityCode) {
        String url = "http://complaints.example:8888/getarea.aspx?city=" + cityCode;
        webServiceType = "areaData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * Sends the chosen area code as the area query parameter; the reply goes to parseColonyData.
     */
    private void loadSpinnerData_colony(String areaCode) {
        String url = "http://complaints.example:8888/getColony.aspx?area=" + areaCode;
        webServiceType = "colonyData";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * Rebuilds the city spinner from the reply. Rows are added only when success is 1; any other
     * value leaves just the "Select City" prompt with code "0".
     */
    private void parseCityData(String response) {
        List<String> categories = new ArrayList<String>();
        // A fresh list replaces the old one, so codes from an earlier reply cannot stay out of
        // step with the new labels.
        city_code = new ArrayList<String>();
        categories.add("Select City");
        city_code.add("0");

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            int success = jsonObj.getInt("success");
            if (success == 1){
                JSONArray jsonArray = jsonObj.getJSONArray("Name");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    categories.add(c.getString("circle_name"));
                    String cityCode = c.getString("circle_code");
                    categories.get(0);
                    city_code.add(cityCode);
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            city_spinnner.setAdapter(dataAdapter);
            // Selecting index 23 reaches the city listener once the spinner lays out, so a real
            // row there starts the area request without any user action.
            city_spinnner.setSelection(23);

        } catch (JSONException err) {
            // The adapter is set inside the try, so on malformed JSON the spinner keeps its
            // previous contents.
            err.printStackTrace();
        }
    }
    /*parsing area data */

    private void parseAreaData(String response) {

        List<String> categories = new ArrayList<String>();
        area_code = new ArrayList<String>();

        categories.add("Select Area");
        area_code.add("0");
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            int success = jsonObj.getInt("success");

            if (success == 1){
                jsonArray = jsonObj.getJSONArray("Name");
                // isNull(0) is true when the array is empty, because an index out of range counts
                // as null. An empty array therefore shows the dialog, and the spinner holds only
                // the prompt.
                if (jsonArray.isNull(0)) {
                    showMessage("Sorry","This facility is currently not Available in your city");
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        categories.add(c.getString("circle_name"));
                        String areaCode = c.getString("circle_code");
                        categories.get(0);
                        area_code.add(areaCode);

                    }
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            area_spinner.setAdapter(dataAdapter);

        } catch (JSONException err) {
            err.printStackTrace();

        }
    }

    /*parsing colony data */

    private void parseColonyData(String response) {

        List<String> categories = new ArrayList<String>();
        colony_code = new ArrayList<String>();

        categories.add("Select Colony");
        colony_code.add("0");


        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(response);
            int success = jsonObj.getInt("success");
            if (success == 1){
                JSONArray jsonArray = jsonObj.getJSONArray("Name");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    categories.add(c.getString("circle_name"));
                    String colonyCode = c.getString("circle_code");
                    categories.get(0);
                    colony_code.add(colonyCode);
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            colony_spinner.setAdapter(dataAdapter);


        } catch (JSONException err) {
            err.printStackTrace();

        }
    }

    /**
     * Rebuilds the transformer spinner, with "Select Transformer" and code "0" at index 0. Unlike
     * the other parsers it decides from the count field rather than success.
     */
    private void parseDtrData(String response) {

        List<String> categories = new ArrayList<String>();
        dtr_code = new ArrayList<String>();

        categories.add("Select Transformer");
        dtr_code.add("0");

        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(response);
            int count = jsonObj.getInt("count");
            if (count > 0){
                jsonArray = jsonObj.getJSONArray("Name");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    categories.add(c.getString("dtr_loc_name"));
                    String dtrCode = c.getString("dtr_loc");
                    categories.get(0);
                    dtr_code.add(dtrCode);
                }
            }else if(spinnerCount > 3 && jsonObj.getInt("count") == 0){
                showMessage("","Sorry this facility is not available in your colony");
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set even when count is 0, leaving only the prompt row; the submit check then reports
            // the facility as unavailable.
            dtr_location_spinner.setAdapter(dataAdapter);


        } catch (JSONException err) {
            err.printStackTrace();

        }
    }

    /**
     * Non-cancelable, so the user must press OK, which only closes the dialog.
     */
    public void showMessage(String title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.register_complaint_nr_dtr) {

            RegisterComp();


        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so each tap reports at
     * most one problem: name, mobile, city, area, colony, address, comment, then transformer.
     */
    public void RegisterComp() {

        if (TextUtils.isEmpty(name_customer.getText())) {
            name_customer.setError("Please Enter your Name!");
        } else if (TextUtils.isEmpty(mobile_number_edittext.getText())) {

            mobile_number_edittext.setError("Please Enter your Mobile Number!");

        } else if ("शहर चुनें".equals(city_name_value) || "Select City".equals(city_name_value)) {

            Toast.makeText(this, "Please Select City!", Toast.LENGTH_SHORT).show();


        } else if ("क्षेत्र चुनेंं".equals(area_value) || "Select Area".equals(area_value)) {

            Toast.makeText(this, "Please Select Area!", Toast.LENGTH_SHORT).show();


        } else if ("कॉलोनी चुनेंं".equals(colony_name_value) || "Select Colony".equals(colony_name_value)) {

            Toast.makeText(this, "Please Select Colony!", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(adrress_edittextvalue.getText())) {

            adrress_edittextvalue.setError("Please Enter the Address!");

        } else if (TextUtils.isEmpty(comment_edittext.getText())) {

            comment_edittext.setError("Please Enter the Complaint Details!");

        } else if (DTR_name_value == null || DTR_name_value.equals("Select Transformer") || DTR_name_value.equals("ट्रांसफार्मर चुनेंं ") ) {
            showMessage("Sorry", "This Facility is Currently not Available in your Colony");
        }else {

            // Values are copied to fields before the thread starts; the runnable posted later
            // reads these fields, not the EditTexts.
            name_value = name_customer.getText().toString();
            mobile_no_value = mobile_number_edittext.getText().toString();
            comment_value = comment_edittext.getText().toString();
            complete_address_value = adrress_edittextvalue.getText().toString();
            address_value_edittext = adrress_edittextvalue.getText().toString();


            progress.setMessage("Registering Complaint....");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show();

            // The thread adds a delay of up to 100 steps of 50 ms, about 5 seconds from a counter
            // of 0, then posts registerComplaint to the main thread through the handler.
            new Thread(new Runnable() {
                public void run() {
                    // Because the counter is never lowered, a second submission finds it at 100,
                    // skips the loop, and posts the request at once.
                    while (progststus < 100) {
                        progststus += 1;
                        // Update the progress bar and display the current value
                        SystemClock.sleep(50);

                        handler.post(new Runnable() {
                            public void run() {
                                progress.setProgress(progststus);

                            }
                        });
                    }
                    // Running Data Service
                    handler.post(new Runnable() {
                        public void run() {

                            registerComplaint(name_value, mobile_no_value, city_code_value, area_code_value,
                                    colony_code_value, comment_value, address_value_edittext, DTR_code_value);

                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Builds the registration GET. User-entered text (mobile, name, address, remark) and the
     * transformer code pass through Uri.encode, while city, area and colony go in as plain ints.
     * comp_status is fixed at 1 and source at 2.
     */
    public void registerComplaint(String strName, String strCalledNo, int cityCode, int areaCode, int colonyCode, String strRemark, String strAddress, String strDtrLocation) {

        String url = "https://complaints.example/save_addDtrUrban_upay.aspx?dtr_caller_mobileno=" + Uri.encode(strCalledNo) +
                "&dtr_caller_name=" + Uri.encode(strName) + "&dtr_city=" + cityCode + "&dtr_area=" + areaCode +
                "&dtr_colony=" + colonyCode + "&dtr_location=" + Uri.encode(strDtrLocation) + "&dtr_textarea=" + Uri.encode(strAddress) +
                "&dtr_comp_status=1&dtr_remarks=" + Uri.encode(strRemark) + "&source=2";

        url = url.replaceAll(" ", "%20");

        // Routes the reply to the registration branch of onResponse, or the failure branch of
        // onError, which show the complaint number or the failure dialog.
        webServiceType = "registerComplaintDtr";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button closes the screen; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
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
        progress.dismiss();
        if (webServiceType.equalsIgnoreCase("cityData")) {
            parseCityData(response);
        } else if (webServiceType.equalsIgnoreCase("dtrData")) {
            parseDtrData(response);
        } else if (webServiceType.equalsIgnoreCase("areaData")) {
            parseAreaData(response);
        } else if (webServiceType.equalsIgnoreCase("colonyData")) {
            parseColonyData(response);
        } else if (webServiceType.equalsIgnoreCase("registerComplaintDtr")) {
            showMessage("Complaint Registered", "Complaint No. is "+ response);
        }
    }

    @Override
    public void onError(String error) {
        progress.dismiss();
        if (webServiceType.equalsIgnoreCase("registerComplaintDtr")) {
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

    private void parseRegisterComplaint(String response) {
    }
}
