/*
 * Collects the third stage of a new electricity connection application: the contract demand with
 * its unit and phase, the identity and premises documents, BPL and caste certificate details when
 * they apply, and a photo of a document. Each spinner listener turns the chosen label into a code
 * held in a field. The save button re-reads the text fields and checks everything in a fixed
 * order. Only when every check passes does it write the values to the third preferences store,
 * raise the saved stage to 3 and open Connection_Application_Submit_Activity. The applicant class
 * and category from the first preferences store decide whether the BPL and caste sections are
 * shown, checked and saved. A photo from the camera or gallery is JPEG-compressed, its byte count
 * is kept for a 1 MB limit, and its Base64 text is held in the static encoded field.
 */
package com.zalsario.nsc.activity.new_connection;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zalsario.nsc.R;
import com.zalsario.nsc.util.HelperFunctions;
import com.zalsario.nsc.util.shar_pref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

public class Connection_Extension_Activity extends AppCompatActivity {
    EditText cont_demand;
    Spinner imp_units, imp_steps;
    String contract_demand, str_identity_card_number, str_cast_cert_number;
    String str_bpl_card_type;
    String str_bpl_card_name;

    /**
     * Fixed BPL card code, saved with the other BPL values. Picking any BPL card type assigns this
     * same value again.
     */
    String str_bpl_card_code = "mGlJqmQC6as";
    String str_bpl_card_number;
    LinearLayout bpl_card, cast_certificate;
    String str_cast_cert_type;
    Spinner cast_cert_name;
    String str_premises_type_code;
    String str_identity_card_type, str_identity_card_type_code;
    Spinner identity_card_name, bpl_card_name, cast_cert_type, premises_type, identity_card_type, premises_name, bpl_card_type;
    /**
     * Full phase list, whose entry at index 0 is the prompt and maps to imp_steps_code 0. It is
     * shown whenever the demand does not force a single phase choice.
     */
    String[] imp_steps_data1 = {"आवश्यक चरण", "एकल फेज", "तीन फेज"};
    /**
     * Single-entry list used when a KW demand is above 3. Its only entry falls to the last branch
     * of the steps listener, giving imp_steps_code 2.
     */
    String[] imp_steps_data2 = {"तीन फेज"};
    /**
     * Single-entry list used when a KW demand is below 3. Its only entry maps to imp_steps_code 1
     * in the steps listener.
     */
    String[] imp_steps_data3 = {"एकल फेज"};
    Button save_final_third;
    Button file_upload;
    EditText identity_card_number, bpl_card_number, premises_cert_number, cast_cert_number;
    String str_imp_steps, str_imp_units;
    String connection_type;
    String str_premises_cert_number, str_cast_cert_name, str_premises_type, str_identity_card_name, str_premises_name;
    /**
     * Never changed in this class. It is saved as the string "2" next to connection_type.
     */
    int connection_type_code = 2;
    /**
     * imp_units_code is 0 for the units prompt, 1 for W, 2 for KW and 3 for any other label.
     * imp_steps_code is 0 for the steps prompt, 1 for the single phase entry and 2 otherwise. Save
     * refuses a 0 in either.
     */
    int imp_units_code = 0, imp_steps_code = 0;
    /**
     * Fixed caste certificate code, assigned again on every caste type selection and saved with
     * the caste values.
     */
    String str_cast_cert_code = "B3mrrY_5SCY";
    /**
     * path1 and file_name are filled as side effects of getTempFile each time the camera file is
     * resolved.
     */
    String path1;
    String file_name;
    private static final String TAG = "Connection_Extension_Ac";
    private ImageView imageview;
    /**
     * Byte length of the last compressed image, or 0 before any image is taken. Save needs it
     * below 1,000,000.
     */
    int size;

