/*
 * Lets a consumer submit a self meter reading. onCreate fills the screen from the
 * PreviousReadDetail passed in the intent. Tapping the image checks camera permission and starts
 * the camera, and onActivityResult compresses and rotates the shot into photoMeter. The submit
 * button runs uploadImage, which checks the typed reading against the previous reading and the
 * less-reading box, then posts form fields plus the photo file as a Volley multipart request. The
 * photo lives in one fixed file on external storage; each capture overwrites it and getByteData
 * reads it at send time. Replies appear in dialogs, and a "200" code closes the screen once OK is
 * tapped.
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
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfMeterReadingActivity extends AppCompatActivity {

    /**
     * Kept to 23 characters, the length limit Android puts on log tags on older releases.
     */
    private static final String TAG = "SelfMeterReadingActivit";
    private String mobile_number;
    /**
     * Set from the intent in onCreate. The text watcher, the checkbox listener and uploadImage all
     * parse its lastReading as a double, and its fields fill the upload form.
     */
    private PreviousReadDetail previousReadDetail;
    private ProgressDialog progress;
    private Handler handler = new Handler();
    private ArrayList<HashMap<String, String>> arraylist;
    /**
     * Request code passed to startActivityForResult in takePhotoMeter and matched in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST_METER = 1;
    private static final int CAMERA_REQUEST_PREMISE = 2;
    private Button button;
    private TextView disclaimer_id;
    private LinearLayout parentLayout;
    private TextView ivrs_value_consumer_Self_read, consumer_name_value_consumer_Self_read, area_value_consumer_Self_read;
    TextView ivrs_value__left_consumer_Self_read, consumer_name_value__left_consumer_Self_read, area_value__left_consumer_Self_read;
    private EditText takeReadingFragmentEditTextCurrentReading, takeReadingFragmentEditTextMD, takeReadingFragmentEditTextPF;
    private ImageView imageViewPremise;
    private String currentReading;
    /**
     * The captured photo file, assigned in onActivityResult after compression; getByteData reads
     * it when Volley builds the request body.
     */
    private File file;
    private int currentOsVersion;
    /**
     * Stays null until a capture succeeds and decodes, and uploadImage refuses to send while it is
     * null.
     */
    Bitmap photoMeter = null;
    /**
     * Fixed maximum-demand and power-factor values sent as the md and pf form fields on every
     * upload.
     */
    private final String md = "0";
    private final String pf = "0.8";
    private int progststus = 0;
    TextView takeReadingFragmentTextViewCurrentReadingHeader;
    TextView tvPreviousRead;
    private CheckBox cbLessReadCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_meter_reading);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_upload_meter_reading);
        progress = new ProgressDialog(this);

        ivrs_value__left_consumer_Self_read = findViewById(R.id.ivrs_value__left_consumer_Self_read);
        consumer_name_value__left_consumer_Self_read = findViewById(R.id.consumer_name_value__left_consumer_Self_read);
        area_value__left_consumer_Self_read = findViewById(R.id.area_value__left_consumer_Self_read);
        takeReadingFragmentTextViewCurrentReadingHeader = findViewById(R.id.takeReadingFragmentTextViewCurrentReadingHeader);
        tvPreviousRead = findViewById(R.id.tvPreviousRead);
        parentLayout = findViewById(R.id.relativeLayout);

        mobile_number = getIntent().getStringExtra("mobile_number");
        // The extra is used right away, so the caller must put a PreviousReadDetail under
        // "previousReadDetail"; its lastReading must parse as a number for the checks below.
        previousReadDetail = (PreviousReadDetail) getIntent().getSerializableExtra("previousReadDetail");
        tvPreviousRead.setText(previousReadDetail.lastReading);

        // Captured once here and compared in takePhotoMeter to choose between a content URI and a
        // file URI.
        currentOsVersion = Build.VERSION.SDK_INT;

        ivrs_value_consumer_Self_read = findViewById(R.id.ivrs_value_consumer_Self_read);
        consumer_name_value_consumer_Self_read = findViewById(R.id.consumer_name_value_consumer_Self_read);
        area_value_consumer_Self_read = findViewById(R.id.area_value_consumer_Self_read);

        takeReadingFragmentEditTextCurrentReading = findViewById(R.id.takeReadingFragmentEditTextCurrentReading);
        imageViewPremise = findViewById(R.id.takeReadingFragmentImageViewPremise);

        ivrs_value_consumer_Self_read.setText(previousReadDetail.accountId);
        consumer_name_value_consumer_Self_read.setText(previousReadDetail.consumerName);
        disclaimer_id = findViewById(R.id.disclaimer_id);
        button = findViewById(R.id.takeReadingFragmentButtonTakePhotoPremise);
        cbLessReadCheck = findViewById(R.id.cbLessReadCheck);


        // An idType of "rms" shows RURAL and any other value shows URBAN; a null type leaves the
        // area text untouched.
        if (previousReadDetail.idType != null) {
            String area = previousReadDetail.idType.equals("rms") ? "RURAL" : "URBAN";
            area_value_consumer_Self_read.setText(area);
        }


        imageViewPremise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkPermissionAndTakePhotoMeter();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                uploadImage();

            }
        });

        takeReadingFragmentEditTextCurrentReading.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Unticks the less-reading box once the typed value passes the previous
            // reading. Empty text or a lone decimal point leaves the box alone, and other text is
            // parsed as a double.
            @Override
            public void afterTextChanged(Editable s) {
                String newReading = s.toString().trim();
                if (!newReading.isEmpty() && !newReading.equals(".")
                        && Double.parseDouble(newReading) > Double.parseDouble(previousReadDetail.lastReading)) {
                    cbLessReadCheck.setChecked(false);
                }

            }
        });

        // Ticking the box is undone when the current text is above the previous reading. The
        // setChecked(false) here fires this listener once more, but the box is already unchecked
        // then, so it does not loop.
        cbLessReadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String newReading = takeReadingFragmentEditTextCurrentReading.getText().toString().trim();
                if (!newReading.isEmpty() && !newReading.equals(".")
                        && Double.parseDouble(newReading) > Double.parseDouble(previousReadDetail.lastReading)) {
                    cbLessReadCheck.setChecked(false);
                }

            }
        });

    }

    /**
     * The camera opens only on API 23 or newer with CAMERA granted. When the permission is
     * missing, requestPermission either asks for it or sends the user to the settings page, and no
     * photo is taken on that tap.
     */
    private void checkPermissionAndTakePhotoMeter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkRequiredPermission(getApplicationContext())) {
                takePhotoMeter();
            } else {
                requestPermission(this);
            }
        }

    }

    /**
     * Asks the camera app to write straight into the temp file. Above API 23 the file is shared
     * through a FileProvider content URI, whose authority must match the provider declared for the
     * app; on API 23 a plain file URI is passed.
     */
    private void takePhotoMeter() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (currentOsVersion > Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this,
                            "com.zalsario.nsc.provider", getTempFile(this)));
        } else {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(this)));
        }

        startActivityForResult(intent, CAMERA_REQUEST_METER);
    }

    /**
     * Returns the same path on every call: image.jpeg in a folder named after the package on
     * external storage. The folder is created if needed. Each capture therefore replaces the
     * previous photo, and onActivityResult finds the file without reading the intent data.
     */
    private File getTempFile(Context context) {
        File imageFile = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        return new File(imageFile, "image.jpeg");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful meter capture is handled; a cancelled camera leaves photoMeter and the
        // preview unchanged.
        if (requestCode == CAMERA_REQUEST_METER) {
            if (resultCode == RESULT_OK) {
                photoMeter = null;
                file = getTempFile(this);

                // getRotatedBitmap returns null on an IO error or an undecodable file, and that
                // null then makes uploadImage ask for a photo again.
                photoMeter = getRotatedBitmap(file);
                imageViewPremise.setImageBitmap(photoMeter);
            }
        }
    }

    private void uploadImage() {
        // Stored in a field because getParams reads it later, when Volley builds the request.
        currentReading = takeReadingFragmentEditTextCurrentReading.getText().toString().trim();

        // A lone "." is rejected here because Double.parseDouble on the next check would throw on
        // it.
        if (currentReading.isEmpty() || currentReading.equals(".")) {
            showMessage1("No Reading Found", "Please Enter Current Reading");
            takeReadingFragmentEditTextCurrentReading.requestFocus();
            return;
        }
        // A reading equal to or below the previous one needs the less-reading box. With a previous
        // reading of 1200, typing 1200 or 1150 with the box unchecked stops here, while 1250
        // passes.
        if (Double.parseDouble(currentReading) <= Double.parseDouble(previousReadDetail.lastReading) &&
                !(cbLessReadCheck.isChecked())) {
            takeReadingFragmentEditTextCurrentReading.requestFocus();
            showMessage1("Less Reading Found", "If Less Reading than Check the box");
            return;
        }
        if (photoMeter == null) {
            showMessage1("Take Meter Photo", "Please take meter photo, it is required for reading");
            return;
        }
        // A fresh spinner that cannot be cancelled; the response listener dismisses it in its
        // finally block and the error listener dismisses it too.
        progress = new ProgressDialog(this);
        progress.setMessage("Uploading....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                "https://services.api.example/ServicesWap/api/wap/uploadSelfReadingFile",
                new Response.Listener<NetworkResponse>() {

                    final Gson gson = new Gson();

                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.d(TAG, new String(response.data));

                        // A malformed body or a missing code throws inside this block and ends in
                        // the catch, which reports a parse issue.
                        try {
                            String message = new String(response.data);
                            CommonResponse commonResponse = gson.fromJson(message, CommonResponse.class);
                            // Only the string code "200" counts as success, and showSuccess closes
                            // the screen when OK is tapped.
                            if (commonResponse.code.equals("200")) {

                                // success
                                showSuccess("Reading Success", commonResponse.message);
                            } else {
                                // failure
                                showMessage1("Reading Fail", commonResponse.message);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error", e);
                            showMessage1("Reading Fail", "Parse issue");

                        } finally {
                            progress.dismiss();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        NetworkResponse response = error.networkResponse;
                        Log.e(TAG, "VolleyError: ", error);
                        progress.dismiss();
                        showMessage1("Reading Fail", error.getMessage());
                    }
                }) {
            // Form fields sent alongside the file. lessReading carries the box state as "true" or
            // "false", and latitude and longitude come from the static fields declared below.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("accountId", previousReadDetail.accountId);
                params.put("meterReading", currentReading);
                params.put("type", previousReadDetail.idType);
                params.put("pf", pf);
                params.put("md", md);
                params.put("mobileNo", mobile_number);
                params.put("latitude", Latitude);
                params.put("longitude", Longitude);
                params.put("lastReading", previousReadDetail.lastReading);
                params.put("meterNo", previousReadDetail.meterNo);
                params.put("groupNo", previousReadDetail.groupNo);
                params.put("dcCode", previousReadDetail.dcCode);
                params.put("readingDairyNo", previousReadDetail.readingDairyNo);
                params.put("consumerName", previousReadDetail.consumerName);
                params.put("lessReading", cbLessReadCheck.isChecked() + "");
                params.put("source", "WAP");

                Log.e(TAG, "params: " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                long timestamp = System.currentTimeMillis();
                // Part file name is accountId_idType_millis.jpeg; account 123 with type rms gives
                // 123_rms_ followed by the current milliseconds and .jpeg.
                String fileName = previousReadDetail.accountId + "_" + previousReadDetail.idType + "_" + timestamp + ".jpeg";
                // Sends the compressed file from disk, not the photoMeter bitmap, so the server
                // receives the file without the rotation applied for the preview.
                params.put("file", new DataPart(fileName, getByetArrayFromFile(file), "image/jpeg"));
                return params;
            }
        };
        // A five-minute timeout (300000 ms) with zero retries, so one slow upload is never sent a
        // second time.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationUtil.getInstance().addToRequestQueue(volleyMultipartRequest, "SelfMeterReading");
    }

    /**
     * Public static strings sent as latitude and longitude; they hold "0.0" until some code
     * assigns them.
     */
    public static String Latitude = "0.0";
    public static String Longitude = "0.0";


    /**
     * Encodes the bitmap as JPEG at quality 60 and returns the bytes.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Allocates a buffer of the file's length, cast to int, and fills it with a single read call.
     * On an IO error the exception is printed and the buffer is returned anyway.
     */
    private byte[] getByetArrayFromFile(File file) {
        int file_size = (int) file.length();
        byte[] bytes = new byte[file_size];

        try {
            BufferedInputStream buf = new BufferedInputStream(
                    new FileInputStream(file));

            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Shows an alert that cannot be cancelled; its OK button only closes the dialog, so the user
     * stays on this screen.
     */
    public void showMessage1(String tittle, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(tittle);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Same as showMessage1, except that OK finishes the activity and returns to the previous
     * screen.
     */
    public void showSuccess(String tittle, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(tittle);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Home finishes the screen, and every item, home or not, is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return true;

    }

    private boolean checkRequiredPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When Android says a rationale should be shown, which means the user declined before, a toast
     * points to app settings and the settings page opens. Otherwise storage and camera permissions
     * are requested together with request code 10.
     */
    private void requestPermission(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, "Please allow Storage permission in App Settings.", Toast.LENGTH_LONG).show();
            startInstalledAppDetailsActivity(activity);
        } else {
            String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(activity, perm, 10);
        }
        return;
    }

    /**
     * Opens this app's system details page in a new task kept out of history and recents; a null
     * activity does nothing.
     */
    private void startInstalledAppDetailsActivity(Activity context) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Compresses the captured file in place and decodes it. It then rotates a landscape result by
     * an angle taken from the EXIF orientation of the original capture.
     */
    private Bitmap getRotatedBitmap(File photoFile) {
        Bitmap bitmap = null;

        try {
            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
            // Orientation is read from the camera file before it is overwritten by the compressed
            // copy. A photo without the tag counts as undefined, 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            float rotationAngle;
            // Orientation 0 or 1 maps to 0 degrees, 2 to 4 to 180, and 7 or 8 to 270; any other
            // value, such as 6, maps to 90.
            rotationAngle = orientation >= 0 && orientation <= 1
                    ? 0 : orientation >= 2 && orientation <= 4
                    ? 180 : orientation >= 7 && orientation <= 8
                    ? 270 : 90;

            long actualSizeInKb = photoFile.length() / 1024;
            Log.e(TAG, "Actual File Path : " + photoFile.getPath()
                    + ", File size : " + actualSizeInKb + " KB");
            // compress the photo and write it back over the original file
            File compressedFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToFile(photoFile);
            // Copying back turns photoFile into the compressed version, which is the file
            // getByteData later uploads.
            copy(compressedFile, photoFile);

            long compressedSizeInKb = photoFile.length() / 1024;
            Log.e(TAG, "Compressed File Path : " + photoFile.getPath()
                    + ", File size : " + compressedSizeInKb + " KB");
            bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());

            if (bitmap != null) {
                // Rotation happens only when the decoded image is wider than it is tall; a
                // portrait bitmap is returned as decoded, whatever the EXIF angle.
                if (bitmap.getHeight() < bitmap.getWidth()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationAngle);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "error", e);
        }
        // Null when an IOException happens before decoding or when the compressed file cannot be
        // decoded.
        return bitmap;
    }

    /**
     * Replaces dst with the whole of src through file channels; opening the output stream
     * truncates dst first.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();

    }

}
