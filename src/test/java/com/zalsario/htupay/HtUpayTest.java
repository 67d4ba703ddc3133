/*
 * Robolectric tests that drive the HT consumer screens end to end against routes served from the
 * test's Backend data. They cover IVRS login with an SMS OTP, the home grid, the shutdown tabs,
 * the bill and advance payment, and raising, counting and searching complaints. Most tests first
 * call loggedInHt to write the shared preferences that login and OTP would leave. They then start
 * a screen and wait for its reply with the waitFor helpers from ScreenTest. The helpers idle the
 * main looper after each click, so posted work runs before the assertions read the views.
 */
package com.zalsario.htupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.activity.HomeDashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;

import backend.Backend;
import backend.HtUpayRoutes;

/** The HT consumers' module (htupay), against the backend stand-in. */
public class HtUpayTest extends ScreenTest {
    /**
     * An IVRS that HtUpayRoutes.consumer knows; the bill and complaint tests expect the data
     * stored for it.
     */
    private static final String IVRS = "3000000001";
    /**
     * The mobile number the login flow sends the OTP SMS to; the first test also expects it saved
     * as MOBILE_NO after login.
     */
    private static final String HT_MOBILE = "9812345678";

    /** Stores the HT consumer as logged in and verified, as login_activity and otp_activity do. */
    private void loggedInHt(String ivrs) {
        // Each key in HtUpayRoutes.LOGIN_KEYS must exist in the consumer's JSON, or get(key)
        // returns null and the loop throws.
        JsonObject consumer = HtUpayRoutes.consumer(ivrs);
        SharedPreferences.Editor info = context.getSharedPreferences("Login_info", Context.MODE_PRIVATE).edit();
        for (String key : HtUpayRoutes.LOGIN_KEYS) {
            info.putString(key, consumer.get(key).getAsString());
        }
        // commit, not apply, writes synchronously, so a screen started right after reads the
        // values; OTP_VERIFIED_MOBILE_NO set to true marks the OTP step as done.
        info.putBoolean("OTP_VERIFIED_MOBILE_NO", true).commit();
        // The IVRS also goes into its own IVRS_no file under the key ivrs_no, separate from
        // Login_info.
        context.getSharedPreferences("IVRS_no", Context.MODE_PRIVATE).edit().putString("ivrs_no", ivrs).commit();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so replies and posted UI updates take
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Idling after performClick lets anything the click posted run before the caller checks
        // the screen.
        view.performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        // Reads the text of a TextView found by id; a missing id, or a view of another type,
        // throws here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Compares only with the latest toast, so an older toast with the same text does not
        // count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a message or details dialog (not a progress dialog) on screen. */
    private static AlertDialog waitForAlert() {
        // ProgressDialog is itself an AlertDialog, so it is excluded to wait past a loading
        // spinner for the real message.
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String nextClass(Activity activity) {
        // Waits for the activity to start another one and returns the target's class name.
        return waitForNextActivity(activity).getComponent().getClassName();
    }

    /** Taps the grid tile at that position, as a finger would. */
    private static void tap(RecyclerView grid, int position) {
        // The tile must be laid out: findViewHolderForAdapterPosition returns null for a position
        // that is not bound, and this line then throws.
        View tile = grid.findViewHolderForAdapterPosition(position).itemView;
        // Aims at the tile's centre in grid coordinates; for example, left 0 and width 200 give x
        // = 100.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP at the same point, 50 ms apart, reach the grid through its touch
        // dispatch as a real tap would, rather than through performClick on the tile.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void logInWithIvrsAndSmsOtpOpensTheGridAndLogOutReturnsToLogin() {
        // Logs in as the main app's user first, since the HT entry button sits on
        // HomeDashboardActivity.
        loggedInAs(MOBILE);
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        click(home.findViewById(com.zalsario.upay.R.id.btnHtUpay));
        Intent loginIntent = waitForNextActivity(home);
        assertEquals(login_activity.class.getName(), loginIntent.getComponent().getClassName());

        // Installs a signing signature on the package before login starts, so reading the app's
        // signatures for the OTP SMS finds one.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        login_activity login = Robolectric.buildActivity(login_activity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.ivrs_no)).setText(IVRS);
        click(login.findViewById(R.id.logincard));
        assertEquals(otp_activity.class.getName(), nextClass(login));
        List<String> sms = smsTo(HT_MOBILE);
        // Drops the recipient number and the two characters after it, leaving only the SMS text.
        String message = sms.get(sms.size() - 1).substring(HT_MOBILE.length() + 2);
        // The text must start with the SMS Retriever's <#> prefix followed by a 5-digit OTP.
        assertTrue(message, message.matches("<#> \\d{5} is Your OTP of HT UPay App .+"));

        // The SMS Retriever hands the SMS to the screen, which fills the OTP in.
        otp_activity otp = Robolectric.setupActivity(otp_activity.class);
        // The OTP screen must carry the same action bar title as the login screen.
        assertEquals(login.getSupportActionBar().getTitle(), otp.getSupportActionBar().getTitle());
        // An error the retriever reports is shown, not put in the OTP field.
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, "SMS Retriever error")));
        idle();
        assertEquals("SMS Retriever error", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(otp, R.id.input_otp_login));
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        idle();
        // In "<#> 12345 is ...", characters 4 to 8 are "12345", the code the receiver extracts and
        // the screen fills in.
        assertEquals(message.substring(4, 9), text(otp, R.id.input_otp_login));
        // Once the OTP has arrived, no SMSReceiver may remain registered with the application.
        assertTrue(shadowOf(otp.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof SMSReceiver));
        click(otp.findViewById(R.id.btn_loginwithotp));
        assertEquals(MainActivity.class.getName(), nextClass(otp));
        // A successful OTP stores the HT consumer's mobile number under MOBILE_NO in Login_info.
        assertEquals(HT_MOBILE, context.getSharedPreferences("Login_info", Context.MODE_PRIVATE).getString("MOBILE_NO", ""));

