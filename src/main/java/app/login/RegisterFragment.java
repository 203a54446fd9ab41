/*
 * Creates an account from a name, email and password form with terms, privacy and age checkboxes,
 * and opens the main screen on success. Edits and checkbox changes keep the submit button enabled
 * only while both agreements are ticked and email and password exceed three characters.
 * attemptRegister validates the fields: with the age box ticked it submits at once, otherwise it
 * opens AgeConsentActivity, and onActivityResult submits with the returned data.
 * submitRegistration builds a canonical string from the values it sends, signs it and enqueues the
 * call. onResponse stores the session or clears it and shows the error.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import app.analytics.DateHelper;
import com.sellelor.SelleLor.Dev.network.objects.User;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.login.AgeConsentActivity;
import com.sellelor.SelleLor.Dev.ui.login.RegisterData;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import app.analytics.ListenerEventLogger;
import app.analytics.NetworkUtils;

/**
 * Like the login screen, the fragment is its own Retrofit callback, so every signUp call reports
 * back to this instance.
 */
public class RegisterFragment extends Fragment implements Callback<UserRequest> {
    public static final String TAG = "u";

    private View formView;
    private View progressView;

    /**
     * The two agreement boxes gate the submit button and the keyboard action. The age box only
     * decides between direct submission and the consent activity.
     */
    private CheckBox tosCheckBox;
    private CheckBox privacyCheckBox;
    private Button submitButton;
    private CheckBox ageCheckBox;

    private TextInputEditText nameField;
    private TextInputLayout nameLayout;
    private TextInputEditText emailField;
    private TextInputLayout emailLayout;
    private TextInputEditText passwordField;
    private TextInputLayout passwordLayout;

    private RestBridge restBridge;
    private SessionStore session;
    /** Outlives a detach, so a reply that arrives after the screen is gone can still lead on. */
    private Context appContext;

