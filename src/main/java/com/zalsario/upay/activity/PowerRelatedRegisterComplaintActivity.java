/*
 * Lets a signed-in user file a power-related complaint: the name and mobile fields are prefilled
 * from the stored user details, and the city, area and colony spinners are filled one after
 * another from web lookups. Each request stores a tag in webServiceType before it is sent, and
 * onResponse uses that tag to pick a parser, so a reply is parsed according to the most recently
 * started request. Each parser rebuilds a label list and a code list that match by index, and the
 * selection listeners use the selected index to read the code. Submitting checks the form in a
 * fixed order and sends one GET request whose reply is shown in a dialog.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerRelatedRegisterComplaintActivity extends AppCompatActivity implements WebAPI.TypedCallback {

    private String URL;
    /**
     * Codes that match the city spinner labels by index. Index 0 is always "0", which pairs with
     * the "Select City" label that parseCityData adds first, so position i in the spinner maps to
     * city_code.get(i).
     */
    private ArrayList<String> city_code;
    private ArrayList<String> area_code;
    private ArrayList<String> colony_code;
    private EditText name_customer,mobile_number_edittext,adrress_edittextvalue,comment_edittext,pincode_edittext;
    private Spinner city_spinnner,area_spinner,colony_spinner,category_spinner,sub_category_spinner;
    private Button register_complaint;
    private CardView card_register_compliant;
    private ProgressDialog progress;
    private EditText ivrs_display,ivrs_from_edit_text_1;
    private String response_value_complaint;
    /**
     * Tag for the request in flight; it is set before every WebAPI call and read by onResponse and
     * onError to choose how to handle the reply.
     */
    String webServiceType;
    /**
     * These stay 0 until a listener sees a selection other than position 0; each holds
     * Integer.parseInt of the matching code entry.
     */
    private int city_code_value,area_code_value,colony_code_value;
    private String name_value,mobile_no_value,city_name_value,pin_code_value,complete_address_value;

    TextView name_left_reg_comp,mobile_left_reg_comp,city_left_reg_comp,area_left_reg_comp,colony_left_reg_comp,extra_comm_left_reg_comp,comm_left_reg_comp,cat_left_reg_comp,sub_cat_left_reg_comp;
    private Button ivrs_search;
    private String ivrs_from_edit_text;
    /**
     * Sent as foc_connctnno_lt in the registration URL; nothing in this class changes it from "0".
     */
    private String Ivrs_No_value = "0";
    /**
     * Holds the "Name" array from the last successful area reply; the submit handler reads it to
     * decide whether the area lookup returned anything.
     */
    private JSONArray jsonArray;
    private String area_value,colony_name_value,category_value,subcategory_value,comment_value,remarks_value;
    private int category_type_value_int,subcategory_type_value_int;

    CheckBox cbIsHomeQuarantine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView and the findViewById calls below, or every lookup
        // returns null.
        setContentView(R.layout.activity_power_related_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_power_related_register_complaint);

        // Must run before the setText calls below, which use the label views that initView looks
        // up.
        initView();

        register_complaint=findViewById(R.id.register_complaint_nr);

        city_code = new ArrayList<>();
        area_code = new ArrayList<>();
        colony_code = new ArrayList<>();
        name_customer=findViewById(R.id.name_customer_nr_new);
        city_spinnner=findViewById(R.id.city_name_spinner_non_reg);
        area_spinner=findViewById(R.id.area_name_spinner_non_reg);
        colony_spinner=findViewById(R.id.colony_spinner_non_reg);
        category_spinner=findViewById(R.id.category_spinner_non_reg);
        sub_category_spinner=findViewById(R.id.sub_category_spinner_non_reg);
        mobile_number_edittext=findViewById(R.id.mobile_no_comp_non_reg);
        adrress_edittextvalue=findViewById(R.id.address_value_edttxt);
        comment_edittext=findViewById(R.id.comment_edittext);
        pin_code_value = "0";

        // The stored user's name and mobile number prefill the form; both stay editable and are
        // checked for emptiness again on submit.
        UserDetail userDetail = SharedPreference.getUserDetail(PowerRelatedRegisterComplaintActivity.this);
        String nameObtained = userDetail.getName();
        String mobileNoObtained = userDetail.getMobileNumber();
        name_customer.setText(nameObtained);
        mobile_number_edittext.setText(mobileNoObtained);

        name_left_reg_comp.setText("Please Enter Your Name");
        mobile_left_reg_comp.setText("Please Enter Your Mobile Number");
        city_left_reg_comp.setText("Select City");
        area_left_reg_comp.setText("Select Area/Office Name");
        colony_left_reg_comp.setText("Select Colony Name");
        extra_comm_left_reg_comp.setText("Enter Extra Information/Address");
        comm_left_reg_comp.setText("Complaint's description");
        cat_left_reg_comp.setText("Select Complaint Category");
        sub_cat_left_reg_comp.setText("Select Complaint SubCategory");
        register_complaint.setText("Register Complaint");

        // Starts the chain: the city reply fills the city spinner, picking a city requests areas,
        // and picking an area requests colonies.
        loadSpinnerData_City();

        city_spinnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 is the placeholder, so it neither loads areas nor changes
                // city_name_value or city_code_value. For example, if the city reply held two
                // cities, picking position 2 reads city_code.get(2) and loads the areas for that
                // code. Integer.parseInt throws NumberFormatException if the server code is not
                // numeric.
                if (i != 0) {
                    String city_code_str = city_code.get(i);
                    loadSpinnerData_area(city_code_str);
                    city_name_value=adapterView.getItemAtPosition(i).toString();
                    city_code_value = Integer.parseInt(city_code.get(i));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select City", Toast.LENGTH_SHORT).show();
            }
        });

        area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // area_value is stored even for position 0, so a return to the placeholder row
                // puts its label back, which the submit check then rejects.
                area_value=adapterView.getItemAtPosition(i).toString();
                if (i != 0) {
                    String area_code_str = area_code.get(i);
                    loadSpinnerData_colony(area_code_str);
                    area_code_value = Integer.parseInt(area_code.get(i));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select Area", Toast.LENGTH_SHORT).show();
            }
        });

        colony_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // As with areas, the label is stored at every position, but the numeric code only
                // changes when a real colony is chosen.
                colony_name_value=adapterView.getItemAtPosition(i).toString();
                if (i != 0) {
                    colony_code_value = Integer.parseInt(colony_code.get(i));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select Colony", Toast.LENGTH_SHORT).show();
            }
        });

        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                category_value = adapterView.getItemAtPosition(i).toString();
                // Position 0 stores 0 and position 1 stores 1; any other position leaves the last
                // stored value. Submit accepts only 1.
                if(i ==0) {
                    category_type_value_int = 0;
                }else if(i == 1){
                    category_type_value_int = 1;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select Complaint Category", Toast.LENGTH_SHORT).show();
            }
        });

        sub_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                subcategory_value = adapterView.getItemAtPosition(i).toString();
                // Positions 1 to 5 store their own index; position 0 or any higher position leaves
                // the last stored value. Submit rejects 0 and anything above 5, so a fresh form is
                // refused until a row from 1 to 5 has been picked.
                if(i == 1) {
                    subcategory_type_value_int = 1;
                }else if(i ==2){
                    subcategory_type_value_int =2;
                }else if(i == 3){
                    subcategory_type_value_int = 3;
                }else if(i==4){
                    subcategory_type_value_int =4;
                }else if(i ==5) {
                    subcategory_type_value_int = 5;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        register_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checks run in order and stop at the first failure, so only one error is
                // shown per tap; text fields get an inline error and spinner problems get a toast.
                if (TextUtils.isEmpty(name_customer.getText())) {
                    name_customer.setError("Please Enter your Name!");
                } else if (TextUtils.isEmpty(mobile_number_edittext.getText())) {
                    mobile_number_edittext.setError("Please Enter your Mobile Number!");
                } else if (("शहर चुनें").equals(city_name_value) || ("Select City").equals(city_name_value)) {
                    Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select City!", Toast.LENGTH_SHORT).show();
                } else if (("क्षेत्र चुनेंं").equals(area_value) || ("Select Area").equals(area_value)) {
                    Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select Area!", Toast.LENGTH_SHORT).show();
                } else if (("कॉलोनी चुनेंं").equals(colony_name_value) || ("Select Colony").equals(colony_name_value)) {
                    Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select Colony!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(adrress_edittextvalue.getText())) {
                    adrress_edittextvalue.setError("Please Enter the Address!");
                } else if (TextUtils.isEmpty(comment_edittext.getText())) {
                    comment_edittext.setError("Please Enter the Complaint Details!");
                } else if (category_type_value_int !=1) {
                    Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select the Complaint Category", Toast.LENGTH_SHORT).show();
                }  else if (subcategory_type_value_int > 5 || subcategory_type_value_int ==0){
                    Toast.makeText(PowerRelatedRegisterComplaintActivity.this, "Please Select the Complaint SubCategory", Toast.LENGTH_SHORT).show();
                }
            else {
                        // The area list is only loaded once a city has been chosen
                        if (jsonArray == null || jsonArray.isNull(0)){
                            showMessage("Sorry", "This Facility is Currently not Available in your Area");
                        }else {
                            name_value = name_customer.getText().toString();
                            mobile_no_value = mobile_number_edittext.getText().toString();
                            // The pin code is always sent as "0"; the address text is passed on as
                            // remarks_value, which becomes urbanlt_comment, and the description
                            // goes as comment_value, which becomes foc_comment. The constants 2
                            // and 1 are the complaint level and status.
                            pin_code_value = "0";
                            comment_value = comment_edittext.getText().toString();
                            complete_address_value = adrress_edittextvalue.getText().toString();
                            remarks_value = complete_address_value;
                            registerComplaint(Ivrs_No_value, name_value, mobile_no_value, city_code_value, area_code_value, colony_code_value, pin_code_value, comment_value, category_type_value_int, subcategory_type_value_int, comment_value, 2, 1, remarks_value);
                        }
            }
            }
        });
    }

    /**
     * Finds the label views that onCreate fills with text, and the checkbox that registerComplaint
     * reads to set the covid19 value.
     */
    private void initView(){
        name_left_reg_comp = findViewById(R.id.name_left_reg_comp);
        mobile_left_reg_comp = findViewById(R.id.mobile_left_reg_comp);
        city_left_reg_comp = findViewById(R.id.city_left_reg_comp);
        area_left_reg_comp = findViewById(R.id.area_left_reg_comp);
        colony_left_reg_comp = findViewById(R.id.colony_left_reg_comp);
        extra_comm_left_reg_comp = findViewById(R.id.extra_comm_left_reg_comp);
        comm_left_reg_comp = findViewById(R.id.comm_left_reg_comp);
        cat_left_reg_comp = findViewById(R.id.cat_left_reg_comp);
        sub_cat_left_reg_comp = findViewById(R.id.sub_cat_left_reg_comp);

        cbIsHomeQuarantine = findViewById(R.id.cbIsHomeQuarantine);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow, enabled in onCreate, closes this screen; the item is still passed to the
        // superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the characters that follow the first occurrence of b in a, up to the next '<'. For a
     * = "<x>42</x>" and b = "<x>", the scan starts at 0 + 3 = 3 and collects "42". If no '<'
     * follows, charAt runs past the end and throws StringIndexOutOfBoundsException; if b is
     * absent, indexOf gives -1 and the scan starts at b.length() - 1.
     */
    String get_value_from_xml(String a, String b){

        String new_String = "";
        int index_b = a.indexOf(b)+b.length();

        while(a.charAt(index_b)!='<'){
            new_String = new_String + a.charAt(index_b);
            index_b++;
        }
        return new_String;
    }

    private void loadSpinnerData_City() {
        webServiceType = "loadSpinnerData_City";
        new WebAPI(this).callWebApiGET("http://complaints.example:8888/getCity.aspx", webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    private void loadSpinnerData_area(String cityCode) {
        // The city code is encoded so that any reserved characters cannot break the query string.
        String url = "http://complaints.example:8888/getarea.aspx?city=" + encodeQueryValue(cityCode);
        webServiceType = "loadSpinnerData_area";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    private void loadSpinnerData_colony(String areaCode) {
        String url = "http://complaints.example:8888/getColony.aspx?area=" + encodeQueryValue(areaCode);
        webServiceType = "loadSpinnerData_colony";
        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));
    }

    /**
     * Builds new label and code lists that match by index, with the placeholder at index 0. The
     * rows come from "Name" only when success is 1; otherwise the spinner gets just the
     * placeholder. A JSON error is printed and the spinner keeps its old adapter.
     */
    private void parseCityData(String response) {
        List<String> labelscity = new ArrayList<String>();
        // The field is replaced rather than cleared, so the old list stays valid until this point.
        city_code = new ArrayList<String>();
        labelscity.add("Select City");
        city_code.add("0");
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("success");
            if (success == 1) {
                JSONArray jArray = jObj.getJSONArray("Name");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    String name_encode = obj.getString("circle_name");
                    labelscity.add(name_encode);
                    String name_code = obj.getString("circle_code");
                    labelscity.get(0);
                    city_code.add(name_code);
                }
            }
            // Setting a new adapter makes the spinner select position 0, which the city listener
            // ignores.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, labelscity);
            //Specify the layout to use when the list of choices appears
            spinnerAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Apply the adapter to the spinner
            city_spinnner.setAdapter(spinnerAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as parseCityData, but it also stores the "Name" array in jsonArray for the submit
     * check. When that array's first entry is null or missing, it shows a dialog and the spinner
     * is left with only the "Select Area" placeholder.
     */
    private void parseAreaData(String response) {
        List<String> labelsarea = new ArrayList<String>();
        area_code = new ArrayList<String>();
        labelsarea.add("Select Area");
        area_code.add("0");
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("success");
            if (success == 1) {
                jsonArray = jObj.getJSONArray("Name");
                if (jsonArray.isNull(0)){
                    showMessage("Sorry", "This facility is Currently not Available in your city");
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String name_encode = obj.getString("circle_name");
                        labelsarea.add(name_encode);
                        String name_code = obj.getString("circle_code");
                        labelsarea.get(0);
                        area_code.add(name_code);
                    }
                }
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, labelsarea);
            //Specify the layout to use when the list of choices appears
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Apply the adapter to the spinner
            area_spinner.setAdapter(spinnerAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors parseCityData for colonies: the "0" placeholder code at index 0, then rows only when
     * success is 1.
     */
    private void parseColonyData(String response) {
        List<String> labelscolony= new ArrayList<String>();
        colony_code = new ArrayList<String>();
        labelscolony.add("Select Colony");
        colony_code.add("0");
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("success");
            if (success == 1) {
                JSONArray jArray = jObj.getJSONArray("Name");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    String name_encode = obj.getString("circle_name");
                    labelscolony.add(name_encode);
                    String name_code = obj.getString("circle_code");
                    labelscolony.get(0);
                    colony_code.add(name_code);
                }
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, labelscolony);
            //Specify the layout to use when the list of choices appears
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Apply the adapter to the spinner
            colony_spinner.setAdapter(spinnerAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw reply body is shown as the dialog message, as it arrives, with no parsing.
     */
    private void parseRegisterComplaint(String response){
        response_value_complaint = response;
        showMessage("Complaint Registered",response_value_complaint);
    }
    /**
     * Builds the registration URL from the parameters and sends it. The complete_address_value
     * parameter does not appear in the URL; the address reaches the server only through
     * remarks_value. Each string value is encoded, while the numeric codes are appended as they
     * are.
     */
    public void registerComplaint(String Ivrs_No_value, String name_value, String mobile_no_value, int city_code_value, int area_code_value, int colony_code_value, String pin_code_value, String complete_address_value, int category_type_value_int, int subcategory_type_value_int, String comment_value, int lt_comp_level, int lt_comp_status, String remarks_value) {

        int covid19Value = 2;

        // A checked home-quarantine box sends covid19=1; otherwise covid19=2.
        if(cbIsHomeQuarantine.isChecked()){
            covid19Value = 1;
        }else {
            covid19Value = 2;
        }

        // The dialog cannot be cancelled, so it stays until one of the callbacks below dismisses
        // it.
        progress = new ProgressDialog(this);
        progress.setMessage("Registering Complaint....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        String url = "https://complaints.example/save_addltUrban.aspx?foc_connctnno_lt=" + encodeQueryValue(Ivrs_No_value) +
                "&foc_consumer_name_lt=" + encodeQueryValue(name_value) + "&foc_callingn_lt=" + encodeQueryValue(mobile_no_value) + "&lt_urban_city="
                + city_code_value + "&lt_urban_area=" + area_code_value + "&lt_urban_colony=" + colony_code_value + "&urban_pin_lt="
                + encodeQueryValue(pin_code_value) + "&urbanlt_comment=" + encodeQueryValue(remarks_value) + "&lt_comp_cat=" + category_type_value_int + "&lt_comp_subcat="
                + subcategory_type_value_int + "&lt_comp_level=" + lt_comp_level + "&lt_comp_status=" + lt_comp_status + "&foc_comment="+encodeQueryValue(comment_value)+"&source=2&covid19="+covid19Value;

        url = url.replaceAll(" ", "%20");

        webServiceType = "registerComplaint";

        new WebAPI(this).callWebApiGET(url, webServiceType, null, WebAPI.answerAs(webServiceType, this));

    }

    /**
     * String.valueOf turns null into the text "null" before encoding. URLEncoder writes a space as
     * '+', so replacing '+' gives "%20" instead; for example "New Delhi" becomes "New%20Delhi". A
     * literal plus in the input is already "%2B" and is not affected. UTF-8 is a required charset
     * on the platform, so the catch branch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showMessage(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel disabled, the user can close the dialog only with OK, which just closes it.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    @Override
    public void setWebServiceType(String webServiceType) {
        // Lets the callback side replace the tag that onResponse and onError dispatch on.
        this.webServiceType = webServiceType;
    }

    @Override
    public void onShowWaiting() {

    }

    @Override
    public void onResponse(String result) {
        // progress is created only in registerComplaint, so it is null until the first submit;
        // spinner replies then also dismiss it, which has no visible effect once it is closed.
        if (progress != null) {
            progress.dismiss();
        }
        // Chooses the parser by the current tag, ignoring case; an unknown tag drops the reply.
        if (webServiceType.equalsIgnoreCase("loadSpinnerData_City")) {
            parseCityData(result);
        } else if (webServiceType.equalsIgnoreCase("loadSpinnerData_area")) {
            parseAreaData(result);
        } else if (webServiceType.equalsIgnoreCase("loadSpinnerData_colony")) {
            parseColonyData(result);
        } else if (webServiceType.equalsIgnoreCase("registerComplaint")) {
            parseRegisterComplaint(result);
        }
    }

    @Override
    public void onError(String message) {
        if (progress != null) {
            progress.dismiss();
        }
        // Only a failed registration shows a dialog; failed spinner loads just leave the spinners
        // as they were.
        if (webServiceType.equalsIgnoreCase("registerComplaint")) {
            showMessage("Failed","Your complaint not registered.");
        }
    }

    @Override
    public void onTokenExpire() {
        // A token expiry or lost connection only closes the progress dialog; no message is shown
        // and the form stays as it was.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onNoInternet() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
