/*
 * Robolectric tests of signing in through LoginActivity against TestBackend. Before each test the
 * backend is started, the chooser's login button is tapped and the form is awaited; logIn then
 * fills in and submits the form. The tests cover an e-mail shared by two accounts, which opens an
 * account picker, a reply that arrives after the activity is recreated, closing the picker, a
 * server error, empty fields and having no network.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Kept so a test can recreate the activity; login must then be read from it again.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void openLoginFromTheChooser() {
        TestBackend.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        // The chooser's button is awaited rather than assumed to be present right after setup().
        TestBackend.waitFor(() -> login.findViewById(R.id.fragment_login_chooser_login) != null);
        login.findViewById(R.id.fragment_login_chooser_login).performClick();
        TestBackend.waitFor(() -> login.findViewById(R.id.fragment_login_button) != null);
    }

    /**
     * Fills both fields and taps the button without waiting; each test waits for its own outcome.
     */
    private void logIn(String name, String password) {
        ((EditText) login.findViewById(R.id.fragment_login_email)).setText(name);
        ((EditText) login.findViewById(R.id.fragment_login_password)).setText(password);
        login.findViewById(R.id.fragment_login_button).performClick();
    }

    /**
     * Waits for a Material snackbar and returns its text; used for server and offline messages
     * alike.
     */
    private String snackbar() {
        TestBackend.waitFor(() -> login.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) login.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void anEmailSharedBySeveralAccountsAsksWhichOneThenOpensMain() {
        logIn("sam@example.com", "samwork1");
        // The picker is the latest dialog, and its list holds one entry per matching account.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, accounts.getCount());
        // The order of the entries is not assumed: the work account is at index 0, or else at 1.
        int work = "Sam Reed (work)".equals(accounts.getItemAtPosition(0)) ? 0 : 1;
        assertEquals("Sam Reed (work)", accounts.getItemAtPosition(work));
        // The clicked view is null; position and id are both the chosen index.
        accounts.performItemClick(null, work, work);

        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // 9004 is the work account's id, so the chosen account is the one signed in.
        assertEquals("9004", new SessionStore(login).getSessionUserId());
        assertTrue(new SessionStore(login).isSessionValid());
    }

    @Test
    public void aLoginAnsweredAfterARotationStillOpensMain() {
        // The latch is released only after recreate, so the login reply must reach the new
        // activity instance.
        CountDownLatch answer = TestBackend.holdCall("login");
        logIn("ann", "annpass1");
        controller.recreate();
        // recreate destroys the old instance, so later lookups need the new one.
        login = controller.get();
        answer.countDown();
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9001", new SessionStore(login).getSessionUserId());
    }

    @Test
    public void closingTheAccountPickerGivesTheFormBack() {
        logIn("sam@example.com", "samwork1");
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A hidden progress container means the form is usable again.
        TestBackend.waitFor(() -> login.findViewById(R.id.fragment_login_progress_container).getVisibility() == View.GONE);
    }

    @Test
    public void aWrongPasswordShowsTheServerMessage() {
        logIn("ann", "wrong");
        assertEquals("Wrong e-mail, username or password", snackbar());
        assertEquals(View.GONE, login.findViewById(R.id.fragment_login_progress_container).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        logIn("", "");
        String required = login.getString(R.string.error_field_required);
        // Both fields show the same required-field error, and focus goes to the e-mail field.
        assertEquals(required, ((TextInputLayout) login.findViewById(R.id.fragment_login_email_container)).getError());
        assertEquals(required, ((TextInputLayout) login.findViewById(R.id.fragment_login_password_container)).getError());
        assertTrue(login.findViewById(R.id.fragment_login_email).hasFocus());
        // The progress stays hidden because no request is started.
        assertEquals(View.GONE, login.findViewById(R.id.fragment_login_progress_container).getVisibility());
    }

    @Test
    public void offlineNoLoginIsTried() {
        // With no active network info, ConnectivityManager reports the device as offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn("ann", "annpass1");
        assertEquals(login.getString(R.string.you_are_offline), snackbar());
        // No session token is stored, since no login took place.
        assertNull(new SessionStore(login).getSessionToken());
    }
}
