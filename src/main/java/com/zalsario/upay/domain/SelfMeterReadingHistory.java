/*
 * Holds one meter-reading history entry as public strings: mobile, account, meter, reading, image
 * path, source and month.
 */
package com.zalsario.upay.domain;

public class SelfMeterReadingHistory {
    public String mobileNo;
    public String dcCode;
    public String accountId;
    public String consumerName;
    public String meterNo;
    public String meterReading;
    public String imagePath;
    public String source;
    public String monthYear;


}
