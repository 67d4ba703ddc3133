/*
 * Formats and compares "yyyy-MM-dd HH:mm:ss" timestamps, compresses a Bitmap to JPEG bytes, and
 * turns those bytes into Base64 text.
 */
package com.zalsario.upay.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelperFunctions
{

	public static String getCurrentTimeStamp()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = sdf.format(new Date());
		return datetime;
	}

	public static Boolean timeOneBeforetimeTwo(String timeOne, String timeTwo)
	{
		// Any parse failure of either string is swallowed and leaves false; equal times also give
		// false.
		Boolean b   = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String      currTime1     = timeOne;
		String      currTime2        = timeTwo;
		try{
			Date      date1    = sdf.parse(currTime1);
			Date      date2    = sdf.parse(currTime2);
			b   = date1.before(date2);
		} catch (Exception e) {
		}

		return b;
	}

	public static byte[] convertBitMapToByteArray(Bitmap bitmap, int quality)
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// quality is the JPEG quality from 0 to 100 passed to compress.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}
	/**
	 * Returns marker text instead of throwing: "PIC_NOT_AVAILABLE" for null and
	 * "EXCEPTION_ENCODING" when encoding fails. Base64.DEFAULT wraps lines every 76 characters.
	 */
	public static String byteArrayToEncodedString(byte[] byteArray){
		String encodedString ="";
		try{
			if (byteArray==null)
				encodedString = "PIC_NOT_AVAILABLE";
			else
				encodedString = Base64.encodeToString(byteArray, Base64.DEFAULT);
		}catch(Exception e){
			encodedString="EXCEPTION_ENCODING";
		}
		return encodedString;
	}
}