    /**
     * Returns a new fragment with no arguments; all state is built in onCreate and onCreateView.
     */
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restBridge = RestBridge.getInstance(getActivity());
        session = restBridge.getSessionStore();
        appContext = requireContext().getApplicationContext();
        // Logged once per fragment creation, before any view exists. It uses the attached context,
        // which requireContext has just confirmed is present.
        ListenerEventLogger.logListenerEvent(getContext(), "user_registration_started");
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        TextView tosLinkText = rootView.findViewById(R.id.fragment_register_tos_link_text);
        // ORs in the underline flag and keeps the existing paint flags, so the label looks like a
        // link.
        tosLinkText.setPaintFlags(tosLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tosLinkText.setOnClickListener(this::openTerms);
        TextView privacyLinkText = rootView.findViewById(R.id.fragment_register_checkbox_pp_text);
        privacyLinkText.setPaintFlags(tosLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLinkText.setOnClickListener(this::openPrivacyPolicy);
        submitButton = rootView.findViewById(R.id.fragment_register_button);
        submitButton.setOnClickListener(this::onSubmitClicked);
        tosCheckBox = rootView.findViewById(R.id.fragment_register_checkbox_tos);
        // Both agreement listeners only recompute the submit button's state; the boxes' values are
        // read again on each check.
        tosCheckBox.setOnCheckedChangeListener(this::onTosChecked);
        privacyCheckBox = rootView.findViewById(R.id.fragment_register_checkbox_pp);
        privacyCheckBox.setOnCheckedChangeListener(this::onPrivacyChecked);
        ageCheckBox = rootView.findViewById(R.id.fragment_register_checkbox_age);
        nameField = rootView.findViewById(R.id.fragment_register_name);
        nameLayout = rootView.findViewById(R.id.fragment_register_name_container);
        emailField = rootView.findViewById(R.id.fragment_register_email);
        emailLayout = rootView.findViewById(R.id.fragment_register_email_container);
        passwordField = rootView.findViewById(R.id.fragment_register_password);
        passwordLayout = rootView.findViewById(R.id.fragment_register_password_container);

        // Each of the three watchers clears its own field's error and rechecks the submit button
        // after every edit.
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nameLayout.setError(null);
                updateSubmitEnabled();
            }
        });
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                emailLayout.setError(null);
                updateSubmitEnabled();
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordLayout.setError(null);
                updateSubmitEnabled();
            }
        });

        // The keyboard action on the password field goes to onEditorAction below, which repeats
        // the agreement check the disabled button would otherwise enforce.
        passwordField.setOnEditorActionListener((textView, id, keyEvent) -> onEditorAction(textView, id, keyEvent));

        formView = rootView.findViewById(R.id.fragment_register_form);
        progressView = rootView.findViewById(R.id.fragment_register_progress_container);

        return rootView;
    }

    /**
     * Hides the soft keyboard through the focused view's window token, and does nothing when no
     * view has focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void openTerms(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.podcasts.example/about/tos"));
        startActivity(i);
    }

    private void openPrivacyPolicy(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.podcasts.example/about/privacy"));
        startActivity(i);
    }

    /**
     * Checks connectivity before validating, so an offline tap shows a snackbar and never touches
     * the field errors.
     */
    private void onSubmitClicked(View view) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            attemptRegister();
        } else {
            showError(getString(R.string.you_are_offline));
        }
    }

    private void onTosChecked(CompoundButton compoundButton, boolean isChecked) {
        updateSubmitEnabled();
    }

    private void onPrivacyChecked(CompoundButton compoundButton, boolean isChecked) {
        updateSubmitEnabled();
    }

    private boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The keyboard action bypasses the submit button's enabled state, so both agreements are
        // checked here. Without them, the action only hides the keyboard.
        if (tosCheckBox.isChecked() && privacyCheckBox.isChecked()) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                attemptRegister();
            } else {
                showError(getString(R.string.you_are_offline));
            }
        } else {
            hideKeyboard();
        }

        // Consumes every editor action, whether or not registration was attempted.
        return true;
    }


    /**
     * Hides the keyboard and progress before the Snackbar, so the form is usable again after any
     * failure.
     */
    private void showError(String message) {
        hideKeyboard();
        showProgress(false);
        Snackbar.make(formView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows or hides the progress view at once, then fades its alpha over the platform's short
     * animation time.
     */
    private void showProgress(final boolean show) {
        hideKeyboard();
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the same visibility again when the fade ends. The listener is replaced by
                // each later call on the view's animator.
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Attempts to register the account specified by the registration form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual registration attempt is made.
     */
    private void attemptRegister() {
        // Logged on every attempt, including those later rejected by validation.
        ListenerEventLogger.logListenerEvent(getContext(), "user_registration_attempt");
        // Reset errors.
        nameLayout.setError(null);
        emailLayout.setError(null);
        passwordLayout.setError(null);

        // Store values at the time of the registration attempt.
        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;


        // Check for empty password, if not, check for valid password
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        } else if (password.length() < 6) {
            passwordLayout.setError(getString(R.string.error_password_invalid));
            focusView = passwordField;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            emailLayout.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!NetworkUtils.isValidEmail(email)) {
            emailLayout.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (TextUtils.isEmpty(name)) {
            nameLayout.setError(getString(R.string.error_field_required));
            focusView = nameField;
            cancel = true;
        } else if (!NetworkUtils.isValidName(name)) {
            nameLayout.setError(getString(R.string.error_invalid_name));
            focusView = nameField;
            cancel = true;
        }

        if (cancel) {
            // There was an error
            // Don't attempt to register and focus, the first form field with an error
            focusView.requestFocus();
        } else if (ageCheckBox.isChecked()) {
            showProgress(true);
            submitRegistration(name, email, password, null);
        } else {
            // Without the age box, the typed values go to AgeConsentActivity in a RegisterData
            // under the same extra key that onActivityResult reads back. The empty fourth argument
            // sits in the consent-signature position.
            Intent i = new Intent(getContext(), AgeConsentActivity.class);
            i.putExtra("extraConsentName", new RegisterData(name, email, password, ""));
            // 4223 is the request code that onActivityResult matches to resume this submission.
            startActivityForResult(i, 4223);
        }
    }

    /**
     * Recomputed on every edit and checkbox change. The name length is not part of the rule, and
     * email and password need at least four characters each.
     */
    private void updateSubmitEnabled() {
        boolean enabled = tosCheckBox.isChecked() && privacyCheckBox.isChecked() && emailField.length() > 3 && passwordField.length() > 3;

        submitButton.setEnabled(enabled);
    }

    private void submitRegistration(String name, String email, String password, String consentSignature) {
        // Name and email are trimmed before both signing and sending, so the signed string and the
        // request carry the same text. The password is used as typed.
        name = name.trim();
        email = email.trim();

        String timestamp = DateHelper.formatDate(new Date());
        // Cuts the formatted date at the first '+' and trims it. For example, a value ending in "
        // +0100" keeps only the part before the space. A date without '+' is used unchanged.
        if (timestamp.contains("+")) {
            timestamp = timestamp.substring(0, timestamp.indexOf("+")).trim();
        }

        String deviceToken = session.getFcmDeviceToken();
        // A missing token becomes the four-letter string "null", which is both signed and sent, so
        // the two stay equal.
        if (deviceToken == null) {
            deviceToken = "null";
        }

        try {
            // Request line, timestamp and form parameters that get signed
            StringBuilder signatureBuilder = new StringBuilder();
            signatureBuilder.append("POST\n");
            signatureBuilder.append("/v2/user\n");
            signatureBuilder.append(timestamp + "\n");
            signatureBuilder.append("full_name=");
            signatureBuilder.append(encodeFormValue(name));
            signatureBuilder.append("&email=");
            // Email goes through URLEncoder directly, so a space in it would appear as '+', while
            // the other text fields use encodeFormValue.
            signatureBuilder.append(URLEncoder.encode(email, "UTF-8"));
            signatureBuilder.append("&password=");
            signatureBuilder.append(encodeFormValue(password));
            signatureBuilder.append("&age_confirmation=");
            // Inverse of the consent signature's presence: "true" when submission came straight
            // from a ticked age box, "false" when a consent signature was supplied.
            signatureBuilder.append(consentSignature == null ? "true" : "false");
            if (consentSignature != null) {
                signatureBuilder.append("&consent_signature=");
                signatureBuilder.append(encodeFormValue(consentSignature));
            }
            signatureBuilder.append("&agree_tos=true&privacy_policy_accepted=true&device_token=");
            signatureBuilder.append(URLEncoder.encode(deviceToken, "UTF-8"));
            signatureBuilder.append("&device_platform=");
            signatureBuilder.append("android");
            signatureBuilder.append("&device_client=");
            signatureBuilder.append(URLEncoder.encode("5.80", "UTF-8"));
            // The signature is trimmed before use, so any trailing whitespace or newline from the
            // signing helper is not sent.
            String signature = NetworkUtils.signRequest(signatureBuilder.toString(), "API_SECRET_PLACEHOLDER").trim();

            // The boolean argument matches the age_confirmation value signed above, and the device
            // values match the signed ones.
            restBridge.signUp(timestamp, signature, name, email, password, consentSignature == null, consentSignature, deviceToken, "android", "5.80").enqueue(RegisterFragment.this);
        } catch (Exception e) {
            showError(getString(R.string.unknown_error));
            e.printStackTrace();
        }
    }

    /**
     * URLEncoder writes a space as '+' and a literal '+' as "%2B", so replacing '+' changes only
     * spaces. Example: "Ann Lee" becomes "Ann+Lee" and then "Ann%20Lee".
     */
    private String encodeFormValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return from the consent activity continues. A cancel leaves the form
        // as it was, with no progress shown.
        if (requestCode == 4223 && resultCode == Activity.RESULT_OK) {
            // Reads back the RegisterData stored under the same key in attemptRegister. Its
            // consentSignature decides the age_confirmation value in submitRegistration.
            RegisterData registerData = (RegisterData) data.getSerializableExtra("extraConsentName");
            showProgress(true);
            submitRegistration(registerData.username, registerData.email, registerData.password, registerData.consentSignature);
        }

        // The call to the superclass runs for every request code, including 4223.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(@NonNull Call<UserRequest> call, @NonNull Throwable t) {
        t.printStackTrace();

        // Shows the error only while the fragment still has an activity and is added, because
        // getString and showError need both.
        if (getActivity() != null && isAdded()) {
            showError(getString(R.string.unknown_error));
        }
    }

    @Override
    public void onResponse(@NonNull Call<UserRequest> call, @NonNull Response<UserRequest> response) {
        try {
            final UserRequest request = response.body();
            // A non-null body and a 2xx status are both needed before the reply's error and user
            // fields are read.
            if (request != null && response.isSuccessful()) {
                if (request.getError() == null) {
                    final User user = request.getUser();

                    // A reply without a user throws a NullPointerException here. The catch below
                    // then clears the session.
                    session.setSessionUserId(user.getProfileGuid());
                    // Uses appContext so the success event is still logged when the fragment has
                    // been detached while the request ran.
                    ListenerEventLogger.logListenerEvent(appContext, "user_registration_successful");

                    // The application context also works once this fragment is detached (the
                    // screen was rotated or left while the request ran).
                    Intent i = new Intent(appContext, MainActivity.class);
                    // NEW_TASK is required when starting from the application context. CLEAR_TASK
                    // drops the registration screens from the back stack.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(i);
                    // The early return is the only path that keeps the session set.
                    return;
                } else {
                    // Server-reported registration errors are recorded as non-fatal Crashlytics
                    // exceptions with the server's message, and the same message is shown to the
                    // user.
                    FirebaseCrashlytics.getInstance().recordException(new SecurityException(request.getError().getMessage()));
                    showError(request.getError().getMessage());
                }
            } else {
                showError(getString(R.string.unknown_error));
            }

            // Reached after any server error or empty or non-2xx reply, so the session never keeps
            // a partial state from a failed registration.
            session.clearSession();
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that could not be handled (no user, or no screen any more) keeps no
            // half-set session, and an attached screen shows the failure.
            session.clearSession();
            if (isAdded() && getView() != null) {
                showError(getString(R.string.unknown_error));
            }
        }
    }
}
