/*
 * Converts Dates to and from fixed text patterns such as dd/MM/yyyy, dd-MMM-yy and yyyy-MM-dd
 * HH:mm:ss. It also computes date differences, per-day string lists, Sunday sets and "_MMyyyy"
 * suffix strings. Every method is static and builds a new SimpleDateFormat or Calendar on each
 * call, so no formatter or calendar state is kept between calls. The default locale and time zone
 * apply throughout. Some methods chain through others: dateToOnlyDate and getDateOnlyFromDate
 * round-trip through dateToString and stringToDate, and the list and Sunday builders format each
 * day with dateToStringDDMMMYYYY, dateToStringInDataBase or dateToString.
 */
package com.zalsario.upay.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    /**
     * Returns null for null or empty input, and also when parsing fails, because the
     * ParseException is only printed. Parsing is lenient, so out-of-range fields roll over:
     * "32/01/2024 10:00:00" becomes 1 Feb 2024.
     */
    public static Date stringToDateWithTime(String date) {
        if(TextUtils.isEmpty(date)){
            return null;
        }
        DateFormat formatter = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss");
        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e1) {
        e1.printStackTrace();
        }
        return d;
    }

    /**
     * Null in gives null out; 5 Mar 2024 gives "05/03/2024".
     */
    public static String dateToString(Date date) {
	String reportDate = null;
	if (date == null)
	    return null;
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	reportDate = simpleDateFormat.format(date);
	return reportDate;
    }

    public static String dateToStringMMYYYY(Date date) {
        String reportDate = null;
        if (date == null)
            return null;
        // 5 Mar 2024 gives "03/2024".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yyyy");
        reportDate = simpleDateFormat.format(date);
        return reportDate;
    }

    public static String dateToStringMMMdyyyy(Date date) {
        if(date == null){
            return null;
        }
            // Month text follows the default locale; 5 Mar 2024 gives "Mar 5, 2024" in English.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy");
            return simpleDateFormat.format(date);
    }

    public static String dateToStringMMMdyyyyHHmmssa(Date date) {
        if(date == null){
            return null;
        }
        // Mixes the 24-hour HH field with an am/pm marker, so 14:05 gives "Mar 5, 2024 14:05:00
        // PM".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm:ss a");
        return simpleDateFormat.format(date);
    }

    public static String dateToStringWithTime(Date date) {
        if(date == null){
            return null;
        }
        // Uses a 12-hour clock, so 14:05 gives "05/03/2024 02:05 PM"; stringWithTimeToDate parses
        // this same pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        return simpleDateFormat.format(date);
    }

    public static String dateToStringWithTimeNew(Date date) {
        if(date == null){
            return null;
        }
        // Same pattern that stringToDateWithTime parses, so the output reads back with it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String dateToStringWithTimeFileName(Date date) {
        if(date == null){
            return null;
        }
        // SS prints milliseconds with at least two digits: 123 ms gives "20240305-140500123", 7 ms
        // gives "...-14050007".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmssSS");
        return simpleDateFormat.format(date);
    }

    public static Long dateToLong(Date date) {
	if (date == null)
	    return null;
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
	// The yyyyMMdd digits are read as a number, so 5 Mar 2024 gives 20240305; for four-digit
	// years, numeric order matches date order.
	Long reportDate = Long.parseLong(simpleDateFormat.format(date));
	return reportDate;
    }

    public static String dateToOnlyTime(Date date) {
    if(date == null)
        return null;
    // 12-hour clock with no am/pm marker, so 14:05:09 gives "02:05:09".
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss");
    return simpleDateFormat.format(date);
    }

    public static Date dateToOnlyDate(Date date) {
        if(date == null)
            return null;
        // Drops the time of day by printing dd/MM/yyyy and parsing it back, which leaves midnight
        // in the default time zone.
        return stringToDate(dateToString(date));
    }

    public static String dateToStringDDMMMYYYY(Date date) {
        if(date == null)
            return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        return simpleDateFormat.format(date);
    }

    public static String dateToStringDDMMM(Date date) {
        if(date == null)
            return null;
        // The output keeps a trailing space: "05 Mar ".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM ");
        return simpleDateFormat.format(date);
    }
    public static String dateToStringYearMonthYYMM(Date date){
        if(date == null)
            return null;
        // Two-digit year followed by month: March 2024 gives "2403".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMM");
        return simpleDateFormat.format(date);
    }


    public static Date stringToDate(String date) {
	Date d = null;
	if (date == null)
	    return null;
        // Unlike stringToDateWithTime, empty text is not handled first; it fails to parse, the
        // trace is printed and null is returned.
        DateFormat formatter = new SimpleDateFormat(
                "dd/MM/yyyy");
        try {
            d = formatter.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return d;

    }
    
    public static Date attTimeStringToDate(String date) {
	Date d = null;
	if (date == null)
	    return null;
    // The input and the parsed result are both printed to standard output.
    System.out.println("date = "+date);
    DateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    
    try {
        d = formatter.parse(date);
        System.out.println(d);

    } catch (ParseException e1) {
        e1.printStackTrace();
    }
    return d;

}
    public static String miliToDT(Date date) {
	String dateString=null;
	if (date == null)
	    return null;
    	// Same pattern that attTimeStringToDate parses; the result is also printed.
    	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateString = formatter.format(date);
        System.out.println(dateString);
        return (dateString);
    }
    public static Date stringWithTimeToDate(String date) throws Exception {
        if (date == null)
            return null;
        DateFormat formatter = new SimpleDateFormat(
                "dd/MM/yyyy hh:mm a");
        // Unlike the other parsers, a ParseException reaches the caller instead of becoming null.
        return formatter.parse(date);

    }

    public static Date stringToDateUIDData(String date) {
	Date d = null;
	if (date == null)
	    return null;
        // Dash-separated day first: "05-03-2024".
        DateFormat formatter = new SimpleDateFormat(
                "dd-MM-yyyy");
        try {
            d = formatter.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return d;
    }

    public static Date stringDDMMMYYYYToDate(String date) {
	Date d = null;
	if (date == null)
	    return null;
        // Reverses dateToStringDDMMMYYYY; the month name must match the default locale.
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        try {
            d = formatter.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
	return d;

    }

    public static String dateToSQLDate(Date date){
        if(date == null)
            return null;
        // Four-digit year with a month name: "05-Mar-2024".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return simpleDateFormat.format(date);
    }

    public static String stringToSQLDate(String date){
        if(date == null)
            return null;
        // Rewrites dd/MM/yyyy text as "05-Mar-24"; if the text does not parse, the null from
        // stringToDate reaches format, which throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy");
        return simpleDateFormat.format(stringToDate(date));
    }
    
    public static String dateToStringInDataBase(Date date) {
        if (date == null)
            return null;
        // Two-digit-year form used by getDateListForInsert and getSundays.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy");
        String reportDate = simpleDateFormat.format(date);
        return reportDate;
    }
    
    public static String dateToStringWithTimeInDataBase(Date date) {
        if (date == null)
            return null;
        // Gives the same output as dateToStringInDataBase, so the time of day is dropped.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy");
        String reportDate = simpleDateFormat.format(date);
        return reportDate;
    }
    
    public static String stringToStringInDataBase(String date) {
        if (date == null)
            return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy");
        // Same conversion as stringToSQLDate.
        String reportDate = simpleDateFormat.format(stringToDate(date));
        return reportDate;
    }

    public static Object[] timeToString(Date date) {
	String reportDate = null;
	if (date != null) {
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
	    reportDate = simpleDateFormat.format(date);
	    // Splits by fixed positions that rely on two-digit hour and minute fields: 14:05 gives
	    // {"02", "05", "PM"}.
	    return new Object[] { reportDate.substring(0, 2), reportDate.substring(3, 5), reportDate.substring(6) };
	}
	return new Object[] { null, null, null };
    }

    public static Date stringToTime(String date) {
	Date d = null;
        DateFormat formatter = new SimpleDateFormat(
                "hh:mm a");
        try {
            d = formatter.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return d;

    }

    public static Date stringToTimeHHMMSS(String date) {
        Date d = null;
        // With no am/pm field the time is read as morning: "10:20:30" gives 10:20:30 on 1 January
        // 1970.
        DateFormat formatter = new SimpleDateFormat("hh:mm:ss");
        if(date!=null){
        try {
            d = formatter.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return d;
        }else{
            return null;
        }

    }
    /**
     * Returns {years, months, days} as boxed Integers, or three nulls if either date is null.
     * Months are counted inclusively (+1), and days are the absolute difference of the
     * day-of-month numbers: 10 Jan 2023 to 25 Mar 2024 gives {1, 3, 15}.
     */
    public static Object[] calculateDuration(Date from, Date to) {
	if (from == null || to == null)
	    return new Object[] { null, null, null };
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	startCalendar.setTime(from);
	endCalendar.setTime(to);
	int YEAR = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
	int MONTH = (endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH));
	// Takes the absolute value, so the 25th to the 10th also gives 15.
	int DAY = Math.abs((endCalendar.get(Calendar.DATE) - startCalendar.get(Calendar.DATE)));
	if (MONTH < 0) {
	    // A later month in the earlier year borrows twelve months from the year, and is then
	    // counted as in the else branch: November 2023 to February 2024 gives 0 years, 4 months.
	    YEAR = YEAR - 1;
	    MONTH = MONTH + 12 + 1;
	} else {
	    MONTH = MONTH + 1;
	}
	if (DAY > 0)
	    DAY += 0;
	// A negative year count, for example from reversed arguments, becomes 0.
	if (YEAR <= 0)
	    YEAR = 0;
	return new Object[] { YEAR, MONTH, DAY };

    }
    /**
     * Converts the millisecond gap to whole days, truncating toward zero: 36 hours gives 1 and -36
     * hours gives -1. Either date null gives 0.
     */
    public static long getDaysDiffrance(Date date1,Date date2){
		long difference=0;
		if((date1==null)||(date2==null)){
			return 0;
		}else
             difference = date2.getTime() - date1.getTime();
            long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            return days;
	}
    /**
     * Compares only calendar year and month: 31 Jan to 1 Feb gives 1, and Jan 2023 to Mar 2024
     * gives 14.
     */
    public static long getMonthDiffrance(Date date1,Date date2){
		Calendar start = new GregorianCalendar();
		start.setTime(date1);
				
		Calendar end = new GregorianCalendar();
		end.setTime(date2);
				
		long diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
		long diffMonth = diffYear * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
		return diffMonth;
	}
	/**
	 * Compares year numbers only, so 31 Dec 2023 to 1 Jan 2024 gives 1.
	 */
	public static long getYearDiffrance(Date date1,Date date2){
		Calendar start = new GregorianCalendar();
		start.setTime(date1);
				
		Calendar end = new GregorianCalendar();
		end.setTime(date2);
				
		long diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
				
		return diffYear;
	}
	public static Date getDobDate(Integer year,Date currentDate){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		int clDay =calendar.get(Calendar.DAY_OF_MONTH);
    	int clMonth =calendar.get(Calendar.MONTH);
    	int clYear =calendar.get(Calendar.YEAR);
    	calendar.set(clYear, clMonth, clDay);
        // Moves back by year while keeping the day, month and time of day. Lenient rollover turns
        // 29 Feb 2024 minus 1 year into 1 Mar 2023.
        calendar.set(calendar.get(Calendar.YEAR) - year, clMonth, clDay);
        return calendar.getTime();
	}
	
	
	/**
	 * Adds one "dd MMM yyyy" entry per day until the running instant is no longer before endDate.
	 * startDate's time of day is kept, so a start at 00:00 with an end of 3 Mar 10:00 still
	 * includes 3 Mar. A start not before the end gives an empty list.
	 */
	public static List<String> getDateList(Date startDate, Date endDate){
		List<String> dateList = new ArrayList<String>();
		
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);

		while(startCal.getTime().before(endDate)){
			dateList.add(DateUtil.dateToStringDDMMMYYYY(startCal.getTime()));			
			startCal.add(Calendar.DATE, 1);
		}
		return dateList;
	}
	/**
	 * Walks the same day range as getDateList, building SQL value groups such as "('05-Mar-24'),
	 * ('06-Mar-24')". Each list element holds at most 1000 tuples.
	 */
	public static List<String> getDateListForInsert(Date startDate, Date endDate){
		List<String> dateList = new ArrayList<String>();
		
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		int c=0;
		String date="";
		while(startCal.getTime().before(endDate)){
			date=date+"(\'"+DateUtil.dateToStringInDataBase(startCal.getTime())+"\'), ";
			c++;
			// After the 1000th tuple, the group is stored without its trailing ", " and a new one
			// starts.
			if(c>999){
				c=0;
				dateList.add(date.substring(0,date.length()-2));
				date="";
			}
			startCal.add(Calendar.DATE, 1);
		}if(!date.trim().equals("")){
			dateList.add(date.substring(0,date.length()-2));
			}
		return dateList;
	}
	public static Date getDateOnlyFromDate(Date date){
		// Null passes through, because dateToString and stringToDate both return null for null.
		return stringToDate(dateToString(date));
	}
	/**
	 * Builds "_" plus the two-digit month and four-digit year, so 5 Mar 2024 gives "_032024"; the
	 * day and month are printed to standard output.
	 */
	public static String getTableName(Date date) {
		if (date == null) {
			return null;
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			int month = calendar.get(Calendar.MONTH);
			month = month + 1;

			int date2 = calendar.get(Calendar.DATE);
			System.out.println("Day="+date2);
			System.out.println("Month = "+month);
			
			if (month > 12) {
				month = month - 12;
			}
			int year = calendar.get(Calendar.YEAR);

			return "_" + ((month < 10) ? "0" + month : "" + month) + year;
		}
	}

    /**
     * From the 25th onward the suffix names the next month: 25 Mar 2024 gives "_042024". December
     * wraps to January of the next year: 26 Dec 2023 gives "_012024".
     */
    public static String getTableNameOnDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            return null;
        } else {
            calendar.setTime(date);
        }
        int month = calendar.get(Calendar.MONTH);
        month = month + 1;
        int dayOfMonth = calendar.get(Calendar.DATE);
        int year = calendar.get(Calendar.YEAR);

        if (dayOfMonth >= 25) {
            // MONTH is zero-based, so adding 2 gives the next month's 1-based number.
            month = calendar.get(Calendar.MONTH) + 2;
        }

        if (month > 12) {
            month = month - 12;
            year = year + 1;
        }

        return "_" + ((month < 10) ? "0" + month : "" + month) + year;
    }

	/**
	 * Prints sample results to standard output for manual checking.
	 */
	public static void main(String arg[]) {

		Date date = new Date();
		System.out.println("Long date = " + getTableName(date));

		date = stringToDate("01/01/2015");
		System.out.println("Long date = " + getTableName(date));

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 0);
		System.out.println("today to s == "+stringToTimeHHMMSS("10:20:30"));
	}
	
	/**
	 * Returns quoted "'dd-MMM-yy'" strings for Sundays, with the later date swapped to the end if
	 * needed. c1 moves forward before each test, so the first day checked is the day after the
	 * earlier date. The loop stops once c1 reaches the end instant. Sat 2 Mar to Sun 10 Mar 2024
	 * gives "'03-Mar-24'" and "'10-Mar-24'". Equal dates test only the following day.
	 */
	public static HashSet<String> getSundays(Date startDate,Date endDate){
		
		 Calendar c1 = Calendar.getInstance();
		 c1.setTime(startDate);
		 Calendar c2 = Calendar.getInstance();
		 c2.setTime(endDate);
		 
		 HashSet<String> hashSet = new HashSet<String>();
		 
		 if(c1.getTimeInMillis()==c2.getTimeInMillis()){
		  //do nothing
			 c1.setTime(startDate);
		 }
		 
		 if(c1.getTimeInMillis()>c2.getTimeInMillis()){
			 c1.setTime(endDate);
			 c2.setTime(startDate);
		 }
		 
		 do
		 {
		  // add one day to c1 
		  c1.add(Calendar.DAY_OF_MONTH, 1); 
		   
		  // check for Sunday
		  if(c1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		  {   
			  	hashSet.add("\'"+dateToStringInDataBase(c1.getTime())+"\'");
		  }   
		 } while (c1.getTimeInMillis() < c2.getTimeInMillis());
		 
		 return hashSet;
	}
	/**
	 * Walks the range the same way as getSundays, but stores plain dd/MM/yyyy strings without
	 * quotes.
	 */
	public static HashSet<String> getSundays1(Date startDate,Date endDate){
		
		 Calendar c1 = Calendar.getInstance();
		 c1.setTime(startDate);
		 Calendar c2 = Calendar.getInstance();
		 c2.setTime(endDate);
		 
		 HashSet<String> hashSet = new HashSet<String>();
		 
		 if(c1.getTimeInMillis()==c2.getTimeInMillis()){
		  //do nothing
			 c1.setTime(startDate); 
		 }
		 
		 if(c1.getTimeInMillis()>c2.getTimeInMillis()){
			 c1.setTime(endDate);
			 c2.setTime(startDate);
		 }
		 
		 do
		 {
		  // add one day to c1 
		  c1.add(Calendar.DAY_OF_MONTH, 1); 
		   
		  // check for Sunday
		  if(c1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		  {   
			  	hashSet.add(dateToString(c1.getTime()));
		  }   
		 } while (c1.getTimeInMillis() < c2.getTimeInMillis());
		 
		 return hashSet;
	}
	/**
	 * Gives today 18 years back at 23:59:59; the current milliseconds stay set but are not
	 * printed. On 29 Feb 2024, lenient rollover gives "01/03/2006 23:59:59".
	 */
	public static String get18YearOldDate() {
		 
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR)-18);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return simpleDateFormat.format(cal.getTimeInMillis());
	}
	/**
	 * Today at 23:59:59, in the pattern that stringToDateWithTime parses.
	 */
	public static String getCurrentDate() {
		 
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return simpleDateFormat.format(cal.getTimeInMillis());
	}
	
	
	public static Date dateToDateOnly(Date date) {
	if(date == null)
		return null;
    // Returns the same Date instance, with its time of day kept.
    return date;
	}
	/**
	 * Takes zero-based indexes like Calendar.MONTH: 0 gives "Jan", 11 gives "Dec", and anything
	 * else gives "Invalid Month".
	 */
	public static String getMonthName(int index) {
		return index==0?"Jan":index==1?"Feb":index==2?"Mar":index==3?"Apr":index==4?"May":index==5?"Jun":
				index==6?"Jul":index==7?"Aug":index==8?"Sep":index==9?"Oct":index==10?"Nov":index==11?"Dec":"Invalid Month";
	}
}
