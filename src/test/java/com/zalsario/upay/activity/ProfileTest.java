/*
 * Checks the profile screens: showing the stored user and default account, editing name and email,
 * confirming or dropping an edit on back, switching the default account, and logging out. Tests
 * log in through the shared base, then read both the locally stored user from SharedPreference and
 * the backend's user record, so each change is seen on both sides. The waitForDialog and click
 * helpers handle the asynchronous dialogs these screens raise.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.LoginRoutes;

public class ProfileTest extends ScreenTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an alert dialog whose message equals the given text exactly, so an earlier dialog
     * with other text does not end the wait.
     */
    private static AlertDialog waitForDialog(String message) {
        waitFor("the dialog \"" + message + "\"", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the tap runs the work the button posts, such as saving or starting the next
     * screen.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewProfileShowsTheUserAndTheDefaultAccount() {
        loggedInAs(MOBILE);
        ProfileActivity profile = openFromDashboard(R.id.btnProfile, ProfileActivity.class);
        assertEquals("Asha Verma", text(profile, R.id.name_profile));
        assertEquals("asha.verma@mail.example", text(profile, R.id.email_profile));
        assertEquals(MOBILE, text(profile, R.id.MOIBLE_NO));
        assertEquals("1000000001", text(profile, R.id.ivrs_number_value_default));
        assertEquals("12 MG Road, Bhopal", text(profile, R.id.address_value_default_profile));
        assertEquals("Ngb", text(profile, R.id.area_type_val_value_default_profile));
        // Fields are read-only until the edit menu item is chosen.
        assertFalse(profile.findViewById(R.id.name_profile).isEnabled());
    }

    @Test
    public void editNameAndEmailStoresTheFreshDetails() {
        loggedInAs(MOBILE);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        // Edit mode relabels the default-account button to Update Profile, and tapping it then
        // saves instead of opening the account change.
        shadowOf(profile).clickMenuItem(R.id.action_profile_edit);
        assertEquals("Update Profile", text(profile, R.id.changedefaultprofile));
        ((TextView) profile.findViewById(R.id.name_profile)).setText("Asha Sharma");
        ((TextView) profile.findViewById(R.id.email_profile)).setText("asha.sharma@mail.example");
        profile.findViewById(R.id.changedefaultprofile).performClick();

        // The screen runs task by task, so the message is seen the moment it shows: the fresh
        // details are stored by then, and its OK, tapped at once, reopens the screen with them.
        long end = System.currentTimeMillis() + 15_000;
        // It runs one task at a time instead of idling the whole looper, so the loop stops at the
        // dialog before later tasks act on it. The 15-second bound keeps a dialog that never comes
        // from hanging the test.
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Consumer details updated Successfully", shadowOf(done).getMessage().toString());
        assertEquals("Asha Sharma", SharedPreference.getUserDetail(context).getName());
        // The save reaches both the local copy and the backend's user record.
        assertEquals("Asha Sharma", LoginRoutes.user(MOBILE).get("name").getAsString());
        click(done, DialogInterface.BUTTON_POSITIVE);
        Intent again = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), again.getComponent().getClassName());
        ProfileActivity fresh = Robolectric.buildActivity(ProfileActivity.class, again).setup().get();
        assertEquals("Asha Sharma", text(fresh, R.id.name_profile));
        assertEquals("asha.sharma@mail.example", text(fresh, R.id.email_profile));
        // Editing name and email leaves the default IVRS as it was.
        assertEquals("1000000001", SharedPreference.getUserDetail(context).getIvrs());
    }

    @Test
    public void backInEditModeAsksToSaveAndYesSaves() {
        loggedInAs(MOBILE);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        shadowOf(profile).clickMenuItem(R.id.action_profile_edit);
        ((TextView) profile.findViewById(R.id.email_profile)).setText("new@mail.example");
        // Back in edit mode asks first and leaves the screen open. Yes saves, and No finishes
        // without saving.
        profile.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Save Profile", shadowOf(ask).getTitle().toString());
        assertFalse(profile.isFinishing());
        click(ask, DialogInterface.BUTTON_POSITIVE);
        waitForDialog("Consumer details updated Successfully");
        assertEquals("new@mail.example", LoginRoutes.user(MOBILE).get("email").getAsString());

        ProfileActivity other = Robolectric.setupActivity(ProfileActivity.class);
        shadowOf(other).clickMenuItem(R.id.action_profile_edit);
        other.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void changeTheDefaultAccount() {
        loggedInAs(MOBILE);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        // Outside edit mode the same button opens the screen for changing the default account.
        profile.findViewById(R.id.changedefaultprofile).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        ChangeDefaultProfileAct change = Robolectric.buildActivity(ChangeDefaultProfileAct.class, next).setup().get();
        ListView list = change.findViewById(R.id.List_Data_Change_Defualt_profile);
        waitFor("the tagged accounts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ravi Verma", ((TextView) row.findViewById(R.id.consumer_name_manageacnt)).getText().toString());
        assertEquals("Urban", ((TextView) row.findViewById(R.id.area_type_acnt_mgmt_val)).getText().toString());
        row.findViewById(R.id.selectthisconsumer).performClick();
        // The positive button of the confirm dialog stores the second account, with its area and
        // address, as the user's default and returns to a fresh profile.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        UserDetail user = SharedPreference.getUserDetail(context);
        assertEquals("2000000002", user.getIvrs());
        assertEquals("ccnb", user.getAreaType());
        assertEquals("4 Lake View, Bhopal", user.getAddress());
        Intent back = shadowOf(change).getNextStartedActivity();
        ProfileActivity shown = Robolectric.buildActivity(ProfileActivity.class, back).setup().get();
        assertEquals("2000000002", text(shown, R.id.ivrs_number_value_default));
        // The area ccnb is shown as Urban on the profile.
        assertEquals("Urban", text(shown, R.id.area_type_val_value_default_profile));
    }

    @Test
    public void areaLabelsAndNoTaggedAccountAndAFailedUpdate() {
        UserDetail user = loggedInAs(MOBILE);
        // Each pair holds a stored area code and the label the profile shows for it. Any unknown
        // code shows Not Available.
        String[][] labels = {{"rms", "Rural"}, {"flat_rate", "Flat rate/Agricultural"}, {"xyz", "Not Available"}};
        for (String[] label : labels) {
            user.setAreaType(label[0]);
            SharedPreference.setUserDetail(context, user);
            assertEquals(label[1], text(Robolectric.setupActivity(ProfileActivity.class), R.id.area_type_val_value_default_profile));
        }

        // Clearing the backend's accounts through the array's list view leaves no tagged account,
        // so the change screen reports that it could not get one.
        Backend.data().getAsJsonArray("accounts").asList().clear();
        Robolectric.setupActivity(ChangeDefaultProfileAct.class);
        waitForDialog("Could Not Get Tagged Account");

        // With this mobile stored, the edit-mode save fails and shows the error toast.
        user.setMobileNumber("9000000000");
        SharedPreference.setUserDetail(context, user);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        shadowOf(profile).clickMenuItem(R.id.action_profile_edit);
        profile.findViewById(R.id.changedefaultprofile).performClick();
        waitFor("the error toast", () -> "Some Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        loggedInAs(MOBILE);
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        // Logout starts the login screen, finishes the dashboard, and clears both the login flag
        // and the stored user.
        home.findViewById(R.id.btnLogout).performClick();
        assertEquals(LoginMobileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(SharedPreference.getUserLoginStatus(context));
        assertNull(SharedPreference.getUserDetail(context));
    }
}
