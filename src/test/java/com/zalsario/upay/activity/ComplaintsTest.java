/*
 * Drives the complaint screens as a user would: each test logs in, opens a screen from the
 * dashboard, types into fields, picks spinner entries once their lists have loaded from the
 * backend and taps buttons, then checks the toast, field error, snackbar or message dialog shown
 * and what the backend stored in its complaints array. The helpers share the main looper and the
 * backend's data: pick and pickAtOnce run the looper so selection listeners fire and lookups go
 * out, waitFor and waitForMessage poll until an answer shows, and whileLookupFails swaps one
 * route's handler for a run of steps. Spinner selection is switched to the phone-like mode before
 * each test and back after it. The backend starts with two complaints, so the first new one gets
 * number 103.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * Tests rely on the backend's seeded data: two complaints of the logged-in mobile and the place
 * lists each lookup answers with.
 */
public class ComplaintsTest extends ScreenTest {

    /**
     * A picked spinner entry reaches the screen's listener once, after layout, as on a phone.
     * Robolectric's default also calls the listener at once from setSelection, so each pick sent
     * its request twice, and a late second answer was read as the next request's.
     */
    @Before
    public void selectSpinnersAsAPhoneDoes() {
        // Set before any activity of the test is built, since every screen here is created inside
        // the test method.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersAsRobolectricDefaults() {
        // A system property holds for the whole JVM, so it is cleared so that tests of other
        // classes keep Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in, opens the dashboard and taps its entry; returns the screen it opens. */
    private <T extends Activity> T fromDashboard(int entry, Class<T> screen) {
        // Writes the same logged-in user again on each call, so a test may open several screens in
        // turn.
        loggedInAs(MOBILE);
        return openFromDashboard(entry, screen);
    }

    /** Waits until the spinner offers the text (lists load from the backend), then picks it. */
    private static void pick(Activity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        // A one-element array lets the lambda record the index found; -1 means the text is not
        // offered yet.
        int[] at = {-1};
        waitFor(text, () -> {
            // While a request or a loading dialog is out, the list may still be replaced by the
            // answer, so no index is taken from it.
            if (loading()) {
                return false;
            }
            // A missing adapter ends the loop at once; if the text occurs twice, the last index
            // wins.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (text.equals(spinner.getAdapter().getItem(i).toString())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // With the phone-like mode this only records the choice; the screen's listener runs when
        // the looper lays the spinner out.
        spinner.setSelection(at[0]);
        // Running the looper delivers the selection to the listener, which may send the next
        // lookup; waitUntilLoaded then waits for its answer and its loading dialog to go.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntilLoaded();
        // A list the answer replaced reports its first entry to the screen when next laid out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The entries the spinner offers. */
    private static List<String> items(Activity activity, int spinnerId) {
        // Collects each adapter entry's toString; an empty list is returned while the spinner has
        // no adapter.
        Spinner spinner = activity.findViewById(spinnerId);
        List<String> items = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Picks two entries at once, as a person does who picks the second before the first one's lookup is answered. */
    private static void pickAtOnce(Activity activity, int firstId, String first, int secondId, String second) {
        ((Spinner) activity.findViewById(firstId)).setSelection(items(activity, firstId).indexOf(first));
        ((Spinner) activity.findViewById(secondId)).setSelection(items(activity, secondId).indexOf(second));
        // Both selections are made before the looper runs, so neither listener has handled its
        // pick when the second one is set; this idle then delivers both.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntilLoaded();
    }

    /** Runs the steps while the stand-in answers the lookup as a server that cannot give it ({"success":0}). */
    @SuppressWarnings("unchecked")
    private static void whileLookupFails(String path, Runnable steps) throws Exception {
        // Backend keeps its handlers in a private static map named routes; the current handler of
        // the path is kept so it can be put back.
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        Backend.Handler served = ((Map<String, Backend.Handler>) field.get(null)).get(path);
        // The replacement answers every request of the path with a JSON body of only success 0.
        Backend.route(path, req -> Backend.Reply.json(Map.of("success", 0)));
        try {
            steps.run();
        } finally {
            Backend.route(path, served);
        }
    }

    private static String error(Activity activity, int id) {
        // getError is null while the field has no error set, and the helper passes that null on.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the view; returns the text of a toast it shows, else null. */
    private static String click(Activity activity, int id) {
        // Clears earlier toasts so that a click showing none returns null rather than an older
        // toast's text.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Runs what the click posted, so a toast shown by the click or by a task it posted is
        // seen; one shown later by a network answer is not.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a message dialog newer than the one given, and returns it. */
    private static AlertDialog waitForMessage(AlertDialog before) {
        AlertDialog[] shown = new AlertDialog[1];
        waitFor("a message", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Counts only a showing AlertDialog other than the one given and other than a
            // ProgressDialog, which is an AlertDialog used as a wait; the assignment inside the
            // condition records the dialog and is always non-null once reached.
            return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing() && (shown[0] = d) != null;
        });
        return shown[0];
    }

    private static String message(AlertDialog dialog) {
        // Reads the message set on the dialog through its shadow; a dialog with no message would
        // throw here.
        return shadowOf(dialog).getMessage().toString();
    }

    private static JsonObject lastComplaint() {
        JsonArray all = Backend.data().getAsJsonArray("complaints");
        // The newest stored complaint is the last one of the array.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static List<String> rows(Activity list, int id) {
        ListView listView = list.findViewById(R.id.listView);
        // Waits for the adapter, then has Robolectric lay out the list so that its child views
        // exist and can be read.
        waitFor("the list", () -> listView.getAdapter() != null);
        shadowOf(listView).populateItems();
        List<String> texts = new ArrayList<>();
        // Reads one text per child row by id, so only the rows the layout made are returned.
        for (int i = 0; i < listView.getChildCount(); i++) {
            texts.add(((TextView) listView.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void registerABillComplaint() {
        BillRealtedRegisterComplaintActivity bill = fromDashboard(R.id.btnBillComplaint, BillRealtedRegisterComplaintActivity.class);
        // The customer's number is validated against the backend before the complaint form is
        // shown.
        type(bill, R.id.input_complaint_number_bill_realted, "1000000001");
        click(bill, R.id.btn_getdata_validate);
        // The form card only becomes visible once the lookup answer is in, with the number and
        // name filled from it.
        waitFor("the complaint form", () -> bill.findViewById(R.id.card_register_compliant_complaint_status).getVisibility() == View.VISIBLE);
        assertEquals("1000000001", ((EditText) bill.findViewById(R.id.ivrs_customer_nr_bill_realted)).getText().toString());
        assertEquals("Asha Verma", ((EditText) bill.findViewById(R.id.name_customer_nr)).getText().toString());

        pick(bill, R.id.bill_realated_comp_spinner, "Excess Billing Generated");
        type(bill, R.id.comment_edittext_bill_rel, "June bill shows 900 units");
        click(bill, R.id.register_complaint_bill_related);
        AlertDialog done = waitForMessage(null);
        assertEquals("Complaint Registered", shadowOf(done).getTitle().toString());
        // The seeded data holds two complaints, so the backend gives this one the number ending in
        // 103.
        assertEquals("BL24000103", message(done));
        // The picked type is sent as subcategory 6, so the label to code mapping is checked here.
        assertEquals(6, lastComplaint().get("subcategory").getAsInt());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the registered message closes the screen.
        assertTrue(bill.isFinishing());
    }

    @Test
    public void billScreenInHindiMapsTheHindiTypeAndClosesItsWaitOnAnInvalidIvrs() {
        // Switching the resource qualifiers and storing the user language must both come before
        // the screen is built, so it shows and maps the Hindi strings.
        RuntimeEnvironment.setQualifiers("hi");
        SharedPreference.setUserLanguage(context, "hi");
        BillRealtedRegisterComplaintActivity bill = fromDashboard(R.id.btnBillComplaint, BillRealtedRegisterComplaintActivity.class);
        // Five digits are refused on the screen itself, with a field error and no lookup.
        type(bill, R.id.input_complaint_number_bill_realted, "12345");
        click(bill, R.id.btn_getdata_validate);
        assertEquals("अवैध आई. वि. आर. एस.", error(bill, R.id.input_complaint_number_bill_realted));
        // The wait dialog opened for the validation must be closed after the refusal, not left up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(bill, R.id.input_complaint_number_bill_realted, "2000000002");
        click(bill, R.id.btn_getdata_validate);
        waitFor("the complaint form", () -> bill.findViewById(R.id.card_register_compliant_complaint_status).getVisibility() == View.VISIBLE);
        // The Hindi label of a type has to map to the same code, 4, as its English one.
        pick(bill, R.id.bill_realated_comp_spinner, "बिल में विलंभ");
        type(bill, R.id.comment_edittext_bill_rel, "बिल देर से आया");
        click(bill, R.id.register_complaint_bill_related);
        assertEquals("BL24000103", message(waitForMessage(null)));
        assertEquals(4, lastComplaint().get("subcategory").getAsInt());
        assertEquals("2000000002", lastComplaint().get("ivrs").getAsString());
    }

    @Test
    public void billComplaintNeedsAKnownIvrsEachFieldAndNoOpenComplaint() {
        BillRealtedRegisterComplaintActivity bill = fromDashboard(R.id.btnBillComplaint, BillRealtedRegisterComplaintActivity.class);
        // Too short a number gets a field error before any request is made.
        type(bill, R.id.input_complaint_number_bill_realted, "12345");
        click(bill, R.id.btn_getdata_validate);
        assertEquals("Invalid IVRS", error(bill, R.id.input_complaint_number_bill_realted));
        type(bill, R.id.input_complaint_number_bill_realted, "1000000001");
        click(bill, R.id.btn_getdata_validate);
        waitFor("the complaint form", () -> bill.findViewById(R.id.card_register_compliant_complaint_status).getVisibility() == View.VISIBLE);

        // With no type picked, register answers with a toast, not a field error.
        assertEquals("Select Complaint Type", click(bill, R.id.register_complaint_bill_related));
        pick(bill, R.id.bill_realated_comp_spinner, "Reading Not Done");
        click(bill, R.id.register_complaint_bill_related);
        // Each later tap finds the next missing or wrong field: comment, then mobile, then name.
        assertEquals("Field is Empty", error(bill, R.id.comment_edittext_bill_rel));
        type(bill, R.id.mobile_no_comp_bill_rel, "98765");
        click(bill, R.id.register_complaint_bill_related);
        assertEquals("Invalid Mobile Number", error(bill, R.id.mobile_no_comp_bill_rel));
        // An empty name is reported by toast, unlike the other fields, which get an error on the
        // field.
        type(bill, R.id.name_customer_nr, "");
        assertEquals("Please enter Name", click(bill, R.id.register_complaint_bill_related));

        // An open bill complaint of this mobile already exists
        Backend.data().getAsJsonArray("complaints").get(0).getAsJsonObject().addProperty("status", "1");
        // The fields are filled back in so that only the open complaint can stop the request.
        type(bill, R.id.name_customer_nr, "Asha Verma");
        type(bill, R.id.mobile_no_comp_bill_rel, MOBILE);
        type(bill, R.id.comment_edittext_bill_rel, "No reading this month");
        click(bill, R.id.register_complaint_bill_related);
        // The backend's refusal comes back as a message dialog.
        assertEquals("There is already a complaint open with this mobile number", message(waitForMessage(null)));

        BillRealtedRegisterComplaintActivity again = fromDashboard(R.id.btnBillComplaint, BillRealtedRegisterComplaintActivity.class);
        // The dialog of the earlier screen is kept so that only a newer message counts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Seven digits pass the screen's check but match no record, and the form card stays
        // hidden.
        type(again, R.id.input_complaint_number_bill_realted, "1234567");
        click(again, R.id.btn_getdata_validate);
        assertEquals("No Record found with the entered IVRS", message(waitForMessage(before)));
        assertEquals(View.GONE, again.findViewById(R.id.card_register_compliant_complaint_status).getVisibility());
    }

    @Test
    public void registerAPowerSupplyComplaint() {
        PowerRelatedRegisterComplaintActivity power = fromDashboard(R.id.btnPowerComplaint, PowerRelatedRegisterComplaintActivity.class);
        // Picks go city, area, colony, since each list is loaded by the lookup the earlier pick
        // sends.
        pick(power, R.id.city_name_spinner_non_reg, "Bhopal");
        pick(power, R.id.area_name_spinner_non_reg, "Arera Zone");
        pick(power, R.id.colony_spinner_non_reg, "Shahpura");
        type(power, R.id.address_value_edttxt, "House 14, Lane 3");
        type(power, R.id.comment_edittext, "No light since morning");
        pick(power, R.id.category_spinner_non_reg, "Power Supply Related");
        pick(power, R.id.sub_category_spinner_non_reg, "No Supply in the Area");
        ((CheckBox) power.findViewById(R.id.cbIsHomeQuarantine)).setChecked(true);
        click(power, R.id.register_complaint_nr);

        AlertDialog done = waitForMessage(null);
        assertEquals("Complaint Registered", shadowOf(done).getTitle().toString());
        // Power complaints get their own number prefix, again ending in 103.
        assertEquals("FC24000103", message(done));
        JsonObject stored = lastComplaint();
        assertEquals("House 14, Lane 3", stored.get("address").getAsString());
        assertEquals("No light since morning", stored.get("remark").getAsString());
        assertEquals("Shahpura", stored.get("colony").getAsString());
        assertEquals(2, stored.get("subcategory").getAsInt());
        // The checked home quarantine box is stored as covid19 "1".
        assertEquals("1", stored.get("covid19").getAsString());
    }

    @Test
    public void powerComplaintNeedsEachFieldAndAnAreaServed() {
        PowerRelatedRegisterComplaintActivity power = fromDashboard(R.id.btnPowerComplaint, PowerRelatedRegisterComplaintActivity.class);
        // Each tap reveals the next missing input: name, address and details as field errors, then
        // category and subcategory as toasts.
        type(power, R.id.name_customer_nr_new, "");
        click(power, R.id.register_complaint_nr);
        assertEquals("Please Enter your Name!", error(power, R.id.name_customer_nr_new));
        type(power, R.id.name_customer_nr_new, "Asha Verma");
        click(power, R.id.register_complaint_nr);
        assertEquals("Please Enter the Address!", error(power, R.id.address_value_edttxt));
        type(power, R.id.address_value_edttxt, "House 14");
        click(power, R.id.register_complaint_nr);
        assertEquals("Please Enter the Complaint Details!", error(power, R.id.comment_edittext));
        type(power, R.id.comment_edittext, "No light");
        assertEquals("Please Select the Complaint Category", click(power, R.id.register_complaint_nr));
        pick(power, R.id.category_spinner_non_reg, "Power Supply Related");
        assertEquals("Please Select the Complaint SubCategory", click(power, R.id.register_complaint_nr));
        pick(power, R.id.sub_category_spinner_non_reg, "Low or Fluctuating Voltage");
        click(power, R.id.register_complaint_nr);
        // With no city or area picked, the request is sent and the backend's refusal for the area
        // is shown.
        assertEquals("This Facility is Currently not Available in your Area", message(waitForMessage(null)));

        // Kept so that the city message below must be a newer dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Picking a city whose service is not offered brings its own message at once from the
        // lookup.
        pick(power, R.id.city_name_spinner_non_reg, "Agar");
        assertEquals("This facility is Currently not Available in your city", message(waitForMessage(before)));
        // Nothing was stored: only the two seeded complaints remain.
        assertEquals(2, Backend.data().getAsJsonArray("complaints").size());
    }

    @Test
    public void aFailedAreaLookupLeavesNoAreaOfTheCityBefore() throws Exception {
        // Three screens are kept open together, so that each can be driven again after the others.
        DTRRelatedRegisterComplaintActivity dtr = fromDashboard(R.id.btnDtrComplaintUrban, DTRRelatedRegisterComplaintActivity.class);
        PowerRelatedRegisterComplaintActivity power = fromDashboard(R.id.btnPowerComplaint, PowerRelatedRegisterComplaintActivity.class);
        pick(power, R.id.city_name_spinner_non_reg, "Bhopal");
        DTRRelatedRegisterComplaintActivityRural rural = fromDashboard(R.id.btnDtrComplaintRural, DTRRelatedRegisterComplaintActivityRural.class);
        pick(rural, R.id.city_name_spinner, "Sehore");
        // Picking an area of Bhopal still listed under Jabalpur (or a block of Sehore under Raisen) crashed
        whileLookupFails("/getarea.aspx", () -> {
            // Both lookups answer with success 0, so neither screen may keep the areas of its
            // earlier city.
            pick(dtr, R.id.city_name_spinner, "Jabalpur");
            pick(power, R.id.city_name_spinner_non_reg, "Jabalpur");
        });
        // The area list is reduced to its prompt entry after the failed lookup.
        assertEquals(List.of("Select Area"), items(dtr, R.id.area_name_spinner));
        assertEquals(List.of("Select Area"), items(power, R.id.area_name_spinner_non_reg));
        // The rural screen's block lookup has its own path and is made to fail the same way.
        whileLookupFails("/getBlockByDistrict.aspx", () -> pick(rural, R.id.city_name_spinner, "Raisen"));
        assertEquals(List.of("Select"), items(rural, R.id.area_name_spinner));
    }

    @Test
    public void eachLookupAnswerFillsTheListItWasAskedFor() {
        DTRRelatedRegisterComplaintActivity dtr = fromDashboard(R.id.btnDtrComplaintUrban, DTRRelatedRegisterComplaintActivity.class);
        // Loads the colonies of one area first, so the later list has something to replace.
        pick(dtr, R.id.area_name_spinner, "Arera Zone");
        // The colony pick is made on the old list while the new area's lookup is still unanswered.
        pickAtOnce(dtr, R.id.area_name_spinner, "MP Nagar Zone", R.id.colony_spinner, "Shahpura");
        // The colony list must end up holding the colonies of the area picked last, after its
        // prompt.
        assertEquals(List.of("Select Colony", "Zone-I MP Nagar"), items(dtr, R.id.colony_spinner));

        DTRRelatedRegisterComplaintActivityRural rural = fromDashboard(R.id.btnDtrComplaintRural, DTRRelatedRegisterComplaintActivityRural.class);
        pick(rural, R.id.city_name_spinner, "Sehore");
        pick(rural, R.id.area_name_spinner, "Ashta");
        // The same race on the rural screen, with blocks and their colonies.
        pickAtOnce(rural, R.id.area_name_spinner, "Budhni", R.id.colony_spinner, "Kothri");
        assertEquals(List.of("Select", "Shahganj"), items(rural, R.id.colony_spinner));

        PowerRelatedRegisterComplaintActivity power = fromDashboard(R.id.btnPowerComplaint, PowerRelatedRegisterComplaintActivity.class);
        pick(power, R.id.city_name_spinner_non_reg, "Bhopal");
        pick(power, R.id.area_name_spinner_non_reg, "Arera Zone");
        // On the power screen the race is city against area, and the areas of the city picked last
        // must win.
        pickAtOnce(power, R.id.city_name_spinner_non_reg, "Jabalpur", R.id.area_name_spinner_non_reg, "MP Nagar Zone");
        assertEquals(List.of("Select Area", "Napier Town Zone"), items(power, R.id.area_name_spinner_non_reg));
    }

    @Test
    public void aPlaceLeftAtItsFirstEntryAfterItsListChangedStopsTheComplaint() {
        // Every field is filled and valid before the area is changed.
        DTRRelatedRegisterComplaintActivity dtr = fromDashboard(R.id.btnDtrComplaintUrban, DTRRelatedRegisterComplaintActivity.class);
        pick(dtr, R.id.area_name_spinner, "Arera Zone");
        pick(dtr, R.id.colony_spinner, "E-7 Arera Colony");
        pick(dtr, R.id.dtr_location_spinner, "Bittan Park 315 KVA");
        type(dtr, R.id.address_value_edttxt, "Near Bittan Market");
        type(dtr, R.id.comment_edittext, "No supply");
        // The new area's lookup replaces the colony list, which is left at its prompt entry.
        pick(dtr, R.id.area_name_spinner, "MP Nagar Zone");
        // Register is stopped by a toast because the colony is back at its first entry.
        assertEquals("Please Select Colony!", click(dtr, R.id.register_complaint_nr_dtr));

        DTRRelatedRegisterComplaintActivityRural rural = fromDashboard(R.id.btnDtrComplaintRural, DTRRelatedRegisterComplaintActivityRural.class);
        pick(rural, R.id.city_name_spinner, "Sehore");
        pick(rural, R.id.area_name_spinner, "Ashta");
        pick(rural, R.id.colony_spinner, "Kothri");
        pick(rural, R.id.village_spinner, "Kothri Khurd");
        pick(rural, R.id.dtr_location_spinner, "Kothri Khurd School 63 KVA");
        type(rural, R.id.address_value_edttxt, "Behind the school");
        type(rural, R.id.comment_edittext, "Fuse blown");
        pick(rural, R.id.area_name_spinner, "Budhni");
        // The same stop on the rural screen after the block is changed.
        assertEquals("Please Select Colony!", click(rural, R.id.register_complaint_nr_dtr));
        // Picking a colony again lets register go on, and the backend's answer for it comes back
        // as a message.
        pick(rural, R.id.colony_spinner, "Shahganj");
        click(rural, R.id.register_complaint_nr_dtr);
        assertEquals("This facility is currently not available", message(waitForMessage(null)));

        PowerRelatedRegisterComplaintActivity power = fromDashboard(R.id.btnPowerComplaint, PowerRelatedRegisterComplaintActivity.class);
        pick(power, R.id.city_name_spinner_non_reg, "Bhopal");
        type(power, R.id.address_value_edttxt, "House 14");
        type(power, R.id.comment_edittext, "No light");
        pick(power, R.id.category_spinner_non_reg, "Power Supply Related");
        pick(power, R.id.sub_category_spinner_non_reg, "No Supply in the Area");
        // With a city but no area picked, register is stopped by toast.
        assertEquals("Please Select Area!", click(power, R.id.register_complaint_nr));
        // None of the three screens stored a complaint.
        assertEquals(2, Backend.data().getAsJsonArray("complaints").size());
    }

    @Test
    public void registerADtrComplaintUrban() {
        DTRRelatedRegisterComplaintActivity dtr = fromDashboard(R.id.btnDtrComplaintUrban, DTRRelatedRegisterComplaintActivity.class);
        pick(dtr, R.id.area_name_spinner, "Arera Zone");
        // Picking an area leaves the city spinner showing its city.
        assertEquals("Bhopal", ((Spinner) dtr.findViewById(R.id.city_name_spinner)).getSelectedItem());
        pick(dtr, R.id.colony_spinner, "E-7 Arera Colony");
        pick(dtr, R.id.dtr_location_spinner, "Bittan Park 315 KVA");
        type(dtr, R.id.address_value_edttxt, "Near Bittan Market");
        type(dtr, R.id.comment_edittext, "Transformer humming and no supply");
        click(dtr, R.id.register_complaint_nr_dtr);

        AlertDialog done = waitForMessage(null);
        // Urban transformer complaints get their own prefix.
        assertEquals("Complaint No. is DTU24000103", message(done));
        JsonObject stored = lastComplaint();
        assertEquals("Bittan Park 315 KVA", stored.get("dtr").getAsString());
        assertEquals("Near Bittan Market", stored.get("address").getAsString());
    }

    @Test
    public void dtrUrbanNeedsTheAddressAndATransformerInTheColony() {
        DTRRelatedRegisterComplaintActivity dtr = fromDashboard(R.id.btnDtrComplaintUrban, DTRRelatedRegisterComplaintActivity.class);
        pick(dtr, R.id.area_name_spinner, "Arera Zone");
        // This colony has no transformer, and the backend says so when the complaint is sent.
        pick(dtr, R.id.colony_spinner, "Shahpura");
        click(dtr, R.id.register_complaint_nr_dtr);
        // The address is checked first, then the details, before anything is sent.
        assertEquals("Please Enter the Address!", error(dtr, R.id.address_value_edttxt));
        type(dtr, R.id.address_value_edttxt, "B-12 Shahpura");
        click(dtr, R.id.register_complaint_nr_dtr);
        assertEquals("Please Enter the Complaint Details!", error(dtr, R.id.comment_edittext));
        type(dtr, R.id.comment_edittext, "Transformer sparking");
        click(dtr, R.id.register_complaint_nr_dtr);
        assertEquals("This Facility is Currently not Available in your Colony", message(waitForMessage(null)));
        // The refused complaint was not stored.
        assertEquals(2, Backend.data().getAsJsonArray("complaints").size());
    }

    @Test
    public void registerADtrComplaintRural() {
        DTRRelatedRegisterComplaintActivityRural dtr = fromDashboard(R.id.btnDtrComplaintRural, DTRRelatedRegisterComplaintActivityRural.class);
        // The rural screen has one more level than the urban one: district, block, colony,
        // village, then transformer.
        pick(dtr, R.id.city_name_spinner, "Sehore");
        pick(dtr, R.id.area_name_spinner, "Ashta");
        pick(dtr, R.id.colony_spinner, "Kothri");
        pick(dtr, R.id.village_spinner, "Kothri Khurd");
        pick(dtr, R.id.dtr_location_spinner, "Kothri Khurd School 63 KVA");
        type(dtr, R.id.address_value_edttxt, "Behind the school");
        type(dtr, R.id.comment_edittext, "Fuse blown for two days");
        click(dtr, R.id.register_complaint_nr_dtr);

        assertEquals("Complaint No. is DTR24000103", message(waitForMessage(null)));
        JsonObject stored = lastComplaint();
        // The block is stored as area, and the village as colony.
        assertEquals("Ashta", stored.get("area").getAsString());
        assertEquals("Kothri Khurd", stored.get("colony").getAsString());
        assertEquals("Fuse blown for two days", stored.get("remark").getAsString());
    }

    @Test
    public void dtrRuralSaysWhereThereIsNoServiceOrTransformer() {
        DTRRelatedRegisterComplaintActivityRural dtr = fromDashboard(R.id.btnDtrComplaintRural, DTRRelatedRegisterComplaintActivityRural.class);
        // A district with no blocks brings a message as soon as its lookup answers.
        pick(dtr, R.id.city_name_spinner, "Raisen");
        AlertDialog noBlocks = waitForMessage(null);
        assertEquals("This facility is currently not available", message(noBlocks));
        pick(dtr, R.id.city_name_spinner, "Sehore");
        pick(dtr, R.id.area_name_spinner, "Ashta");
        pick(dtr, R.id.colony_spinner, "Kothri");
        pick(dtr, R.id.village_spinner, "Jawar");
        // A village with no transformer brings the same text, so the earlier dialog is passed in
        // and only a newer message counts.
        assertEquals("This facility is currently not available", message(waitForMessage(noBlocks)));
        type(dtr, R.id.address_value_edttxt, "Jawar chowk");
        click(dtr, R.id.register_complaint_nr_dtr);
        // The details are still checked on the screen even where no transformer was found.
        assertEquals("Please Enter the Complaint Details!", error(dtr, R.id.comment_edittext));
    }

    @Test
    public void quickComplaint() {
        QuickComplaintActivity quick = fromDashboard(R.id.btnQuickComplaint, QuickComplaintActivity.class);
        // The power button asks a question in a list dialog; the first entry is chosen before OK.
        click(quick, R.id.power_supply_related_ivr);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getListView().performItemClick(null, 0, 0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog power = waitForMessage(null);
        assertEquals("Your Complaint is Registered Successfully ComplaintNumber is FC24000103", message(power));
        // The first answer is stored as covid19 "1".
        assertEquals("1", lastComplaint().get("covid19").getAsString());

        // The bill button asks nothing and registers for the user's own number; the next number is
        // 104.
        click(quick, R.id.bill_supply_related_ivr);
        assertEquals("Your Complaint is Registered Successfully ComplaintNumber is BL24000104", message(waitForMessage(power)));
        assertEquals("1000000001", lastComplaint().get("ivrs").getAsString());
    }

    @Test
    public void quickComplaintNeedsAnAnswerAndRefusesASecondOpenOne() {
        QuickComplaintActivity quick = fromDashboard(R.id.btnQuickComplaint, QuickComplaintActivity.class);
        click(quick, R.id.power_supply_related_ivr);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, Backend.data().getAsJsonArray("complaints").size());

        // Each turn passes the dialog of the turn before, so its message must be a newer one.
        AlertDialog before = null;
        for (String expected : new String[]{"Your Complaint is Registered Successfully ComplaintNumber is FC24000103",
                "There is already a complaint open with this mobile number"}) {
            click(quick, R.id.power_supply_related_ivr);
            androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The second entry is stored as covid19 "2"; the second turn is refused because the
            // first turn's complaint is still open.
            ask.getListView().performItemClick(null, 1, 1);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            before = waitForMessage(before);
            assertEquals(expected, message(before));
        }
        assertEquals("2", lastComplaint().get("covid19").getAsString());
    }

    @Test
    public void complaintListsShowTheUsersComplaintsWithTheirStatus() {
        BillComplaintListActivity bills = fromDashboard(R.id.btnBillComplaintList, BillComplaintListActivity.class);
        // The bill list shows the seeded bill complaint of the user with its closed status text.
        assertEquals(List.of("BL24000101"), rows(bills, R.id.complaint_number_list));
        assertEquals(List.of("Complaint is Closed"), rows(bills, R.id.status_complaint_hist));

        DtrComplaintListActivity dtrs = fromDashboard(R.id.btnDtrComplaintList, DtrComplaintListActivity.class);
        assertEquals(List.of("E-7 Arera Colony"), rows(dtrs, R.id.coloney_hist));
        assertEquals(List.of("Transformer is Replaced"), rows(dtrs, R.id.status_complaint_hist));

        PowerComplaintListActivity none = fromDashboard(R.id.btnPowerComplaintList, PowerComplaintListActivity.class);
        // The user has no power complaint at first, and the empty answer is shown as a snackbar.
        assertEquals("Data Not Found", waitForSnackbar(none));
    }

    @Test
    public void aNewComplaintShowsOpenInItsListAndEachStatusCodeHasItsText() {
        QuickComplaintActivity quick = fromDashboard(R.id.btnQuickComplaint, QuickComplaintActivity.class);
        click(quick, R.id.power_supply_related_ivr);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getListView().performItemClick(null, 1, 1);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new power complaint is stored as the third complaint, index 2.
        waitForMessage(null);
        PowerComplaintListActivity power = fromDashboard(R.id.btnPowerComplaintList, PowerComplaintListActivity.class);
        assertEquals(List.of("FC24000103"), rows(power, R.id.complaint_number_list));
        // A new complaint's status text is the open one.
        assertEquals(List.of("COMPLAINT IS OPEN"), rows(power, R.id.status_complaint_hist));

        JsonArray stored = Backend.data().getAsJsonArray("complaints");
        // Index 2 is the new power complaint, 0 the seeded bill one and 1 the seeded transformer
        // one; code 2 is set on two of them to show that each list has its own text for the same
        // code.
        stored.get(2).getAsJsonObject().addProperty("status", "2");
        stored.get(0).getAsJsonObject().addProperty("status", "2");
        stored.get(1).getAsJsonObject().addProperty("status", "7");
        // The list is opened again so that it asks the backend for the changed statuses.
        power = fromDashboard(R.id.btnPowerComplaintList, PowerComplaintListActivity.class);
        assertEquals(List.of("LINEMAN COMPLETE"), rows(power, R.id.status_complaint_hist));
        BillComplaintListActivity bills = fromDashboard(R.id.btnBillComplaintList, BillComplaintListActivity.class);
        assertEquals(List.of("Officer Complete"), rows(bills, R.id.status_complaint_hist));
        DtrComplaintListActivity dtrs = fromDashboard(R.id.btnDtrComplaintList, DtrComplaintListActivity.class);
        assertEquals(List.of("Transformer is OYT"), rows(dtrs, R.id.status_complaint_hist));
    }
}
