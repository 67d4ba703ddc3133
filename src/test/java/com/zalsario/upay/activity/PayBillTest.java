/*
 * Drives the bill-paying screens end to end under Robolectric against an in-memory backend whose
 * JSON the tests read and change through Backend.data(). Most tests open the bill screen through
 * openBill, tap pay or advance, pick a gateway with chooseGateway, wait for the receipt dialog,
 * and then follow it to the receipt screen with viewReceipt. The static paid flags on the two
 * gateway classes choose whether a payment succeeds, so they are reset after each test. Further
 * tests cover quick pay validation, PDF download through the file provider, payment history
 * layout, and a bill notification tap that leads back to the bill screen.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.billdesk.sdk.PaymentOptions;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmPGService;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.dialog.CustomDialogClassForReceipt;
import com.zalsario.upay.utils.NotificationUtil;
import com.zalsario.upay.utils.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

public class PayBillTest extends ScreenTest {

    /**
     * The gateway tests set these static flags to get a paid result, and the default is an unpaid,
     * failed one. Resetting them after every test keeps one test's paid result from reaching the
     * next test.
     */
    @After
    public void gatewaysUnpaidAgain() {
        PaytmPGService.paid = false;
        PaymentOptions.paid = false;
    }

    /**
     * Reads the shown text of a TextView on a screen. The cast fails if the id belongs to some
     * other kind of view.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Does the same as the screen version, but for a view inside a dialog such as the gateway,
     * receipt or confirm dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the bill screen as the account list does, and waits for the bill or a message. */
    private PayBillDetailActivity openBill(String ivrs, String area) {
        // These are the three extras the account list puts on its intent, as
        // pickAnAccountToPayOpensTheBillOfThatAccount checks, so the screen sees the same input
        // here.
        Intent intent = new Intent(context, PayBillDetailActivity.class).putExtra("ivrs_value_manage", ivrs)
                .putExtra("mobile_value_new", MOBILE).putExtra("area_val_mng", area);
        // Kept so the wait below can tell a dialog raised by this screen from one left over by an
        // earlier openBill in the same test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        PayBillDetailActivity bill = Robolectric.buildActivity(PayBillDetailActivity.class, intent).setup().get();
        // The screen asks for storage on opening (getLastRequestedPermission keeps that request):
        // take its permission screen off the started ones, so the next one is what a tap starts.
        Intent asked = shadowOf(bill).peekNextStartedActivity();
        // Only a request-permissions intent is dropped, and only once. Any other intent stays
        // queued for the test to read.
        if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
            shadowOf(bill).getNextStartedActivity();
        }
        // Ends once the IVRS field is filled, meaning a bill loaded, or once a newer alert dialog
        // appears, such as the no-dues or no-bill message. Either outcome lets the caller assert
        // on it.
        waitFor("the bill", () -> !text(bill, R.id.ivrs_display_paybill).isEmpty()
                || ShadowAlertDialog.getLatestAlertDialog() != before);
        return bill;
    }

    /** Taps a gateway in the gateway dialog that the pay button (or the advance) opened. */
    private static void chooseGateway(int gateway) {
        // Idling first lets the dialog opened by the pay or confirm tap show, so getLatestDialog
        // returns it. Idling after the click runs the gateway call the tap posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(gateway).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the newest dialog is a receipt dialog and is showing. The gateway's reply
     * arrives asynchronously, so the dialog is not there straight after the gateway tap.
     */
    private static CustomDialogClassForReceipt waitForReceiptDialog() {
        waitFor("the receipt dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialogClassForReceipt
                && ShadowDialog.getLatestDialog().isShowing());
        return (CustomDialogClassForReceipt) ShadowDialog.getLatestDialog();
    }

    /** Taps "View receipt" in the receipt dialog and opens the receipt screen it starts. */
    private static ReceiptOfTxnActivity viewReceipt(CustomDialogClassForReceipt dialog, android.app.Activity host) {
        // Tapping "View receipt" starts the receipt screen and finishes the host, which is either
        // the bill screen or the BillDesk status screen. The asserts check both, and the started
        // intent is then used to build the receipt screen.
        dialog.findViewById(R.id.read_btn_receipt).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ReceiptOfTxnActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        return Robolectric.buildActivity(ReceiptOfTxnActivity.class, next).setup().get();
    }

    /**
     * Returns the last entry of the backend's payments array, which the tests read right after a
     * payment is posted. It throws if the array is empty.
     */
    private static JsonObject lastPayment() {
        com.google.gson.JsonArray payments = Backend.data().getAsJsonArray("payments");
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    /**
     * Reads the outstanding amount stored under bills, ccnb, then the account number. The ngb bill
     * of 1000000001 is read from this same path.
     */
    private static String dues(String account) {
        return Backend.data().getAsJsonObject("bills").getAsJsonObject("ccnb").getAsJsonObject(account)
                .get("outstandingAmt").getAsString();
    }

    @Test
    public void pickAnAccountToPayOpensTheBillOfThatAccount() {
        loggedInAs(MOBILE);
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(R.id.btnPayBill).performClick();
        AccountListActivityForBill accounts = Robolectric.buildActivity(AccountListActivityForBill.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = accounts.findViewById(R.id.listView);
        // The list loads asynchronously, and the seed data tags two accounts to this mobile.
        waitFor("the accounts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ravi Verma", ((TextView) row.findViewById(R.id.consumer_name_manageacnt)).getText().toString());
        assertEquals("Urban", ((TextView) row.findViewById(R.id.tvAreaType)).getText().toString());
        row.findViewById(R.id.payforthisconsumer).performClick();
        Intent bill = waitForNextActivity(accounts);
        assertEquals(PayBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("2000000002", bill.getStringExtra("ivrs_value_manage"));
        assertEquals("ccnb", bill.getStringExtra("area_val_mng"));
        assertEquals(MOBILE, bill.getStringExtra("mobile_value_new"));
    }

    @Test
    public void quickPayByIvrsOpensTheBill() {
        loggedInAs(MOBILE);
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(R.id.btnQuickPay).performClick();
        BillQuickPayActivity quick = Robolectric.buildActivity(BillQuickPayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) quick.findViewById(R.id.ivrs_no_quick_pay_quick)).setText("1000000001");
        ((EditText) quick.findViewById(R.id.mobile_number_quick_quick)).setText(MOBILE);
        // With the urban area picked, IVRS 1000000001 is sent as area ccnb, and the email is taken
        // from the logged-in user.
        quick.findViewById(R.id.rbUrban).performClick();
        quick.findViewById(R.id.search_btn_nr_pay_quick).performClick();

        Intent bill = shadowOf(quick).getNextStartedActivity();
        assertEquals(PayBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("1000000001", bill.getStringExtra("ivrs_value_manage"));
        assertEquals("ccnb", bill.getStringExtra("area_val_mng"));
        assertEquals("asha.verma@mail.example", bill.getStringExtra("email_value_new"));
    }

    @Test
    public void quickPayChecksEachFieldInTurnAndAnNIvrsIsNgb() {
        loggedInAs(MOBILE);
        BillQuickPayActivity quick = Robolectric.setupActivity(BillQuickPayActivity.class);
        EditText ivrs = quick.findViewById(R.id.ivrs_no_quick_pay_quick);
        EditText mobile = quick.findViewById(R.id.mobile_number_quick_quick);
        View search = quick.findViewById(R.id.search_btn_nr_pay_quick);

        search.performClick();
        assertEquals("Please enter IVRS Number", ShadowToast.getTextOfLatestToast());
        // Six digits are rejected with a field error rather than a toast.
        ivrs.setText("123456");
        search.performClick();
        assertEquals("Invalid IVRS", ivrs.getError().toString());
        // An N followed by seven digits passes the IVRS check, so the next check, the mobile
        // number, is the one that fails.
        ivrs.setText("N1234567");
        search.performClick();
        assertEquals("Please enter Mobile Number", ShadowToast.getTextOfLatestToast());
        mobile.setText("98765");
        search.performClick();
        assertEquals("Invalid Mobile Number", mobile.getError().toString());
        mobile.setText(MOBILE);
        search.performClick();
        assertEquals("Please Select Area", ShadowToast.getTextOfLatestToast());
        // No screen is started while any check fails.
        assertNull(shadowOf(quick).getNextStartedActivity());

        quick.findViewById(R.id.rbRural).performClick();
        search.performClick();
        // With rural picked, an IVRS beginning with N is sent as ngb.
        assertEquals("ngb", shadowOf(quick).getNextStartedActivity().getStringExtra("area_val_mng"));
        // Back on the screen, another IVRS goes with the area still picked.
        ivrs.setText("3000000003");
        search.performClick();
        // The rural choice stays picked, and the ten-digit IVRS 3000000003 is then sent as rms,
        // not ngb.
        assertEquals("rms", shadowOf(quick).getNextStartedActivity().getStringExtra("area_val_mng"));
    }

    @Test
    public void quickPayOfAnIvrsOfSpacesAsksForTheIvrs() {
        loggedInAs(MOBILE);
        BillQuickPayActivity quick = Robolectric.setupActivity(BillQuickPayActivity.class);
        ((EditText) quick.findViewById(R.id.ivrs_no_quick_pay_quick)).setText("       ");
        ((EditText) quick.findViewById(R.id.mobile_number_quick_quick)).setText(MOBILE);
        quick.findViewById(R.id.rbUrban).performClick();
        quick.findViewById(R.id.search_btn_nr_pay_quick).performClick();
        // An IVRS made only of spaces counts as empty and gets the same toast as an empty field.
        assertEquals("Please enter IVRS Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quick).getNextStartedActivity());
    }

    @Test
    public void showTheBillWithAmountDatesAndMonth() {
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        // The amount 1200.50 keeps both decimals and has a symbol before it.
        assertEquals("\u20B91200.50", text(bill, R.id.card_Pay_display));
        assertEquals("Asha Verma", text(bill, R.id.name_customer));
        assertEquals("NGB", text(bill, R.id.area_type_user));
        assertEquals("NOV-2026", text(bill, R.id.bill_month_paybill));
        assertEquals("05-11-2026", text(bill, R.id.bill_date_bill_pay));
        assertEquals("20-11-2026", text(bill, R.id.due_date_paybill));
        // A bill with dues shows no alert, and the pay button stays enabled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(bill.findViewById(R.id.button_payment_pay_bill).isEnabled());
    }

    @Test
    public void billWithoutDuesOrUnknownIvrsSaysSo() {
        // Account 3000000003 has nothing outstanding. Its screen shows a titled alert and disables
        // the bill payment, but advance payment stays possible.
        PayBillDetailActivity paid = openBill("3000000003", "rms");
        AlertDialog noDues = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There are no Dues Right now", shadowOf(noDues).getTitle().toString());
        assertFalse(paid.findViewById(R.id.button_payment_pay_bill).isEnabled());
        assertTrue(paid.findViewById(R.id.button_payment_pay_bill_advance_payment).isEnabled());

        // An IVRS with no bill gets a message naming it, and tapping OK closes the screen.
        PayBillDetailActivity unknown = openBill("9999999", "rms");
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No bill found for IVRS 9999999", shadowOf(none).getMessage().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void payThroughPaytmPostsTheUnpaidResultAndShowsTheFailedReceipt() {
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        bill.findViewById(R.id.button_payment_pay_bill).performClick();
        // The gateway flags are unpaid by default, so Paytm answers with TXN_FAILURE.
        chooseGateway(R.id.ibPaytm);

        CustomDialogClassForReceipt dialog = waitForReceiptDialog();
        assertEquals("Error", text(dialog, R.id.title_custom_dialog_class));
        assertTrue(text(dialog, R.id.message_receipt).contains("TRANSACTION STATUS : TXN_FAILURE"));
        // The amount is printed in its number form, so 1200.50 appears as 1200.5.
        assertTrue(text(dialog, R.id.message_receipt).contains("TRANSACTION AMOUNT : 1200.5"));
        assertEquals("Failure", lastPayment().get("paymentStatus").getAsString());
        // A failed payment is still posted to the backend with status Failure, and the dues stay
        // at 1200.50.
        assertEquals("1200.50", dues("1000000001"));

        ReceiptOfTxnActivity receipt = viewReceipt(dialog, bill);
        assertEquals("1000000001", text(receipt, R.id.ivrs_display_receipt_of_txn_resp));
        assertEquals("NGB", text(receipt, R.id.area_type_user_receipt));
        assertEquals("TXN_FAILURE", text(receipt, R.id.payment_paybill_receipt));
        assertTrue(text(receipt, R.id.messsage_receipt).startsWith("Sorry, your payment failed"));
    }

    @Test
    public void payThroughBillDeskPostsTheGatewaysMessageAndShowsTheReceipt() {
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        bill.findViewById(R.id.button_payment_pay_bill).performClick();
        chooseGateway(R.id.ibBillDesk);

        // BillDesk runs as its own screen. Building it with the gateway intent makes it start the
        // status screen at once, and that status screen posts the result.
        Intent gateway = waitForNextActivity(bill);
        assertEquals(PaymentOptions.class.getName(), gateway.getComponent().getClassName());
        PaymentOptions billDesk = Robolectric.buildActivity(PaymentOptions.class, gateway).setup().get();
        Intent status = shadowOf(billDesk).getNextStartedActivity();
        assertEquals(BillDeskPaymentStatusActivity.class.getName(), status.getComponent().getClassName());

        BillDeskPaymentStatusActivity posting = Robolectric.buildActivity(BillDeskPaymentStatusActivity.class, status)
                .setup().get();
        CustomDialogClassForReceipt dialog = waitForReceiptDialog();
        // The status screen posts the gateway's message, and the receipt shows the resulting
        // status, here Failure.
        assertTrue(text(dialog, R.id.message_receipt).contains("TRANSACTION STATUS : Failure"));
        // Here the host that must finish is the status screen, not the bill screen.
        ReceiptOfTxnActivity receipt = viewReceipt(dialog, posting);
        assertEquals("Asha Verma", text(receipt, R.id.name_customer_receipt));
        assertEquals("1200.50", text(receipt, R.id.tvTxnAmount));
        assertTrue(text(receipt, R.id.messsage_receipt).startsWith("Sorry, your payment failed"));
        assertEquals("1200.50", dues("1000000001"));
    }

    @Test
    public void aPaidPaymentShowsTheSuccessReceiptInTheUsersLanguageAndClearsTheDues() {
        PaytmPGService.paid = true;
        // With Hindi chosen, the dialog title is compared against its escaped characters. The
        // receipt message checked below stays in English.
        SharedPreference.setUserLanguage(context, "hi");
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        bill.findViewById(R.id.button_payment_pay_bill).performClick();
        chooseGateway(R.id.ibPaytm);

        CustomDialogClassForReceipt dialog = waitForReceiptDialog();
        assertEquals("\u0927\u0928\u094d\u092f\u0935\u093e\u0926", text(dialog, R.id.title_custom_dialog_class));
        assertEquals("Success", lastPayment().get("paymentStatus").getAsString());
        ReceiptOfTxnActivity receipt = viewReceipt(dialog, bill);
        assertEquals("Transaction is Successful Your Bill will be updated within 48hours",
                text(receipt, R.id.messsage_receipt));

        // Reopening the same account after a paid payment finds no dues, so the backend cleared
        // them.
        openBill("1000000001", "ngb");
        assertEquals("There are no Dues Right now", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void advancePaymentChecksTheAmountThenChargesItThroughTheChosenGateway() {
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        // Advance payment opens an amount dialog with its own OK, and each tap of OK checks the
        // amount before anything is charged.
        bill.findViewById(R.id.button_payment_pay_bill_advance_payment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog advance = ShadowDialog.getLatestDialog();
        EditText amount = advance.findViewById(R.id.edtUname);
        View ok = advance.findViewById(R.id.read_btn);

        ok.performClick();
        assertEquals("Field Cannot empty", ShadowToast.getTextOfLatestToast());
        // A leading zero is refused even though the value, 500, is a number.
        amount.setText("0500");
        ok.performClick();
        assertEquals("Amount should not start with Zero", amount.getError().toString());
        // 1200 is below the current bill of 1200.50, so it is refused.
        amount.setText("1200");
        ok.performClick();
        assertEquals("Entered Amount cannot be less than the Current Bill Amount", amount.getError().toString());
        // 1500 passes every check. OK then opens a confirmation dialog quoting the amount, and
        // confirming it goes on to the gateway choice.
        amount.setText("1500");
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Advance Amount of 1500 will be added as Advance Payment to your Account",
                text(confirm, R.id.textViewConfirmAmount));
        confirm.findViewById(R.id.read_confirmButton).performClick();
        chooseGateway(R.id.ibPaytm);
        // Only the advance is charged: 1500 comes back as 1500.0 in number form, and the bill
        // amount is not added.
        assertTrue(text(waitForReceiptDialog(), R.id.message_receipt).contains("TRANSACTION AMOUNT : 1500.0"));
    }

    @Test
    public void anAdvanceCancelledAtItsConfirmationIsNotChargedWithTheBill() {
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        bill.findViewById(R.id.button_payment_pay_bill_advance_payment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog advance = ShadowDialog.getLatestDialog();
        ((EditText) advance.findViewById(R.id.edtUname)).setText("1500");
        advance.findViewById(R.id.read_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.read_cancel_confirmButton).performClick();

        bill.findViewById(R.id.button_payment_pay_bill).performClick();
        chooseGateway(R.id.ibPaytm);
        assertTrue(text(waitForReceiptDialog(), R.id.message_receipt).contains("TRANSACTION AMOUNT : 1200.5"));
    }

    @Test
    public void aBillThatDoesNotSayProvisionalCanBeDownloaded() {
        // Download needs mounted external storage in Robolectric's shadowed environment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removing the flag from the stored bill shows that a bill with no provisional field at
        // all is treated as downloadable.
        Backend.data().getAsJsonObject("bills").getAsJsonObject("ccnb").getAsJsonObject("1000000001").remove("isProvisional");
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        bill.findViewById(R.id.consumption_paybill).performClick();
        waitFor("the download", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "Download Pdf Bill Completed"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    @Test
    public void downloadTheBillPdfAndOpenItThroughTheFileProvider() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PayBillDetailActivity bill = openBill("1000000001", "ngb");
        // The downloads folder does not exist before permission is granted. Granting storage
        // permission and feeding the result back to the screen creates it.
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        assertFalse(downloads.exists());
        ShadowActivity.PermissionsRequest asked = shadowOf(bill).getLastRequestedPermission();
        shadowOf((Application) context).grantPermissions(asked.requestedPermissions);
        bill.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(downloads.isDirectory());

        bill.findViewById(R.id.consumption_paybill).performClick();
        waitFor("the download", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "Download Pdf Bill Completed"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        File pdf = new File(downloads, "1000000001.pdf");
        // Reading the bytes as ASCII is enough to check the PDF header and the plain-text amount
        // line.
        String content = new String(Files.readAllBytes(pdf.toPath()), "US-ASCII");
        assertTrue(content.startsWith("%PDF") && content.contains("Amount due: Rs. 1200.50"));
        // OK on the completion dialog opens the file through a chooser. The wrapped view intent
        // carries a content URI of the file provider's authority and the PDF type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(bill).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.zalsario.nsc.provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());

        // Account 2000000002 is marked provisional in the data, so its download is refused with a
        // message.
        PayBillDetailActivity provisional = openBill("2000000002", "ccnb");
        provisional.findViewById(R.id.consumption_paybill).performClick();
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This is provisional Bill and not available to download", shadowOf(message).getMessage().toString());
    }

    @Test
    public void paymentHistoryListsThePaymentsAndOpensOne() {
        loggedInAs(MOBILE);
        // A copy of the stored payment with a new order id and Failure status is added. The
        // history must then still list only the one successful payment.
        JsonObject failed = lastPayment().deepCopy();
        failed.addProperty("orderId", "WAP1000000001X9");
        failed.addProperty("paymentStatus", "Failure");
        Backend.data().getAsJsonArray("payments").add(failed);
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(R.id.btnPaymentHistory).performClick();
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.list_view_payment_history_new);
        waitFor("the payments", () -> list.getAdapter() != null);
        assertEquals("the successful payment alone", 1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("980.00", ((TextView) row.findViewById(R.id.amount_payh_new)).getText().toString());
        // On a 320 dp screen the columns, and the header's, keep room between them.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // The gap check only means something on the narrow 320 dp screen this test runs with.
        assertEquals(320, context.getResources().getConfiguration().screenWidthDp);
        assertColumnsApart(row, R.id.ivrs_payh_new, R.id.bill_month_payh_new, R.id.bill_paid_payh_new, R.id.amount_payh_new);
        // The header columns are checked with the same rule as the row, so headings and values
        // stay apart.
        assertColumnsApart(history.findViewById(R.id.parentLayout), R.id.head1, R.id.head2, R.id.head3, R.id.head4);
        row.findViewById(R.id.testcard).performClick();
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("Asha Verma", text(detail, R.id.name_customer_response));
        assertEquals("URBAN", text(detail, R.id.area_type_user_receipt_response));
        assertEquals("18-10-2026", text(detail, R.id.bill_month_paybill_receipt_resp));
        // The detail screen shows the order id of the original payment, not the added failed copy.
        assertEquals("WAP1000000001X0", text(detail, R.id.order_id_pay_bill_receipt_reps));
    }

    /** Each column's text ends at least 4 dp before the next one's begins. */
    private void assertColumnsApart(View parent, int... columns) {
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i + 1 < columns.length; i++) {
            View left = parent.findViewById(columns[i]);
            View right = parent.findViewById(columns[i + 1]);
            int gap = right.getLeft() + right.getPaddingLeft() - (left.getRight() - left.getPaddingRight());
            assertTrue("gap after column " + i + ": " + gap, gap >= 4 * density);
        }
    }

    @Test
    public void paymentHistoryWithoutPaymentsSaysNoRecordsFound() {
        loggedInAs(MOBILE);
        // Dropping the first stored payment leaves the history with nothing to list, and the
        // screen shows a snackbar instead of rows.
        Backend.data().getAsJsonArray("payments").remove(0);
        PaymentHistoryActivity history = Robolectric.setupActivity(PaymentHistoryActivity.class);
        assertEquals("No Records Found!", waitForSnackbar(history));
    }

    @Test
    public void tappingABillNotificationOpensTheBillOfThatAccount() {
        loggedInAs(MOBILE);
        Map<String, String> message = new HashMap<>();
        message.put("title", "Your bill is ready");
        message.put("body", "Bill of NOV-2026");
        message.put("msgtype", "bill");
        message.put("conid", "2000000002");
        message.put("contype", "ccnb");
        // The message's conid and contype become the account and area on the notification's tap
        // intent. The dashboard opened with that intent forwards to the bill screen with them.
        new NotificationUtil().show(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();

        HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class, tap).setup().get();
        Intent bill = shadowOf(home).getNextStartedActivity();
        assertEquals(PayBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("2000000002", bill.getStringExtra("ivrs_value_manage"));
        assertEquals("ccnb", bill.getStringExtra("area_val_mng"));

        // A dashboard intent carrying only isBill and accId starts no bill screen.
        tap = new Intent(context, HomeDashboardActivity.class).putExtra("isBill", true).putExtra("accId", "2000000002");
        home = Robolectric.buildActivity(HomeDashboardActivity.class, tap).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
