/*
 * Drives a form in which each spinner choice starts a Volley POST, and the JSON array it returns
 * fills the next spinner. Picking a district calls getBlock, picking a block calls getArea, and
 * picking an area calls getcolony. The 1-suffixed spinners feed getBlock1, getArea1 and getcolony1
 * in the same way. Each fetch rebuilds parallel lists whose index 0 is a placeholder with code
 * "0", so a spinner position maps straight to a record id, and the save button treats "0" as
 * nothing chosen. When the stored stage is 2 or more, onCreate, clicklistioners and each fetch
 * callback read saved labels back from sharedprefrencetwo and reselect them. The same-address
 * checkbox switches between copying the first address into the 1-suffixed fields and wiring a
 * separate second cascade.
 */
package com.zalsario.nsc.activity.new_connection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalsario.nsc.R;
import com.zalsario.nsc.util.shar_pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second screen of the new-connection form. It collects a permanent address and an optional
 * communication address, each as a cascade of district, block, area or panchayat, and colony or
 * village spinners. Values are saved to sharedprefrencetwo, "stage" is raised to 2, and
 * Connection_Extension_Activity opens next. Views and values without a suffix belong to the
 * permanent address; those ending in 1 belong to the communication address (the recordId and
 * parentId lists are numbered 1 and 2 instead, see below).
 */
public class Connection_Address_Activity extends AppCompatActivity {
    /**
     * Its selection sets both str_premises_type and premises_type_code in the listener registered
     * in onCreate; only those fields, not the spinner, are saved.
     */
    Spinner premises_type;
    EditText house_no,pincode,house_no1,pincode1;
    CheckBox same_address;
    Button save_final_second;
    /**
     * Progress marker read once in onCreate from sharedPreferencesstages. A value of 2 or more
     * turns on restoring saved values in onCreate and in every fetch callback.
     */
    int stage;
    RadioGroup address_type_rgp,address_type_rgp1;
    /**
     * The 1-suffixed spinners are looked up only in clicklistioners, so they are assigned only
     * once that method has run.
     */
    Spinner district,block,area,colony,district1,block1,area1,colony1;
    /**
     * Shown by clicklistioners and hidden by ifsameaddress, so its visibility follows the
     * same-address checkbox.
     */
    LinearLayout communicationAddressLayout ;
    /**
     * Working copy of the form. The rgp fields hold "1" for the urban button or "2" otherwise, and
     * the code fields hold record ids taken from the parallel lists. goingtonextactivity saves
     * these fields rather than reading the views, except for the pincode and house number, which
     * the save handler reads from the views first.
     */
    String str_address_type_rgp,str_address_type,str_house_no,str_pincode, premises_type_code, str_premises_type, str_address_type_rgp1, str_address_type1, str_pincode1, str_house_no1, str_same_address,
            str_district_code,str_block_code,str_area_code,str_colony_code,str_district_code1,str_block_code1,str_area_code1,str_colony_code1;
    /**
     * Labels of the selected spinner rows. They are saved and later matched with
     * ArrayAdapter.getPosition to reselect the same row, so they must equal the shown text
     * exactly.
     */
    String str_district_name,str_block_name,str_area_name,str_colony_name,str_block_name1,str_district_name1,str_area_name1,str_colony_name1 ;
    /**
     * One dialog shared by all six fetches; each fetch shows it before queueing its request and
     * hides it on success, on a parse failure and on a network error.
     */
    ProgressDialog progressDialog;

    /**
     * First-address lists, replaced on each response of getBlock, getArea and getcolony. Index 0
     * holds "0" for the placeholder row, and index k holds the record id of the k-th shown row, so
     * listeners use the spinner position as the index. Example: a two-item block response gives
     * ["0", r1, r2], and picking position 2 yields r2.
     */
    public static ArrayList<String> recordId_block1;
    /**
     * Filled in step with recordId_block1 from each item's parentId, with "0" at index 0, so both
     * lists keep the same indexes.
     */
    public static ArrayList<String> parentId_block1;
    public static ArrayList<String> recordId_area1;
    public static ArrayList<String> parentId_area1;
    public static ArrayList<String> recordId_colony1;
    public static ArrayList<String> parentId_colony1;

    /**
     * Same layout as the lists above, but filled by getBlock1, getArea1 and getcolony1 and read by
     * the communication-address listeners.
     */
    public static ArrayList<String> recordId_block2;
    public static ArrayList<String> parentId_block2;
    public static ArrayList<String> recordId_area2;
    public static ArrayList<String> parentId_area2;
    public static ArrayList<String> recordId_colony2;
    public static ArrayList<String> parentId_colony2;

