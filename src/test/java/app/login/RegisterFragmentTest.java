/*
 * Robolectric tests of creating an account through LoginActivity's registration form against
 * TestBackend. Each test starts the backend, picks registration in the chooser and waits for the
 * form; fill types the name, e-mail and password and sets the checkboxes. The tests cover a plain
 * sign-up, a reply received after recreate, the age-consent step when the age box is left clear,
 * field validation and when the submit button is enabled, and an e-mail that is already taken.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.ui.login.AgeConsentActivity;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    /**
     * Kept so a test can recreate the activity; login is read from it again afterwards.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void openRegistrationFromTheChooser() {
        TestBackend.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        TestBackend.waitFor(() -> login.findViewById(R.id.fragment_login_chooser_register) != null);
        login.findViewById(R.id.fragment_login_chooser_register).performClick();
        TestBackend.waitFor(() -> login.findViewById(R.id.fragment_register_button) != null);
    }

    /**
     * The terms and privacy boxes are always ticked; only the age box follows the argument.
     */
    private void fill(String name, String email, String password, boolean age) {
        ((EditText) login.findViewById(R.id.fragment_register_name)).setText(name);
        ((EditText) login.findViewById(R.id.fragment_register_email)).setText(email);
        ((EditText) login.findViewById(R.id.fragment_register_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.fragment_register_checkbox_tos)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.fragment_register_checkbox_pp)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.fragment_register_checkbox_age)).setChecked(age);
    }

    /**
     * Waits for an activity to be started, then requires it to be Main and requires some user id
     * to be stored.
     */
    private void openedMain() {
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(new SessionStore(login).getSessionUserId());
    }

    @Test
    public void aSignedRegistrationOpensMain() {
        fill("Rita Moss", "rita@example.com", "ritapass1", true);
        login.findViewById(R.id.fragment_register_button).performClick();
        openedMain();
    }

    @Test
    public void aRegistrationAnsweredAfterARotationStillOpensMain() {
        fill("Dana Fox", "dana@example.com", "danapass1", true);
        // Held after filling and before the tap, so the registerUser reply arrives only once the
        // recreated activity exists.
        CountDownLatch answer = TestBackend.holdCall("registerUser");
        login.findViewById(R.id.fragment_register_button).performClick();
        controller.recreate();
        login = controller.get();
        answer.countDown();
        openedMain();
    }

    @Test
    public void withoutTheAgeBoxTheConsentSignatureIsSentAndThePasswordKept() {
        fill("Kim Hart", "kim@example.com", "kimpass12", false);
        login.findViewById(R.id.fragment_register_button).performClick();
        // With the age box clear, the tap starts AgeConsentActivity instead of opening Main.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals(AgeConsentActivity.class.getName(), request.getComponent().getClassName());
        // Robolectric does not launch the started activity, so the consent screen is built from
        // the same intent.
        AgeConsentActivity consent = Robolectric.buildActivity(AgeConsentActivity.class, request).setup().get();
        ((EditText) consent.findViewById(R.id.activity_age_consent_signature_text)).setText("Lee Hart");
        ((CheckBox) consent.findViewById(R.id.activity_age_consent_checkbox)).setChecked(true);
        consent.findViewById(R.id.activity_age_consent_continue).performClick();
        // The consent screen's result is handed back to login as an OK activity result, which lets
        // registration continue.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(consent).getResultIntent());
        openedMain();
        // The password travelled through the consent screen: it signs the new account in.
        assertEquals("kim@example.com", TestBackend.signIn("kim@example.com", "kimpass12").getEmail());
    }

    @Test
    public void invalidFieldsAreMarkedAndSubmitNeedsBothAgreements() {
        // All three values fail validation, as the errors below show; the age box is ticked, so
        // only the agreements vary.
        fill("42", "nope", "abcd", true);
        ((CheckBox) login.findViewById(R.id.fragment_register_checkbox_pp)).setChecked(false);
        // With the privacy box clear the button is disabled, and ticking the box again enables it.
        assertFalse(login.findViewById(R.id.fragment_register_button).isEnabled());
        ((CheckBox) login.findViewById(R.id.fragment_register_checkbox_pp)).setChecked(true);
        assertTrue(login.findViewById(R.id.fragment_register_button).isEnabled());

        // The tap only marks the three fields; no activity, neither consent nor Main, is started.
        login.findViewById(R.id.fragment_register_button).performClick();
        assertEquals(login.getString(R.string.error_invalid_name), ((TextInputLayout) login.findViewById(R.id.fragment_register_name_container)).getError());
        assertEquals(login.getString(R.string.error_invalid_email), ((TextInputLayout) login.findViewById(R.id.fragment_register_email_container)).getError());
        assertEquals(login.getString(R.string.error_password_invalid), ((TextInputLayout) login.findViewById(R.id.fragment_register_password_container)).getError());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aRegisteredEmailShowsTheServerMessage() {
        // This e-mail already belongs to an account, so the server's message is shown word for
        // word in a snackbar.
        fill("Ann Again", "ann@example.com", "annpass2", true);
        login.findViewById(R.id.fragment_register_button).performClick();
        TestBackend.waitFor(() -> login.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("This e-mail is already registered", ((TextView) login.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
