/*
 * Lets a consumer enter a net-meter self reading (import, export, net, solar, MD and PF), take one
 * camera photo per value, and post them all in a single multipart request. onCreate takes the
 * mobile number and a PreviousReadDetail from the launching intent. initView shows the previous
 * readings and works out the connected load, which decides whether the solar reading is required.
 * Tapping a photo view first checks its field, records the view in ivClicked and starts the camera
 * with a fixed output file; onActivityResult uses ivClicked to pick which file field to set,
 * compresses that file in place and shows a preview. uploadReadings checks every field and photo
 * again in a fixed order and stops at the first failure with a dialog; otherwise it sends the form
 * fields and photo bytes, and a success reply closes the screen.
 */
package com.zalsario.upay.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.domain.PreviousReadDetail;
import com.zalsario.upay.utils.ApplicationUtil;
import com.zalsario.upay.utils.VolleyMultipartRequest;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for all six photo views and the upload button, which onClick tells
 * apart by view id.
 */
public class SelfNetMeterReadingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Exactly 23 characters long, which is the limit older Android versions place on log tags.
     */
    private static final String TAG = "SelfNetMeterReadingActi";
    /**
     * One request code serves all six photos; ivClicked, not this code, tells which reading a
     * camera result belongs to.
     */
    private static final int CAMERA_REQUEST_METER = 1;
    EditText etImportReading, etExportReading, etNetReading, etSolarMeterReading,etMd,etPf;
    TextView tvImportPreviousReading, tvExportPreviousReading, tvNetPreviousReading, tvSolarMeterPreviousReading;
    CheckBox cbLessReadCheck;
    /**
     * ivClicked is not a view of its own; it points at whichever photo view started the last
     * capture, and onActivityResult compares it by identity against the others.
     */
    ImageView ivMDReading, ivPFReading, ivImportReading, ivExportReading, ivNetReading, ivSolarMeterReading, ivClicked;
    String mobileNo;
    /**
     * Fixed file names inside the folder built by getTempFile, so retaking the photo for the same
     * reading overwrites the earlier one.
     */
    String importPhotoName = "import.jpeg";
    String exportPhotoName = "export.jpeg";
    String netPhotoName = "net.jpeg";
    String solarPhotoName = "solar.jpeg";
    String mdPhotoName = "md.jpeg";
    String pfPhotoName = "pf.jpeg";
    /**
     * Each stays null until the camera returns RESULT_OK for that reading; uploadReadings treats
     * null as no photo taken, and getByteData sends a part only for the non-null ones, apart from
     * the solar part.
     */
    File importPhotoFile = null, exportPhotoFile = null, netPhotoFile = null, solarMeterPhotoFile = null,mdPhotoFile = null,pfPhotoFile = null;
    /**
     * Supplies the previous readings that are shown and compared against, plus the account details
     * posted with the upload; its reading fields are strings parsed with Double.parseDouble.
     */
    PreviousReadDetail previousReadDetail;
    /**
     * Whole kilowatts taken from the load text. It stays 0 when that text is empty, which makes
     * the solar reading and photo optional, just as a load of 15 or less does.
     */
    int load = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_net_meter_reading);
        // Lets the up arrow raise android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras come from the launching intent; mobileNo is used only as a posted form
        // field.
        mobileNo = getIntent().getStringExtra("mobile_number");
        previousReadDetail = (PreviousReadDetail) getIntent().getSerializableExtra("previousReadDetail");
        initView();
        // Runs after the views are set up, so the permission prompt or the settings screen appears
        // over a filled form.
        checkPermission();

    }

    /**
     * Binds every view, fills the previous-reading labels, derives load and attaches the listeners
     * and input filters; previousReadDetail must already be set, because it is read right away.
     */
    private void initView() {
        etImportReading = findViewById(R.id.etImportReading);
        etExportReading = findViewById(R.id.etExportReading);
        etNetReading = findViewById(R.id.etNetReading);
        etSolarMeterReading = findViewById(R.id.etSolarMeterReading);
        etMd = findViewById(R.id.etMd);
        etPf = findViewById(R.id.etPf);

        tvImportPreviousReading = findViewById(R.id.tvImportPreviousReading);
        tvExportPreviousReading = findViewById(R.id.tvExportPreviousReading);
        tvNetPreviousReading = findViewById(R.id.tvNetPreviousReading);
        tvSolarMeterPreviousReading = findViewById(R.id.tvSolarMeterPreviousReading);

        cbLessReadCheck = findViewById(R.id.cbLessReadCheck);

        ivImportReading = findViewById(R.id.ivImportReading);
        ivExportReading = findViewById(R.id.ivExportReading);
        ivNetReading = findViewById(R.id.ivNetReading);
        ivSolarMeterReading = findViewById(R.id.ivSolarMeterReading);
        ivMDReading = findViewById(R.id.ivMDReading);
        ivPFReading = findViewById(R.id.ivPFReading);

        Button btnUpload = findViewById(R.id.btnUpload);

        ivImportReading.setOnClickListener(this);
        ivExportReading.setOnClickListener(this);
        ivNetReading.setOnClickListener(this);
        ivSolarMeterReading.setOnClickListener(this);
        ivMDReading.setOnClickListener(this);
        ivPFReading.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        tvImportPreviousReading.setText(previousReadDetail.importPreviousReading);
        tvExportPreviousReading.setText(previousReadDetail.exportPreviousReading);
        tvNetPreviousReading.setText(previousReadDetail.lastReading);

        tvSolarMeterPreviousReading.setText(previousReadDetail.solarGenerationPreviousReading);

        // Solar meter reading is optional for connections up to 15 KW
        if(!TextUtils.isEmpty(previousReadDetail.load)){
            // Strips the unit and truncates. "20 KW" becomes "20", then 20.0, then 20, so the
            // solar reading is required; "15.9KW" gives 15 and keeps it optional. Text that is
            // still not a number once "KW" is removed throws NumberFormatException here.
            load=  (int)Double.parseDouble(previousReadDetail.load.replace("KW","").trim());
            if(load<=15){
                ((TextView)findViewById(R.id.tvSolarMeterLabel)).setText("4) Solar Meter Reading And Photo (optional)");
            }
        }

        // The listener does nothing. The box's state is only read when a photo is requested or an
        // upload is made, and it is posted as lessReading.
        cbLessReadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        etImportReading.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the import field is watched. This can only clear the Less Reading box,
                // never tick it. The user has to tick it. A lone decimal point is no reading yet.
                String importReading = s.toString().trim();

                if (!importReading.isEmpty() && !importReading.equals(".")) {
                    // Example with a previous import of 1200: typing 1200 or 1250 clears the box,
                    // while 1150 leaves it as it was.
                    if (Double.parseDouble(importReading) >= Double.parseDouble(previousReadDetail.importPreviousReading)) {
                        cbLessReadCheck.setChecked(false);
                    }
                }
            }
        });
        // setFilters replaces any filters already on these fields, including a maximum length set
        // in the layout.
        etPf.setFilters(new InputFilter[] { inputFilterPF });
        etMd.setFilters(new InputFilter[] { inputFilterMD });
    }

    @Override
    public void onClick(View v) {
        // Each photo view first checks its own field; a failed check has already shown a dialog,
        // so the camera is not opened. ivClicked must be set before the camera starts, because
        // onActivityResult relies on it.
        switch (v.getId()) {
            case R.id.ivImportReading:
                if (!isImportReadingLess()) {
                    ivClicked = ivImportReading;
                    takePhotoMeter(importPhotoName);
                }
                break;
            case R.id.ivExportReading:
                if (!isExportReadingLess()) {
                    ivClicked = ivExportReading;
                    takePhotoMeter(exportPhotoName);
                }
                break;
            case R.id.ivNetReading:
                if (!isNetReadingLess()) {
                    ivClicked = ivNetReading;
                    takePhotoMeter(netPhotoName);
                }
                break;
            case R.id.ivSolarMeterReading:
                if (!isSolarMeterReadingLess()) {
                    ivClicked = ivSolarMeterReading;
                    takePhotoMeter(solarPhotoName);
                }
                break;
            case R.id.ivMDReading:
                if (!isMdReadingEmpty()) {
                    ivClicked = ivMDReading;
                    takePhotoMeter(mdPhotoName);
                }
                break;
            case R.id.ivPFReading:
                if (!isPfReadingEmpty()) {
                    ivClicked = ivPFReading;
                    takePhotoMeter(pfPhotoName);
                }
                break;
            case R.id.btnUpload:
                uploadReadings();
                break;
        }

    }

    /**
     * Returns true when photo capture should be blocked: the reading is empty (or a lone decimal
     * point), or it is at or below the previous reading while the box is unticked. A dialog has
     * already been shown in both cases.
     */
    private boolean isImportReadingLess() {
        String importReading = etImportReading.getText().toString().trim();

        boolean isLess = false;
        if (!importReading.isEmpty() && !importReading.equals(".")) {
            // An equal value counts as less: with a previous import of 1200, a reading of 1200 is
            // blocked unless the box is ticked, and 1201 passes.
            if (Double.parseDouble(importReading) <= Double.parseDouble(previousReadDetail.importPreviousReading)) {
                if (!cbLessReadCheck.isChecked()) {
                    showMessage1("Less Reading Found", "If Less Reading than Check Less Reading box");
                    isLess = true;
                }
            }
        } else {
            showMessage1("", "Please Enter Import Reading");
            isLess = true;
        }
        return isLess;
    }
    /**
     * Same rule as isImportReadingLess, applied against the previous export reading; returns true
     * when capture should be blocked.
     */
    private boolean isExportReadingLess() {
        String exportReading = etExportReading.getText().toString().trim();

        boolean isLess = false;
        if (!exportReading.isEmpty() && !exportReading.equals(".")) {
            if (Double.parseDouble(exportReading) <= Double.parseDouble(previousReadDetail.exportPreviousReading)) {
                if (!cbLessReadCheck.isChecked()) {
                    showMessage1("Less Reading Found", "If Less Reading than Check Less Reading box");
                    isLess = true;
                }
            }
        } else {
            showMessage1("", "Please Export Import Reading");
            isLess = true;
        }
        return isLess;
    }
    /**
     * Compares against lastReading, which is also what the net previous-reading label shows.
     */
    private boolean isNetReadingLess() {
        String netReading = etNetReading.getText().toString().trim();

        boolean isLess = false;
        if (!netReading.isEmpty() && !netReading.equals(".")) {
            if (Double.parseDouble(netReading) <= Double.parseDouble(previousReadDetail.lastReading)) {
                if (!cbLessReadCheck.isChecked()) {
                    showMessage1("Less Reading Found", "If Less Reading than Check Less Reading box");
                    isLess = true;
                }
            }
        } else {
            showMessage1("", "Please Net Import Reading");
            isLess = true;
        }
        return isLess;
    }
    /**
     * This check applies even when the load makes solar optional, so a solar photo can only be
     * taken once a solar reading has been entered.
     */
    private boolean isSolarMeterReadingLess() {
        String solarMeterReading = etSolarMeterReading.getText().toString().trim();

        boolean isLess = false;
        if (!solarMeterReading.isEmpty() && !solarMeterReading.equals(".")) {
            if (Double.parseDouble(solarMeterReading) <= Double.parseDouble(previousReadDetail.solarGenerationPreviousReading)) {
                if (!cbLessReadCheck.isChecked()) {
                    showMessage1("Less Reading Found", "If Less Reading than Check Less Reading box");
                    isLess = true;
                }
            }
        } else {
            showMessage1("", "Please Enter Solar Meter Reading");
            isLess = true;
        }
        return isLess;
    }

    /**
     * Only emptiness is checked here; the MD input filter already limits the format.
     */
    private boolean isMdReadingEmpty() {
        String mdReading = etMd.getText().toString().trim();
        boolean isEmpty = false;
        if (mdReading.isEmpty()) {
            showMessage1("", "Please Enter MD Reading");
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * A lone decimal point passes this check; uploadReadings rejects it later.
     */
    private boolean isPfReadingEmpty() {
        String pfReading = etPf.getText().toString().trim();
        boolean isEmpty = false;
        if (pfReading.isEmpty()) {
            showMessage1("", "Please Enter Pf Reading");
            isEmpty = true;
        }
        return isEmpty;
    }
    /**
     * Starts the camera with a fixed file as its target; callers set ivClicked before calling
     * this.
     */
    private void takePhotoMeter(String photoName) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.zalsario.nsc.provider", getTempFile(this, photoName)));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(this, photoName)));
        }
        // The camera writes the photo straight to the EXTRA_OUTPUT file, so onActivityResult reads
        // it back from the same path rather than from the result intent.
        startActivityForResult(intent, CAMERA_REQUEST_METER);
    }

    private File getTempFile(Context context, String photoName) {
        // A folder named after the package at the root of shared external storage; mkdir creates
        // only this one level.
        final File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
        return new File(path, photoName);
    }

    /**
     * Rebuilds the same path with getTempFile instead of keeping the file from takePhotoMeter,
     * which works because the names are fixed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the file field as it was, so an earlier photo of the same
        // reading still counts.
        if (requestCode == CAMERA_REQUEST_METER && resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap;
                if (ivClicked == ivImportReading) {
                    // The file field is set before compression, so it stays set even if
                    // getRotatedBitmap fails and returns null, in which case the preview is
                    // cleared.
                    importPhotoFile = getTempFile(this, importPhotoName);
                    bitmap = getRotatedBitmap(importPhotoFile);
                    ivClicked.setImageBitmap(bitmap);
                } else if (ivClicked == ivExportReading) {
                    exportPhotoFile = getTempFile(this, exportPhotoName);
                    bitmap = getRotatedBitmap(exportPhotoFile);
                    ivClicked.setImageBitmap(bitmap);
                } else if (ivClicked == ivNetReading) {
                    netPhotoFile = getTempFile(this, netPhotoName);
                    bitmap = getRotatedBitmap(netPhotoFile);
                    ivClicked.setImageBitmap(bitmap);
                } else if (ivClicked == ivSolarMeterReading) {
                    solarMeterPhotoFile = getTempFile(this, solarPhotoName);
                    bitmap = getRotatedBitmap(solarMeterPhotoFile);
                    ivClicked.setImageBitmap(bitmap);
                }else if (ivClicked == ivMDReading) {
                    mdPhotoFile = getTempFile(this, mdPhotoName);
                    bitmap = getRotatedBitmap(mdPhotoFile);
                    ivClicked.setImageBitmap(bitmap);
                }else if (ivClicked == ivPFReading) {
                    pfPhotoFile = getTempFile(this, pfPhotoName);
                    bitmap = getRotatedBitmap(pfPhotoFile);
                    ivClicked.setImageBitmap(bitmap);
                }
        } catch (Exception e) {
                // Failures here are only logged; the user sees no dialog.
                e.printStackTrace();
                Log.e(TAG, "error", e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, but only home does anything.
        return true;
    }

    /*Check permssion*/
    //Permission
    private void checkPermission() {
        // Runtime permissions exist only from Android 6.0 (M); below that they are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkRequiredPermission(getApplicationContext())) {
                requestPermission(this);
            }
        }
    }

    private boolean checkRequiredPermission(Context context) {
        // Only CAMERA decides whether to ask; the storage permissions are requested along with it
        // but not checked here.
        int res = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(Activity activity) {
        // True once the user has denied the request without choosing not to be asked again; in
        // that case the app settings page is opened instead of asking again.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
        if (shouldProvideRationale) {
            String message = "Please allow Storage permission in App Settings.";
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            startInstalledAppDetailsActivity(activity);
        } else {
            // Storage access is requested too, because the photos are written under external
            // storage by getTempFile.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 10);
        }
    }

    private void startInstalledAppDetailsActivity(final Activity context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // recent apps; NEW_TASK starts it in its own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void uploadReadings() {
        // Reads all six fields once; these trimmed values are what getParams later posts, whatever
        // the fields hold by then.
        String importReading = etImportReading.getText().toString().trim();
        String exportReading = etExportReading.getText().toString().trim();
        String netReading = etNetReading.getText().toString().trim();
        String solarReading = etSolarMeterReading.getText().toString().trim();
        String mdReading = etMd.getText().toString().trim();
        String pfReading = etPf.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, so each tap shows one dialog:
        // import text, import less rule, import photo, export text and photo, net text and photo,
        // solar text and photo (only when load is over 15), MD text and photo, then PF text, PF
        // range and PF photo.
        if (importReading.isEmpty() || importReading.equals(".")) {
            showMessage1("", "Please Enter Import Reading");
        } else {
            // Same rule as isImportReadingLess; export and net are only checked for emptiness in
            // this method.
            if (Double.parseDouble(importReading) <= Double.parseDouble(previousReadDetail.importPreviousReading)) {
                if (!cbLessReadCheck.isChecked()) {
                    showMessage1("Less Reading Found", "If Less Reading than Check Less Reading box");
                    return;
                }
            }

            if (importPhotoFile == null) {
                showMessage1("", "Please Enter Import Meter Reading Photo");
            } else if (exportReading.isEmpty()) {
                showMessage1("", "Please Enter Export Reading");
            } else {
                if (exportPhotoFile == null) {
                    showMessage1("", "Please Enter export Meter Reading Photo");
                } else if (netReading.isEmpty()) {
                    showMessage1("", "Please Enter Net Reading");
                } else {
                    if (netPhotoFile == null) {
                        showMessage1("", "Please Enter Net Meter Reading Photo");
                    } else {
                        // With a load of 20, an empty solar field stops here; with a load of 15 or
                        // 0 it passes, and an empty string is posted as solarCurrentReading.
                        if (solarReading.isEmpty() && load>15) {
                            showMessage1("", "Please Enter Solar Reading");
                        } else {
                            if (solarMeterPhotoFile == null && load>15) {
                                showMessage1("", "Please Enter Solar Meter Reading Photo");
                            } else {
                                if(mdReading.isEmpty()){
                                    showMessage1("", "Please Enter MD Reading");
                                }else {
                                    if(mdPhotoFile==null){
                                        showMessage1("", "Please Enter MD  Photo");
                                    }else {
                                        // The PF filter lets a lone decimal point through while
                                        // ".85" is typed; it is no reading yet.
                                        if(pfReading.isEmpty() || pfReading.equals(".")){
                                            showMessage1("", "Please Enter PF Reading");
                                        }else if(Float.parseFloat(pfReading)>1){
                                            showMessage1("", "PF value can not greate than 1");
                                        }else{
                                            if(pfPhotoFile==null){
                                                showMessage1("", "Please Enter PF Photo");
                                            }else {


                                                final ProgressDialog progress = new ProgressDialog(this);
                                                progress.setMessage("Uploading....");
                                                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                // The spinner cannot be dismissed by back or by an
                                                // outside touch; only the response or error listener
                                                // closes it.
                                                progress.setCancelable(false);
                                                progress.setIndeterminate(true);
                                                progress.setProgress(0);
                                                progress.show();

                                                VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                                                        "https://services.example/ServicesWap/api/wap/uploadNetMeterSelfReading",
                                                        new Response.Listener<NetworkResponse>() {
                                                            private final Gson gson = new Gson();

                                                            @Override
                                                            public void onResponse(NetworkResponse response) {
                                                                // Decodes the body with the platform default
                                                                // charset, which is UTF-8 on Android.
                                                                String resultResponse = new String(response.data);
                                                                Log.d(TAG, resultResponse);
                                                                try {
                                                                    // Any failure here, such as a body Gson cannot parse
                                                                    // or a reply without a code, lands in the catch and
                                                                    // shows "Parse issue".
                                                                    CommonResponse meterReaderResponse = gson.fromJson(resultResponse, CommonResponse.class);
                                                                    if (meterReaderResponse.code.equals("200")) {

                                                                        // Only this path closes the screen, through the OK
                                                                        // button of showSuccess.
                                                                        showSuccess("Reading Success", meterReaderResponse.message);
                                                                    } else {
                                                                        showMessage1("Reading Fail", meterReaderResponse.message);
                                                                    }
                                                                } catch (Exception e) {
                                                                    Log.e(TAG, "error", e);
                                                                    showMessage1("Reading Fail", "Parse issue");
                                                                } finally {
                                                                    // finally dismisses the spinner on every path, parse
                                                                    // failures included.
                                                                    progress.dismiss();
                                                                }

                                                            }
                                                        },
                                                        new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                error.printStackTrace();
                                                                NetworkResponse networkResponse = error.networkResponse;
                                                                Log.e(TAG, "VolleyError: ", error);

                                                                // The error listener has no finally, so it dismisses
                                                                // the spinner itself before showing the failure.
                                                                progress.dismiss();
                                                                showMessage1("Reading Fail", error.getMessage());
                                                            }
                                                        }) {
                                                    // Called when Volley builds the body, after
                                                    // uploadReadings has returned; the current readings
                                                    // posted are the trimmed texts captured when upload
                                                    // was tapped.
                                                    @Override
                                                    protected Map<String, String> getParams() {
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("consumerName", previousReadDetail.consumerName);
                                                        params.put("accountId", previousReadDetail.accountId);

                                                        params.put("type", previousReadDetail.idType);

                                                        params.put("mobileNo", mobileNo);

                                                        params.put("meterNo", previousReadDetail.meterNo);
                                                        params.put("groupNo", previousReadDetail.groupNo);
                                                        params.put("dcCode", previousReadDetail.dcCode);
                                                        params.put("readingDairyNo", previousReadDetail.readingDairyNo);
                                                        // Posted as the text "true" or "false".
                                                        params.put("lessReading", cbLessReadCheck.isChecked() + "");

                                                        params.put("source", "WAP");

                                                        // lastReading is sent unchanged here and again,
                                                        // truncated, as netPreviousReading.
                                                        params.put("lastReading", previousReadDetail.lastReading);
                                                        // Previous readings are truncated to whole numbers,
                                                        // so "1234.78" becomes "1234", and a null value
                                                        // becomes an empty string. Current readings are sent
                                                        // as typed.
                                                        String importPreviousReading = previousReadDetail.importPreviousReading != null ? String.valueOf((int)Double.parseDouble(previousReadDetail.importPreviousReading)) : "";
                                                        String exportPreviousReading = previousReadDetail.exportPreviousReading != null ? String.valueOf((int)Double.parseDouble(previousReadDetail.exportPreviousReading)) : "";
                                                        String netPreviousReading = previousReadDetail.lastReading != null ? String.valueOf((int)Double.parseDouble(previousReadDetail.lastReading)) : "";
                                                        String solarPreviousReading = previousReadDetail.solarGenerationPreviousReading != null ? String.valueOf((int)Double.parseDouble(previousReadDetail.solarGenerationPreviousReading)) : "";

                                                        params.put("importPreviousReading", importPreviousReading);
                                                        params.put("importCurrentReading", importReading);
                                                        params.put("exportPreviousReading", exportPreviousReading);
                                                        params.put("exportCurrentReading", exportReading);
                                                        params.put("netPreviousReading", netPreviousReading);
                                                        params.put("netCurrentReading", netReading);
                                                        params.put("solarPreviousReading", solarPreviousReading);
                                                        // An empty solar field, which loads up to 15 allow,
                                                        // is sent as an empty value.
                                                        if (solarReading.isEmpty())
                                                            params.put("solarCurrentReading", "");
                                                        else
                                                            params.put("solarCurrentReading", solarReading);

                                                        // PF and MD are sent as typed after trimming, so
                                                        // ".85" stays ".85".
                                                        params.put("pf", pfReading);
                                                        params.put("md", mdReading);

                                                        Log.e(TAG, "params: " + params);
                                                        return params;
                                                    }

                                                    // Part names pair each photo with a server field.
                                                    // File names take the form
                                                    // accountId_idType_time_suffix, and the time is read
                                                    // separately for each part, so two parts can carry
                                                    // different times.
                                                    @Override
                                                    protected Map<String, DataPart> getByteData() {
                                                        Map<String, DataPart> params = new HashMap<>();
                                                        // Import, export, net, MD and PF photos are all
                                                        // non-null by the time this runs, because
                                                        // uploadReadings checks them first; only the solar
                                                        // photo can be missing.
                                                        if (importPhotoFile != null) {
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_import.jpeg";
                                                            // Reads the compressed copy, since getRotatedBitmap
                                                            // overwrote the original photo with it.
                                                            params.put("importReadingFile", new DataPart(imageName, getByetArrayFromFile(importPhotoFile), "image/jpeg"));
                                                        }
                                                        if (exportPhotoFile != null) {
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_export.jpeg";
                                                            params.put("exportReadingFile", new DataPart(imageName, getByetArrayFromFile(exportPhotoFile), "image/jpeg"));
                                                        }
                                                        if (netPhotoFile != null) {
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_net.jpeg";
                                                            params.put("netReadingFile", new DataPart(imageName, getByetArrayFromFile(netPhotoFile), "image/jpeg"));
                                                        }
                                                        if (solarMeterPhotoFile != null) {
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_solar.jpeg";
                                                            params.put("solarReadingFile", new DataPart(imageName, getByetArrayFromFile(solarMeterPhotoFile), "image/jpeg"));
                                                        }else if (solarMeterPhotoFile == null) {
                                                            // An empty part is still sent when no solar photo was taken
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_solar.jpeg";
                                                            params.put("solarReadingFile", new DataPart(imageName, new byte[0], "image/jpeg"));
                                                        }
                                                        if (mdPhotoFile != null) {
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_md.jpeg";
                                                            params.put("mdFile", new DataPart(imageName, getByetArrayFromFile(mdPhotoFile), "image/jpeg"));
                                                        }
                                                        if (pfPhotoFile != null) {
                                                            String imageName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + System.currentTimeMillis() + "_pf.jpeg";
                                                            params.put("pfFile", new DataPart(imageName, getByetArrayFromFile(pfPhotoFile), "image/jpeg"));
                                                        }

                                                        return params;
                                                    }
                                                };
                                                // A five-minute timeout (300000 ms) with zero
                                                // retries, so a slow upload is waited for and never
                                                // sent a second time.
                                                volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0,
                                                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                                // Queued on the app-wide queue held by
                                                // ApplicationUtil under the tag SelfMeterReading.
                                                ApplicationUtil.getInstance().addToRequestQueue(volleyMultipartRequest, "SelfMeterReading");

                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /*Show dialog*/
    public void showMessage1(String title, String message) {
        // A non-cancelable alert whose OK only closes it; used for every validation and failure
        // message.
        AlertDialog.Builder builder = new AlertDialog.Builder(SelfNetMeterReadingActivity.this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


        builder.show();
    }
    public void showSuccess(String title, String message) {
        // Like showMessage1, but OK also finishes the activity and returns to the previous screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(SelfNetMeterReadingActivity.this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });


        builder.show();
    }

    /**
     * Compresses the photo in place, then decodes it and returns a preview turned by the angle its
     * EXIF orientation maps to; returns null if the file cannot be read or decoded.
     */
    private Bitmap getRotatedBitmap(File file) {
        Bitmap bitmap = null;
        try {
            // The orientation is read from the camera's file before the compressed copy overwrites
            // it.
            final ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            // A photo without the tag counts as undefined, 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // The default of 90 covers values 5 and 6 and anything out of range; 0 and 1 give 0, 2
            // to 4 give 180, and 7 and 8 give 270. Example: a photo tagged 6 gets 90.
            float rotationAngle = 90;
            if(orientation>=0 && orientation<=1){
                rotationAngle = 0;
            }else if(orientation>=2 && orientation<=4){
                rotationAngle = 180;
            }else if(orientation >=7 && orientation<=8){
                rotationAngle = 270;
            }
            long actualSizeInBytes = file.length();
            long actualSizeInKB = actualSizeInBytes / 1024;
            Log.e(TAG, "Actual File Path : " + file.getPath()+", File size : "+actualSizeInKB+" KB");
            // Compressor writes a scaled copy (at most 640 by 480, JPEG quality 80) to a separate
            // file and returns it.
            File outFile = new Compressor(this).setMaxWidth(640).setMaxHeight(480).setQuality(80).setCompressFormat(Bitmap.CompressFormat.JPEG).compressToFile(file);
            // Overwrite the original photo with its compressed copy
            copy(outFile, file);
            // Read after the copy, so this logs the compressed size at the same path.
            long compresedSizeInBytes = file.length();
            long compresedSizeInKB = compresedSizeInBytes / 1024;
            Log.e(TAG, "Compressed File Path : " + file.getPath()+", File size : "+compresedSizeInKB+" KB");
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // Rotation is applied only to landscape bitmaps; a portrait or square one is shown as
            // decoded, whatever its tag. Only the preview bitmap is turned, and the uploaded file
            // keeps its pixels as stored.
            if (bitmap != null && bitmap.getHeight() < bitmap.getWidth()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "error", e);
        }
        return bitmap;
    }

    /**
     * FileOutputStream truncates dst first, so its old content is replaced by src's bytes; src
     * itself is left in place.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Copies from position 0 through the source size as read at this moment.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    private byte[] getByetArrayFromFile(File imageFile) {
        // A missing file has length 0 and yields an empty array. If the file cannot be opened or
        // read, the array is returned as allocated, filled with zeros.
        int size = (int) imageFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
            buf.read(bytes, 0, size);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
    /**
     * Accepts an edit to the PF field only if the whole text after the edit still matches: an
     * optional first digit from 1 to 9, then an optional point with up to two digits. "1", "9.5",
     * ".85" and "." pass; "0.85", "10" and ".855" do not.
     */
    InputFilter inputFilterPF = new InputFilter() {

        final int maxDigitsBeforeDecimalPoint=1;

        final int maxDigitsAfterDecimalPoint=2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source
                    .subSequence(start, end).toString());
            // The pattern is built from the two limits; for PF it allows one leading digit and no
            // further digits before the point. Returning null keeps the edit, and returning ""
            // drops the typed text.
            if (!builder.toString().matches("(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"))
            {


                // For a deletion (empty source) that would leave invalid text, the removed
                // characters are handed back, so the deletion is undone.
                if(source.length()==0)
                    return dest.subSequence(dstart, dend);
                return "";
            }

            return null;

        }
    };
    /**
     * Same rules with up to 10 digits before the point and 3 after, and no leading zero:
     * "1234567890.123" passes, while "0.5" and "12.3456" do not.
     */
    InputFilter inputFilterMD = new InputFilter() {

        final int maxDigitsBeforeDecimalPoint=10;

        final int maxDigitsAfterDecimalPoint=3;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source
                    .subSequence(start, end).toString());
            if (!builder.toString().matches("(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"))
            {


                // Example: deleting the 1 from "105" would leave "05", which fails the pattern, so
                // the 1 is put back.
                if(source.length()==0)
                    return dest.subSequence(dstart, dend);
                return "";
            }

            return null;

        }
    };



}
