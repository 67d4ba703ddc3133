/*
 * Displays the consumer's profile by copying seven strings from the Login_info preferences into
 * the profile labels, with each label left empty when its key is absent. No network call is made,
 * so the screen shows whatever was last stored under keys such as ACCT_ID1 and CIRCLE_NAME.
 */
package com.zalsario.htupay;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class consumer_profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_profile_htupay);

        TextView ivrs_number = findViewById(R.id.ivrs_number_profile);
        TextView consumer_name = findViewById(R.id.consumer_name_profile);
        TextView mobile_number = findViewById(R.id.mobile_number_profile);
        TextView circle_name = findViewById(R.id.circle_name_profile);
        TextView division_name = findViewById(R.id.division_name_profile);
        TextView feeder_name = findViewById(R.id.feeder_name_profile);
        TextView vos = findViewById(R.id.vos_profile);



         // The same preference file and keys are read by PayBillDetailActivity and
         // complaints_details, so these labels match the data those screens use.
         SharedPreferences sharedPreferences = getSharedPreferences("Login_info", MODE_PRIVATE);

        getSharedPreferences("IVRS_no", MODE_PRIVATE);


        ivrs_number.setText(sharedPreferences.getString("ACCT_ID1",""));
        consumer_name.setText(sharedPreferences.getString("CONSUMER_NAME",""));
        mobile_number.setText(sharedPreferences.getString("MOBILE_NO",""));
        circle_name.setText(sharedPreferences.getString("CIRCLE_NAME",""));
        division_name.setText(sharedPreferences.getString("DIVISION_NAME",""));
        feeder_name.setText(sharedPreferences.getString("FEEDER_NAME",""));
        vos.setText(sharedPreferences.getString("VOS",""));
    }

}
