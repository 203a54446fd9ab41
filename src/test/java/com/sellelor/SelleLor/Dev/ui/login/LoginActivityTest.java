/*
 * Exercises LoginActivity under Robolectric against TestBackend, which setUp starts before each
 * test. The tests cover provider sign-in for Google and Facebook, the terms dialog shown for
 * unknown e-mails, the age consent screen, failed replies, recreation and the error snackbar.
 * launch builds the activity into the shared controller and login fields. signInWith plays a
 * provider screen and hands its result back to login, and openedMain, termsDialog and snackbar
 * wait through TestBackend until the expected outcome appears. A test that recreates the activity
 * must reread login from the controller, because every helper reads that field.
 */
package com.sellelor.SelleLor.Dev.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.login.RegisterFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept so tests can recreate the activity; login is then reread from it.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private void launch() {
        // setup runs the full create, start and resume sequence, so the first screen is already in
        // place when this returns.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        TestBackend.waitFor(() -> true);
    }

    /** Taps a provider button and signs in on the provider's own screen with the e-mail; returns its request. */
    private Intent signInWith(int button, String email) throws Exception {
        login.findViewById(button).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        // Builds the provider activity named in the started intent with that same intent, so it
        // receives the request's extras as it would on a device.
        Activity provider = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        // The provider screen is a single form under the content view: child 0 is the e-mail field
        // and child 1 submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) provider.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(email);
        form.getChildAt(1).performClick();
        // Delivers the provider's result code and data to login as the answer to the original
        // request, standing in for the system returning from that activity.
        shadowOf(login).receiveResult(request, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        return request;
    }

    /**
     * Waits until login starts something and asserts that it is MainActivity. It consumes that
     * intent and returns the user id in the saved session, so callers can tell which account was
     * signed in.
     */
    private String openedMain() {
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return new SessionStore(login).getSessionUserId();
    }

    /**
     * Waits for any dialog and takes the latest one, so this relies on the terms dialog being the
     * most recent dialog shown.
     */
    private AlertDialog termsDialog() {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for the Material snackbar's text view to appear in the login hierarchy and returns its
     * text.
     */
    private String snackbar() {
        TestBackend.waitFor(() -> login.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) login.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void withoutSessionTheChooserShows() {
        launch();
        // With no session, the chooser fragment is shown and nothing else is started.
        assertTrue(login.getSupportFragmentManager().findFragmentByTag(LoginChooserFragment.TAG) instanceof LoginChooserFragment);
        assertTrue(login.findViewById(R.id.fragment_login_chooser_login_google).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aValidSessionOpensMain() {
        // The session is created before launch, so the activity finds it on start and goes
        // straight to Main with that account's id.
        TestBackend.signIn("ann@example.com", "annpass1");
        launch();
        assertEquals("9001", openedMain());
        // Login must finish itself after handing over to Main.
        assertTrue(login.isFinishing());
    }

    @Test
    public void googleSignInOfAnExistingAccountOpensMain() throws Exception {
        launch();
        signInWith(R.id.fragment_login_chooser_login_google, "ann@example.com");
        assertEquals("9001", openedMain());
    }

    @Test
    public void aProviderSignInAnsweredAfterARotationStillOpensMain() throws Exception {
        launch();
        // The connectSession reply is held on this latch, so it reaches the app only after the
        // recreate below.
        CountDownLatch answer = TestBackend.holdCall("connectSession");
        signInWith(R.id.fragment_login_chooser_login_google, "ann@example.com");
        controller.recreate();
        // The old instance is destroyed by recreate, and openedMain must look at the new one.
        login = controller.get();
        // Releasing the reply now checks that an answer to a request from the destroyed instance
        // still opens Main.
        answer.countDown();
        assertEquals("9001", openedMain());
    }

    @Test
    public void googleSignInOfANewEmailAcceptsTheTermsAndCreatesTheAccount() throws Exception {
        launch();
        signInWith(R.id.fragment_login_chooser_login_google, "gwen@example.com");
        // An unknown e-mail gets the terms dialog, and its age checkbox must be ticked before the
        // positive button creates the account.
        AlertDialog terms = termsDialog();
        ((CheckBox) terms.findViewById(R.id.dialog_accept_age_check)).setChecked(true);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new account must get a different id from the existing one.
        assertNotEquals("9001", openedMain());
    }

    @Test
    public void anAccountMadeMeanwhile212SignsInWithTheSameToken() throws Exception {
        launch();
        signInWith(R.id.fragment_login_chooser_login_google, "zoe@example.com");
        AlertDialog terms = termsDialog();
        // While the terms dialog is open, an account for the same e-mail is created straight
        // through RestBridge with a Facebook token. The synchronous execute makes that happen
        // before the terms are accepted.
        String guid = RestBridge.getInstance(login).loginWithProviderToken("facebook:zoe@example.com", RestBridge.ConnectionProvider.FACEBOOK, true, null)
                .execute().body().getUser().getProfileGuid();
        ((CheckBox) terms.findViewById(R.id.dialog_accept_age_check)).setChecked(true);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the terms must then sign in to the account made meanwhile, so the session's id
        // equals the one returned above.
        assertEquals(guid, openedMain());
    }

    @Test
    public void facebookSignInOfANewEmailGoesThroughAgeConsent() throws Exception {
        launch();
        signInWith(R.id.fragment_login_chooser_login_facebook, "finn@example.com");
        // For Facebook the terms are accepted without the age checkbox, which leads to the
        // separate age consent screen instead of creating the account.
        termsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals(AgeConsentActivity.class.getName(), request.getComponent().getClassName());
        AgeConsentActivity consent = Robolectric.buildActivity(AgeConsentActivity.class, request).setup().get();
        View go = consent.findViewById(R.id.activity_age_consent_continue);

        // An empty signature must set the required-field error on the signature layout.
        go.performClick();
        assertEquals(consent.getString(R.string.error_field_required), ((TextInputLayout) consent.findViewById(R.id.activity_age_consent_signature)).getError());
        ((EditText) consent.findViewById(R.id.activity_age_consent_signature_text)).setText(" Pat Finn ");
        // A signature alone is not enough; without the checkbox the screen stays open.
        go.performClick();
        assertFalse(consent.isFinishing());
        ((CheckBox) consent.findViewById(R.id.activity_age_consent_checkbox)).setChecked(true);
        go.performClick();

        assertTrue(consent.isFinishing());
        ConnectData signed = (ConnectData) shadowOf(consent).getResultIntent().getSerializableExtra("extraConnectData");
        // The leading and trailing spaces typed into the signature are trimmed before it is
        // returned in the connect data.
        assertEquals("Pat Finn", signed.consentSignature);
        // Hands the consent result back to login, which must then finish sign-in and open Main.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(consent).getResultIntent());
        assertTrue(openedMain() != null);
    }

    @Test
    public void failedSignInRepliesHideTheOverlayAndGiveTheButtonsBack() throws Exception {
        launch();
        View overlay = login.findViewById(R.id.fragment_login_chooser_progress_container);
        // The next connectSession call fails, so the first sign-in must end with the progress
        // overlay hidden again.
        TestBackend.failCall("connectSession", 1, true);
        signInWith(R.id.fragment_login_chooser_login_google, "ann@example.com");
        TestBackend.waitFor(() -> overlay.getVisibility() == View.GONE);
        // A second attempt with another unknown e-mail reaches the terms dialog, whose create call
        // is then made to fail too.
        signInWith(R.id.fragment_login_chooser_login_google, "hal@example.com");
        AlertDialog terms = termsDialog();
        ((CheckBox) terms.findViewById(R.id.dialog_accept_age_check)).setChecked(true);
        TestBackend.failCall("connectAndCreateSession", 1, true);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work before the overlay is polled.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitFor(() -> overlay.getVisibility() == View.GONE);
        // The register button must still respond after both failures, and nothing must have been
        // started, so neither failure opened Main.
        login.findViewById(R.id.fragment_login_chooser_register).performClick();
        TestBackend.waitFor(() -> login.findViewById(R.id.fragment_register_button) != null);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aRecreatedLoginScreenKeepsItsOneScreen() {
        // A local controller, separate from the field, since this test does not use launch.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        TestBackend.waitFor(() -> controller.get().findViewById(R.id.fragment_login_chooser_register) != null);
        controller.get().findViewById(R.id.fragment_login_chooser_register).performClick();
        TestBackend.waitFor(() -> controller.get().findViewById(R.id.fragment_register_button) != null);
        // After recreation the restored register screen must be the only fragment in the login
        // container, and the chooser must not be added again on top of it.
        controller.recreate();
        TestBackend.waitFor(() -> true);
        List<Fragment> screens = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.activity_login_container) {
                screens.add(f);
            }
        }
        assertEquals(1, screens.size());
        assertTrue(screens.get(0) instanceof RegisterFragment);
    }

    @Test
    public void aRejectedProviderTokenShowsTheServerMessage() {
        launch();
        login.findViewById(R.id.fragment_login_chooser_login_google).performClick();
        // Skips the provider screen and returns a token the backend rejects, so the snackbar must
        // show the server's own message and the overlay must be hidden.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("idToken", "bad-token"));
        assertEquals("The sign-in token was rejected", snackbar());
        assertEquals(View.GONE, login.findViewById(R.id.fragment_login_chooser_progress_container).getVisibility());
    }

    @Test
    public void aCancelledGoogleSignInShowsLoginFailed() {
        launch();
        login.findViewById(R.id.fragment_login_chooser_login_google).performClick();
        // A cancelled provider result with no data must show the generic login-failed text.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.login_failed), snackbar());
    }
}
