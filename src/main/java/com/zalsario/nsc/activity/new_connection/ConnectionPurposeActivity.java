/*
 * Collects the first step of a new-connection application and then fetches a reference number
 * before moving to the address screen. The form covers connection criteria and sub-criteria,
 * identity document, names, gender, contact details and applicant category. Listeners copy each
 * pick into instance fields, and saving writes them to the store from
 * shar_pref.sharedprefrenceone, with a "stage" counter kept in a separate store. When the stored
 * stage is at least 1, onCreate refills the form from those values before any listener is
 * attached. Sub-criteria entries come from the local database through setsubCategorycode, which
 * every criteria change reruns. Saving checks the fields in a fixed order, stores them, then calls
 * getrefrence_number, whose success handler stores the returned reference and opens the address
 * activity.
 */
package com.zalsario.nsc.activity.new_connection;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalsario.nsc.R;
import com.zalsario.nsc.domain.GetprimaryReference;
import com.zalsario.nsc.util.Constant;
import com.zalsario.nsc.util.DataBaseHelper;
import com.zalsario.nsc.util.shar_pref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionPurposeActivity extends AppCompatActivity {

    RadioGroup criteria_rgp, gender_rgp;
    /**
     * identity_card_type holds the code chosen by the identity spinner listener, with "0" for the
     * placeholder entry; it is assigned only in that listener, so the save check on it depends on
     * that listener having run.
     */
    String  identity_card_type, identity_card_name, str_identity_card_number;
    String  str_org_name_english, str_org_name_hindi, gender, gender_name, str_partner_name;
    String  str_mobile_number, str_mail_id;
    String str_applicant_cat, str_applicant_class;
    /**
     * applicant_cls and applicant_cat hold codes mapped from the class and category spinner
     * labels, "0" when the placeholder is chosen; save rejects an applicant_cat of "0".
     */
    public String applicant_cls, applicant_cat;
    /**
     * Starts empty, and save treats an empty value as "no criteria chosen"; it is set by the
     * restore block or the criteria listener.
     */
    String criteria = "";
    /**
     * Comes from sub_category_code at the selected spinner position, or is reloaded from
     * preferences in setsubCategorycode; null or "0" blocks saving.
     */
    public String sub_criteria_code;
    Spinner identity_card, sub_criteria_spin, applicant_class, applicant_category;

    public TextInputEditText org_name_english, org_name_hindi, mobile_number, partner_name, mail_id;
    TextInputEditText identity_card_number;
    String str_sub_criteria;
    private DataBaseHelper db;
    /**
     * Both are assigned just before the reference request is queued and read back by its
     * getParams.
     */
    String mobileNo,imei;
    String critera_name = "";
    /**
     * Parallel lists: index i of sub_category_name labels the entry whose code sits at index i of
     * sub_category_code, and index 0 is always the placeholder with code "0". They are final and
     * reused, so every rebuild clears both first.
     */
    final List sub_category_name = new ArrayList();
    final List sub_category_code = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_purpose);
        // Shows the up arrow, whose clicks onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        criteria_rgp = findViewById(R.id.criteria_rgp);
        identity_card = findViewById(R.id.identity_card);
        identity_card_number =  findViewById(R.id.card_number);
        org_name_english = findViewById(R.id.org_name_english);
        org_name_hindi = findViewById(R.id.org_name_hindi);
        gender_rgp = findViewById(R.id.gender_grp);
        partner_name = findViewById(R.id.partner_name);
        mobile_number = findViewById(R.id.mobile_number);
        mail_id = findViewById(R.id.mail_id);
        applicant_category =  findViewById(R.id.application_cat);
        applicant_class = findViewById(R.id.applicant_class);
        sub_criteria_spin =  findViewById(R.id.child_purpose);
        // Prefills the mobile field; when a saved stage exists, the restore block below overwrites
        // it with the stored number.
        mobile_number.setText(Constant.userMobileNo);
        db = new DataBaseHelper(ConnectionPurposeActivity.this);
        SharedPreferences sharedPreferences = shar_pref.sharedPreferencesstages(this);
        // A missing key reads as 0, meaning nothing saved yet; 1 or more means this screen's data
        // was saved and is restored below.
        int stges = sharedPreferences.getInt("stage", 0);
        // Asks for storage and camera permissions every time the screen is created; see
        // requestPermission.
        requestPermission();

        SharedPreferences sharedPreferences4 = shar_pref.sharedprefrencefour(this);
        String referenceNo = sharedPreferences4.getString("referenceNo", null);
        // A non-empty referenceNo in the fourth preference store opens the submit activity at
        // once, but onCreate keeps running, so this screen is still fully set up underneath it.
        if(!TextUtils.isEmpty(referenceNo) && referenceNo!=null && !referenceNo.equals("")){
            Intent intent=new Intent(ConnectionPurposeActivity.this,Connection_Application_Submit_Activity.class);
            startActivity(intent);
        }
        // Restore runs before any listener is registered, so checking radio buttons here does not
        // fire the criteria listener; that is why each branch sets critera_name and calls
        // setsubCategorycode itself.
        if (stges >= 1) {
            //FEtching Previous Data
            //radio butt0n Criteria
            SharedPreferences sharedPreferences1=shar_pref.sharedprefrenceone(this);
            criteria =sharedPreferences1.getString("criteria","");
            // Each listed criteria code maps back to one radio button and its label; any other
            // stored value, including an empty one, selects the last button.
            if ((criteria).equals("1fydydzREzclQ6wZHHu-cg")) {
                criteria_rgp.check(R.id.dom);
                critera_name="घरेलू";
                // Both lists are cleared first because setsubCategorycode only appends to them.
                sub_category_name.clear();
                sub_category_code.clear();
                setsubCategorycode(criteria);
            } else if ((criteria).equals("iw8rrlWrcvCkZZxmAaxE6w")) {
                criteria_rgp.check(R.id.nonDom);
                critera_name="गैर-घरेलू";
                sub_category_name.clear();
                sub_category_code.clear();
                setsubCategorycode(criteria);
            } else if ((criteria).equals("YNU5r3uJnPSQuI4FBZyZiw")) {
                criteria_rgp.check(R.id.ind);
                critera_name="औद्योगिक";
                sub_category_name.clear();
                sub_category_code.clear();
                setsubCategorycode(criteria);
            } else if ((criteria).equals("Dz45Y9jrfTluViM9neiTaA")) {
                criteria_rgp.check(R.id.agri);
                critera_name="कृषि संबंधी";
                sub_category_name.clear();
                sub_category_code.clear();
                setsubCategorycode(criteria);
            } else {
                criteria_rgp.check(R.id.street);
                critera_name="सार्वजनिक वाटर वर्क्स / स्ट्रीट लाइट्स";
                sub_category_name.clear();
                sub_category_code.clear();
                setsubCategorycode(criteria);
            }
            //spinner of identity card type
            identity_card_name = shar_pref.sharedprefrenceone(this).getString("identity_card_name", null);
            // The stored display name is matched against the adapter's entries to find the
            // position to select; only the label is restored here, and the code is recomputed when
            // the identity spinner listener reports the selection.
            ArrayAdapter adapter = ArrayAdapter.createFromResource(this,R.array.identity_card, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            identity_card.setAdapter(adapter);
            if (identity_card_name != null) {
                int spinnerpos = adapter.getPosition(identity_card_name);
                identity_card.setSelection(spinnerpos);
            }

            //identity card number
            identity_card_number.setText(shar_pref.sharedprefrenceone(this).getString("str_identity_card_number", null));
            //organisation name
            org_name_english.setText(shar_pref.sharedprefrenceone(this).getString("str_org_name_english", null));
            org_name_hindi.setText(shar_pref.sharedprefrenceone(this).getString("str_org_name_hindi", null));

            gender = shar_pref.sharedprefrenceone(this).getString("gender", null);
            // A stored gender of "1" selects the first button and any other value the second, the
            // same "1"/"2" split the gender listener produces.
            if (gender.equals("1")) {
                gender_rgp.check(R.id.male);
                gender_name="पुरुष";
            } else {
                gender_rgp.check(R.id.female);
                gender_name="महिला";
            }
            //partner name
            partner_name.setText(shar_pref.sharedprefrenceone(this).getString("str_partner_name", null));
            //mobile number
            mobile_number.setText(shar_pref.sharedprefrenceone(this).getString("str_mobile_number", null));
            //mail id
            mail_id.setText(shar_pref.sharedprefrenceone(this).getString("str_mail_id", null));

            //spinner of applicant category
            str_applicant_cat = shar_pref.sharedprefrenceone(this).getString("str_applicant_cat", null);
            // Category and class are restored by label in the same way as the identity spinner;
            // their codes come only from the spinner listeners.
            ArrayAdapter adapter1 = ArrayAdapter.createFromResource(this,R.array.applicant_category, android.R.layout.simple_spinner_item);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            applicant_category.setAdapter(adapter1);
            if (str_applicant_cat != null) {
                int spinnerpos = adapter1.getPosition(str_applicant_cat);
                applicant_category.setSelection(spinnerpos);
            }
            //spinner of applicant class
            str_applicant_class = shar_pref.sharedprefrenceone(this).getString("str_applicant_class", null);
            ArrayAdapter adapter2 = ArrayAdapter.createFromResource(this,R.array.applicant_class, android.R.layout.simple_spinner_item);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            applicant_class.setAdapter(adapter2);
            if (str_applicant_class != null) {
                int spinnerpos = adapter2.getPosition(str_applicant_class);
                applicant_class.setSelection(spinnerpos);
            }
        }

        criteria_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio buttons carry no codes, so the checked button's text is compared with
                // fixed labels to pick one; the text must match a label exactly, or the last
                // branch is taken.
                RadioButton radioButton = findViewById(checkedId);
                if ((radioButton.getText().toString()).equals("घरेलू")){
                    criteria = "1fydydzREzclQ6wZHHu-cg";
                    critera_name = radioButton.getText().toString();
                    sub_category_name.clear();
                    sub_category_code.clear();
                    setsubCategorycode(criteria);
                }
                else if ((radioButton.getText().toString()).equals("गैर-घरेलू")){
                    criteria = "iw8rrlWrcvCkZZxmAaxE6w";
                    critera_name=radioButton.getText().toString();
                    sub_category_name.clear();
                    sub_category_code.clear();
                    setsubCategorycode(criteria);
                }
                else if ((radioButton.getText().toString()).equals("औद्योगिक")){
                    criteria = "YNU5r3uJnPSQuI4FBZyZiw";
                    critera_name = radioButton.getText().toString();
                    sub_category_name.clear();
                    sub_category_code.clear();
                    setsubCategorycode(criteria);
                }
                else if ((radioButton.getText().toString()).equals("कृषि संबंधी")){
                    criteria = "Dz45Y9jrfTluViM9neiTaA";
                    critera_name=radioButton.getText().toString();
                    sub_category_name.clear();
                    sub_category_code.clear();
                    setsubCategorycode(criteria);
                }
                else{
                    // Every button not matched above gets this code, and its own text becomes
                    // critera_name.
                    criteria = "F4OhRwsQzx--QEzvxQz3gg";
                    critera_name = radioButton.getText().toString();
                    sub_category_name.clear();
                    sub_category_code.clear();
                    setsubCategorycode(criteria);
                }
            }
        });

        sub_criteria_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                 // The label is read from the spinner, while the code is looked up at the same
                 // position in the parallel list; position 0 gives "0", which save rejects.
                 str_sub_criteria = sub_criteria_spin.getItemAtPosition(sub_criteria_spin.getSelectedItemPosition()).toString();
                 sub_criteria_code = sub_category_code.get(pos).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        identity_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                 // Maps the label to a code: the placeholder gives "0", four named documents give
                 // fixed codes, and every other entry gets the last code.
                 identity_card_name = identity_card.getItemAtPosition(identity_card.getSelectedItemPosition()).toString();
                 if (identity_card_name.equals("आवेदक का पहचान पत्र चुने")) {
                     identity_card_type = "0";
                } else if (identity_card_name.equals("वोटर आईडी")){
                     identity_card_type = "rtO1HA2lIUw";
                }
                else if (identity_card_name.equals("आधार कार्ड")){
                    identity_card_type = "VuKqrr7ijjs";
                }else if (identity_card_name.equals("ड्राइविंग लाइसेंस")){
                    identity_card_type = "F0TkgiUeh48";
                }else if (identity_card_name.equals("पेनकार्ड")){
                    identity_card_type = "_6Vq-MGC7bc";
                }else {
                     identity_card_type = "3vtpfHZdzfQ";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        applicant_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                 str_applicant_cat = applicant_category.getItemAtPosition(applicant_category.getSelectedItemPosition()).toString();
                 // Same pattern: the placeholder gives "0", four named categories give fixed
                 // codes, and every other entry gets the last code.
                 if (str_applicant_cat.equals("आवेदक की श्रेणी")) {
                     applicant_cat = "0";
                } else if (str_applicant_cat.equals("सामान्य")){
                     applicant_cat = "YzfnXJa2OZYAjQ_xnCE4U5T5hOfCJEBu";
                }else if (str_applicant_cat.equals("अन्य पिछडा वर्ग")){
                     applicant_cat = "v-ZHX_hnTwoVsKNh0Qe8ndAoqoAYVzR0";
                }else if (str_applicant_cat.equals("अनुसूचित जाति")){
                     applicant_cat = "wORSjD3S7Qm6bGAigY5Nm-AndMugnY8c";
                } else if (str_applicant_cat.equals("अनुसूचित जन जाति")){
                     applicant_cat = "IYhUEYKJYQETq750ObQd-i0ZD6zxUUpB";
                }else{
                     applicant_cat = "URJMS036s1z4MREnRCFVsTUsB7BiEiF5";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        applicant_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                str_applicant_class = applicant_class.getItemAtPosition(applicant_class.getSelectedItemPosition()).toString();
                // Only the placeholder is treated apart; every other class label gets the same
                // code, and save never checks applicant_cls.
                if (str_applicant_class.equals("आवेदक का वर्ग")) {
                     applicant_cls = "0";
                } else {
                    applicant_cls = "ugk6pHDgtJ8";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        gender_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioSexButton = findViewById(checkedId);
                // gender_name keeps the shown label, which save stores next to the "1"/"2" code;
                // the first label gives "1", any other "2".
                gender_name = radioSexButton.getText().toString();
                if ((radioSexButton.getText().toString()).equals("पुरुष")) {
                    gender = "1";
                } else {
                    gender = "2";
                }
            }
        });

        Button save_button = findViewById(R.id.save_final_first);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text fields are read and trimmed only at save time, unlike the spinner and radio
                // values, which listeners keep current.
                str_identity_card_number = identity_card_number.getText().toString().trim();
                str_org_name_english = org_name_english.getText().toString().trim();
                str_org_name_hindi = org_name_hindi.getText().toString().trim();
                str_partner_name = partner_name.getText().toString().trim();
                str_mobile_number = mobile_number.getText().toString().trim();
                str_mail_id = mail_id.getText().toString().trim();
                SharedPreferences.Editor editor = shar_pref.sharedprefrenceone(ConnectionPurposeActivity.this).edit();
                // Checks run in this order; the first failure shows its message and returns, so
                // nothing is stored or sent until all of them pass.
                if (criteria == null || criteria.isEmpty()) {
                    Toast.makeText(ConnectionPurposeActivity.this, "कृपया श्रेणी चुने", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (sub_criteria_code == null || "0".equals(sub_criteria_code)) {
                    Toast.makeText(ConnectionPurposeActivity.this, "कृपया उपश्रेणी चुने", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (identity_card_type.equals("0")) {
                    Toast.makeText(ConnectionPurposeActivity.this, "कृपया आवेदन का पहचान पत्र चुने", Toast.LENGTH_LONG).show();
                    return;
                }

                if (str_identity_card_number == null || str_identity_card_number.isEmpty()) {
                    Toast.makeText(ConnectionPurposeActivity.this, "कृपया पहचान पत्र का क्रमांक दर्ज करें। ", Toast.LENGTH_LONG).show();
                    return;
                }
                if (str_org_name_english == null || str_org_name_english.isEmpty()) {
                    org_name_english.setError("Please Enter");
                    return;
                }
                if (gender == null || gender.isEmpty()) {
                    Toast.makeText(ConnectionPurposeActivity.this, "कृपया अपने लिंग का करें।", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (str_partner_name == null || str_partner_name.isEmpty()) {
                    partner_name.setError(" ");
                    return;
                }
                if (str_mobile_number == null || str_mobile_number.isEmpty()) {
                    mobile_number.setError("Please Check Mobile Number");

                    return;
                }
                if ((!str_mail_id.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) || (str_mail_id == null || str_mail_id.isEmpty())) {
                    mail_id.setError("Please Check Mail Id");
                    return;
                }
                if (applicant_cat.equals("0")) {
                    Toast.makeText(ConnectionPurposeActivity.this, "कृपया आवेदक की श्रेणी चुने।", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stage is set to 1 only when it is 0 or 1, so a higher stored stage is left
                // alone; for example, 0 becomes 1 and 3 stays 3.
                if (shar_pref.sharedPreferencesstages(ConnectionPurposeActivity.this).getInt("stage", 0) <= 1) {
                    SharedPreferences sharedPreferences = shar_pref.sharedPreferencesstages(ConnectionPurposeActivity.this);
                    sharedPreferences.edit().putInt("stage", 1).apply();
                }

                // Labels are stored next to codes so that onCreate and setsubCategorycode can
                // reselect spinner entries by their text on a later visit.
                editor.putString("criteria", criteria);
                editor.putString("critera_name", critera_name);
                editor.putString("str_sub_criteria", str_sub_criteria);
                editor.putString("sub_criteria_code", sub_criteria_code);
                editor.putString("identity_card_type", identity_card_type);
                editor.putString("identity_card_name", identity_card_name);
                editor.putString("str_identity_card_number", str_identity_card_number);
                editor.putString("str_org_name_english", str_org_name_english);
                editor.putString("str_org_name_hindi", str_org_name_hindi);
                editor.putString("gender", gender);
                editor.putString("gender_name", gender_name);
                editor.putString("str_partner_name", str_partner_name);
                editor.putString("str_mobile_number", str_mobile_number);
                editor.putString("str_mail_id", str_mail_id);
                editor.putString("str_applicant_cat", str_applicant_cat);
                editor.putString("str_applicant_class", str_applicant_class);
                editor.putString("applicant_cls", applicant_cls);
                editor.putString("applicant_cat", applicant_cat);
                editor.apply();
                // The request goes out after the form is applied to preferences, so the saved
                // values remain even when the request fails.
                getrefrence_number();

            }
        });
    }

    /**
     * Requests storage read and write plus camera through Dexter. Only a permanent denial is acted
     * on, by offering the app settings screen; when a rationale would be due, the request simply
     * continues. Any Dexter error shows a short toast, and onSameThread has the callbacks
     * delivered on the calling thread.
     */
    private void requestPermission() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permanently, navigate user to app settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            //permission error
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();

            }
        }).onSameThread()
                .check();
    }

    /**
     * Two-button dialog: the positive button closes it and opens this app's settings page, while
     * the negative one only closes it.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void openSettings() {
        // navigating user to app settings page
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI is built from this app's own package name, so the system opens the details page
        // for this app; it is launched for a result with request code 101.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    private void getrefrence_number() {
        // The progress dialog cannot be cancelled, so the screen is blocked until one of the
        // handlers below dismisses it; every path (parsed success, failure while parsing, network
        // error) dismisses it, and only a parsed success leaves this screen.
        final ProgressDialog progressDialog = new ProgressDialog(ConnectionPurposeActivity.this);
        progressDialog.setMessage("Getting Reference Number");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // getUniqueId returns the stored value after its first call, so repeated submissions send
        // the same imeiNo.
        imei = getUniqueId();
        // Read again from the field; after the save handler's checks it holds the same trimmed
        // text as str_mobile_number.
        mobileNo = mobile_number.getText().toString().trim();
        Log.e("imei",imei);
        Log.e("mobileNo",mobileNo);
        String GET_REF_URL = "https://api.example/upayapi/1.0.0/api/get/request_ref";
        // A new request queue is built on each call.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest getRef = new StringRequest(Request.Method.POST, GET_REF_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response, "response: " + response);
                try {
                    // Any exception raised while parsing the body into GetprimaryReference or
                    // reading its fields ends in the catch below, which dismisses the dialog and
                    // shows a toast.
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    GetprimaryReference getprimaryReference = gson.fromJson(response, GetprimaryReference.class);
                    String referenceNo = getprimaryReference.getReferenceNo();
                    String mobile_no = getprimaryReference.getMobileNo();
                    String imei_no = getprimaryReference.getImeiNo();
                    SharedPreferences sharedPreferences6 = shar_pref.sharedprefrenceone(ConnectionPurposeActivity.this);
                    SharedPreferences.Editor editor6 = sharedPreferences6.edit();
                    // The returned reference, mobile number and device id go into the same store
                    // as the form fields, under keys the form itself does not use.
                    editor6.putString("primary_referenceNo", referenceNo);
                    editor6.putString("mobileNo", mobile_no);
                    editor6.putString("imeiNo", imei_no).apply();
                    progressDialog.dismiss();
                    // Reached only after parsing succeeded and the values were applied.
                    Intent intent = new Intent(ConnectionPurposeActivity.this, Connection_Address_Activity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(ConnectionPurposeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ConnectionPurposeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("mobileNo",mobileNo);
                param.put("imeiNo",imei);

                return param;
            }
        };
        queue.add(getRef);
    }


    private void showMessage(String ref,String criteria,String shift){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage("Your Temporary Reference number is \n" + ref);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Rebuilds the sub-criteria spinner for a criteria code from DataBaseHelper.getSubcategory,
     * appending the placeholder and then one name/code pair per row, so callers must clear both
     * lists first. Example: a query with two rows gives names [placeholder, n1, n2] and codes
     * ["0", c1, c2], and picking position 2 later sets sub_criteria_code to c2.
     */
    public void setsubCategorycode(String str_id){
        Cursor records = db.getSubcategory(str_id);
        // An empty result only shows a toast; the method carries on.
        if (records.getCount() <= 0) {
            Toast.makeText(this, "No record found", Toast.LENGTH_LONG).show();
        }
        sub_category_name.add("उपश्रेणी चुने");
        sub_category_code.add("0");
        // The do-while reads the current row before moving on, so it expects the cursor from
        // getSubcategory to be positioned on a row already.
        do {
            sub_category_name.add(records.getString(records.getColumnIndex("NameHindi")));
            sub_category_code.add(records.getString(records.getColumnIndex("Code")));
            sub_category_name.get(0);
            sub_category_code.get(0);
        } while (records.moveToNext());
        records.close();
        // The adapter wraps the name list itself, so a spinner position is also the index into
        // sub_category_code.
        ArrayAdapter adapter2 = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, sub_category_name);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sub_criteria_spin.setAdapter(adapter2);

        SharedPreferences sharedPreferences = shar_pref.sharedPreferencesstages(this);
        int stges = sharedPreferences.getInt("stage", 0);
        // When a stage has been saved, the stored sub-criteria label and code are reloaded and the
        // label is reselected; this runs on every call, including those from criteria changes the
        // user makes afterwards.
        if (stges >= 1) {
            str_sub_criteria = shar_pref.sharedprefrenceone(this).getString("str_sub_criteria",null);
            sub_criteria_code = shar_pref.sharedprefrenceone(this).getString("sub_criteria_code",null);
            if (str_sub_criteria != null) {
                int spinnerpos = adapter2.getPosition(str_sub_criteria);
                sub_criteria_spin.setSelection(spinnerpos);
            }

        }
    }

    /**
     * Returns an id kept in the "UNIQUE_ID" preferences. The first call builds "IMEI_A_" plus the
     * current time in milliseconds (a time of 123456 gives "IMEI_A_123456") and commits it
     * synchronously, so the next call reads it back even right away. Every later call returns the
     * stored string unchanged.
     */
    private String getUniqueId() {
        String recId = "";
        SharedPreferences prefs = this.getSharedPreferences("UNIQUE_ID", MODE_PRIVATE);
        String existingDeviceId = prefs.getString("unique_id", "");
        if (!TextUtils.isEmpty(existingDeviceId)) {
            recId = existingDeviceId;
        } else {
            String CurrentString = "IMEI_"+"A"+"_";
            Calendar c = Calendar.getInstance();
            long unixTime = c.getTimeInMillis();
            recId = CurrentString + String.valueOf(unixTime);
            prefs.edit().putString("unique_id", recId).commit();
        }

        return recId;
    }


    @Override
    public void onBackPressed() {
        try{
            Class aClass = Class.forName("com.zalsario.upay.activity.HomeDashboardActivity");
            Intent intent=new Intent(this, aClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, and every item, the up arrow included,
        // still reaches the superclass handler.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