        login_activity again = Robolectric.setupActivity(login_activity.class);
        // With the login saved, opening login again goes straight to the grid and finishes itself.
        assertEquals(MainActivity.class.getName(), nextClass(again));
        assertTrue(again.isFinishing());

        MainActivity grid = Robolectric.setupActivity(MainActivity.class);
        shadowOf(grid).clickMenuItem(R.id.action_logout);
        assertEquals(login_activity.class.getName(), nextClass(grid));
        // Logout must clear the verified flag, so the shortcut checked above no longer applies.
        assertFalse(context.getSharedPreferences("Login_info", Context.MODE_PRIVATE).getBoolean("OTP_VERIFIED_MOBILE_NO", false));
    }

    @Test
    public void loginRejectsEmptyAndUnknownIvrsAndEmptyOrWrongOtpAndResends() {
        login_activity login = Robolectric.setupActivity(login_activity.class);
        click(login.findViewById(R.id.logincard));
        // An empty IVRS is refused with a toast right away, with no waiting.
        assertEquals("Please Enter IVRS No", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.ivrs_no)).setText("3999999999");
        click(login.findViewById(R.id.logincard));
        // An IVRS the server does not know gives the generic error toast and starts no next
        // screen.
        waitForToast("Something Went Wrong");
        assertNull(shadowOf(login).getNextStartedActivity());

        // Sets the static values that the OTP screen reads from login_activity, so it can be
        // opened without going through login.
        login_activity.mobile_no = HT_MOBILE;
        login_activity.generated_otp = 54321;
        login_activity.Hash_code = "AbCdEfGhIjK";
        otp_activity otp = Robolectric.setupActivity(otp_activity.class);
        click(otp.findViewById(R.id.btn_loginwithotp));
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.input_otp_login)).setText("12345");
        click(otp.findViewById(R.id.btn_loginwithotp));
        // A wrong OTP is refused, and the next line checks that no screen is started.
        assertEquals("INCORRECT OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        click(otp.findViewById(R.id.resendotp));
        waitForToast("OTP Resent Successfully");
        List<String> sms = smsTo(HT_MOBILE);
        // Resending reuses generated_otp, so the new SMS carries 54321 again, not a new code.
        assertTrue(sms.get(sms.size() - 1).contains("<#> 54321 is Your OTP"));

        // Back asks before going to the home screen.
        login.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Back on the login screen asks first; the positive button then finishes it.
        assertEquals("Do you want to go to home screen?", shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeGridShowsTheTilesAndOpensEachScreenByName() {
        loggedInHt(IVRS);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The grid has five tiles. The arrays below give each position's label and the screen it
        // must open, in the same order.
        assertEquals(5, grid.getAdapter().getItemCount());
        Class<?>[] screens = {show_shutdown.class, PayBillDetailActivity.class, raise_complaint.class,
                show_complaints.class, complaints_details.class};
        String[] names = {"View Shutdown", "Bill Payment", "Raise Complaint", "Complaint Status", "Search Complaints"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(names[i], ((TextView) grid.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.title)).getText().toString());
            tap(grid, i);
            // Each tap must start the matching screen; the loop checks all five positions from the
            // same main activity.
            assertEquals(screens[i].getName(), nextClass(main));
        }
    }

    @Test
    public void shutdownTabsListTheFeedersShutdownsOrSayNoneFound() {
        loggedInHt(IVRS);
        show_shutdown screen = Robolectric.setupActivity(show_shutdown.class);
        // Once the current shutdowns load, the header reads "1  Record Found", with two spaces.
        waitFor("current shutdowns", () -> "1  Record Found".equals(text(screen, R.id.textbox)));
        ListView list = screen.findViewById(R.id.listSchool);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Govindpura 11 KV", ((TextView) row.findViewById(R.id.feeder_name)).getText().toString());
        assertEquals("PLANNED OUTAGE", ((TextView) row.findViewById(R.id.tripping_type)).getText().toString());
        assertEquals("Line maintenance", ((TextView) row.findViewById(R.id.planned_remark)).getText().toString());
        // The duration text ends with a space after "minute", and the assertion expects it
        // exactly.
        assertEquals("4 hours 0 minute ", ((TextView) row.findViewById(R.id.duration)).getText().toString());

        // Every tab's label is readable on the bar, and the selected one is told apart.
        BottomNavigationView tabs = screen.findViewById(R.id.navigation);
        // The bar's fill colour is read from its MaterialShapeDrawable background, the colour the
        // labels are drawn on.
        ColorStateList bar = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor();
        assertNotNull("the tab bar's colour", bar);
        int[] ids = {R.id.current_shutdown, R.id.todays_shutdown, R.id.previous_day, R.id.future_day};
        int[] labels = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = ((TextView) tabs.findViewById(ids[i]).findViewById(com.google.android.material.R.id.smallLabel))
                    .getCurrentTextColor();
            // 4.5 is the WCAG minimum contrast ratio for normal text, and each label must reach it
            // against the bar's default fill.
            assertTrue("tab " + i + " readable", ColorUtils.calculateContrast(labels[i], bar.getDefaultColor()) >= 4.5);
        }
        // The selected first tab and the unselected second tab must differ in colour.
        assertNotEquals(labels[0], labels[1]);

        click(screen.findViewById(R.id.todays_shutdown));
        AlertDialog none = waitForAlert();
        assertEquals("No shutdown is scheduled on your feeder for this period", shadowOf(none).getMessage().toString());
        click(none.getButton(DialogInterface.BUTTON_POSITIVE));
        // Closing the no-shutdown dialog leaves the header at "Record Not Found." and the list
        // empty.
        assertEquals("Record Not Found.", text(screen, R.id.textbox));
        assertEquals(0, list.getAdapter().getCount());

        click(screen.findViewById(R.id.previous_day));
        waitFor("previous shutdowns", () -> "1  Record Found".equals(text(screen, R.id.textbox)));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("UN PLANNED OUTAGE", ((TextView) row.findViewById(R.id.tripping_type)).getText().toString());

        click(screen.findViewById(R.id.future_day));
        waitFor("future shutdowns", () -> "2  Record Found".equals(text(screen, R.id.textbox)));
        // Future shutdowns hold two records, so the header count and the adapter count both read
        // 2.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void billShowsAmountAndDatesAndOpensThePayAndFullBillLinks() {
        loggedInHt(IVRS);
        PayBillDetailActivity bill = Robolectric.setupActivity(PayBillDetailActivity.class);
        // Once the bill arrives, the amount shows with a rupee sign and two decimals.
        waitFor("the bill", () -> text(bill, R.id.card_Pay_display).equals("\u20B9152340.50"));
        assertEquals(IVRS, text(bill, R.id.ivrs_display_paybill));
        assertEquals("Narmada Steel Works", text(bill, R.id.name_customer));
        assertEquals("NOV-2026", text(bill, R.id.bill_month_paybill));
        assertEquals("20-12-2026", text(bill, R.id.due_date_paybill));

        click(bill.findViewById(R.id.button_payment_pay_bill));
        // Pay opens the collection page in a browser through ACTION_VIEW rather than an in-app
        // gateway.
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("https://www.onlinesbi.com/sbicollect/icollecthome.htm?corpID=YOUR_CORP_ID", pay.getDataString());
        click(bill.findViewById(R.id.consumption_paybill));
        Intent pdf = shadowOf(bill).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The full bill link is a PDF download URL that ends in the consumer's IVRS.
        assertEquals("https://services.portal.example/serviceportal/api/ht/downloadPdf?accountId=" + IVRS, pdf.getDataString());
    }

    @Test
    public void advancePaymentMustBeAboveTheDecimalBillAndNotStartWithZero() {
        loggedInHt(IVRS);
        PayBillDetailActivity bill = Robolectric.setupActivity(PayBillDetailActivity.class);
        waitFor("the bill", () -> text(bill, R.id.card_Pay_display).equals("\u20B9152340.50"));
        click(bill.findViewById(R.id.button_payment_pay_bill_advance_payment));
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText amount = ask.findViewById(R.id.edtUname);
        click(ask.findViewById(R.id.read_btn));
        // An empty amount gives a toast; the later errors are set on the field itself.
        assertEquals("Field Cannot empty", ShadowToast.getTextOfLatestToast());
        amount.setText("152340");
        click(ask.findViewById(R.id.read_btn));
        // 152340 is below the bill of 152340.50, so it is refused even though it matches the whole
        // rupees.
        assertEquals("Entered Amount cannot be less than the Current Bill Amount", amount.getError().toString());
        amount.setText("0160000");
        click(ask.findViewById(R.id.read_btn));
        // 0160000 would cover the bill, yet a leading zero is refused on its own.
        assertEquals("Amount should not start with Zero", amount.getError().toString());
        amount.setText("160000");
        click(ask.findViewById(R.id.read_btn));
        // 160000 passes both checks, so the entry dialog closes and a confirmation dialog takes
        // its place.
        assertFalse(ask.isShowing());

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Advance Amount of 160000 will be added as Advance Payment to your Account",
                text(confirm, R.id.textViewConfirmAmount));
        click(confirm.findViewById(R.id.read_confirmButton));
        // Confirming opens the same collection page as paying the bill does.
        assertEquals("https://www.onlinesbi.com/sbicollect/icollecthome.htm?corpID=YOUR_CORP_ID",
                shadowOf(bill).getNextStartedActivity().getDataString());
    }

    @Test
    public void billWithNothingDueSaysSoAndDisablesPay() {
        // A second known IVRS, whose bill has nothing due.
        loggedInHt("3000000002");
        PayBillDetailActivity bill = Robolectric.setupActivity(PayBillDetailActivity.class);
        AlertDialog noDues = waitForAlert();
        assertEquals("There are no Dues Right now", shadowOf(noDues).getTitle().toString());
        assertEquals("\u20B90", text(bill, R.id.card_Pay_display));
        // With nothing due, paying the bill is disabled, but an advance payment is still allowed.
        assertFalse(bill.findViewById(R.id.button_payment_pay_bill).isEnabled());
        assertTrue(bill.findViewById(R.id.button_payment_pay_bill_advance_payment).isEnabled());
    }

    @Test
    public void raiseComplaintShowsTheNumberTheServerGivesAndSearchFindsIt() {
        // Changes the stored consumer name before login, so an ampersand has to travel unchanged
        // through the preferences, the raise screen and the search reply.
        HtUpayRoutes.consumer(IVRS).addProperty("CONSUMER_NAME", "Narmada Steel & Wire Works");
        loggedInHt(IVRS);
        raise_complaint raise = Robolectric.setupActivity(raise_complaint.class);
        assertEquals("Narmada Steel & Wire Works", text(raise, R.id.consumer_name));
        ((Spinner) raise.findViewById(R.id.sub_category)).setSelection(3);
        idle();
        ((EditText) raise.findViewById(R.id.description)).setText("Breaker trips at night");
        // on a machine far from India, the complaint is still registered in India's time
        TimeZone machine = TimeZone.getDefault();
        // Sets a far-off default time zone for the submit only. The finally block restores the
        // machine's zone even if waiting fails, so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        AlertDialog done;
        try {
            click(raise.findViewById(R.id.card3));
            done = waitForAlert();
        } finally {
            TimeZone.setDefault(machine);
        }
        String message = shadowOf(done).getMessage().toString();
        // The number is HT plus 11 digits, 13 characters in all, followed by the fixed reminder
        // text.
        assertTrue(message, message.matches("HT\\d{11} Please note it for further reference"));
        LocalDateTime india = LocalDateTime.now(ZoneId.of("Asia/Kolkata"));
        // Characters 2 to 7 must equal today's date as yyMMdd in Asia/Kolkata, not in the zone set
        // above.
        assertEquals(india.format(DateTimeFormatter.ofPattern("yyMMdd")), message.substring(2, 8));
        JsonArray stored = Backend.data().getAsJsonArray("htComplaints");
        LocalDateTime registered = LocalDateTime.parse(stored.get(stored.size() - 1).getAsJsonObject().get("reg_dt")
                .getAsString(), DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm"));
        // The stored registration time, kept as dd-MM-yyyy HH:mm, must be within two minutes of
        // the current Asia/Kolkata time.
        assertTrue(registered.toString(), Math.abs(Duration.between(registered, india).toMinutes()) <= 2);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextClass(raise));

        // The first 13 characters of the message, the complaint number alone, are searched for
        // below.
        complaints_details search = Robolectric.setupActivity(complaints_details.class);
        ((EditText) search.findViewById(R.id.input_complaint_number)).setText(message.substring(0, 13));
        click(search.findViewById(R.id.btn_getdata));
        AlertDialog details = waitForAlert();
        assertEquals("Breaker trips at night", text(details, R.id.remark));
        assertEquals("Narmada Steel & Wire Works", text(details, R.id.consumer_name));
        // A newly raised complaint reads OPEN.
        assertEquals("OPEN", text(details, R.id.status));
    }

    @Test
    public void raiseComplaintAsksForDescriptionThenCategory() {
        loggedInHt(IVRS);
        raise_complaint raise = Robolectric.setupActivity(raise_complaint.class);
        click(raise.findViewById(R.id.card3));
        // Description is checked before category, so with both empty only the description message
        // appears.
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast());
        ((EditText) raise.findViewById(R.id.description)).setText("No supply");
        click(raise.findViewById(R.id.card3));
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintStatusCountsEachStatusListsItAndShowsAComplaint() {
        loggedInHt(IVRS);
        show_complaints counts = Robolectric.setupActivity(show_complaints.class);
        // pd is the screen's progress dialog; once it is gone, the counts are in.
        waitFor("the counts", () -> !counts.pd.isShowing());
        assertEquals("1", text(counts, R.id.open));
        assertEquals("1", text(counts, R.id.close));
        assertEquals("1", text(counts, R.id.lineman_complete));
        assertEquals("0", text(counts, R.id.forced_closed));
        click(counts.findViewById(R.id.force_close));
        // A status whose count is 0 gives a toast instead of opening a list.
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());

        click(counts.findViewById(R.id.cardviewlineman_complete));
        Intent listIntent = waitForNextActivity(counts);
        // Built from the intent the counts screen started, so the list receives the status that
        // was chosen.
        listview_activity list = Robolectric.buildActivity(listview_activity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.listSchool1);
        // Waits until the list has an adapter, that is, until its data is in.
        waitFor("the complaints", () -> rows.getAdapter() != null);
        assertEquals("Complete Complaints", list.getTitle().toString());
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("HT26110400002", ((TextView) row.findViewById(R.id.complaint_number)).getText().toString());
        click(row.findViewById(R.id.cardselect));
        // Tapping a row opens the complaint's details in a dialog straight away, with no further
        // wait.
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LINEMAN COMPLETE", text(details, R.id.status));
        assertEquals("Low voltage in the evening", text(details, R.id.remark));
        assertEquals("Govindpura 33 KV", text(details, R.id.feeder_name33kv));
    }

    @Test
    public void searchAComplaintByItsThirteenCharacterNumber() {
        loggedInHt(IVRS);
        complaints_details search = Robolectric.setupActivity(complaints_details.class);
        EditText number = search.findViewById(R.id.input_complaint_number);
        // HT followed by 11 digits, the 13-character form the search accepts.
        number.setText("HT26101900003");
        click(search.findViewById(R.id.btn_getdata));
        AlertDialog details = waitForAlert();
        assertEquals("CLOSE", text(details, R.id.status));
        assertEquals(IVRS, text(details, R.id.ivrs_number1));
        assertEquals("Meter display blank", text(details, R.id.remark));
        assertEquals("Bhopal East", text(details, R.id.division_name));
    }

    @Test
    public void searchRejectsOtherLengthsAndSaysWhenNotFound() {
        complaints_details search = Robolectric.setupActivity(complaints_details.class);
        EditText number = search.findViewById(R.id.input_complaint_number);
        // 12 characters, one short of 13, are refused locally with a toast.
        number.setText("HT2610190000");
        click(search.findViewById(R.id.btn_getdata));
        assertEquals("Complaint Number is Invalid", ShadowToast.getTextOfLatestToast());
        // The right length with an unknown number reaches the server and gives the generic error
        // toast.
        number.setText("HT99999999999");
        click(search.findViewById(R.id.btn_getdata));
        waitForToast("Something Went Wrong");
    }
}
