/*
 * Downloads a PDF over HTTP into the public Downloads folder and offers to open it. Constructing
 * the object appends .pdf to the name and starts an AsyncTask at once. onPreExecute shows a
 * blocking progress dialog, doInBackground streams the response into the file while publishing
 * percentages, and onPostExecute dismisses the dialog and shows a prompt whose button opens the
 * file through a FileProvider. The inner task shares the outer context, dialog and file name, and
 * signals failure by leaving outputFile null.
 */
package com.zalsario.nsc.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadPdfTask {
    private static final String TAG = "Download Task";
    private Context context;
    private String downloadUrl = "";
    private String downloadFileName = "";
    private ProgressDialog progressDialog;

    public DownloadPdfTask(Context context, String downloadUrl, String downloadFileName) {
        this.context = context;

        this.downloadUrl = downloadUrl;
        // For example, the name bill42 is saved as bill42.pdf.
        this.downloadFileName = downloadFileName + ".pdf";
        Log.e(TAG, this.downloadFileName);
        // The task starts immediately, so the context must be able to show dialogs when the
        // constructor runs.
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Set on the background thread and read in onPostExecute, where null means the download
         * failed.
         */
        File downloadFolder = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            // Starts indeterminate because the length may be unknown; the first published
            // percentage switches the bar to determinate.
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Downloading Pdf Bill");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A null file is how doInBackground reports a caught exception.
                if (outputFile != null) {
                    progressDialog.dismiss();
                    new AlertDialog.Builder(context).setTitle("Download Pdf Bill Completed")
                            .setMessage("Location: " + outputFile.getAbsolutePath())

                            .setPositiveButton("OPEN", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);

                                        // The authority must match the FileProvider declared for
                                        // the app, or getUriForFile throws and the catch below
                                        // shows the no-app toast.
                                        Uri PdfBillURI = FileProvider.getUriForFile(context, "com.zalsario.nsc.provider",
                                                outputFile);

                                        if (outputFile.exists()) {
                                            intent.setDataAndType(PdfBillURI, "application/pdf");
                                            // The read grant lets the chosen viewer open the
                                            // content URI without its own storage permission.
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            context.startActivity(Intent.createChooser(intent, "Open PDF Using"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "No app found to open this bill pdf", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .show();
                } else {
                    Log.e(TAG, "Download Failed");
                    Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
                Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();

            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e(TAG, "downloadUrl: " + downloadUrl);
                URL url = new URL(downloadUrl);

                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");

                c.connect();

                // This is -1 when the server sends no length, which turns off the percentage
                // updates below.
                int fileLength = c.getContentLength();

                int responseCode = c.getResponseCode();

                // A non-200 code is only logged. For codes of 400 and above getInputStream throws
                // later, which sends control to the catch and reports failure.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                }

                if (isSDCardPresent()) {

                    downloadFolder = new File(
                            Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS);
                } else {
                    // The toast is posted to the main looper because this code runs on the
                    // background thread.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                if (!downloadFolder.exists()) {
                    // mkdir creates only the last path segment, not missing parents.
                    downloadFolder.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                outputFile = new File(downloadFolder, downloadFileName);

                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                // try-with-resources closes both streams, and finally disconnects even when the
                // copy throws.
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = c.getInputStream()) {

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    long total = 0;

                    while ((len1 = is.read(buffer)) != -1) {
                        total += len1;

                        // For example, 51200 of 102400 bytes is published as 50. total is a long,
                        // so total*100 does not overflow for large files.
                        if (fileLength > 0)

                            publishProgress((int) (total * 100 / fileLength));
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    c.disconnect();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the file marks failure for onPostExecute, even if part of the file was
                // already written.
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());

                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(values[0]);
        }
    }

    private boolean isSDCardPresent() {
        // Only MEDIA_MOUNTED counts, so read-only storage is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
