/*
 * Static helpers for timestamps in yyyy-MM-dd HH:mm:ss form, JPEG compression of bitmaps and
 * Base64 encoding. Each call builds its own formatter or stream, so calls share no state.
 */
package com.zalsario.nsc.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelperFunctions {
    public static String getCurrentTimeStamp() {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static Boolean timeOneBeforetimeTwo(String startTime, String endTime) {
        SimpleDateFormat dateOne = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Boolean flag = false;

        try {
            // Unparseable or null input falls into the catch and yields false, the same result as
            // a start that is not earlier. Equal times also give false.
            flag = dateOne.parse(startTime).before(dateOne.parse(endTime));
        }
        catch (Exception ex){

        }

        return flag;
    }

    public static byte[] convertBitMapToByteArray(Bitmap bitmap, int qualityPercentage) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, qualityPercentage, bos);
        return bos.toByteArray();
    }

    public static String byteArrayToEncodedString(byte[] inByteArray) {

        String encodedStr = "EXCEPTION_ENCODING";

        try {

            // Null input gives the PIC_NOT_AVAILABLE marker. The DEFAULT flag inserts line breaks
            // into the encoded text.
            if (inByteArray == null)
                encodedStr = "PIC_NOT_AVAILABLE";
            else
                encodedStr = Base64.encodeToString(inByteArray, Base64.DEFAULT);
        } catch (Exception e) {

        }

        return encodedStr;
    }
}
