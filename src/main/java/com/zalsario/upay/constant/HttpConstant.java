/*
 * Holds the fixed network addresses the app uses, in three shapes: full base URLs ending in a
 * slash, short endpoint names with no scheme or host, and bare host names with no scheme or path.
 * It has no state or logic. Every member is a compile-time string constant, so changing one means
 * rebuilding the code that reads it.
 */
package com.zalsario.upay.constant;

public class HttpConstant {
    /**
     * Ends in a slash, so an endpoint name appended directly becomes the last path segment.
     */
    public static final String SERVICE_URL = "https://api.power-board.example/ServicesWap/api/wap/";
    /**
     * Host name only, with no scheme or path. Every SSL_BASE_URL_PORTAL_* entry has this form.
     */
    public static final String SSL_BASE_URL_PORTAL = "api.power-board.example";
    public static final String SSL_BASE_URL_PORTAL_2 = "web.power-board.example";
    private static final String SSL_BASE_URL_PORTAL_NSC = "nsc.power-board.example";
    private static final String SSL_BASE_URL_PORTAL_NSC_UAT = "staging.power-board.example";
    public static final String SSL_BASE_URL_PORTAL_3 = "nsc.power-board.example";
    public static final String SSL_BASE_URL_PORTAL_4 = "pay.power-board.example";

    public static final String GET_OTP = "getMobileOtp";
    public static final String VERIFY_OTP = "verifyOtpFor";
    public static final String LOGIN_TO_ACCOUNT = "mlogin";

    public static final String TAGGED_ACCOUNT_API = "get_tagged_account";
    public static final String TAGGED_ADD_ACCOUNT_API = "tagged_account";
    /**
     * Ends in "=", so the account id, such as 123, is appended straight after it as the query
     * value.
     */
    public static final String CHECK_BILL_SCHEDULE_API = "confirmReadingDate?accountId=";
    public static final String DELETE_TAGGED_ACCOUNT_API = "delete_tagged_account";

    public static final String PAYMENT_RESPONSE = "response_payment_post";
    public static final String PAYMENT_PROCESS = "mBillPaymentProcess";
    public static final String PAYMENT_PROCESS_2 = "mbillPaymentProcess2";

    /**
     * Same host as SERVICE_URL, but under link/ instead of wap/.
     */
    public static final String SERVICE_URL_2 = "https://api.power-board.example/ServicesWap/api/link/";

    public static final String PAYMENT_BILL_DESK_POST = "mbillDeskPaymentResponse";

    public static final String GET_SELF_READING_HISTORY = "getSelfReadingHistory";
    public static final String UPLOAD_FILE_SELF_READING = "uploadReadingFile";
    public static final String UPLOAD_FILE_SELF_READING_2 = "uploadSelfReadingFile";
    public static final String GET_SELF_READING_DETAIL = "getSelfReadingDetail";
    public static final String UPLOAD_SELF_NET_METER_READING = "uploadNetMeterSelfReading";

    /**
     * A different service path, serviceportal, on the same host. SERVICE_URL_OTP is its otp/
     * sibling.
     */
    public static final String SERVICE_URL_3 = "https://api.power-board.example/serviceportal/api/link/";
    public static final String SERVICE_URL_OTP = "https://api.power-board.example/serviceportal/api/otp/";


    /**
     * A complete page address with no trailing slash or query string, unlike the slash-ended
     * bases.
     */
    public static final String SERVICE_SMS_OTP_URL = "https://hapi.smsapi.org/SendSMS.aspx";

    /**
     * These three end in mobile_no=, so the number is appended as the first query value, and any
     * further parameters need their own & separators.
     */
    public static final String URL_CHECK_MOBILE_NUMBER = "https://complaints.power-board.example/apibill_popconsBil.aspx?mobile_no=";
    public static final String URL_REGISTER_COMPLAINT_IVR_BILLING_2 = "https://complaints.power-board.example/save_addBilldetails_upay.aspx?mobile_no=";
    public static final String URL_REGISTER_COMPLAINT_IVR_FOC_2 = "https://complaints.power-board.example/save_addLtUrban_quick_register.aspx?mobile_no=";


    /**
     * The only entry here with an explicit port, 8888. Like the other bases, it ends in a slash.
     */
    public static final String BASE_URL_COMPLAINT = "http://complaints.power-board.example:8888/";

    public static final String SSL_BASE_URL_PORTAL_ROOFTOP = "solar.power-board.example";
    private static final String SSL_BASE_URL_PORTAL_HDFC = "test.payu.in";

    /**
     * Already holds the full path to updateToken, unlike the bases above.
     */
    public static final String URL_UPDATE_FCM_TOKEN = "https://solar.power-board.example/Notification-Service/api/wap/updateToken";

    public static final String SSL_BASE_URL_PORTAL_5 = "scheme.power-board.example";
    public static final String SSL_BASE_URL_PORTAL_6 = "hapi.smsapi.org";

    public static final String SSL_BASE_URL_PORTAL_7 = "online.billdesk.com";
    public static final String SSL_BASE_URL_PORTAL_8 = "secure.payu.in";

    public static final String SSL_BASE_URL_PORTAL_9 = "info.payu.in";
    public static final String SSL_BASE_URL_PORTAL_10 = "mobiledev.payu.in";
    public static final String SSL_BASE_URL_PORTAL_11 = "test.payu.in";
    public static final String SSL_BASE_URL_PORTAL_12 = "mobiletest.payu.in";

    public static final String SSL_BASE_URL_PORTAL_13 = "firebaseinstallations.googleapis.com";

    public static final String SSL_BASE_URL_PORTAL_UAT = "solar-staging.power-board.example";
}
