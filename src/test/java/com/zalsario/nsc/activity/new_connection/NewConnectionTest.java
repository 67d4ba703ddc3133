/*
 * Drives the new-connection flow under Robolectric the way a person would: from the dashboard
 * through the purpose page, the address page and the extension page with its photo, to the review
 * screen where the application is submitted, paid through PayU and its PDFs downloaded. Private
 * helpers type, select, click and run the main looper. fillPageOne, fillPageTwo and fillPageThree
 * each complete a page and return the intent it starts, so filledToReview chains them and
 * submitted adds the save that yields an invoice. Tests check toasts, field errors, each page's
 * shared preferences and the JSON held by Backend.data(). The @After step resets
 * PayUBaseActivity.PAID and a system property, because both are global and would otherwise carry
 * into later tests.
 */
package com.zalsario.nsc.activity.new_connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.zalsario.nsc.R;
import com.zalsario.nsc.util.Constant;
import com.zalsario.nsc.util.shar_pref;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.activity.HomeDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;

/**
 * Inherits context, MOBILE, loggedInAs, waitFor and waitForNextActivity from ScreenTest; the tests
 * here use them without defining them.
 */
public class NewConnectionTest extends ScreenTest {

    /**
     * Runs before every test. It grants storage and camera permissions so the pages' permission
     * checks pass. takePhoto can then write its JPEG under the external storage directory.
     */
    @Before
    public void grantPermissions() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Robolectric only treats external storage as usable once its state is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** FileProvider keeps the roots it found first; each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private static field by reflection, so a FileProvider without a field of this
        // name makes getDeclaredField throw, and every test fails in setup.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // clear() empties the cache for every authority, so the next getUriForFile rebuilds its
        // roots under this test's directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs after every test, pass or fail, so one test's global settings cannot change another's
     * result.
     */
    @After
    public void unpaid() {
        // PAID is static and payingTheInvoiceThroughPayU sets it to true; if it stayed set, a
        // later payment would succeed where a test expects failure.
        PayUBaseActivity.PAID = false;
        // Only pageTwoChecksAndRuralCommunicationAddress sets this property; clearing it gives
        // later tests Robolectric's default spinner behavior again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---- how a person fills each page ----

    private static void idle() {
        // Runs the main looper's tasks due within the next 50 ms of looper time; anything posted
        // later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Selection listeners can post further work, such as the next list's lookup; the idle below
     * lets it run before the caller's next step.
     */
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    /**
     * Waits until the address page's lookups have settled, as a person waits for the lists: the
     * page is laid out (layout reports spinner selections, which start the next lookup) and the
     * clock runs, until no lookup is out, its progress dialog stays hidden and the spinner has the
     * rows.
     */
    private static void settle(Connection_Address_Activity a, int id, int rows) {
        // rows is the least count the spinner must reach; pick passes position + 1.
        Spinner spinner = a.findViewById(id);
        // The limit is real time, not looper time, so the loop also waits for work that advancing
        // the looper clock alone does not finish.
        long end = System.currentTimeMillis() + 15_000;
        // quiet counts passes in a row that saw nothing busy. Three are needed because a layout
        // can start a new lookup on the very next pass, and any busy pass resets quiet to 0.
        for (int quiet = 0; quiet < 3; ) {
            assertTrue("the lookups settle", System.currentTimeMillis() < end);
            View decor = a.getWindow().getDecorView();
            // Exact 1080 by 1920 specs give the window a fixed size, so measure and layout run
            // even though nothing is drawn.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each lookup makes its own queue, and the first answer hides the progress dialog
            // while others are still out.
            boolean busy = requestsOut() || a.progressDialog.isShowing()
                    && a.progressDialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
            // Example: pick(a, district, 1) calls settle with rows 2, so a pass counts only when
            // the district adapter is set and getCount() is at least 2.
            quiet = !busy && spinner.getAdapter() != null && spinner.getCount() >= rows ? quiet + 1 : 0;
            try {
                // The sleep gives the lookups real time between passes. An interrupt becomes an
                // AssertionError so the test fails instead of carrying on half-settled.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Picks a row of an address spinner once the lookups before have settled, as a person would. */
    private static void pick(Connection_Address_Activity a, int id, int position) {
        // Selecting row n needs n + 1 rows, and the earlier levels' lookups must be done, or the
        // selection could land on a list that is about to be replaced.
        settle(a, id, position + 1);
        select(a, id, position);
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener at once; idle then drains what the listener posted, such
        // as toasts and started activities.
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view finds any view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // views and listeners are ready when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Order matters: dom is clicked before child_purpose because the sub-purpose list depends on
     * the category. pageOneSubCategoriesAndItsChecks shows the list changing between agri and
     * street.
     */
    private Intent fillPageOne(ConnectionPurposeActivity page) {
        click(page, R.id.dom);
        select(page, R.id.child_purpose, 1);
        select(page, R.id.identity_card, 2);
        type(page, R.id.card_number, "1234 5678 9012");
        type(page, R.id.org_name_english, "Asha Verma");
        type(page, R.id.org_name_hindi, "आशा वर्मा");
        click(page, R.id.female);
        type(page, R.id.partner_name, "Ravi Verma");
        type(page, R.id.mail_id, "asha@mail.example");
        select(page, R.id.application_cat, 1);
        click(page, R.id.save_final_first);
        // Returns the intent page one starts on a valid save;
        // newConnectionEntryAndPageOneGiveAReferenceNumber expects it to open
        // Connection_Address_Activity.
        return waitForNextActivity(page);
    }

    private Intent fillPageTwo(Connection_Address_Activity page) {
        // Waits for the district list before the first tap. Each following pick then waits for the
        // list started by the level above: district, block, area, colony.
        settle(page, R.id.district, 1);
        click(page, R.id.urban);
        pick(page, R.id.district, 1);
        pick(page, R.id.block, 1);
        pick(page, R.id.area, 1);
        pick(page, R.id.colony, 1);
        type(page, R.id.pincode, "462016");
        type(page, R.id.house_no, "E-7/12");
        // With this box ticked, page two stores str_same_address "Y", and no communication address
        // is filled. The rural test leaves it unticked, fills district1 to colony1 and gets "N".
        click(page, R.id.checkbox);
        click(page, R.id.save_final_second1);
        return waitForNextActivity(page);
    }

    /** Taps the photo button and the option (0 camera, 1 gallery); returns the intent it starts. */
    private static Intent photoFrom(Connection_Extension_Activity page, int option) {
        // file_upload opens a chooser; getLatestDialog returns it, and it is cast to the appcompat
        // AlertDialog so its list can be reached.
        click(page, R.id.file_upload);
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView options = choose.getListView();
        // Clicks list row option: 0 is the camera, 1 the gallery.
        shadowOf(options).performItemClick(option);
        idle();
        // getNextStartedActivity also removes the intent from the shadow's queue, so a later call
        // does not see it again.
        return shadowOf(page).getNextStartedActivity();
    }

    /** Takes the photo: the camera writes a JPEG where the page asked it to. */
    private void takePhoto(Connection_Extension_Activity page) throws Exception {
        Intent camera = photoFrom(page, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The path is the external storage directory, then the package name, then
        // str_org_name_english plus ".jpg". The name must therefore already be in preference one;
        // with "Asha Verma" the file is "Asha Verma.jpg".
        File photo = new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()),
                shar_pref.sharedprefrenceone(context).getString("str_org_name_english", null) + ".jpg");
        // A plain 64 by 48 RGB image with no alpha, which the JPEG writer accepts; its content
        // does not matter, only that a decodable file exists.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries an empty intent, so the page must read the file at the location it
        // chose rather than data returned in the result.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
    }

    private Intent fillPageThree(Connection_Extension_Activity page) throws Exception {
        type(page, R.id.contract_demand, "2");
        // With contract demand 2 and unit row 2, pageThreeLoadDocumentsAndPhotoOpenTheReview finds
        // imp_units_code "2" and imp_steps_code "1" saved.
        select(page, R.id.imp_units, 2);
        select(page, R.id.identity_card_type, 2);
        type(page, R.id.identity_card_number, "1234 5678 9012");
        select(page, R.id.premises_type_three, 1);
        type(page, R.id.premises_cert_number, "RC-4471");
        takePhoto(page);
        click(page, R.id.save_final_third);
        return waitForNextActivity(page);
    }

    /** Fills the three pages from the dashboard on, and returns the review screen's intent. */
    private Intent filledToReview() throws Exception {
        // Logging in comes first. Each page is then opened with the intent the one before started,
        // so whatever extras it passes reach the next page.
        loggedInAs(MOBILE);
        HomeDashboardActivity dashboard = Robolectric.setupActivity(HomeDashboardActivity.class);
        click(dashboard, com.zalsario.upay.R.id.btnNewConnection);
        Intent page1 = shadowOf(dashboard).getNextStartedActivity();
        Intent page2 = fillPageOne(open(ConnectionPurposeActivity.class, page1));
        Intent page3 = fillPageTwo(open(Connection_Address_Activity.class, page2));
        return fillPageThree(open(Connection_Extension_Activity.class, page3));
    }

    private Connection_Application_Submit_Activity submitted() throws Exception {
        // Opens the review with the intent page three started, and taps save to send the
        // application.
        Connection_Application_Submit_Activity review = open(Connection_Application_Submit_Activity.class, filledToReview());
        click(review, R.id.save);
        // The invoice counts as arrived once the amount field has any text.
        waitFor("the invoice", () -> !text(review, R.id.amount).isEmpty());
        return review;
    }

    // ---- the jobs ----

    @Test
    public void newConnectionEntryAndPageOneGiveAReferenceNumber() {
        loggedInAs(MOBILE);
        HomeDashboardActivity dashboard = Robolectric.setupActivity(HomeDashboardActivity.class);
        click(dashboard, com.zalsario.upay.R.id.btnNewConnection);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ConnectionPurposeActivity.class.getName(), intent.getComponent().getClassName());
        // The dashboard tap leaves the logged-in number in the static Constant.userMobileNo, which
        // page one then shows in mobile_number.
        assertEquals(MOBILE, Constant.userMobileNo);

        ConnectionPurposeActivity page = open(ConnectionPurposeActivity.class, intent);
        assertEquals(MOBILE, text(page, R.id.mobile_number));
        Intent next = fillPageOne(page);
        assertEquals(Connection_Address_Activity.class.getName(), next.getComponent().getClassName());
        SharedPreferences one = shar_pref.sharedprefrenceone(context);
        // These keys are written by page one's save.
        assertEquals("DOM-LF", one.getString("sub_criteria_code", null));
        assertEquals("VuKqrr7ijjs", one.getString("identity_card_type", null));
        // The stored reference must equal the first nscRequests entry held by Backend, so it comes
        // from the backend's answer.
        assertEquals(Backend.data().getAsJsonArray("nscRequests").get(0).getAsJsonObject()
                .get("referenceNo").getAsString(), one.getString("primary_referenceNo", null));
    }

    @Test
    public void pageOneSubCategoriesAndItsChecks() {
        // Opened with no intent and no login, to exercise only the page's own checks.
        ConnectionPurposeActivity page = Robolectric.setupActivity(ConnectionPurposeActivity.class);
        // With nothing filled, the first check reached is the category.
        click(page, R.id.save_final_first);
        assertEquals("कृपया श्रेणी चुने", ShadowToast.getTextOfLatestToast());

        Spinner sub = page.findViewById(R.id.child_purpose);
        click(page, R.id.agri);
        // The agri category gives three rows in the sub-purpose list; tapping street then replaces
        // them.
        assertEquals(3, sub.getCount());
        assertEquals("सिंचाई पंप", sub.getItemAtPosition(1));
        click(page, R.id.street);
        assertEquals("स्ट्रीट लाइट्स", sub.getItemAtPosition(2));
        click(page, R.id.save_final_first);
        assertEquals("कृपया उपश्रेणी चुने", ShadowToast.getTextOfLatestToast());

        select(page, R.id.child_purpose, 1);
        click(page, R.id.save_final_first);
        assertEquals("कृपया आवेदन का पहचान पत्र चुने", ShadowToast.getTextOfLatestToast());

        // Every earlier field gets a value so the next failing check is the mail address.
        select(page, R.id.identity_card, 1);
        type(page, R.id.card_number, "V-1");
        type(page, R.id.org_name_english, "Asha");
        click(page, R.id.male);
        type(page, R.id.partner_name, "Ravi");
        type(page, R.id.mobile_number, MOBILE);
        type(page, R.id.mail_id, "not a mail");
        click(page, R.id.save_final_first);
        assertEquals("Please Check Mail Id", ((EditText) page.findViewById(R.id.mail_id)).getError().toString());

        // a valid address with subdomains, digits, a hyphen and capitals
        type(page, R.id.mail_id, "asha@Mail.mp-power2.example");
        click(page, R.id.save_final_first);
        assertEquals("कृपया आवेदक की श्रेणी चुने।", ShadowToast.getTextOfLatestToast());
        // The applicant category is never selected, so validation still stops the save and no
        // activity starts.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pageTwoAddressesOpenPageThree() {
        // Opened on its own, without page one's data, to test page two alone.
        Connection_Address_Activity page = Robolectric.setupActivity(Connection_Address_Activity.class);
        Intent next = fillPageTwo(page);
        assertEquals(Connection_Extension_Activity.class.getName(), next.getComponent().getClassName());
        SharedPreferences two = shar_pref.sharedprefrencetwo(context);
        assertEquals("BLK-U1", two.getString("str_block_code", null));
        assertEquals("अरेरा कॉलोनी", two.getString("str_colony_name", null));
        assertEquals("COL-1", two.getString("str_colony_code1", null));
        assertEquals("Y", two.getString("str_same_address", null));
        // The stages preference records 2 once page two saves.
        assertEquals(2, shar_pref.sharedPreferencesstages(context).getInt("stage", 0));
    }

    @Test
    public void pageTwoChecksAndRuralCommunicationAddress() {
        // a spinner set to the row it shows reports nothing, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Connection_Address_Activity page = Robolectric.setupActivity(Connection_Address_Activity.class);
        // Waits for the district list before any tap, as fillPageTwo does.
        settle(page, R.id.district, 1);
        click(page, R.id.save_final_second1);
        assertEquals("कृपया पते का प्रकार चुने", ShadowToast.getTextOfLatestToast());

        // the address type picked, the district left untouched
        click(page, R.id.urban);
        click(page, R.id.save_final_second1);
        assertEquals("कृपया जिला चुने", ShadowToast.getTextOfLatestToast());
        // Picking row 2 and then row 0 shows that going back to row 0 counts as no district, even
        // after lookups for row 2 have run.
        pick(page, R.id.district, 2);
        pick(page, R.id.district, 0);
        // Waits for the lists started by those picks to settle before saving, so the toast
        // reflects the final state.
        settle(page, R.id.colony, 1);
        click(page, R.id.save_final_second1);
        assertEquals("कृपया जिला चुने", ShadowToast.getTextOfLatestToast());

        pick(page, R.id.district, 1);
        pick(page, R.id.block, 1);
        pick(page, R.id.area, 1);
        // Colony row 2 is what gives str_colony_code "COL-2" at the end of this test.
        pick(page, R.id.colony, 2);
        click(page, R.id.save_final_second1);
        assertEquals("Can not be Blank", ((EditText) page.findViewById(R.id.pincode)).getError().toString());
        type(page, R.id.pincode, "462016");
        type(page, R.id.house_no, "12");
        click(page, R.id.save_final_second1);
        // The same toast returns because the communication address still has no type; the block
        // below gives it one.
        assertEquals("कृपया पते का प्रकार चुने", ShadowToast.getTextOfLatestToast());

        // a rural communication address: panchayat and village
        click(page, R.id.rural1);
        click(page, R.id.save_final_second1);
        assertEquals("कृपया जिला चुने", ShadowToast.getTextOfLatestToast());
        // district1, block1, area1 and colony1 form the communication address's own chain of
        // lists, picked in the same order as the first address.
        pick(page, R.id.district1, 1);
        pick(page, R.id.block1, 1);
        pick(page, R.id.area1, 1);
        assertEquals("बरखेड़ा नाथू पंचायत", ((Spinner) page.findViewById(R.id.area1)).getSelectedItem());
        pick(page, R.id.colony1, 1);
        type(page, R.id.pincode1, "462038");
        click(page, R.id.save_final_second1);
        assertEquals("Can not be Blank", ((EditText) page.findViewById(R.id.house_no1)).getError().toString());
        type(page, R.id.house_no1, "Ward 3");
        click(page, R.id.save_final_second1);
        // Only after house_no1 is filled does the save pass and start the next page.
        waitForNextActivity(page);
        SharedPreferences two = shar_pref.sharedprefrencetwo(context);
        assertEquals("COL-2", two.getString("str_colony_code", null));
        assertEquals("VIL-1", two.getString("str_colony_code1", null));
        // The box stays unticked in this test, so the two addresses are stored separately and
        // marked "N".
        assertEquals("N", two.getString("str_same_address", null));
    }

    @Test
    public void pageThreeLoadDocumentsAndPhotoOpenTheReview() throws Exception {
        // commit() writes synchronously, so the values are there before the activity reads them
        // during setup. Category "0" keeps the BPL and caste fields out of this test.
        shar_pref.sharedprefrenceone(context).edit().putString("str_org_name_english", "Asha Verma")
                .putString("applicant_cls", "0").putString("applicant_cat", "0").commit();
        Connection_Extension_Activity page = Robolectric.setupActivity(Connection_Extension_Activity.class);
        Intent next = fillPageThree(page);
        assertNotNull(((ImageView) page.findViewById(R.id.imgview)).getDrawable());
        assertEquals(Connection_Application_Submit_Activity.class.getName(), next.getComponent().getClassName());
        SharedPreferences three = shar_pref.sharedprefrencethree(context);
        assertEquals("2", three.getString("imp_units_code", null));
        assertEquals("1", three.getString("imp_steps_code", null));
        assertEquals("aK1Sa3x4ZyQ", three.getString("str_premises_type_code", null));
        // encoded is a static on the activity; it is non-null once the photo has been taken.
        assertNotNull(Connection_Extension_Activity.encoded);
    }

    @Test
    public void pageThreeChecks() throws Exception {
        // a BPL applicant of a reserved category: both extra documents are asked for
        shar_pref.sharedprefrenceone(context).edit().putString("str_org_name_english", "Asha Verma")
                .putString("applicant_cls", "ugk6pHDgtJ8").putString("applicant_cat", "wORSjD3S7Qm6bGAigY5Nm-AndMugnY8c").commit();
        Connection_Extension_Activity page = Robolectric.setupActivity(Connection_Extension_Activity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bpl_card).getVisibility());
        click(page, R.id.save_final_third);
        assertEquals("Please Enter Contract Demand", ShadowToast.getTextOfLatestToast());
        type(page, R.id.contract_demand, "5");
        click(page, R.id.save_final_third);
        assertEquals("Please Select Units", ShadowToast.getTextOfLatestToast());
        select(page, R.id.imp_units, 2);
        // Demand 5 with unit row 2 selects three phase in imp_steps.
        assertEquals("तीन फेज", ((Spinner) page.findViewById(R.id.imp_steps)).getSelectedItem());
        type(page, R.id.contract_demand, "200");
        click(page, R.id.save_final_third);
        // Demand 200 at the same unit trips the limit check; only the message's start is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exceeding the Limits!"));
        type(page, R.id.contract_demand, "5");
        click(page, R.id.save_final_third);
        assertEquals("Please Select the Identity Card Type", ShadowToast.getTextOfLatestToast());
        // Identity type row 1 passes the identity check, so the next message is about the BPL
        // card.
        select(page, R.id.identity_card_type, 1);
        click(page, R.id.save_final_third);
        assertEquals("Please Enter the BPL Card Number", ShadowToast.getTextOfLatestToast());
        type(page, R.id.bpl_card_number, "BPL-9");
        click(page, R.id.save_final_third);
        assertEquals("Please Enter the Cast Certificate Number", ShadowToast.getTextOfLatestToast());
        type(page, R.id.castcertificate_number1, "SC-12");
        click(page, R.id.save_final_third);
        assertEquals("Please Select Premises Type", ShadowToast.getTextOfLatestToast());
        select(page, R.id.premises_type_three, 2);
        type(page, R.id.premises_cert_number, "R-1");
        // a gallery photo that has no file path leaves no image (no file decodes, as on a phone)
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent gallery = photoFrom(page, 1);
        android.net.Uri picked = android.net.Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/7");
        org.robolectric.fakes.RoboCursor noPath = new org.robolectric.fakes.RoboCursor();
        noPath.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
        // The cursor for the picked URI has a DATA column holding null, so the page finds no file
        // path for the picture.
        noPath.setResults(new Object[][]{{null}});
        shadowOf(context.getContentResolver()).setCursor(picked, noPath);
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        click(page, R.id.save_final_third);
        assertEquals("Please Select the Image and upload it", ShadowToast.getTextOfLatestToast());
        // With no usable image the save stops, so no review screen starts.
        assertNull(shadowOf(page).getNextStartedActivity());

        // a decimal demand: the phases follow it as they do for whole numbers
        type(page, R.id.contract_demand, "2.5");
        // Selecting row 1 and then row 2 re-fires the unit listener. Setting the row already shown
        // may report nothing, and the phases are worked out again from the new demand.
        select(page, R.id.imp_units, 1);
        select(page, R.id.imp_units, 2);
        // Demand 2.5 at unit row 2 gives single phase, where demand 5 gave three phase.
        assertEquals("एकल फेज", ((Spinner) page.findViewById(R.id.imp_steps)).getSelectedItem());
    }

    @Test
    public void reviewAndSubmitShowsTheNumbersAndTheInvoice() throws Exception {
        Connection_Application_Submit_Activity review = open(Connection_Application_Submit_Activity.class, filledToReview());
        // The review text carries page one's English name, so saved data reached this screen.
        assertTrue(text(review, R.id.txt_review).contains("आवेदक/संस्था का नाम(English)-Asha Verma"));
        click(review, R.id.save);
        waitFor("the invoice", () -> !text(review, R.id.amount).isEmpty());

        JsonObject app = Backend.data().getAsJsonArray("nscApplications").get(0).getAsJsonObject();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog must quote the application and reference numbers the backend stored for the
        // first application.
        assertTrue(message, message.contains("Submitted provisionally your application number is:- "
                + app.get("applicationNo").getAsString() + " and Reference number is:-" + app.get("referenceNo").getAsString()));
        assertEquals(View.VISIBLE, review.findViewById(R.id.card2).getVisibility());
        assertEquals("आवेदन शुल्क", text(review, R.id.txt_applicationfee));
        assertEquals("100.00", text(review, R.id.applicationfee));
        assertEquals("1000.00", text(review, R.id.advance_pay));
        // The amount is the application fee plus the advance: 100.00 + 1000.00 = 1100.00.
        assertEquals("1100.00", text(review, R.id.amount));
        assertEquals("Pending", text(review, R.id.paymentstatus));
        JsonObject form = app.getAsJsonObject("form");
        assertEquals("DOM-LF", form.getAsJsonObject("form1Data").get("purposeId").getAsString());
        assertEquals("0", form.getAsJsonObject("form2Data").get("isSame").getAsString());
        // Four documents are sent in the first save's form.
        assertEquals(4, form.getAsJsonObject("form3Data").getAsJsonArray("documents").size());

        // a second tap sends the documents once
        click(review, R.id.save);
        // Waits until the stored form is a different object from the first one, which shows the
        // second save reached the backend.
        waitFor("the second save", () -> Backend.data().getAsJsonArray("nscApplications").get(0).getAsJsonObject()
                .getAsJsonObject("form") != form);
        // Still four after the second save, so tapping save again does not add the documents
        // twice.
        assertEquals(4, Backend.data().getAsJsonArray("nscApplications").get(0).getAsJsonObject()
                .getAsJsonObject("form").getAsJsonObject("form3Data").getAsJsonArray("documents").size());
    }

    private View payAndWaitForTheResult(Connection_Application_Submit_Activity review) {
        // The first tap is made before the declaration is ticked, to see the terms check.
        click(review, R.id.save_final_fourth);
        assertEquals("Please Accept Terms and Condition", ShadowToast.getTextOfLatestToast());
        click(review, R.id.checkbox_dec);
        click(review, R.id.save_final_fourth);
        // A one-element array lets the lambda record the intent; captured locals must be
        // effectively final. The assignment inside the condition stores it when the PayU intent is
        // found.
        Intent[] payu = new Intent[1];
        waitFor("PayU", () -> {
            // Each call removes an entry from the queue, so intents for other activities are
            // dropped while polling.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(review).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(PayUBaseActivity.class.getName())
                    && (payu[0] = next.intent) != null;
        });
        PayUBaseActivity gateway = open(PayUBaseActivity.class, payu[0]);
        // The gateway finishes on its own; its result code and intent are then read from its
        // shadow and handed back to the review screen.
        waitFor("PayU's answer", gateway::isFinishing);
        // The current dialog is kept so the wait below can tell when a new one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(review).receiveResult(payu[0], shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        waitFor("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message) != null);
        // Returns the dialog's root view so callers can read the message and press its buttons.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message).getRootView();
    }

    @Test
    public void payingTheInvoiceThroughPayU() throws Exception {
        Connection_Application_Submit_Activity review = submitted();
        // Read before paying, since the result message must quote this application number.
        String applicationNo = shar_pref.sharedprefrencefour(context).getString("applicationNo", null);

        View failed = payAndWaitForTheResult(review);
        // Without PAID set, the gateway's answer is a failure, and the message names the
        // application and ends in the failed status.
        assertTrue(text(failed, R.id.message), text(failed, R.id.message).contains("Application No:" + applicationNo + "\n"));
        assertTrue(text(failed, R.id.message).endsWith("Status:Payment Failed"));
        // Retry starts the review screen again.
        failed.findViewById(R.id.retry_payment).performClick();
        assertEquals(Connection_Application_Submit_Activity.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        PayUBaseActivity.PAID = true;
        View paid = payAndWaitForTheResult(review);
        assertTrue(text(paid, R.id.message).endsWith("Status:Payment Received"));
        assertEquals("Paid", Backend.data().getAsJsonArray("nscApplications").get(0).getAsJsonObject()
                .getAsJsonObject("invoice").get("paymentStatus").getAsString());
        paid.findViewById(R.id.go_to_main_page).performClick();
        assertEquals(HomeDashboardActivity.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        // Going home after a paid result resets the stage to 0 and removes the stored reference
        // number.
        assertEquals(0, shar_pref.sharedPreferencesstages(context).getInt("stage", 0));
        assertNull(shar_pref.sharedprefrencefour(context).getString("referenceNo", null));
    }

    private String downloaded(Activity activity, int link) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, link);
        // Waits for a new dialog titled as a finished download; an older dialog with the same
        // title would not count.
        waitFor("the download", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && "Download Pdf Bill Completed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message is "Location: " followed by the path; removing the prefix leaves the file
        // path.
        File file = new File(message.replace("Location: ", ""));
        // Reading as US-ASCII is enough for the checks, which look only at the "%PDF" header and
        // plain ASCII text.
        return new String(Files.readAllBytes(file.toPath()), "US-ASCII");
    }

    @Test
    public void downloadingTheApplicationAndInvoicePdfs() throws Exception {
        Connection_Application_Submit_Activity review = submitted();
        SharedPreferences four = shar_pref.sharedprefrencefour(context);
        // text5 and text6 are the links for the application PDF and the invoice PDF.
        String application = downloaded(review, R.id.text5);
        assertTrue(application.startsWith("%PDF"));
        assertTrue(application.contains("Application " + four.getString("applicationNo", null)));
        String invoice = downloaded(review, R.id.text6);
        // The invoice PDF names the same 1100.00 total shown on the review screen.
        assertTrue(invoice.contains("Invoice " + four.getString("invoiceNo", null) + " amount 1100.00"));
    }

    @Test
    public void reopeningResumesEachPageAndBackOffersRefill() throws Exception {
        // The full flow leaves every page's data in preferences; each page below is opened with no
        // intent and must refill itself from them.
        Intent reviewIntent = filledToReview();
        // the pages come back as they were saved
        ConnectionPurposeActivity one = Robolectric.setupActivity(ConnectionPurposeActivity.class);
        assertEquals("Asha Verma", text(one, R.id.org_name_english));
        assertEquals("घरेलू प्रकाश एवं पंखा", ((Spinner) one.findViewById(R.id.child_purpose)).getSelectedItem());
        Connection_Address_Activity two = Robolectric.setupActivity(Connection_Address_Activity.class);
        // Rows 2 lets the saved colony, whose lookups run again on reopening, be selected before
        // it is read.
        settle(two, R.id.colony, 2);
        assertEquals("अरेरा कॉलोनी", ((Spinner) two.findViewById(R.id.colony)).getSelectedItem());
        assertEquals("462016", text(two, R.id.pincode));
        Connection_Extension_Activity three = Robolectric.setupActivity(Connection_Extension_Activity.class);
        assertEquals("KW", ((Spinner) three.findViewById(R.id.imp_units)).getSelectedItem());
        assertEquals("RC-4471", text(three, R.id.premises_cert_number));

        // Back before submitting returns to page 3, asking nothing; after submitting it offers to
        // refill or go home
        Connection_Application_Submit_Activity early = open(Connection_Application_Submit_Activity.class, reviewIntent);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        early.onBackPressed();
        // The same dialog as before means Back asked nothing.
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(early.isFinishing());
        Connection_Application_Submit_Activity review = open(Connection_Application_Submit_Activity.class, reviewIntent);
        click(review, R.id.save);
        waitFor("the invoice", () -> !text(review, R.id.amount).isEmpty());
        // Once the application is submitted, opening page one starts the review screen directly.
        ConnectionPurposeActivity reopened = Robolectric.setupActivity(ConnectionPurposeActivity.class);
        assertEquals(Connection_Application_Submit_Activity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        review.onBackPressed();
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go To Home", back.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button chooses refilling: page one starts again and the stage goes back to
        // 0.
        back.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ConnectionPurposeActivity.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, shar_pref.sharedPreferencesstages(context).getInt("stage", 0));
    }
}