    /**
     * Compared with Build.VERSION_CODES.M to choose between a FileProvider content URI and a plain
     * file URI. Launch and result must make the same choice so the photo is read back from the
     * file the camera wrote.
     */
    private int currentOsVersion;
    String applicant_cls, applicant_cat;
    /**
     * Highest stage saved so far. A value of 3 or more means this page was completed before, so
     * its values are reloaded in onCreate and when phases are rebuilt.
     */
    private int stage;
    /**
     * Static, so the last encoded image outlives this activity instance. It is reassigned on every
     * successful camera or gallery pick.
     */
    public static String encoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_electricity_connection);

        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentOsVersion = Build.VERSION.SDK_INT;

        /**
         * Request permission from user
         */
        EasyPermissions.requestPermissions(this, "App Requires some permission", 123, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        bpl_card = findViewById(R.id.bpl_card);
        cast_certificate = findViewById(R.id.cast_certificate);

        save_final_third = findViewById(R.id.save_final_third);
        // Fixed connection type label, saved under "connection_type" on a successful save.
        connection_type = "स्थायी";
        /**
         * initialize text fields
         */
        cont_demand = findViewById(R.id.contract_demand);
        imp_units = findViewById(R.id.imp_units);
        imp_steps = findViewById(R.id.imp_steps);

        identity_card_type = findViewById(R.id.identity_card_type);
        identity_card_number = findViewById(R.id.identity_card_number);

        premises_type = findViewById(R.id.premises_type_three);
        premises_cert_number = findViewById(R.id.premises_cert_number);
        file_upload = findViewById(R.id.file_upload);

        imageview = findViewById(R.id.imgview);

        cast_cert_type = findViewById(R.id.cast_cert);
        cast_cert_number = findViewById(R.id.castcertificate_number1);


        // Class and category were stored by an earlier stage. Either one may be null if that stage
        // never saved them.
        SharedPreferences sharedPreferences = shar_pref.sharedprefrenceone(this);
        applicant_cls = sharedPreferences.getString("applicant_cls", null);
        applicant_cat = sharedPreferences.getString("applicant_cat", null);
        // Only a class of exactly "0" keeps the BPL section hidden. Any other value, null
        // included, shows it, looks up its views and registers its listener. bpl_card_type and
        // bpl_card_number are found only in this branch, so every later use is guarded by the same
        // "0" test.
        if ("0".equals(applicant_cls)) {

        } else {
            bpl_card.setVisibility(View.VISIBLE);
            bpl_card_type = findViewById(R.id.bpl_card_type);
            bpl_card_number = findViewById(R.id.bpl_card_number);
            capturedata_bpl();
        }

        // A category of "0" or the one fixed category code keeps the caste section hidden. Every
        // other value, null included, shows it. cast_cert_number itself is looked up
        // unconditionally above.
        if ("0".equals(applicant_cat)) {

        } else if ("YzfnXJa2OZYAjQ_xnCE4U5T5hOfCJEBu".equals(applicant_cat)) {

        } else {
            cast_certificate.setVisibility(View.VISIBLE);
            capturedata_cast_cert();
        }

        // Restoring happens only after stage 3 has been saved once. Without it, this code gives
        // the units, identity and premises spinners no adapter.
        stage = shar_pref.sharedPreferencesstages(this).getInt("stage", 0);
        if (stage >= 3) {
            cont_demand.setText(shar_pref.sharedprefrencethree(this).getString("contract_demand", null));
            str_imp_units = shar_pref.sharedprefrencethree(this).getString("str_imp_units", null);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.imp_units, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            imp_units.setAdapter(adapter);
            if (str_imp_units != null) {
                // The saved value is the label text, so its position is found by matching text.
                // Renaming an entry in the string array breaks restoring for old saves.
                int spinnerPosition = adapter.getPosition(str_imp_units);
                imp_units.setSelection(spinnerPosition);
            }

            str_identity_card_type = shar_pref.sharedprefrencethree(this).getString("str_identity_card_type", null);
            adapter = ArrayAdapter.createFromResource(this, R.array.identity_card, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            identity_card_type.setAdapter(adapter);
            if (str_identity_card_type != null) {
                int spinnerPosition = adapter.getPosition(str_identity_card_type);
                identity_card_type.setSelection(spinnerPosition);
            }

            str_identity_card_number = shar_pref.sharedprefrencethree(this).getString("str_identity_card_number", null);
            identity_card_number.setText(str_identity_card_number);

            str_premises_type = shar_pref.sharedprefrencethree(this).getString("str_premises_type", null);
            adapter = ArrayAdapter.createFromResource(this, R.array.premises_type_name, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            premises_type.setAdapter(adapter);
            if (str_premises_type != null) {
                int spinnerPosition = adapter.getPosition(str_premises_type);
                premises_type.setSelection(spinnerPosition);
            }
            str_premises_cert_number = shar_pref.sharedprefrencethree(this).getString("str_premises_cert_number", null);
            premises_cert_number.setText(str_premises_cert_number);

            // Guarded the same way as the BPL lookup, so bpl_card_number is non-null here.
            if (!"0".equals(applicant_cls)) {
                str_bpl_card_number = shar_pref.sharedprefrencethree(this).getString("str_bpl_card_number", null);
                bpl_card_number.setText(str_bpl_card_number);
            }

            // Only "0" is excluded here, so with the fixed category code the hidden caste field is
            // still filled from storage.
            if (!"0".equals(applicant_cat)) {
                str_cast_cert_number = shar_pref.sharedprefrencethree(this).getString("str_cast_cert_number", null);
                cast_cert_number.setText(str_cast_cert_number);
            }

        }

        /**
         * Picks up the units under spinner
         */
        imp_units.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A unit is recorded only after a contract demand other than empty or "0" is
                // typed. Otherwise a toast is shown and str_imp_units and imp_units_code keep
                // their previous values. Android also calls this listener for the initial and
                // restored selections, so entering a demand first and then re-picking the unit is
                // what fills the phase list.
                contract_demand = cont_demand.getText().toString().trim();
                if (contract_demand != null && !contract_demand.isEmpty() && !contract_demand.equals("0")) {
                    str_imp_units = imp_units.getItemAtPosition(imp_units.getSelectedItemPosition()).toString();
                    // For example, picking "KW" sets imp_units_code to 2. Any label other than the
                    // prompt, W or KW, such as HP, gets 3.
                    if (str_imp_units.equals("इकाई")) {
                        imp_units_code = 0;
                    } else if (str_imp_units.equals("W")) {
                        imp_units_code = 1;
                    } else if (str_imp_units.equals("KW")) {
                        imp_units_code = 2;
                    } else {
                        imp_units_code = 3;
                    }
                    setstepsspinnerdata();
                } else {
                    Toast.makeText(Connection_Extension_Activity.this, "Please Enter Contract Deamnd", Toast.LENGTH_SHORT).show();
                }

            }

            // Rebuilds the phase spinner from the demand and unit. The text must parse as a float.
            // With 5 KW only the three-phase list is offered, and with 2 KW only the single phase
            // list. Exactly 3 KW, or any W or other-unit demand, gets the full list with its
            // prompt. A new adapter resets the selection to index 0, so with a single-entry list
            // the steps listener sets the phase code without the user choosing it.
            private void setstepsspinnerdata() {
                contract_demand = cont_demand.getText().toString().trim();
                if (contract_demand == null || contract_demand.isEmpty() || contract_demand.equals("0")) {
                    cont_demand.setError("Please Enter the value");
                } else {
                    float value = Float.parseFloat(contract_demand);
                    if (value > 3 && str_imp_units.equals("KW")) {
                        ArrayAdapter<String> aa = new ArrayAdapter<String>(Connection_Extension_Activity.this, android.R.layout.simple_spinner_item, imp_steps_data2);
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        imp_steps.setAdapter(aa);
                        setstepspinnerdata2(imp_steps_data2);
                    } else if (value < 3 && str_imp_units.equals("KW")) {
                        ArrayAdapter<String> aa = new ArrayAdapter<String>(Connection_Extension_Activity.this, android.R.layout.simple_spinner_item, imp_steps_data3);
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        imp_steps.setAdapter(aa);
                        setstepspinnerdata2(imp_steps_data3);

                    } else {
                        ArrayAdapter<String> aa = new ArrayAdapter<String>(Connection_Extension_Activity.this, android.R.layout.simple_spinner_item, imp_steps_data1);
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        imp_steps.setAdapter(aa);
                        setstepspinnerdata2(imp_steps_data1);
                    }

                }
            }

            // The array passed in is the one used, rebuilt into a fresh adapter.
            private void setstepspinnerdata2(String[] imp_steps_data) {
                // Runs only when restoring. It swaps in an equal adapter and reselects the saved
                // phase label by text. Otherwise the adapter the caller just set stays as it is.
                if (stage >= 3) {
                    str_imp_steps = shar_pref.sharedprefrencethree(Connection_Extension_Activity.this).getString("str_imp_steps", null);
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(Connection_Extension_Activity.this, android.R.layout.simple_spinner_item, imp_steps_data);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    imp_steps.setAdapter(aa);
                    if (str_imp_steps != null) {
                        int spinnerPosition = aa.getPosition(str_imp_steps);
                        imp_steps.setSelection(spinnerPosition);
                    }
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        imp_steps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code is derived from the label text. The prompt gives 0, the single phase
                // entry gives 1, and any other entry gives 2.
                str_imp_steps = imp_steps.getItemAtPosition(imp_steps.getSelectedItemPosition()).toString();
                if (str_imp_steps.equals("आवश्यक चरण")) {
                    imp_steps_code = 0;
                } else if (str_imp_steps.equals("एकल फेज")) {
                    imp_steps_code = 1;
                } else {
                    imp_steps_code = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /**
         * Picks up the Identity card type of applicant under spinner
         */
        identity_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each known label maps to a fixed code string, and the prompt maps to "0", which
                // save rejects. Any label not listed gets the final code, so a new array entry
                // needs its own branch here. The code stays null until this listener first fires.
                str_identity_card_type = identity_card_type.getItemAtPosition(identity_card_type.getSelectedItemPosition()).toString();

                if (str_identity_card_type.equals("आवेदक का पहचान पत्र चुने")) {
                    str_identity_card_type_code = "0";
                } else if (str_identity_card_type.equals("वोटर आईडी")) {
                    str_identity_card_type_code = "rtO1HA2lIUw";
                } else if (str_identity_card_type.equals("आधार कार्ड")) {
                    str_identity_card_type_code = "VuKqrr7ijjs";
                } else if (str_identity_card_type.equals("ड्राइविंग लाइसेंस")) {
                    str_identity_card_type_code = "F0TkgiUeh48";
                } else if (str_identity_card_type.equals("पेनकार्ड")) {
                    str_identity_card_type_code = "_6Vq-MGC7bc";
                } else {
                    str_identity_card_type_code = "3vtpfHZdzfQ";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Picks up the Premises type under spinner
         */
        premises_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the premises label to its fixed code in the same way. The prompt gives "0",
                // which save rejects with "Please Select Premises Type". Any unlisted label falls
                // to the last code.
                str_premises_type = premises_type.getItemAtPosition(premises_type.getSelectedItemPosition()).toString();
                if ("परिसर का प्रमाणपत्र चुने".equals(str_premises_type)) {
                    str_premises_type_code = "0";
                } else if ("राशन कार्ड".equals(str_premises_type)) {
                    str_premises_type_code = "aK1Sa3x4ZyQ";
                } else if ("वरजिस्ट्री (केवल रजिस्ट्री का पहला पृष्ठ अपलोड करें)".equals(str_premises_type)) {
                    str_premises_type_code = "NQV8ZB9gYQ4";
                } else if ("आदेश पत्र (सरकारी क्वॉर्टर्स के मामले में)".equals(str_premises_type)) {
                    str_premises_type_code = "jMiI-LdOrnE";
                } else if ("किराया अनुबंध (यदि आवेदक किरायेदार है)".equals(str_premises_type)) {
                    str_premises_type_code = "hlxlK34Q9aQ";
                } else {
                    str_premises_type_code = "OVfActykJ3Q";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        file_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        save_final_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text fields are read again on every click, so edits made after choosing the unit
                // or phase are what gets checked and saved.
                Log.e(TAG, "save_final_third.setOnClickListener");
                /**
                 * Catches the contract demand
                 */
                contract_demand = cont_demand.getText().toString().trim();
                str_identity_card_number = identity_card_number.getText().toString().trim();
                str_premises_cert_number = premises_cert_number.getText().toString().trim();
                // An empty demand leaves value at 0. Any other text must parse as a float.
                float value = 0;
                if (!"".equals(contract_demand)) {
                    value = Float.parseFloat(contract_demand);
                }

                // Read only where the BPL views were looked up in onCreate.
                if (!"0".equals(applicant_cls)) {
                    str_bpl_card_number = bpl_card_number.getText().toString().trim();
                }


                // Skipped for "0" and for the fixed category code, so in those cases
                // str_cast_cert_number keeps whatever it held before.
                if (!"0".equals(applicant_cat)) {
                    if ("YzfnXJa2OZYAjQ_xnCE4U5T5hOfCJEBu".equals(applicant_cat)) {
                    } else {
                        str_cast_cert_number = cast_cert_number.getText().toString().trim();
                    }
                }


                // Checks run in this order: demand, unit, limit, phase, identity type, BPL number,
                // caste number, premises type, premises number, image present, then image size.
                // The first failure shows one message and nothing is saved.
                if (contract_demand != null && !contract_demand.isEmpty() && !contract_demand.equals("0")) {
                    // Choosing the units prompt sets the code back to 0, so it fails here like
                    // having no unit at all.
                    if ((str_imp_units != null) && (imp_units_code != 0)) {
                        // Watts are divided by 1000 before comparing. So 112000 W gives 112 and
                        // passes, while 112500 W gives 112.5 and is rejected. KW is limited to 112
                        // and HP to 150. Any other unit label is not limited here.
                        if (("W".equals(str_imp_units) && (value / 1000) > 112) || ("KW".equals(str_imp_units) && (value) > 112) || ("HP".equals(str_imp_units) && (value) > 150)) {
                            Toast.makeText(Connection_Extension_Activity.this, "Exceeding the Limits!Can not more than 112000 in W,112 in KW and 150 in HP", Toast.LENGTH_LONG).show();
                        } else {
                            // Code 0 means the phase prompt is still chosen. Next, a KW demand
                            // below 3 with three phase (code 2), or above 3 with single phase
                            // (code 1), marks the demand field "Not Applicable". For example, 2 KW
                            // with three phase is rejected this way.
                            if (imp_steps_code == 0) {
                                Toast.makeText(Connection_Extension_Activity.this, "Please Select Important Steps", Toast.LENGTH_SHORT).show();
                            } else if ((str_imp_units.equals("KW") && value < 3 && imp_steps_code == 2) || (imp_steps_code == 0) || (str_imp_units.equals("KW") && value > 3 && imp_steps_code == 1) || (imp_steps_code == 0)) {
                                cont_demand.setError("Not Applicable");
                            } else {
                                // The code is null until the identity spinner has fired once, and
                                // "0" means the prompt. Both block saving.
                                if (str_identity_card_type_code != null && !str_identity_card_type_code.equals("0")) {
                                    // A BPL number is demanded only when the class is not "0",
                                    // matching when the BPL section is shown.
                                    if (("0".equals(applicant_cls)) || (str_bpl_card_number != null && !str_bpl_card_number.isEmpty())) {
                                        // A caste number is demanded unless the category is "0" or
                                        // the fixed category code, the same cases that hide the
                                        // caste section.
                                        if ("YzfnXJa2OZYAjQ_xnCE4U5T5hOfCJEBu".equals(applicant_cat) || "0".equals(applicant_cat) || (!str_cast_cert_number.equals("") && !str_cast_cert_number.isEmpty())) {
                                            if ("0".equals(str_premises_type_code)) {
                                                Toast.makeText(Connection_Extension_Activity.this, "Please Select Premises Type", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (str_premises_cert_number != null && !str_premises_cert_number.isEmpty()) {

                                                    // A drawable appears only after onActivityResult
                                                    // decodes a picture, so this means no photo has been
                                                    // taken or chosen yet.
                                                    if (imageview.getDrawable() == null) {
                                                        Toast.makeText(Connection_Extension_Activity.this, "Please Select the Image and upload it", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // The limit applies to the JPEG bytes after
                                                        // compression at quality 50, not to the original
                                                        // file. A 1.2 MB source may pass once compressed.
                                                        if (size < 1000000) {
                                                            // The stage is never lowered, so finishing this page
                                                            // again after a later stage was saved keeps the
                                                            // higher value.
                                                            if (stage <= 3) {
                                                                shar_pref.sharedPreferencesstages(Connection_Extension_Activity.this).edit().putInt("stage", 3).apply();
                                                            }
                                                            Intent intent4 = new Intent(Connection_Extension_Activity.this, Connection_Application_Submit_Activity.class);
                                                            // These keys are the same ones read back when
                                                            // restoring in onCreate.
                                                            SharedPreferences sharedPreferences = shar_pref.sharedprefrencethree(Connection_Extension_Activity.this);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            editor.putString("connection_type", connection_type);
                                                            editor.putString("contract_demand", contract_demand);
                                                            editor.putString("connection_type_code", String.valueOf(connection_type_code));

                                                            editor.putString("str_imp_units", str_imp_units);
                                                            editor.putString("imp_units_code", String.valueOf(imp_units_code));

                                                            editor.putString("str_imp_steps", str_imp_steps);
                                                            editor.putString("imp_steps_code", String.valueOf(imp_steps_code));

                                                            editor.putString("str_identity_card_type", str_identity_card_type);
                                                            editor.putString("str_identity_card_type_code", str_identity_card_type_code);
                                                            editor.putString("str_identity_card_number", str_identity_card_number);

                                                            editor.putString("str_premises_type", str_premises_type);
                                                            editor.putString("str_premises_type_code", str_premises_type_code);
                                                            editor.putString("str_premises_cert_number", str_premises_cert_number);


                                                            // Class and category are read again from storage,
                                                            // not from the fields, but from the same store
                                                            // onCreate used.
                                                            SharedPreferences sharedPreferences1 = shar_pref.sharedprefrenceone(Connection_Extension_Activity.this);
                                                            String stored_cls = sharedPreferences1.getString("applicant_cls", null);
                                                            String stored_cat = sharedPreferences1.getString("applicant_cat", null);


                                                            if ("0".equals(stored_cls)) {
                                                            } else {
                                                                editor.putString("str_bpl_card_type", str_bpl_card_type);
                                                                editor.putString("str_bpl_card_code", str_bpl_card_code);
                                                                editor.putString("str_bpl_card_number", str_bpl_card_number);
                                                            }
                                                            // Unlike the check above, only "0" skips this. With
                                                            // the fixed category code, the caste fields are
                                                            // still written with whatever they hold.
                                                            if ("0".equals(stored_cat)) {
                                                            } else {
                                                                editor.putString("str_cast_cert_type", str_cast_cert_type);
                                                                editor.putString("str_cast_cert_number", str_cast_cert_number);
                                                                editor.putString("str_cast_cert_code", str_cast_cert_code);
                                                            }

                                                            // Only the byte count is stored here. The Base64
                                                            // image stays in the static encoded field.
                                                            editor.putString("size", String.valueOf(size));
                                                            editor.apply();
                                                            // apply writes in the background, and this page is
                                                            // not finished, so back returns here with the
                                                            // entered values intact.
                                                            startActivity(intent4);
                                                        } else {
                                                            Toast.makeText(Connection_Extension_Activity.this, "Image size should be less than 1MB", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(Connection_Extension_Activity.this, "Please Enter Premises Certificate Number", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(Connection_Extension_Activity.this, "Please Enter the Cast Certificate Number", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(Connection_Extension_Activity.this, "Please Enter the BPL Card Number", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Connection_Extension_Activity.this, "Please Select the Identity Card Type", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(Connection_Extension_Activity.this, "Please Select Units", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Connection_Extension_Activity.this, "Please Enter Contract Demand", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Called from onCreate before restoring. So the number read at the end is the field's text at
     * start-up, and save reads it again anyway.
     */
    private void capturedata_cast_cert() {

        cast_cert_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_cast_cert_type = cast_cert_type.getItemAtPosition(cast_cert_type.getSelectedItemPosition()).toString();
                str_cast_cert_code = "B3mrrY_5SCY";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Taken once at start-up. The save handler replaces it with the current text for
        // categories that need it.
        str_cast_cert_number = cast_cert_number.getText().toString().trim();


    }

    /**
     * Like the caste version. It must run after bpl_card_type and bpl_card_number are looked up,
     * because it uses both straight away.
     */
    private void capturedata_bpl() {
        bpl_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_bpl_card_type = bpl_card_type.getItemAtPosition(bpl_card_type.getSelectedItemPosition()).toString();
                str_bpl_card_code = "mGlJqmQC6as";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        str_bpl_card_number = bpl_card_number.getText().toString().trim();

    }

    /**
     * shows the dialog box with set of options
     */
    private void selectImage() {
        // Choices are told apart by comparing the label text in the click handler, so renaming a
        // label means changing both places.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Connection_Extension_Activity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to the file from getTempFile. Above Android M it is passed
                    // as a FileProvider content URI, and otherwise as a file URI.
                    if (currentOsVersion > Build.VERSION_CODES.M) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Connection_Extension_Activity.this, "com.zalsario.nsc.provider", getTempFile(Connection_Extension_Activity.this)));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(Connection_Extension_Activity.this)));
                    }

                    // Request code 1 marks a camera photo and 2 marks a gallery pick.
                    // onActivityResult branches on these values.
                    startActivityForResult(intent, 1);
                } else if (options[which].equals("Choose from Gallery")) {
                    Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent2, 2);
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows selected image in imageview
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm = null;
        // A cancelled or failed pick changes nothing, so the previous image, size and encoded text
        // are kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // getTempFile rebuilds the name from the stored organisation name, which must not
                // change between launching the camera and getting the result.
                File tmpfile = getTempFile(Connection_Extension_Activity.this);
                try {
                    if (currentOsVersion > Build.VERSION_CODES.M) {
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), FileProvider.getUriForFile(Connection_Extension_Activity.this, "com.zalsario.nsc.provider", tmpfile));
                    } else {
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(tmpfile));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file that cannot be read leaves no image; the page keeps the one it had.
                if (bm == null) {
                    return;
                }
                // The full-size bitmap is compressed with quality argument 50. size is that byte
                // count, which save compares against 1,000,000.
                byte[] imageBytes = HelperFunctions.convertBitMapToByteArray(bm, 50);
                size = imageBytes.length;
                // Base64.DEFAULT inserts line breaks into the output.
                encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                // Only the preview is scaled to a fixed 800 by 700, ignoring the aspect ratio. The
                // encoded bytes come from the unscaled bitmap.
                Bitmap bitmap = Bitmap.createScaledBitmap(bm, 800, 700, true);
                imageview.setImageBitmap(bitmap);
            } else if (requestCode == 2) {
                // The file path is looked up through the DATA column of the media store and then
                // decoded from that path.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
                if (thumbnail == null) {
                    return;
                }

                byte[] imageBytes = HelperFunctions.convertBitMapToByteArray(thumbnail, 50);
                size = imageBytes.length;
                encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                Log.w("path/image from gallery", picturePath + "");
                // Gallery previews are scaled to 800 by 800, while camera previews use 800 by 700.
                Bitmap bitmap = Bitmap.createScaledBitmap(thumbnail, 800, 800, true);
                imageview.setImageBitmap(bitmap);

            }
        }
    }

    /**
     * Returns the camera image file inside the app's folder on external storage
     */
    private File getTempFile(Context context) {
        // The folder is named after the package and placed in the root of external storage. It is
        // created once if missing.
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!file.exists()) {
            file.mkdir();
        }

        path1 = file.toString();
        // The file is named after the stored English organisation name. If none is stored, string
        // concatenation yields "null.jpg".
        file_name = shar_pref.sharedprefrenceone(this).getString("str_org_name_english", null) + ".jpg";
        return new File(file, file_name);
    }

    /**
     * Method for compress the size of image
     *
     * @param imagePath
     * @return path of the compressed file in the cache directory
     */
    public static String resizeAndCompressImageBeforeSend(Context context, String imagePath, String fileName) {
        // The limit is in kilobytes, so the loop stops once the JPEG is under 1000 * 1024 bytes.
        final int MAX_IMAGE_SIZE = 1000; // max final file size in kilobytes

        // First decode with inJustDecodeBounds=true to check dimensions of image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the width and height are filled in and no pixels are
        // allocated, so the sample size can be chosen first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize(First we are going to resize the image to 800x800 image, in order to not have a big but very low quality image.
        options.inSampleSize = calculateInSampleSize(options, 800, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode uses the sample size, so a 4000 by 3000 picture is loaded at 2000 by
        // 1500.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmpPic = BitmapFactory.decodeFile(imagePath, options);
        int compressQuality = 100; // quality decreasing by 5 every loop.
        int streamLength;
        // Each pass compresses at the current quality, measures the bytes, then lowers the quality
        // by 5. For example, a picture of 1500 KB at quality 100 is tried again at 95, 90 and so
        // on. It stops when it fits or when quality falls below 0.
        do {
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            Log.d("compressBitmap", "Quality: " + compressQuality);
            bmpPic.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
            byte[] bmpPicByteArray = bmpStream.toByteArray();
            streamLength = bmpPicByteArray.length;
            compressQuality -= 5;
            Log.d("compressBitmap", "Size: " + streamLength / 1024 + " kb");
        } while (streamLength >= (MAX_IMAGE_SIZE * 1024) && compressQuality >= 0);

        // A failed write is only logged, and the path below is still returned.
        try {
            //save the resized and compressed file to disk cache
            Log.d("compressBitmap", "cacheDir: " + context.getCacheDir());
            FileOutputStream bmpFile = new FileOutputStream(context.getCacheDir() + fileName);
            bmpPic.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpFile);
            bmpFile.flush();
            bmpFile.close();
        } catch (Exception e) {
            Log.e("compressBitmap", "Error on saving file");
        }
        // The path is the cache directory string followed directly by fileName, with no separator
        // added between them.
        return context.getCacheDir() + fileName;
    }

    /**
     * Calculate sample size requires to fit image as per required size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Reads the size filled in by the bounds-only decode, so that decode must run first.
        final int width = options.outWidth;
        int inSampleSize = 1;
        Log.d("MemoryInformation", "image height: " + height + "---image width: " + width);


        // If neither side is above the requested size, the sample size stays 1 and the image is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles while both halved sides, divided by the current sample size, still exceed
            // the request. For 4000 by 3000 with 800 by 800, the halves are 2000 and 1500. At 1
            // both exceed 800, so it becomes 2. At 2, 750 is not above 800, so the loop ends and 2
            // is returned.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        Log.d("MemoryInformation", "inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Closes the screen when the home (up) button is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow simply finishes this screen. The item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
