/*
 * Checks the start and login flow under Robolectric. The splash waits on virtual time and then
 * routes to login or to the dashboard by the stored login state, and a language chosen at login is
 * saved and applied again by the splash. Entering the mobile number and then the OTP reaches the
 * dashboard and stores the user. OTPs come from the SMS texts that ScreenTest's smsTo records for
 * MOBILE, read with otpIn; the resend test also feeds one back through an SMS_RETRIEVED broadcast.
 * Virtual time on the main looper drives both the splash delay and the resend timer.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class StartAndLoginTest extends ScreenTest {

    /**
     * Keeps the six digits between "<#> " and the next space; for example, "x <#> 482913 is your
     * code" gives 482913. When the pattern does not match, replaceAll returns the text unchanged.
     */
    private static String otpIn(String sms) {
        return sms.replaceAll(".*<#> (\\d{6}) .*", "$1");
    }

    @Test
    public void splashOpensLoginWithoutLoginAndDashboardWhenLoggedIn() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing starts after 1900 ms but something has after 200 ms more, so the splash delay
        // falls between 1.9 s and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginMobileActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With the login state stored, the same 2 s delay leads to the dashboard instead.
        loggedInAs(MOBILE);
        splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeDashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingHindiShowsHindiAndIsAppliedBySplashNextTime() {
        LoginMobileActivity login = Robolectric.setupActivity(LoginMobileActivity.class);
        login.findViewById(R.id.rbHindi).performClick();
        login.findViewById(R.id.btnLanguageDone).performClick();
        // Idling lets the saved choice and any work posted by Done run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", SharedPreference.getUserLanguage(context));
        // getString on the same login activity already returns Hindi, so the new locale takes
        // effect without restarting the app.
        assertEquals("ओटीपी भेजें", login.getString(R.string.button_send_otp));

        // A new splash reads the stored language and applies it, which is what a later app start
        // relies on.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ओटीपी भेजें", splash.getString(R.string.button_send_otp));

        // the dashboard it opens for a logged-in user: every entry in Hindi
        loggedInAs(MOBILE);
        splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup entries = Robolectric.buildActivity(HomeDashboardActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get().findViewById(R.id.parentLayout);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entries.getChildAt(i) instanceof Button) {
                String entry = ((Button) entries.getChildAt(i)).getText().toString();
                // Every Button child of the dashboard layout must hold at least one character from
                // the Devanagari block U+0900–U+097F; children that are not Buttons are skipped.
                assertTrue(entry, entry.matches(".*[\\u0900-\\u097F].*"));
            }
        }
    }

    @Test
    public void loginWithTheSmsOtpReachesTheDashboardWithTheUserStored() {
        LoginMobileActivity login = Robolectric.setupActivity(LoginMobileActivity.class);
        ((EditText) login.findViewById(R.id.etMobile)).setText(MOBILE);
        login.findViewById(R.id.btnSend).performClick();
        Intent otpScreen = waitForNextActivity(login);
        assertEquals(LoginOtpVerificationActivity.class.getName(), otpScreen.getComponent().getClassName());

        LoginOtpVerificationActivity verify = Robolectric.buildActivity(LoginOtpVerificationActivity.class, otpScreen).setup().get();
        // The last SMS recorded for MOBILE holds the newest OTP.
        List<String> sms = smsTo(MOBILE);
        ((EditText) verify.findViewById(R.id.otp_view)).setText(otpIn(sms.get(sms.size() - 1)));
        verify.findViewById(R.id.btnVerify).performClick();
        Intent dashboard = waitForNextActivity(verify);
        assertEquals(HomeDashboardActivity.class.getName(), dashboard.getComponent().getClassName());

        // Both the login flag and the user detail must be stored, since the splash and the
        // dashboard read them.
        assertTrue(SharedPreference.getUserLoginStatus(context));
        UserDetail user = SharedPreference.getUserDetail(context);
        assertEquals("Asha Verma", user.getName());
        assertEquals(MOBILE, user.getMobileNumber());
        HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class, dashboard).setup().get();
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void shortNumberWarnsAndWrongOtpShowsTheServersMessage() {
        LoginMobileActivity login = Robolectric.setupActivity(LoginMobileActivity.class);
        ((EditText) login.findViewById(R.id.etMobile)).setText("98765");
        login.findViewById(R.id.btnSend).performClick();
        assertEquals(login.getString(R.string.error_text_invalid_mobile), waitForSnackbar(login));

        // The OTP screen is built directly with its "mobile" extra, so no OTP was sent and any
        // typed code is wrong.
        Intent intent = new Intent(context, LoginOtpVerificationActivity.class).putExtra("mobile", MOBILE);
        LoginOtpVerificationActivity verify = Robolectric.buildActivity(LoginOtpVerificationActivity.class, intent).setup().get();
        // An empty code is refused on the device before any request is made.
        verify.findViewById(R.id.btnVerify).performClick();
        assertEquals(verify.getString(R.string.error_text_enter_valid_otp), waitForSnackbar(verify));
        ((EditText) verify.findViewById(R.id.otp_view)).setText("000000");
        verify.findViewById(R.id.btnVerify).performClick();
        // A wrong code reaches the server, and the server's own message is shown as the snackbar.
        waitFor("the server's message", () -> "Invalid OTP, please try again".equals(snackbarText(verify)));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void resendAfterTheTimerSendsANewOtpAndTheRetrievedSmsFillsItIn() {
        Intent intent = new Intent(context, LoginOtpVerificationActivity.class).putExtra("mobile", MOBILE);
        ActivityController<LoginOtpVerificationActivity> controller = Robolectric.buildActivity(LoginOtpVerificationActivity.class, intent).setup();
        LoginOtpVerificationActivity verify = controller.get();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("30820122")};
        assertEquals(android.view.View.GONE, verify.findViewById(R.id.resendOtpLayout).getVisibility());
        // 31 s of virtual time passes the countdown; the resend layout is hidden until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(android.view.View.VISIBLE, verify.findViewById(R.id.resendOtpLayout).getVisibility());

        // The SMS count is taken before resending, so the +1 below shows that exactly one new SMS
        // was sent.
        int sent = smsTo(MOBILE).size();
        verify.findViewById(R.id.tvResendOtp).performClick();
        waitFor("the timer to restart", () -> verify.findViewById(R.id.tvClockTimer).getVisibility() == android.view.View.VISIBLE);
        List<String> sms = smsTo(MOBILE);
        assertEquals(sent + 1, sms.size());

        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms.get(sms.size() - 1).substring(MOBILE.length() + 2));
        // The broadcast goes through the application context and must reach the screen's receiver,
        // which fills in the OTP field.
        context.sendBroadcast(retrieved);
        shadowOf(Looper.getMainLooper()).idle();
        String otp = otpIn(sms.get(sms.size() - 1));
        assertEquals(otp, ((EditText) verify.findViewById(R.id.otp_view)).getText().toString());
        verify.findViewById(R.id.btnVerify).performClick();
        // Verifying with the filled-in code starts the next screen.
        assertNotNull(waitForNextActivity(verify));
    }
}