    /**
     * District codes by spinner position: index 0 is "0" for the placeholder, and index i is the
     * code sent for row i. The 17 entries must keep the order and length of R.array.district,
     * because the district listeners index this list directly with the spinner position.
     */
    String[] district_code = {"0","LO-q60p65Pw","xGA1rZRkdE4","C1TVb_I9u14","rcagC7E30Ec","S8yQ-j1IJrI","Q2LyDWFO7E0","Du1GOi8lfho","bT_eBYAhXF0","EgYT9zj-GZM","PxsCsLjVSyo","u897MhWyc7Y","ld58AQ4abFU","GjyUMDsTE90","DNod36baCKA","0s8dkXgKHbI","pboWYqt5ycY"};
    /**
     * List form of district_code, shared by both district listeners.
     */
    List<String> get_district_code = new ArrayList<String>(Arrays.asList(district_code));

    /**
     * Binds the first-address views, loads the stage and any saved state, then registers
     * listeners. The restore step runs before the radio-group listeners are attached, so checking
     * a saved button there does not trigger the reset of the district spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_address);
        // for back navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the first-address views are looked up here; the communication-address views are
        // looked up in clicklistioners.
        save_final_second = findViewById(R.id.save_final_second1);
        address_type_rgp = findViewById(R.id.address_type_rgp);
        address_type_rgp1=findViewById(R.id.address_type_rgp1);
        district = findViewById(R.id.district);
        block =findViewById(R.id.block);
        area=findViewById(R.id.area);
        colony=findViewById(R.id.colony);

        communicationAddressLayout=findViewById(R.id.communicationAddressLayout);
        same_address=findViewById(R.id.checkbox);
        pincode=findViewById(R.id.pincode);
        house_no=findViewById(R.id.house_no);
        premises_type=findViewById(R.id.premises_type);

        // Read only here. goingtonextactivity raises the stored stage but not this field, so the
        // fetch callbacks keep using the value read at creation.
        stage = shar_pref.sharedPreferencesstages(Connection_Address_Activity.this).getInt("stage", 0);
        // Styled with the app's alert dialog theme; it is shown and hidden by the fetch methods,
        // never dismissed.
        progressDialog=new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);

        // null means nothing has been saved yet. Null or "N" wires the second address before the
        // restore block, so its views exist and its saved values are loaded in clicklistioners.
        str_same_address = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_same_address" ,null);
        if(str_same_address==null || str_same_address.equals("N")) {
            clicklistioners();
        }

        // Restore step: "1" checks R.id.urban, and any other saved code checks R.id.rural. The
        // district is reselected by its saved label, the text fields and premises type are
        // refilled, and block, area and colony are left for the fetch callbacks to reselect once
        // their lists arrive.
        if(stage>=2){
            str_address_type_rgp=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_address_type_rgp" ,null);
            str_address_type=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_address_type" ,null);
            // The button is checked before this group's listener is attached below, so the saved
            // rgp code stays as loaded and the district is not reset to its placeholder.
            if(str_address_type_rgp.equals("1")){ address_type_rgp.check(R.id.urban);
                str_address_type="शहर";}else{address_type_rgp.check(R.id.rural);
                str_address_type="ग्रामीण";
            }
            str_district_name=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_district_name" ,null);
            // The saved district code is loaded too, so the save checks have a value even before
            // the district listener runs again.
            str_district_code=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_district_code" ,null) ;
            // The adapter is set here so the saved label can be found; getPosition matches by
            // equals on the label text.
            ArrayAdapter<CharSequence>adapter = ArrayAdapter.createFromResource(this ,R.array.district ,android.R.layout.simple_spinner_item );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
            district.setAdapter(adapter);
            if(str_district_name!=null){
                int spinnerPosition = adapter.getPosition(str_district_name);
                district.setSelection(spinnerPosition);
            }
            // Block, area and colony codes are loaded directly so the save checks pass on return
            // without reselection. Later selections in the cascade overwrite them with fresh
            // record ids.
            str_block_code=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_block_code" ,null);
            str_block_name=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_block_name" ,null);
            str_area_name=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_area_name" ,null);
            str_area_code=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_area_code" ,null);
            str_colony_name=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_colony_name" ,null);
            str_colony_code=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_colony_code" ,null);
            str_pincode=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_pincode" ,null);
            pincode.setText(str_pincode);
            str_house_no=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_house_no" ,null);
            house_no.setText(str_house_no);
            str_premises_type=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_premises_type" ,null);

            // Premises labels come from R.array.premises_type, and the saved label is matched
            // against them.
            ArrayAdapter<CharSequence>adapter1 = ArrayAdapter.createFromResource(this ,R.array.premises_type ,android.R.layout.simple_spinner_item );
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
            premises_type.setAdapter(adapter1);
            if(str_premises_type!=null){
                int spinnerPosition = adapter1.getPosition(str_premises_type);
                premises_type.setSelection(spinnerPosition);
            }
            // Checks the box and copies the just-restored first address into the 1-suffixed
            // fields, which also hides the communication form.
            if(str_same_address.equals("Y")){
                same_address.setChecked(true);
                ifsameaddress();
            }
        }

        // Stores "1" for the "शहर" label and "2" for any other, then puts the district back on its
        // placeholder. The block URL carries this code as areaType, and the area and colony
        // endpoints switch on it, so lower levels must be chosen again under the new type.
        address_type_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = findViewById(i);
                str_address_type = radioButton.getText().toString().trim();
                if (radioButton.getText().toString().equals("शहर")) {
                    str_address_type_rgp = "1";
                    str_address_type="शहर";
                    district.setSelection(0);
                } else {
                    str_address_type_rgp = "2";
                    str_address_type="ग्रामीण";
                    district.setSelection(0);
                }
            }
        });

        // Same mapping as above for the communication address, resetting district1 to its
        // placeholder so its cascade restarts under the new type.
        address_type_rgp1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = findViewById(i);
                if(radioButton.getText().toString().equals("शहर")) {
                    str_address_type_rgp1 = "1";
                    str_address_type1="शहर";
                    district1.setSelection(0);
                }
                else {
                    str_address_type_rgp1 = "2";
                    str_address_type1="ग्रामीण";
                    district1.setSelection(0);
                }
            }
        });
        // Attaches the first-address cascade after the restore step has set the district adapter
        // and selection.
        savetoLocalVariables();
        // Checking copies the first address into the 1-suffixed fields and hides the second form.
        // Unchecking shows the form again and rewires its listeners, which sets str_same_address
        // back to "N".
        same_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (same_address.isChecked()){
                    ifsameaddress();
                }
                else {
                    clicklistioners();
                }
            }
        });

        // Map the selected premises type to its code
        premises_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs on each premises selection. The derived code is what goingtonextactivity saves
            // under premises_type_code, next to the label.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first label maps to "1", the second to "2", and any other label (the third
                // row) maps to "3".
                str_premises_type = premises_type.getItemAtPosition(premises_type.getSelectedItemPosition()).toString();
                if (str_premises_type.equals("नया परिसर")) {
                    premises_type_code = "1";
                } else if (str_premises_type.equals("पुराना परिसर")) {
                    premises_type_code = "2";
                } else {
                    premises_type_code = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Set Actions on click of continue (save_final_second) button
        save_final_second.setOnClickListener(new View.OnClickListener() {
            // Validation runs top-down and stops at the first gap with a toast or a field error:
            // area type, then district, block, area and colony codes, where "0" means the
            // placeholder, then pincode and house number. For a separate communication address the
            // same checks repeat on the 1-suffixed values. Only when every check passes does
            // goingtonextactivity run.
            @Override
            public void onClick(View view) {
                // Pincode is trimmed, but the house number is kept as typed.
                str_pincode = pincode.getText().toString().trim();
                str_house_no = house_no.getText().toString();
                // pincode1 and house_no1 exist only once clicklistioners has run, which is the
                // case whenever the box is unchecked.
                if (!same_address.isChecked()) {
                    str_pincode1 = pincode1.getText().toString().trim();
                    str_house_no1 = house_no1.getText().toString();
                }
                // A null or empty code means no area type has been picked or restored.
                if(str_address_type_rgp!=null && !str_address_type_rgp.isEmpty()) {
                    // Null is tested as well as "0" because the district code is set only when the
                    // district listener runs with an area type chosen, or when it is restored.
                    if(str_district_code == null || str_district_code.equals("0")){
                        Toast.makeText(Connection_Address_Activity.this,"कृपया जिला चुने", Toast.LENGTH_SHORT).show();
                    }
                    else if(str_block_code.equals("0")){
                        Toast.makeText(Connection_Address_Activity.this, "कृपया ब्लॉक चुने", Toast.LENGTH_SHORT).show();
                    }
                    else if(str_area_code.equals("0")){
                        Toast.makeText(Connection_Address_Activity.this, "कृपया क्षेत्र चुने", Toast.LENGTH_SHORT).show();
                    }
                    else if(str_colony_code.equals("0")){
                        Toast.makeText(Connection_Address_Activity.this, "कृपया कॉलोनी चुने ", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Reached only after all four first-address codes are non-placeholder.
                        if (str_pincode != null && !str_pincode.isEmpty()) {
                                if (str_house_no != null && !str_house_no.isEmpty()) {
                                    // Branches on the flag, not the checkbox: ifsameaddress sets
                                    // it to "Y" and savetolocalvariables1 sets it to "N".
                                    if ("N".equals(str_same_address)) {
                                        // Re-read here because this branch is chosen by the flag
                                        // rather than the checkbox test above.
                                        str_pincode1 = pincode1.getText().toString().trim();
                                        str_house_no1 = house_no1.getText().toString();
                                            // The communication address needs its own area type
                                            // before its codes are checked.
                                            if (str_address_type_rgp1 !=null && !str_address_type_rgp1.isEmpty()) {
                                                if(str_district_code1 == null || str_district_code1.equals("0")){
                                                    Toast.makeText(Connection_Address_Activity.this,"कृपया जिला चुने", Toast.LENGTH_SHORT).show();
                                                }else if(str_block_code1.equals("0")){
                                                    Toast.makeText(Connection_Address_Activity.this, "कृपया ब्लॉक चुने", Toast.LENGTH_SHORT).show();
                                                }else if (str_area_code1.equals("0")){
                                                    Toast.makeText(Connection_Address_Activity.this, "कृपया क्षेत्र चुने", Toast.LENGTH_SHORT).show();
                                                }else if(str_colony_code1.equals("0")){
                                                    Toast.makeText(Connection_Address_Activity.this, "कृपया कॉलोनी चुने ", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (str_pincode1 != null && !str_pincode1.isEmpty()) {
                                                        if (str_house_no1 != null && !str_house_no1.isEmpty()) {
                                                            // All communication-address checks passed.
                                                            goingtonextactivity();
                                                        } else {
                                                            house_no1.setError("Can not be Blank");
                                                        }
                                                    } else {
                                                        pincode1.setError("Can not be Blank");
                                                    }
                                                }
                                            }else {
                                                Toast.makeText(Connection_Address_Activity.this, "कृपया पते का प्रकार चुने", Toast.LENGTH_SHORT).show();
                                            }

                                    } else {
                                        // Same-address path: goingtonextactivity copies the first
                                        // address again before saving, so the 1-suffixed values
                                        // match what was just validated.
                                        goingtonextactivity();
                                    }
                                } else {
                                    house_no.setError("Can not be Blank");
                                }
                        } else {
                            pincode.setError("Can not be Blank");
                        }
                        }
            }else {
                    Toast.makeText(Connection_Address_Activity.this, "कृपया पते का प्रकार चुने", Toast.LENGTH_SHORT).show();
                }
                }

            // Saves every working field to sharedprefrencetwo in one editor and opens
            // Connection_Extension_Activity. The copy step comes first because the pincode or
            // house number may have been edited after the box was checked.
            private void goingtonextactivity() {
                if(same_address.isChecked()) {
                    ifsameaddress();
                }
                //shared prefrence all values into second activity
                SharedPreferences.Editor editorTwo = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).edit();
                // Stage is set to 2 only when it is at most 2, so a higher stage from a later
                // screen survives a return and re-save. Example: a stored 0 or 2 becomes 2, and a
                // stored 3 stays 3.
                if (shar_pref.sharedPreferencesstages(Connection_Address_Activity.this).getInt("stage", 0) <= 2) {
                    shar_pref.sharedPreferencesstages(Connection_Address_Activity.this).edit().putInt("stage", 2).apply();
                }
                // The rgp code, not the label, is what onCreate uses to pick the radio button on
                // return.
                editorTwo.putString("str_address_type_rgp", str_address_type_rgp);
                editorTwo.putString("str_address_type", str_address_type);
                editorTwo.putString("str_address_type1", str_address_type1);

                editorTwo.putString("str_district_code", str_district_code);
                editorTwo.putString("str_district_name", str_district_name);
                editorTwo.putString("str_block_name",str_block_name);
                editorTwo.putString("str_block_code", str_block_code);
                editorTwo.putString("str_area_name",str_area_name);
                editorTwo.putString("str_area_code", str_area_code);
                editorTwo.putString("str_colony_name",str_colony_name);
                editorTwo.putString("str_colony_code", str_colony_code);
                editorTwo.putString("str_pincode", str_pincode);
                editorTwo.putString("str_house_no", str_house_no);
                editorTwo.putString("str_premises_type", str_premises_type);

                // Saved beside the label so later screens get the numeric code without mapping the
                // text again.
                editorTwo.putString("premises_type_code", premises_type_code);
                editorTwo.putString("str_address_type_rgp1", str_address_type_rgp1);
                editorTwo.putString("str_district_code1", str_district_code1);
                editorTwo.putString("str_district_name1", str_district_name1);
                editorTwo.putString("str_block_name1",str_block_name1);
                editorTwo.putString("str_block_code1", str_block_code1);
                editorTwo.putString("str_area_name1",str_area_name1);
                editorTwo.putString("str_area_code1", str_area_code1);
                editorTwo.putString("str_colony_name1",str_colony_name1);
                editorTwo.putString("str_colony_code1", str_colony_code1);
                editorTwo.putString("str_pincode1", str_pincode1);
                editorTwo.putString("str_house_no1", str_house_no1);
                // Tells onCreate on return whether to restore the checkbox or the separate
                // communication form.
                editorTwo.putString("str_same_address", str_same_address);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen can read these values.
                editorTwo.apply();
                // This activity is not finished here, so going back returns to the filled form.
                startActivity(new Intent(Connection_Address_Activity.this, Connection_Extension_Activity.class));
            }
        });
    }

    /**
     * Copies the first address into the 1-suffixed fields and hides the second form. It copies
     * values, not listeners, so any later change to the first address is picked up only when it
     * runs again.
     */
    private void ifsameaddress() {
        communicationAddressLayout.setVisibility(View.GONE);

        str_address_type_rgp1 = str_address_type_rgp;
        str_address_type1 = str_address_type;
        str_district_code1 = str_district_code;
        str_district_name1 = str_district_name;
        str_block_name1 = str_block_name;
        str_block_code1 = str_block_code;
        str_area_name1 = str_area_name;
        str_area_code1 = str_area_code;
        str_colony_name1 = str_colony_name;
        str_colony_code1 = str_colony_code;

        // Pincode and house number are read from the first-address views at call time; unlike the
        // save handler, both are trimmed here.
        str_pincode1 = pincode.getText().toString().trim();
        str_house_no1 = house_no.getText().toString().trim();
        // Marks the addresses as shared, which the save handler and the next onCreate both read.
        str_same_address = "Y";
    }

