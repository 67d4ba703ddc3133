/*
 * Builds every server endpoint as a compile-time string from one base address, so changing
 * BASE_URL_NSC moves all of them. Entries ending in '=' expect the caller to append a query value,
 * for example getBlockList followed by a district id.
 */
package com.zalsario.nsc.util;

public class variousURL {
    public static final String BASE_URL_NSC = "https://portal.example/";

    /**
     * These two are bare host names with no scheme or path, unlike the URL constants.
     */
    public static final String SSL_BASE_URL_PORTAL_NSC = "portal.example";
        public static  final String SSL_BASE_URL_PORTAL_HDFC="info.payu.in";

    public static final String APP_NSC_PENDING_INVOICE_URL = BASE_URL_NSC + "upayapi/1.0.0/api/get/pending_invoice";

    public static final String APP_NSC_HISTORY_URL = BASE_URL_NSC + "upayapi/1.0.0/api/get/application_list";
    public static final String getAreaList = BASE_URL_NSC + "upayapi/1.0.0/api/get/area?blockId=";
    public static final String getBlockList = BASE_URL_NSC + "upayapi/1.0.0/api/get/block?districtId=";
    public static final String getPanchayatList = BASE_URL_NSC + "upayapi/1.0.0/api/get/panchayat?blockId=";
    public static final String getVillageList = BASE_URL_NSC + "upayapi/1.0.0/api/get/village?panchayatId=";
    public static final String getColonyList = BASE_URL_NSC + "upayapi/1.0.0/api/get/colony?areaId=";
    public static final String getApplicationDetail = BASE_URL_NSC + "upayapi/1.0.0/api/get/application_dtl?refNo=";
    /**
     * Built on the pending-invoice URL, so it is that URL followed by ?refNo= and a reference
     * value.
     */
    public static final String getrefenceNumberLink = APP_NSC_PENDING_INVOICE_URL + "?refNo=";
    public static final String getInvoicePayment = BASE_URL_NSC + "upayapi/1.0.0/api/get/invoice_payment?invoiceNo=";

    public static final String getRefrence = BASE_URL_NSC + "upayapi/1.0.0/api/get/request_ref";
    public static final String getSaveApplicationLink = BASE_URL_NSC + "upayapi/1.0.0/api/save/application";


}
