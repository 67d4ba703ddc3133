/*
 * Drives the self meter reading screens under Robolectric against the Backend's data. Each flow
 * goes from the dashboard to the account list, then into the normal or net meter screen that the
 * tapped row leads to, then through typed readings, simulated camera captures and the upload; the
 * stored result is checked in Backend.data(). The helpers chain: accountList opens the dashboard
 * and the list, pick taps a row's button and returns the started Intent, and open asserts the
 * target class before building it. takePhoto answers the camera Intent by writing a JPEG where its
 * Uri points. Idling the main looper after clicks lets posted work and dialogs appear before
 * assertions read them.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.domain.PreviousReadDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.Backend;

/**
 * Inherits MOBILE, context, loggedInAs, waitFor, waitForNextActivity and waitForSnackbar from
 * ScreenTest; allowCamera runs before every test, so each test starts logged in with the camera
 * permission held.
 */
public class SelfMeterReadingTest extends ScreenTest {

    @Before
    public void allowCamera() {
        // The screens start the camera from taps on their photo views, so the permission is
        // granted before each test for that path to be reached.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Logging in as MOBILE matters because the account list and the history are scoped to that
        // number, as AccountRoutes.accountsOf filters accounts by mobileNo.
        loggedInAs(MOBILE);
    }

    /** A camera photo: a 1600x1200 JPEG with its EXIF orientation. */
    private static byte[] cameraJpeg() throws Exception {
        // A solid-colour image is enough, because submitAReadingWithItsPhoto only checks that the
        // uploaded copy is narrower than these 1600 pixels.
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 1600, 1200);
        g.dispose();
        // ExifInterface edits a file by path, so the image goes through a temp file and its bytes
        // are read back afterwards.
        File file = File.createTempFile("camera", ".jpeg");
        ImageIO.write(image, "jpeg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // In EXIF an orientation of 1 means the image is stored upright with no rotation.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    /** Taps the view that opens the camera, and answers the capture as the camera app does. */
    private static void takePhoto(Activity screen, int view) throws Exception {
        // The click must start an ACTION_IMAGE_CAPTURE for result; getNextStartedActivityForResult
        // keeps the request so that receiveResult can answer it.
        screen.findViewById(view).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalsario.nsc.provider", output.getAuthority());
        // The camera writes where the provider's external_files root maps the Uri.
        assertEquals("external_files", output.getPathSegments().get(0));
        // The Uri path loses its 16-character "/external_files/" prefix and the rest is resolved
        // under external storage; for example, /external_files/Pictures/a.jpg becomes <external
        // storage>/Pictures/a.jpg.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external_files/".length()));
        // The file is written before the result arrives, because a camera app fills the
        // EXTRA_OUTPUT location and then returns.
        Files.write(photo.toPath(), cameraJpeg());
        // The data Intent is null, as a camera app returns when EXTRA_OUTPUT was given, so the
        // screen must read the photo from the Uri it chose.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // Idling runs the screen's result handling, such as loading the photo into its ImageView,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the newest dialog's message only while that dialog shows, otherwise null, so a
     * dismissed earlier dialog cannot satisfy a waitFor condition.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Clicks, then idles the main looper so that validation dialogs and posted work run before the
     * caller checks them.
     */
    private static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idling is needed here: TextWatchers run synchronously inside setText.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The account list from the dashboard, with its rows loaded. */
    private ListView accountList() {
        // A fresh dashboard is built on each call, so every call to open gets a newly loaded list.
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(R.id.btnSelfMeterReading).performClick();
        // The dashboard button starts the list with a plain startActivity; that Intent is replayed
        // to build the list with the same extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        AccountListActivityForMeterReading list = Robolectric.buildActivity(AccountListActivityForMeterReading.class, next).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // An adapter being set is taken as the sign that the rows have loaded.
        waitFor("the accounts", () -> listView.getAdapter() != null);
        return listView;
    }

    /** Taps "Enter reading" on a row and returns the screen it opens. */
    private static Intent pick(ListView listView, int row) {
        // getView with a null convertView inflates a new row bound to that position, and its
        // button acts for that row's account.
        View view = listView.getAdapter().getView(row, null, listView);
        view.findViewById(R.id.btnCaptureMeterReading).performClick();
        // The row's context is the list activity, so the screen opened for the row shows up as
        // that activity's next started activity.
        return waitForNextActivity((Activity) listView.getContext());
    }

    /**
     * Fails early if the row leads to a different screen than expected, then builds the screen
     * from the very Intent the list sent, so its extras arrive unchanged.
     */
    private <T extends Activity> T open(int row, Class<T> screen) {
        Intent intent = pick(accountList(), row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Exactly one stored reading is required, so the rejected submits earlier in a test must have
     * sent nothing.
     */
    private static JsonObject onlyReading() {
        assertEquals(1, Backend.data().getAsJsonArray("selfReadings").size());
        return Backend.data().getAsJsonArray("selfReadings").get(0).getAsJsonObject();
    }

    /**
     * In the seed data, row 0 is a normal meter account and row 1 a net meter account; the chosen
     * screen and its PreviousReadDetail extra follow the row.
     */
    @Test
    public void pickAnAccountOpensTheScreenOfItsMeterType() {
        ListView listView = accountList();
        assertEquals(2, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Ravi Verma", ((TextView) row.findViewById(R.id.consumer_name_manageacnt)).getText().toString());
        assertEquals("Urban", ((TextView) row.findViewById(R.id.tvAreaType)).getText().toString());

        Intent normal = pick(listView, 0);
        assertEquals(SelfMeterReadingActivity.class.getName(), normal.getComponent().getClassName());
        // The normal screen is given lastReading and the net screen importPreviousReading, so each
        // is checked on the field it uses.
        assertEquals("1250", ((PreviousReadDetail) normal.getSerializableExtra("previousReadDetail")).lastReading);
        assertEquals(MOBILE, normal.getStringExtra("mobile_number"));
        Intent net = pick(listView, 1);
        assertEquals(SelfNetMeterReadingActivity.class.getName(), net.getComponent().getClassName());
        assertEquals("6200", ((PreviousReadDetail) net.getSerializableExtra("previousReadDetail")).importPreviousReading);
    }

    @Test
    public void submitAReadingWithItsPhoto() throws Exception {
        SelfMeterReadingActivity screen = open(0, SelfMeterReadingActivity.class);
        assertEquals("1250", ((TextView) screen.findViewById(R.id.tvPreviousRead)).getText().toString());
        type(screen, R.id.takeReadingFragmentEditTextCurrentReading, "1342");
        // The photo comes from tapping the premise ImageView; the reading is typed first.
        takePhoto(screen, R.id.takeReadingFragmentImageViewPremise);
        assertNotNull(((ImageView) screen.findViewById(R.id.takeReadingFragmentImageViewPremise)).getDrawable());
        // Despite its id, this button submits the reading; the photo was already taken above.
        click(screen, R.id.takeReadingFragmentButtonTakePhotoPremise);
        // The upload answers asynchronously, so the test waits for the success dialog, which names
        // the reading and the account.
        waitFor("the answer", () -> "Meter reading 1342 of account 1000000001 uploaded successfully".equals(dialogMessage()));

        JsonObject reading = onlyReading();
        assertEquals("false", reading.get("lessReading").getAsString());
        assertEquals("NGB-55501", reading.get("meterNo").getAsString());
        // imagePath ends with the key under which the Backend keeps the base64 image; for example,
        // a path ending in /r1.jpeg gives the key r1.jpeg.
        String photo = reading.get("imagePath").getAsString();
        byte[] jpeg = Base64.getDecoder().decode(Backend.data().getAsJsonObject("selfReadingImages")
                .get(photo.substring(photo.lastIndexOf('/') + 1)).getAsString());
        // A decoded width below the 1600 of the captured photo shows the image was scaled down
        // before upload.
        assertTrue("the photo is compressed before it is sent", ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth() < 1600);

        // Pressing the positive button on the success dialog is what finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void submitANetMeterReading() throws Exception {
        SelfNetMeterReadingActivity screen = open(1, SelfNetMeterReadingActivity.class);
        assertEquals("Upload Meter Reading", screen.getSupportActionBar().getTitle().toString());
        assertEquals("5400", ((TextView) screen.findViewById(R.id.tvNetPreviousReading)).getText().toString());
        // Each pair is a reading field and the ImageView that captures that field's photo; values
        // are matched by index, so import is 6310, export 870, net 5440, solar 1020, MD 12.5 and
        // PF .95, each typed before its photo.
        int[][] entries = {{R.id.etImportReading, R.id.ivImportReading}, {R.id.etExportReading, R.id.ivExportReading},
                {R.id.etNetReading, R.id.ivNetReading}, {R.id.etSolarMeterReading, R.id.ivSolarMeterReading},
                {R.id.etMd, R.id.ivMDReading}, {R.id.etPf, R.id.ivPFReading}};
        String[] values = {"6310", "870", "5440", "1020", "12.5", ".95"};
        for (int i = 0; i < entries.length; i++) {
            type(screen, entries[i][0], values[i]);
            takePhoto(screen, entries[i][1]);
        }
        // With every other entry valid, a lone "." in PF still blocks the upload with the PF
        // message.
        type(screen, R.id.etPf, ".");
        click(screen, R.id.btnUpload);
        assertEquals("Please Enter PF Reading", dialogMessage());
        type(screen, R.id.etPf, ".95");
        click(screen, R.id.btnUpload);
        waitFor("the answer", () -> "Net meter reading of account 2000000002 uploaded successfully".equals(dialogMessage()));

        JsonObject reading = onlyReading();
        // meterReading carries the net entry (5440), while importPreviousReading comes from the
        // detail passed in, not from the form.
        assertEquals("5440", reading.get("meterReading").getAsString());
        assertEquals(".95", reading.get("pf").getAsString());
        assertEquals("6200", reading.get("importPreviousReading").getAsString());
        // There are six images, one per reading and photo pair.
        assertEquals(6, Backend.data().getAsJsonObject("selfReadingImages").size());
    }

    @Test
    public void readingHistoryShowsTheUploadsAndOpensThePhotoFullScreen() throws Exception {
        // The image and the reading are seeded straight into the Backend data, so the history
        // shows them without an upload; the image key r1.jpeg matches the last segment of
        // imagePath.
        Backend.data().getAsJsonObject("selfReadingImages").addProperty("r1.jpeg",
                Base64.getEncoder().encodeToString(cameraJpeg()));
        JsonObject reading = new JsonObject();
        for (String[] kv : new String[][]{{"mobileNo", MOBILE}, {"accountId", "1000000001"}, {"consumerName", "Asha Verma"},
                {"meterReading", "1342"}, {"monthYear", "Nov-2026"}, {"dcCode", "DC-101"}, {"meterNo", "NGB-55501"},
                {"imagePath", "https://services.api.example/ServicesWap/selfReadingImages/r1.jpeg"}}) {
            reading.addProperty(kv[0], kv[1]);
        }
        Backend.data().getAsJsonArray("selfReadings").add(reading);

        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(R.id.btnSelfMeterReadingHistory).performClick();
        SelfMeterReadingHistoryActivity history = Robolectric.buildActivity(SelfMeterReadingHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("1 self reading(s) found", waitForSnackbar(history));
        ListView listView = history.findViewById(R.id.listView);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("1342", ((TextView) row.findViewById(R.id.tvMeterReading)).getText().toString());
        assertEquals("Nov-2026", ((TextView) row.findViewById(R.id.tvReadingDate)).getText().toString());

        // Tapping the row's photo passes the reading's imagePath unchanged as image_path to the
        // full-view screen.
        row.findViewById(R.id.ivPhoto).performClick();
        Intent full = waitForNextActivity(history);
        assertEquals(ImageFullViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(reading.get("imagePath").getAsString(), full.getStringExtra("image_path"));
        ImageFullViewActivity image = Robolectric.buildActivity(ImageFullViewActivity.class, full).setup().get();
        ImageView view = image.findViewById(R.id.ivFullImage);
        // The full-size image loads asynchronously, so the test waits for a drawable.
        waitFor("the photo", () -> view.getDrawable() != null);
    }

    @Test
    public void readingChecksAndAnEqualReadingSentWithTheTick() throws Exception {
        SelfMeterReadingActivity screen = open(0, SelfMeterReadingActivity.class);
        // The checks come in order: an empty reading, then a lone ".", both give the
        // missing-reading message; then 1200, which is below the last reading of 1250, asks for
        // the less-reading tick.
        click(screen, R.id.takeReadingFragmentButtonTakePhotoPremise);
        assertEquals("Please Enter Current Reading", dialogMessage());
        type(screen, R.id.takeReadingFragmentEditTextCurrentReading, ".");
        click(screen, R.id.takeReadingFragmentButtonTakePhotoPremise);
        assertEquals("Please Enter Current Reading", dialogMessage());
        type(screen, R.id.takeReadingFragmentEditTextCurrentReading, "1200");
        click(screen, R.id.takeReadingFragmentButtonTakePhotoPremise);
        assertEquals("If Less Reading than Check the box", dialogMessage());

        // The tick can be set only when the typed value is not above the last reading: 1300 > 1250
        // leaves it unchecked, while 1250 = 1250 checks it.
        CheckBox less = screen.findViewById(R.id.cbLessReadCheck);
        type(screen, R.id.takeReadingFragmentEditTextCurrentReading, "1300");
        less.performClick();
        assertFalse("a reading above the last cannot be declared less", less.isChecked());
        type(screen, R.id.takeReadingFragmentEditTextCurrentReading, "1250");
        less.performClick();
        assertTrue("an equal reading can be declared", less.isChecked());
        // Once the tick is set, the next check is for the photo.
        click(screen, R.id.takeReadingFragmentButtonTakePhotoPremise);
        assertEquals("Please take meter photo, it is required for reading", dialogMessage());

        takePhoto(screen, R.id.takeReadingFragmentImageViewPremise);
        click(screen, R.id.takeReadingFragmentButtonTakePhotoPremise);
        waitFor("the answer", () -> "Meter reading 1250 of account 1000000001 uploaded successfully".equals(dialogMessage()));
        // lessReading is sent as the string "true" for an equal reading submitted with the tick.
        assertEquals("true", onlyReading().get("lessReading").getAsString());
    }

    @Test
    public void netMeterChecksEachReadingBeforeItsPhotoAndTheUpload() throws Exception {
        SelfNetMeterReadingActivity screen = open(1, SelfNetMeterReadingActivity.class);
        // With nothing entered, the upload asks for the import reading first.
        click(screen, R.id.btnUpload);
        assertEquals("Please Enter Import Reading", dialogMessage());
        // Tapping a later photo before the import reading is entered is refused with a dialog.
        click(screen, R.id.ivExportReading);
        assertEquals("Please Export Import Reading", dialogMessage());
        type(screen, R.id.etImportReading, ".");
        click(screen, R.id.ivImportReading);
        assertEquals("Please Enter Import Reading", dialogMessage());
        type(screen, R.id.etImportReading, "6150");
        // 6150 is below the previous import of 6200, so the photo is held back until the
        // less-reading box is ticked.
        click(screen, R.id.ivImportReading);
        assertEquals("If Less Reading than Check Less Reading box", dialogMessage());
        click(screen, R.id.cbLessReadCheck);
        takePhoto(screen, R.id.ivImportReading);
        // With the import reading and its photo done, the upload stops at the next missing entry,
        // export.
        click(screen, R.id.btnUpload);
        assertEquals("Please Enter Export Reading", dialogMessage());
        type(screen, R.id.etPf, "0.9");
        // The test expects the PF field to refuse the text 0.9 and stay empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.etPf)).getText().toString());
        assertEquals(0, Backend.data().getAsJsonArray("selfReadings").size());
    }

    @Test
    public void noAccountNoReadingDetailAndNoHistorySaySo() {
        // A third account for MOBILE is added, of type rms, for which the test expects the self
        // reading to be refused with an error dialog.
        JsonObject other = new JsonObject();
        for (String[] kv : new String[][]{{"id", "9"}, {"mobileNo", MOBILE}, {"accountId", "3000000003"},
                {"accountType", "rms"}, {"consumerName", "Mohan Verma"}, {"address", "null"}}) {
            other.addProperty(kv[0], kv[1]);
        }
        Backend.data().getAsJsonArray("accounts").add(other);
        ListView listView = accountList();
        listView.getAdapter().getView(2, null, listView).findViewById(R.id.btnCaptureMeterReading).performClick();
        waitFor("the error", () -> "Self reading is not available for account 3000000003".equals(dialogMessage()));
        // After the error, no screen is started from the list.
        assertEquals(null, shadowOf((Activity) listView.getContext()).getNextStartedActivity());

        // Removing from the last index down keeps the indexes valid; removing index 0 first would
        // shift the other accounts.
        Backend.data().getAsJsonArray("accounts").remove(2);
        Backend.data().getAsJsonArray("accounts").remove(1);
        Backend.data().getAsJsonArray("accounts").remove(0);
        // With no accounts left, a fresh list shows the backend's "No Account Found!" message and
        // an empty adapter.
        AccountListActivityForMeterReading list = Robolectric.setupActivity(AccountListActivityForMeterReading.class);
        assertEquals("No Account Found!", waitForSnackbar(list));
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());

        // The history screen reports that no readings exist when none are stored.
        SelfMeterReadingHistoryActivity history = Robolectric.setupActivity(SelfMeterReadingHistoryActivity.class);
        assertEquals("No self reading found", waitForSnackbar(history));
    }
}
