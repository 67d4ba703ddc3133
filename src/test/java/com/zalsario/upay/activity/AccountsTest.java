/*
 * Drives the account screens against the backend: each test logs in as the shared mobile, opens
 * the list or the add screen, and checks both what the screen shows and what the backend then
 * holds for that mobile. The list tests read rows by asking the adapter for fresh row views rather
 * than laid-out children. The add tests type a number, pick an area, tap add and read the snackbar
 * the screen answers with. The backend's two seeded accounts of the mobile fix the counts checked:
 * 2 before, 3 after one add, 1 after one delete.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.AccountRoutes;
import backend.Backend;

public class AccountsTest extends ScreenTest {

    /**
     * Polls until the list has an adapter holding exactly that many rows; a list that settles on
     * any other count fails only after the 15 s limit of waitFor.
     */
    private static void waitForRows(ListView list, int rows) {
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /**
     * Asks the adapter for a new row view with no view to reuse, so the text is read even though
     * the list was never laid out; the id must name a TextView in that row.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void manageAccountsListsThemAndDeletesOne() {
        // Stored login has to come before the dashboard opens, since the screens read the
        // logged-in user to ask for that mobile's accounts.
        loggedInAs(MOBILE);
        AccountListActivity accounts = openFromDashboard(R.id.btnManageAccounts, AccountListActivity.class);
        ListView list = accounts.findViewById(R.id.listView);
        // The two seeded accounts of this mobile must both be shown before their texts are read.
        waitForRows(list, 2);
        assertEquals("Asha Verma", rowText(list, 0, R.id.consumer_name_manageacnt));
        assertEquals("1000000001", rowText(list, 0, R.id.ivrs_number_acnt_mgmt));
        assertEquals("Ngb", rowText(list, 0, R.id.area_type_acnt_mgmt_val));
        assertEquals("4 Lake View, Bhopal", rowText(list, 1, R.id.address_number_acnt_mgmt_new));

        // The delete button is taken from a newly built view of row 0, so its click listener is
        // the one the adapter bound for that position; the click asks first, and the positive
        // button confirms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteaccount_MGMT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted, so the delete request is out before the wait for
        // the reloaded list starts.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the reloaded list", () -> list.getAdapter().getCount() == 1);
        assertEquals("Ravi Verma", rowText(list, 0, R.id.consumer_name_manageacnt));
        // Checks the backend as well as the screen, so a list that only dropped the row on screen
        // would fail here.
        assertEquals(1, AccountRoutes.accountsOf(MOBILE).size());
    }

    @Test
    public void noAccountFoundAndAnEmptyAddressIsHidden() {
        loggedInAs(MOBILE);
        // Edits the first seeded account in the backend's data before the screen asks for it, so
        // the list answer carries an address of "null null", which the row is expected to hide.
        JsonObject only = Backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        only.addProperty("address", "null null");
        AccountListActivity accounts = Robolectric.setupActivity(AccountListActivity.class);
        ListView list = accounts.findViewById(R.id.listView);
        waitForRows(list, 2);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list)
                .findViewById(R.id.address_number_acnt_mgmt_new).getVisibility());

        // asList gives a live view of the JsonArray, so clearing it empties the backend's accounts
        // and the next screen's request finds none.
        Backend.data().getAsJsonArray("accounts").asList().clear();
        AccountListActivity none = Robolectric.setupActivity(AccountListActivity.class);
        assertEquals("No Account Found!", waitForSnackbar(none));
        // The empty answer must still leave a non-null adapter, since waitForRows waits for an
        // adapter with a count of zero.
        waitForRows(none.findViewById(R.id.listView), 0);
    }

    @Test
    public void addAnAccountAndAgainIsAlreadyPresent() {
        loggedInAs(MOBILE);
        AddAccountActivity add = openFromDashboard(R.id.btnAddAccount, AddAccountActivity.class);
        ((TextView) add.findViewById(R.id.etIvrs)).setText("3000000003");
        // The rural button is the one that makes the stored account type "rms" below.
        add.findViewById(R.id.rbRural).performClick();
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("Account added successfully", waitForSnackbar(add));
        // Index 2 because the new account is appended after the two seeded ones.
        JsonObject added = AccountRoutes.accountsOf(MOBILE).get(2).getAsJsonObject();
        assertEquals("3000000003", added.get("accountId").getAsString());
        assertEquals("rms", added.get("accountType").getAsString());
        assertEquals("Mohan Lal", added.get("consumerName").getAsString());

        // Built straight, not from the dashboard; the login stored above still holds, and although
        // no area button is tapped the screen reports the number as already present.
        AddAccountActivity again = Robolectric.setupActivity(AddAccountActivity.class);
        ((TextView) again.findViewById(R.id.etIvrs)).setText("1000000001");
        again.findViewById(R.id.btnAdd).performClick();
        assertEquals("Account already present", waitForSnackbar(again));
        // Still three: the duplicate number was not stored a second time.
        assertTrue(AccountRoutes.accountsOf(MOBILE).size() == 3);
    }

    @Test
    public void addAccountRefusesAnEmptyUnknownOrArealessNumber() {
        loggedInAs(MOBILE);
        // empty, unknown, no area picked, and a rural consumer picked as urban
        String[] numbers = {"", "7777777777", "3000000003", "3000000003"};
        // Parallel to numbers by index; 0 means no area button is tapped for that attempt.
        int[] areas = {R.id.rbUrban, R.id.rbUrban, 0, R.id.rbUrban};
        for (int i = 0; i < numbers.length; i++) {
            AddAccountActivity add = Robolectric.setupActivity(AddAccountActivity.class);
            ((TextView) add.findViewById(R.id.etIvrs)).setText(numbers[i]);
            if (areas[i] != 0) {
                add.findViewById(areas[i]).performClick();
            }
            add.findViewById(R.id.btnAdd).performClick();
            String said = waitForSnackbar(add);
            // Any non-empty answer other than success passes, so the exact wording of each refusal
            // is not fixed here; said is shown if the assertion fails.
            assertTrue(said, !said.equals("Account added successfully") && !said.isEmpty());
        }
        // None of the four attempts stored an account; only the two seeded ones remain.
        assertEquals(2, AccountRoutes.accountsOf(MOBILE).size());
    }
}
