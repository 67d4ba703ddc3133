/*
 * Provides a SQLite database shipped in the app assets as NSC.db and copied into the app's
 * databases directory on first use. The constructor works out that directory, copies the asset
 * only when no file exists there yet, then opens it through SQLiteOpenHelper. getSubcategory
 * queries the data table through that helper's handle, while openDataBase opens a second handle
 * kept in a static field that close also releases.
 */
package com.zalsario.nsc.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DataBaseHelper";
    private static String DB_NAME = "NSC.db";
    public static String TABLE_NAME = "data";
    private static String DB_PATH = "";
    private static final int DB_VERSION = 2;
    private static SQLiteDatabase mDataBase;
    private Context mContext;
    private boolean mNeedUpdate = false;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // API 17 and later take the data directory from ApplicationInfo; older releases build the
        // /data/data path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        Log.e(TAG, "DB_PATH: "+DB_PATH);
        this.mContext = context;
        // The copy runs before the helper first opens the database, so the helper sees the shipped
        // file rather than a freshly created empty one.
        copyDataBase();
        this.getReadableDatabase();
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        Log.e(TAG, "checkDataBase");
        File dbFile = new File(DB_PATH + DB_NAME);
        Log.e(TAG, "checkDataBase: " + dbFile.exists());
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     **/
    private void copyDataBase() {
        if(!checkDataBase()) {
            // Opening and then closing makes the helper create the databases directory and an
            // empty file, so the FileOutputStream below has a folder to write into and overwrites
            // that empty file.
            this.getReadableDatabase();
            this.close();
            try {
                copyDBFile();
            } catch(IOException mIOException) {
                Log.e(TAG, "error", mIOException);
                // The failure is thrown as an Error, not an Exception, so a caller catching
                // Exception will not intercept it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    private void copyDBFile() throws IOException {
        Log.e(TAG, "copyDBFile");
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in 1 KB chunks until read returns 0 or -1.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
        Log.e(TAG, "copyDBFile");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only records that the version rose; this callback changes no tables.
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }

    public boolean openDataBase() throws SQLException {
        String dbFilePath = DB_PATH + DB_NAME;
        // CREATE_IF_NECESSARY makes an empty file if none exists, so true only means a handle was
        // returned, not that the shipped data is there.
        mDataBase = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() throws SQLException {
        // mDataBase is static, so closing any instance also closes a handle opened through another
        // instance.
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    public Cursor getSubcategory(String id){

        // The id is bound as one parameter, so in(?) matches a single CategoryId value, and a
        // comma-separated string is not split into several.
        String query="select Code,NameHindi from data where CategoryId in(?)";
        Cursor cu=this.getReadableDatabase().rawQuery(query,new String[]{id});
        if(cu!=null)
        {
            // On an empty result moveToFirst returns false and leaves the cursor unpositioned, so
            // callers must check getCount before reading columns.
            cu.moveToFirst();
        }
        return cu;

    }
}
