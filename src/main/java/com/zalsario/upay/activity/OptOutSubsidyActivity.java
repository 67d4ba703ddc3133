/*
 * Looks up a consumer from the number the user types in and shows their details. The server
 * replies in XML, which is converted to JSON and then mapped with Gson onto Response. On a match,
 * the search form is hidden and the detail section shows the name, the id and a masked mobile
 * number. The opt-out button then reveals the OTP section. waitDialog is created in
 * getConsumerDetails before each request, and onShowWaiting and the other callbacks then use it.
 */
package com.zalsario.upay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.ConsumerDetail;
import com.zalsario.upay.domain.Response;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

public class OptOutSubsidyActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    private final static String TAG = "ConsumerDetailActivity";
    LinearLayout searchLayout;
    LinearLayout detailLayout;
    LinearLayout otpLayout;
    TextView tvDetail;
    EditText etIvrs;
    Button btnSearch;
    Button btnVerify;
    Button btnOptOutSubsidy;
    /**
     * Assigned only in getConsumerDetails. The callbacks use it without a null check, so they
     * depend on a search having started.
     */
    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_out_subsidy);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(R.string.title_opt_out_of_subsidy);

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        searchLayout = findViewById(R.id.searchLayout);
        detailLayout = findViewById(R.id.detailLayout);
        otpLayout = findViewById(R.id.otpLayout);
        tvDetail = findViewById(R.id.tvDetail);
        etIvrs = findViewById(R.id.etIvrs);
        btnSearch = findViewById(R.id.btnSearch);
        btnOptOutSubsidy = findViewById(R.id.btnOptOutSubsidy);
        btnVerify = findViewById(R.id.btnVerify);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConsumerDetails();
            }
        });

        btnOptOutSubsidy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the OTP section and hides this button, so it acts only once on each
                // screen.
                otpLayout.setVisibility(View.VISIBLE);
                btnOptOutSubsidy.setVisibility(View.GONE);
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void getConsumerDetails() {
        // The input is trimmed, so a value of only spaces counts as blank and returns without a
        // request or a message.
        String consumerNo = etIvrs.getText().toString().trim();
        if (consumerNo.isEmpty()) {
            return;
        }

        // A new dialog is made for each search, before the request starts. That way onShowWaiting,
        // which has no null check, finds it set.
        waitDialog = new WaitDialog(this);
        waitDialog.show();
        // Uri.encode percent-escapes the typed number, so characters such as spaces or & cannot
        // break the query string.
        String url = "https://www.utility-portal.example/ConsumerCCBDetails?consumerNo=" + Uri.encode(consumerNo);
        new WebAPI(this).callWebApiGET(url, "consumer_detail", null, this);
    }

    private void parseData(String xmlString) {
        // XmlToJson turns the XML elements into JSON objects, which lets Gson map them onto the
        // Response fields.
        String jsonString = new XmlToJson.Builder(xmlString).build().toString();
        Log.d(TAG, "jsonString: " + jsonString);
        Gson gson = new Gson();
        Response response = gson.fromJson(jsonString, Response.class);
        Log.d(TAG, "consumer detail: " + gson.toJson(response.consumerDetail));

        // A reply without the consumer element leaves the search shown, as an error does.
        if (response.consumerDetail != null) {
            setData(response.consumerDetail);
        }
    }

    private void setData(ConsumerDetail consumerDetail) {

        // Once the search form is hidden, no second search can run on this screen, so the appends
        // below only ever add to the empty text.
        searchLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);

        tvDetail.append("Consumer Name:- " + consumerDetail.CUSTOMER_NAME + "\n\n");
        tvDetail.append("Account Id/Ivrs:- " + consumerDetail.CUSTOMER_ID + "\n\n");
        // Keeps the last four digits, so "1234567890" shows as "XXXXXX7890". A number shorter than
        // four characters makes substring throw.
        tvDetail.append("Mobile No:- XXXXXX" + consumerDetail.MOBILE_NO.substring(consumerDetail.MOBILE_NO.length() - 4) + "\n\n");
    }

    @Override
    public void onShowWaiting() {
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();
        parseData(response);
    }

    @Override
    public void onError(String error) {
        // Errors only close the dialog. The search form stays visible and no message is shown.
        waitDialog.dismiss();
    }

    @Override
    public void onTokenExpire() {
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
    }
}
