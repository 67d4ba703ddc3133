/*
 * Quick bill payment form: the user enters an IVRS number and a mobile number and picks an area,
 * and a tap on the search button checks these and opens PayBillDetailActivity with them. The area
 * comes from a radio group listener and the email from the stored user details; both are kept in
 * fields that the click handler reads on each tap. The up arrow in the action bar closes the
 * screen.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.utils.SharedPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillQuickPayActivity extends AppCompatActivity {

    EditText ivrs;
    EditText mobile_number_quick;
    TextView ivrs_no__l_quick_pay_quick;
    TextView mobile_no__l_quick_pay;

    private Button search_btn_nr_pay_quick;
    View view;

    /**
     * Null until a radio button is checked, and the click handler stops while it is empty;
     * afterwards it holds "ccnb", "rms" or "flat_rate".
     */
    private String area_value;
    private String email_value_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_quick_bill_pay);

        view = this.getWindow().getDecorView().getRootView();
        initView();
    }

    private void initView() {
        ivrs = findViewById(R.id.ivrs_no_quick_pay_quick);
        mobile_number_quick = findViewById(R.id.mobile_number_quick_quick);
        ivrs_no__l_quick_pay_quick = findViewById(R.id.ivrs_no__l_quick_pay_quick);
        mobile_no__l_quick_pay = findViewById(R.id.mobile_no__l_quick_pay_quick);
        search_btn_nr_pay_quick = findViewById(R.id.search_btn_nr_pay_quick);

        RadioGroup rgArea = findViewById(R.id.rgArea);

        // Read once when the view is set up, so later changes to the stored user details are not
        // seen by this screen.
        email_value_new = SharedPreference.getUserDetail(this).getEmail();

        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than these three leaves the previous value in place.
                if (checkedId == R.id.rbUrban) {
                    area_value = "ccnb";
                } else if (checkedId == R.id.rbRural) {
                    area_value = "rms";
                } else if (checkedId == R.id.rbFlatRate){
                    area_value = "flat_rate";
                }
            }
        });

        search_btn_nr_pay_quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure. The IVRS is checked trimmed,
                // as it is sent; the mobile number is checked untrimmed.
                if (TextUtils.isEmpty(ivrs.getText().toString().trim())) {
                    Toast.makeText(BillQuickPayActivity.this, "Please enter IVRS Number", Toast.LENGTH_SHORT).show();
                }else if(!isValidIVRS(ivrs.getText().toString().trim())){
                    ivrs.setError("Invalid IVRS");
                }else if (TextUtils.isEmpty(mobile_number_quick.getText().toString())) {
                    Toast.makeText(BillQuickPayActivity.this, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
                }else if (!isValidMobile(mobile_number_quick.getText().toString())){
                    mobile_number_quick.setError("Invalid Mobile Number");
                }else if (TextUtils.isEmpty(area_value)) {
                    Toast.makeText(BillQuickPayActivity.this, "Please Select Area", Toast.LENGTH_SHORT).show();
                } else {
                    String val_ivrs = ivrs.getText().toString().trim();
                    // An IVRS starting with N or n is sent with the area "ngb" instead of the
                    // chosen one; the chosen area stays picked for later taps.
                    String area = area_value;
                    // Taking the first character is safe because isValidIVRS has already required
                    // at least seven. For example, "N1234567" with Rural checked is sent as "ngb",
                    // not "rms".
                    if (val_ivrs.substring(0,1).equals("N")||val_ivrs.substring(0,1).equals("n")){
                        area = "ngb";
                    }
                    // The guest address is written into the field, so every later tap also sends
                    // it.
                    if(TextUtils.isEmpty(email_value_new)){//if email is empty
                        email_value_new = "guest@billing.example";
                    }
                    Intent intent = new Intent(BillQuickPayActivity.this, PayBillDetailActivity.class);
                    intent.putExtra("ivrs_value_manage", val_ivrs);
                    // The mobile number is passed as typed, untrimmed.
                    intent.putExtra("mobile_value_new", mobile_number_quick.getText().toString());
                    intent.putExtra("email_value_new", email_value_new);
                    intent.putExtra("area_val_mng", area);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only the length is checked: exactly ten characters of any kind. So "98765 4321" passes and
     * an 11-digit number fails.
     */
    private boolean isValidMobile(String mobile) {
        if (mobile.length() == 10) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 7 to 15 characters inclusive, with no check on which characters: "1234567" passes
     * and "123456" fails.
     */
    private boolean isValidIVRS(String ivrs_val) {
        if (ivrs_val.length() >= 7 && ivrs_val.length() <= 15) {
            return true;
        }
        return false;
    }
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate; the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unlike the alert on the payment status screen, OK here only closes the dialog and leaves
        // the activity open.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
