/*
 * Holds one meter's previous-reading details as public strings, with separate import, export and
 * solar-generation readings beside lastReading; nothing here parses or validates them.
 */
package com.zalsario.upay.domain;

import java.io.Serializable;

public class PreviousReadDetail implements Serializable {
    public PreviousReadDetail() {
    }

    public String accountId;
    public String consumerName;
    public String lastReading;
    public String meterNo;
    public String readingDairyNo;
    public String isNetMeterBill;
    public String groupNo;
    public String load;
    public String dcCode;
    public String idType;
    public String importPreviousReading;
    public String exportPreviousReading;
    public String solarGenerationPreviousReading;

}
