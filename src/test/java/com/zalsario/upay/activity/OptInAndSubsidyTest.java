/*
 * Robolectric tests of the WhatsApp-alert and physical-bill opt-in screens and the subsidy opt-out
 * lookup, all answered from the in-memory backend data. Each test drives the screen's widgets,
 * then checks the snackbar or toast it shows and, for opt-ins, the records added to
 * Backend.data(). The opt-in tests cover the happy path, the checks that block a submit, a
 * repeated opt-in and a user with no tagged accounts. The subsidy tests cover a known consumer,
 * whose masked details and OTP step appear, and a blank or unknown number, which shows nothing.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.skydoves.powerspinner.PowerSpinnerView;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class OptInAndSubsidyTest extends ScreenTest {

    /**
     * Waits until the spinner's adapter, cast to a RecyclerView adapter to read its count, holds
     * exactly two accounts, then returns the spinner so a test can pick one.
     */
    private static PowerSpinnerView accountsLoaded(Activity screen) {
        PowerSpinnerView spinner = screen.findViewById(R.id.spinnerConsumerIds);
        waitFor("the accounts", () -> spinner.getSpinnerAdapter() != null
                && ((RecyclerView.Adapter<?>) spinner.getSpinnerAdapter()).getItemCount() == 2);
        return spinner;
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.btnSubmit).performClick();
        // Idling the main looper runs any work the click posted, so a toast or record is in place
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optInToWhatsappAlerts() {
        loggedInAs(MOBILE);
        OptInWhatsappActivity screen = openFromDashboard(R.id.btnWhatsappAlerts, OptInWhatsappActivity.class);
        // Index 1 is the second account, 2000000002, which is the number the success snackbar
        // names.
        accountsLoaded(screen).selectItemByIndex(1);
        screen.findViewById(R.id.cbDeclaration).performClick();
        submit(screen);
        assertEquals("Account 2000000002 has opted in for WhatsApp alerts successfully", waitForSnackbar(screen));
        JsonObject stored = Backend.data().getAsJsonArray("whatsappOptIns").get(0).getAsJsonObject();
        assertEquals("ccnb", stored.get("idType").getAsString());
        assertEquals("YES", stored.get("optIn").getAsString());
    }

    @Test
    public void optInToPhysicalBill() {
        loggedInAs(MOBILE);
        PhysicalBillOptInActivity screen = openFromDashboard(R.id.btnPhysicalBill, PhysicalBillOptInActivity.class);
        accountsLoaded(screen).selectItemByIndex(0);
        screen.findViewById(R.id.cbDeclaration).performClick();
        submit(screen);
        assertEquals("Account 1000000001 has opted in for a physical bill successfully", waitForSnackbar(screen));
        assertEquals("YES", Backend.data().getAsJsonArray("physicalBillOptIns").get(0)
                .getAsJsonObject().get("physicalBillOptin").getAsString());
    }

    @Test
    public void optOutOfSubsidyLooksTheConsumerUpAndShowsTheOtpPart() {
        loggedInAs(MOBILE);
        JsonObject consumer = new JsonObject();
        consumer.addProperty("CUSTOMER_ID", "4000000004");
        consumer.addProperty("CUSTOMER_NAME", "Sunil Rao");
        consumer.addProperty("MOBILE_NO", "9123456781");
        // Adding this record to ccbConsumers is what lets the search below find 4000000004.
        Backend.data().getAsJsonArray("ccbConsumers").add(consumer);
        OptOutSubsidyActivity screen = openFromDashboard(R.id.btnOptOutSubsidy, OptOutSubsidyActivity.class);
        ((EditText) screen.findViewById(R.id.etIvrs)).setText("4000000004");
        screen.findViewById(R.id.btnSearch).performClick();
        waitFor("the details", () -> screen.findViewById(R.id.detailLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.searchLayout).getVisibility());
        // The mobile 9123456781 is shown with its first six digits as X, keeping only the last
        // four, 6781.
        assertEquals("Consumer Name:- Sunil Rao\n\nAccount Id/Ivrs:- 4000000004\n\nMobile No:- XXXXXX6781\n\n",
                ((TextView) screen.findViewById(R.id.tvDetail)).getText().toString());

        screen.findViewById(R.id.btnOptOutSubsidy).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otpLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnOptOutSubsidy).getVisibility());
    }

    @Test
    public void optInNeedsAPickedAccountAndTheTickAndIsRecordedOnce() {
        loggedInAs(MOBILE);
        OptInWhatsappActivity screen = Robolectric.setupActivity(OptInWhatsappActivity.class);
        PowerSpinnerView spinner = accountsLoaded(screen);
        // First submit has no account picked; the second has an account but no ticked declaration,
        // and neither may store an opt-in.
        submit(screen);
        assertEquals("Please select any account id", ShadowToast.getTextOfLatestToast());
        spinner.selectItemByIndex(0);
        submit(screen);
        assertEquals("Please Check for Whatsapp alert services", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.data().getAsJsonArray("whatsappOptIns").size());

        screen.findViewById(R.id.cbDeclaration).performClick();
        submit(screen);
        waitFor("the opt-in", () -> Backend.data().getAsJsonArray("whatsappOptIns").size() == 1);
        // Submitting again for the same account must be refused with the already-opted-in snackbar
        // and leave one record, not two.
        submit(screen);
        waitFor("the second answer", () -> ("Account 1000000001 has already opted in for WhatsApp alerts")
                .equals(snackbarText(screen)));
        assertEquals(1, Backend.data().getAsJsonArray("whatsappOptIns").size());
    }

    @Test
    public void noTaggedAccountSaysSoOnBothOptInScreens() {
        loggedInAs(MOBILE);
        // Index 1 is removed before index 0; removing 0 first would shift the other account down
        // and leave remove(1) out of range.
        Backend.data().getAsJsonArray("accounts").remove(1);
        Backend.data().getAsJsonArray("accounts").remove(0);
        // Both opt-in screens must report the empty account list and still reject a submit with no
        // account picked.
        for (Class<? extends Activity> type : java.util.List.of(OptInWhatsappActivity.class, PhysicalBillOptInActivity.class)) {
            Activity screen = Robolectric.setupActivity(type);
            assertEquals("No Account Found!,Please Add Account", waitForSnackbar(screen));
            submit(screen);
            assertEquals("Please select any account id", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void subsidyLookupOfAnUnknownOrBlankNumberShowsNoDetails() {
        // No login is set up; the lookup reads only the consumer number typed in.
        OptOutSubsidyActivity screen = Robolectric.setupActivity(OptOutSubsidyActivity.class);
        screen.findViewById(R.id.btnSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A blank number never creates the wait dialog, so the lookup is never started.
        assertEquals(null, screen.waitDialog);

        ((EditText) screen.findViewById(R.id.etIvrs)).setText("1234567890");
        screen.findViewById(R.id.btnSearch).performClick();
        // An unknown number does start a lookup; once its wait dialog closes, the search part
        // stays visible and the detail part stays hidden and empty.
        waitFor("the answer", () -> !screen.waitDialog.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.detailLayout).getVisibility());
        assertEquals("", ((TextView) screen.findViewById(R.id.tvDetail)).getText().toString());
    }
}