    /**
     * Shows the second form and looks up its views. When this screen was saved before with
     * separate addresses, it restores the radio button, district, area, colony, pincode and house
     * number. It always ends by wiring the second cascade, which sets str_same_address to "N".
     */
    private void clicklistioners() {
        communicationAddressLayout.setVisibility(View.VISIBLE);
        address_type_rgp1=findViewById(R.id.address_type_rgp1);
        district1 = findViewById(R.id.district1);
        area1 = findViewById(R.id.area1);
        block1 = findViewById(R.id.block1);
        colony1 = findViewById(R.id.colony1);

        pincode1 = findViewById(R.id.pincode1);
        house_no1 = findViewById(R.id.house_no1);
        // The flag is still the loaded value here. When reached by unchecking the box, it is "Y"
        // from ifsameaddress, so saved second-address values are not reloaded over the copy.
        if (shar_pref.sharedPreferencesstages(Connection_Address_Activity.this).getInt("stage", 0) >= 2 && str_same_address.equals("N")) {
            str_address_type_rgp1 = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_address_type_rgp1", null);
            // On the onCreate path this runs before the address_type_rgp1 listener is attached, so
            // the check does not reset district1.
            if(str_address_type_rgp1.equals("1")) {address_type_rgp1.check(R.id.urban1);
                str_address_type1="शहर";}else{address_type_rgp1.check(R.id.rural1);
                str_address_type1="ग्रामीण";
            }
            // Wires the second cascade before the district adapter is set below, so its listeners
            // are in place when the saved district is reselected.
            savetolocalvariables1();
            str_district_name1=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_district_name1", null);
            ArrayAdapter<CharSequence>adapter = ArrayAdapter.createFromResource(this ,R.array.district ,android.R.layout.simple_spinner_item );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
            district1.setAdapter(adapter);
            if(str_district_name1!=null){
                int spinnerPosition1 = adapter.getPosition(str_district_name1);
                district1.setSelection(spinnerPosition1);
            }

            // Area and colony values are loaded here; the block name is loaded by getBlock1 when
            // its list arrives.
            str_area_name1 = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_area_name1", null);
            str_area_code1 = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_area_code1", null);
            str_colony_name1 = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_colony_name1", null);
            str_colony_code1 = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_colony_code1", null);
            pincode1.setText(shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_pincode1", null));
            house_no1.setText(shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_house_no1", null));
        }
        // Runs on every call, so the second cascade is wired even when nothing is restored. On the
        // restore path it runs twice, and the second call only replaces the listeners.
        savetolocalvariables1();
    }

    /**
     * Fetches the blocks for a district code and the first address type, then fills the block
     * spinner. The response must be a JSON array of objects with parentId, name, nameHindi and
     * recordId. The spinner shows nameHindi under a placeholder row. Each call builds its own
     * RequestQueue.
     */
    private void getBlock(String id) {
        final List<String> name_block1 = new ArrayList<>();
        final List<String> nameHindi_block1 = new ArrayList<>();

        progressDialog.show();
        // All parameters go in the query string; areaType is "1" or "2" from the first address's
        // radio choice.
        String url = "https://portal.example/upayapi/1.0.0/api/get/block?districtId="+id+"&areaType="+str_address_type_rgp;
        RequestQueue queue = Volley.newRequestQueue(Connection_Address_Activity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                    // The static lists are replaced rather than cleared, so the block listener
                    // always indexes the newest list. The local name lists are new on each call.
                    parentId_block1=new ArrayList<>();recordId_block1=new ArrayList<>();
                    parentId_block1.add("0");
                    recordId_block1.add("0");
                    name_block1.add("Select Block/City");
                    nameHindi_block1.add("ब्लॉक/शहर चुने");
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Items are appended in array order to every list, keeping index i the
                        // same row across lists.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            parentId_block1.add(jsonObject.getString("parentId"));
                            name_block1.add(jsonObject.getString("name"));
                            nameHindi_block1.add(jsonObject.getString("nameHindi"));
                            String recordidblock=jsonObject.getString("recordId");
                            nameHindi_block1.get(0);
                            recordId_block1.add(recordidblock);
                        }
                        // The adapter shows nameHindi labels, so the saved block name compared
                        // below must be the Hindi label.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_block1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        block.setAdapter(adapter);
                        // Uses the stage read in onCreate. The saved name is read fresh each time,
                        // so it is reapplied whenever this list reloads, including after a new
                        // district is chosen.
                        if(stage>=2){
                            str_block_name=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_block_name" ,null);
                            if(str_block_name!=null){
                                int spinnerPosition = adapter.getPosition(str_block_name);
                                block.setSelection(spinnerPosition);
                            }
                        }
                        // Hidden only after the adapter and any restored selection are in place.
                        progressDialog.hide();
                    } catch (JSONException e) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_block1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        block.setAdapter(adapter);
                        progressDialog.hide();
                        e.printStackTrace();
                    }
                };

        }, new Response.ErrorListener() {
            // On a network or HTTP error only the dialog is hidden. The spinner keeps its previous
            // adapter, and recordId_block1 stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
            }
        });
        // Timeout is 3000 * 1000 = 3,000,000 ms, or 50 minutes, per attempt, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    /**
     * Same flow as getBlock for the communication address: it sends str_address_type_rgp1 as
     * areaType, fills block1 and recordId_block2, and restores str_block_name1.
     */
    private void getBlock1(String id) {
        progressDialog.show();
        String url = "https://portal.example/upayapi/1.0.0/api/get/block?districtId="+id+"&areaType="+str_address_type_rgp1;
        final List<String> name_block2 = new ArrayList<>();
        final List<String> nameHindi_block2 = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(Connection_Address_Activity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                    // Replaced on each response so the block1 listener indexes the current list.
                    recordId_block2 = new ArrayList<>() ; parentId_block2 = new ArrayList<>();
                    parentId_block2.add("0");
                    recordId_block2.add("0");
                    name_block2.add("Select Block/City");
                    nameHindi_block2.add("ब्लॉक/शहर चुने");
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            parentId_block2.add(jsonObject.getString("parentId"));
                            name_block2.add(jsonObject.getString("name"));
                            nameHindi_block2.add(jsonObject.getString("nameHindi"));
                            String recordidblock=jsonObject.getString("recordId");
                            nameHindi_block2.get(0);
                            recordId_block2.add(recordidblock);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_block2);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        block1.setAdapter(adapter);
                        // Get previously stored data
                        if(stage>=2){
                            str_block_name1=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_block_name1" ,null);
                            if(str_block_name1!=null){
                                int spinnerPosition = adapter.getPosition(str_block_name1);
                                block1.setSelection(spinnerPosition);
                            }
                        }
                        progressDialog.hide();
                    } catch (JSONException e) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_block2);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        block1.setAdapter(adapter);
                        progressDialog.hide();
                        e.printStackTrace();
                    }
                };

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
            }
        });
        // Same 3,000,000 ms per-attempt timeout as the other fetches.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Chooses the endpoint from the first address type. "1" requests areas for the block, and any
     * other value, null included, requests panchayats. Rows fill the area spinner and
     * recordId_area1, with the placeholder at index 0.
     */
    private void getArea(String id) {
        progressDialog.show();
        String url;
        if("1".equals(str_address_type_rgp))
        {url = "https://portal.example/upayapi/1.0.0/api/get/area?blockId="+id; }
        else{url = "https://portal.example/upayapi/1.0.0/api/get/panchayat?blockId="+id;}

        final List<String> name_area1 = new ArrayList<>();
        final List<String> nameHindi_area1 = new ArrayList<>();

        RequestQueue queue = Volley.newRequestQueue(Connection_Address_Activity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    // Replaced before parsing so the area listener always indexes this response.
                    parentId_area1 = new ArrayList<>(); recordId_area1 = new ArrayList<>();
                    parentId_area1.add("0");
                    recordId_area1.add("0");
                    name_area1.add("Select Area/Panchayat");
                    nameHindi_area1.add("क्षेत्र/पंचायत चुने ");
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            parentId_area1.add(jsonObject.getString("parentId"));
                            name_area1.add(jsonObject.getString("name"));
                            nameHindi_area1.add(jsonObject.getString("nameHindi"));
                            String recordid = jsonObject.getString("recordId");
                            nameHindi_area1.get(0);
                            recordId_area1.add(recordid);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_area1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        area.setAdapter(adapter);
                        // Get previously stored data
                        if (stage >= 2) {
                            str_area_name = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_area_name", null);
                            if (str_area_name != null) {
                                int spinnerPosition = adapter.getPosition(str_area_name);
                                area.setSelection(spinnerPosition);
                            }
                        }
                        progressDialog.hide();
                    } catch (JSONException e) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_area1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        area.setAdapter(adapter);
                        progressDialog.hide();
                        e.printStackTrace();
                    }
                }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
            }
        });
        // Same 3,000,000 ms per-attempt timeout as the other fetches.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    /**
     * Communication-address version of getArea: str_address_type_rgp1 picks area or panchayat, and
     * results fill area1 and recordId_area2.
     */
    private void getArea1(String id) {
        progressDialog.show();
        String url;
        if("1".equals(str_address_type_rgp1))
        {url = "https://portal.example/upayapi/1.0.0/api/get/area?blockId="+id; }
        else{url = "https://portal.example/upayapi/1.0.0/api/get/panchayat?blockId="+id; }
        final List<String> name_area2 = new ArrayList<>();
        final List<String> nameHindi_area2 = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(Connection_Address_Activity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaced before parsing so the area1 listener always indexes this response.
                parentId_area2 = new ArrayList<>();
                recordId_area2 = new ArrayList<>();
                parentId_area2.add("0");
                recordId_area2.add("0");
                name_area2.add("Select Area/Panchayat");
                nameHindi_area2.add("क्षेत्र/पंचायत चुने ");
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            parentId_area2.add(jsonObject.getString("parentId"));
                            name_area2.add(jsonObject.getString("name"));
                            nameHindi_area2.add(jsonObject.getString("nameHindi"));
                            String recordid = jsonObject.getString("recordId");
                            nameHindi_area2.get(0);
                            recordId_area2.add(recordid);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_area2);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        area1.setAdapter(adapter);
                        // Get previously stored data
                        if(stage>=2){
                            str_area_name1=shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString( "str_area_name1" ,null);
                            if(str_area_name1!=null){
                                int spinnerPosition = adapter.getPosition(str_area_name1);
                                area1.setSelection(spinnerPosition);
                            }
                        }
                        progressDialog.hide();
                    } catch (JSONException e) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_area2);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        area1.setAdapter(adapter);
                        progressDialog.hide();
                        e.printStackTrace();
                    }
                }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * "1" fetches colonies by areaId, and anything else fetches villages by panchayatId. The same
     * id is passed in both cases; it holds an area or a panchayat record id, depending on which
     * list getArea loaded.
     */
    private void getcolony(String id) {
        progressDialog.show();
        String url;
            if("1".equals(str_address_type_rgp)) {
                url = "https://portal.example/upayapi/1.0.0/api/get/colony?areaId=" + id;
            }else{
                url = "https://portal.example/upayapi/1.0.0/api/get/village?panchayatId=" + id;
            }
            final List<String> name_colony1 = new ArrayList<>();
            final List<String> nameHindi_colony1 = new ArrayList<>();
            RequestQueue queue = Volley.newRequestQueue(Connection_Address_Activity.this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                        // Replaced before parsing so the colony listener always indexes this
                        // response.
                        parentId_colony1 = new ArrayList<>();
                        recordId_colony1 = new ArrayList<>();
                        parentId_colony1.add("0");
                        recordId_colony1.add("0");
                        name_colony1.add("Select Colony/Village");
                        nameHindi_colony1.add("कॉलोनी/गांव चुने");
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                parentId_colony1.add(jsonObject.getString("parentId"));
                                name_colony1.add(jsonObject.getString("name"));
                                nameHindi_colony1.add(jsonObject.getString("nameHindi"));
                                String recordid = jsonObject.getString("recordId");
                                nameHindi_colony1.get(0);
                                recordId_colony1.add(recordid);
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_colony1);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            colony.setAdapter(adapter);
                            // Get previously stored data
                            if (stage >= 2) {
                                str_colony_name = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_colony_name", null);
                                if (str_colony_name != null) {
                                    int spinnerPosition = adapter.getPosition(str_colony_name);
                                    colony.setSelection(spinnerPosition);
                                }
                            }
                            progressDialog.hide();
                        } catch (JSONException e) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_colony1);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            colony.setAdapter(adapter);
                            progressDialog.hide();
                            e.printStackTrace();
                        }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.hide();
                }
            });
        // Same 3,000,000 ms per-attempt timeout as the other fetches.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    /**
     * Communication-address version of getcolony: str_address_type_rgp1 picks colony or village,
     * and results fill colony1 and recordId_colony2.
     */
    private void getcolony1(String id) {
        progressDialog.show();
        String url;
            if("1".equals(str_address_type_rgp1)) {
                url = "https://portal.example/upayapi/1.0.0/api/get/colony?areaId=" + id;
            }else{url = "https://portal.example/upayapi/1.0.0/api/get/village?panchayatId=" + id;
            }
            final List<String> name_colony2 = new ArrayList<>();
            final List<String> nameHindi_colony2 = new ArrayList<>();
            RequestQueue queue = Volley.newRequestQueue(Connection_Address_Activity.this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                        // Replaced before parsing so the colony1 listener always indexes this
                        // response.
                        parentId_colony2 = new ArrayList<>();
                        recordId_colony2 = new ArrayList<>();
                        parentId_colony2.add("0");
                        recordId_colony2.add("0");
                        name_colony2.add("Select Colony/Village");
                        nameHindi_colony2.add("कॉलोनी/गांव चुने");
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                parentId_colony2.add(jsonObject.getString("parentId"));
                                name_colony2.add(jsonObject.getString("name"));
                                nameHindi_colony2.add(jsonObject.getString("nameHindi"));
                                String recordid = jsonObject.getString("recordId");
                                nameHindi_colony2.get(0);
                                recordId_colony2.add(recordid);
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_colony2);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            colony1.setAdapter(adapter);
                            // Get previously stored data
                            if (stage >= 2) {
                                str_colony_name1 = shar_pref.sharedprefrencetwo(Connection_Address_Activity.this).getString("str_colony_name1", null);
                                if (str_colony_name1 != null) {
                                    int spinnerPosition = adapter.getPosition(str_colony_name1);
                                    colony1.setSelection(spinnerPosition);
                                }
                            }
                            progressDialog.hide();
                        } catch (JSONException e) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Connection_Address_Activity.this, android.R.layout.simple_spinner_item, nameHindi_colony2);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            colony1.setAdapter(adapter);
                            progressDialog.hide();
                            e.printStackTrace();
                        }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.hide();
                }
            });
        // Same 3,000,000 ms per-attempt timeout as the other fetches.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Wires the first-address cascade. Each selection stores the label and record id and starts
     * the next fetch: a district reloads blocks, a block reloads areas, and an area reloads
     * colonies. Each record-id list must be filled by its fetch before its spinner reports a
     * selection.
     */
    private void savetoLocalVariables() {
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Without an area type no code is stored and no fetch starts; a toast asks for the
                // type instead.
                if (str_address_type_rgp != null && !str_address_type_rgp.isEmpty() && !str_address_type_rgp.equals("")) {
                    str_district_name = district.getItemAtPosition(district.getSelectedItemPosition()).toString();
                        // The spinner position indexes the code list directly. Example: position 0
                        // yields "0", which getBlock still sends and the save check rejects as no
                        // district.
                        str_district_code = get_district_code.get(i);
                        getBlock(str_district_code);
                } else{ Toast.makeText(Connection_Address_Activity.this, "कृपया पते का प्रकार चुने", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_block_name = block.getItemAtPosition(block.getSelectedItemPosition()).toString();
                // Position i is the same index in recordId_block1 because the adapter was built
                // from the parallel nameHindi list. The placeholder gives "0", which still starts
                // getArea with blockId 0.
                str_block_code = recordId_block1.get(i).trim();
                getArea(str_block_code);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_area_name = area.getItemAtPosition(area.getSelectedItemPosition()).toString();
                // The area code comes from the list last replaced by getArea, at the same
                // position.
                str_area_code = recordId_area1.get(i);
                getcolony(str_area_code);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        colony.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_colony_name = colony.getItemAtPosition(colony.getSelectedItemPosition()).toString();
                // End of the cascade: the colony code is stored and no further fetch starts.
                str_colony_code = recordId_colony1.get(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Communication-address version of savetoLocalVariables. It reads recordId_block2,
     * recordId_area2 and recordId_colony2 and calls the 1-suffixed fetches. district1, block1,
     * area1 and colony1 must be assigned first, as clicklistioners does before calling it.
     */
    public void savetolocalvariables1(){
        district1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a communication area type, no district code is stored and a toast asks
                // for the type.
                if (str_address_type_rgp1 != null && !str_address_type_rgp1.isEmpty() && !str_address_type_rgp1.equals("")) {
                    str_district_name1 = district1.getItemAtPosition(district1.getSelectedItemPosition()).toString();
                        // Uses the same position-indexed code list as the first district spinner.
                        str_district_code1= get_district_code.get(i);
                        getBlock1(str_district_code1);
                }else{
                    Toast.makeText(Connection_Address_Activity.this,"कृपया पते का प्रकार चुने", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        block1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_block_name1 = block1.getItemAtPosition(block1.getSelectedItemPosition()).toString();
                // Unlike the first block listener, the record id is stored untrimmed.
                str_block_code1 = recordId_block2.get(i);
                getArea1(str_block_code1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        area1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_area_name1 = area1.getItemAtPosition(area1.getSelectedItemPosition()).toString();
                // The area code comes from the list last replaced by getArea1.
                str_area_code1 = recordId_area2.get(i);
                getcolony1(str_area_code1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        colony1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_colony_name1 = colony1.getItemAtPosition(colony1.getSelectedItemPosition()).toString();
                // End of the second cascade: the code is stored and no fetch starts.
                str_colony_code1 = recordId_colony2.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Setting Same Address
        str_same_address = "N";
    }

    /**
     * The up arrow enabled in onCreate finishes this screen without saving, so edits made since
     * the last save are not written.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
