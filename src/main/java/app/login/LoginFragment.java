/*
 * Signs a user in from an email and password form and opens the main screen on success. A tap on
 * the login button, or the keyboard action on the password field, checks connectivity first.
 * attemptLogin then validates the fields, shows progress and enqueues a Retrofit login call with
 * this fragment as its callback. onResponse stores the profile id in the session store and starts
 * MainActivity in a fresh task. When the reply lists several accounts, a picker stores the chosen
 * username in selectedUsername and retries. Every other outcome clears the session and shows a
 * snackbar through showError.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.network.objects.User;
import com.sellelor.SelleLor.Dev.network.objects.UserEntry;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

import app.analytics.NetworkUtils;

/**
 * The fragment is its own Retrofit callback, so the enqueued call reports back to onResponse or
 * onFailure on this same instance.
 */
public class LoginFragment extends Fragment implements Callback<UserRequest> {
    public static final String TAG = "n";

    private TextInputLayout emailLayout;
    private TextInputEditText emailField;
    private TextInputEditText passwordField;
    private TextInputLayout passwordLayout;

    /**
     * Both views are set in onCreateView, and showProgress and showError read them, so neither
     * method may run before the view exists.
     */
    private View progressView;
    private View formView;

    /**
     * Taken in onCreate from RestBridge.getInstance, and session comes from the same bridge, so
     * logins and session updates use one store.
     */
    private RestBridge restBridge;
    private SessionStore session;
    /** Outlives a detach, so a reply that arrives after the screen is gone can still lead on. */
    private Context appContext;

    /**
     * Stays null until a name is picked in the account chooser. Once set, no shown code resets it,
     * so every later attempt sends this username instead of the typed email.
     */
    private String selectedUsername;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBridge = RestBridge.getInstance(getActivity());
        session = restBridge.getSessionStore();
        // requireContext throws if the fragment is not attached, which holds in onCreate. Only the
        // application context is kept here.
        appContext = requireContext().getApplicationContext();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Both entry points are method references, so the click handlers live in
        // openForgotPassword and onLoginClicked below.
        rootView.findViewById(R.id.fragment_login_forgot_password).setOnClickListener(this::openForgotPassword);
        rootView.findViewById(R.id.fragment_login_button).setOnClickListener(this::onLoginClicked);

        emailLayout = rootView.findViewById(R.id.fragment_login_email_container);
        passwordLayout = rootView.findViewById(R.id.fragment_login_password_container);
        emailField = rootView.findViewById(R.id.fragment_login_email);
        // Clears the email error on any edit, so a message from the last attempt does not stay up
        // while the user corrects the field.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                emailLayout.setError(null);
            }
        });
        passwordField = rootView.findViewById(R.id.fragment_login_password);
        // Clears the password error on any edit, for the same reason as the email watcher.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordLayout.setError(null);
            }
        });
        // The keyboard action on the password field acts like the login button, with the same
        // offline check.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    attemptLogin();
                } else {
                    showError(getString(R.string.you_are_offline));
                }

                // Returning true consumes the editor action for every action id, online or not, so
                // the default IME handling does not run after it.
                return true;
            }
        });

        formView = rootView.findViewById(R.id.fragment_login_form);
        progressView = rootView.findViewById(R.id.fragment_login_progress_container);

        return rootView;
    }

    /**
     * Hides the keyboard and any progress first, so the Snackbar appears over a usable form. It
     * needs an attached fragment because callers pass strings from getString.
     */
    private void showError(String message) {
        hideKeyboard();
        showProgress(false);
        Snackbar.make(formView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The progress view is shown or hidden at once, then faded to alpha 1 or 0 over the platform's
     * short animation time.
     */
    private void showProgress(final boolean show) {
        hideKeyboard();
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the same visibility again when the fade ends. A later call replaces this
                // listener, because view.animate() returns the view's single animator.
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Requires an attached activity: requireNonNull throws otherwise, and inside onResponse that
     * exception is caught by its handler.
     */
    private void showUserPicker(final List<UserEntry> users) {
        Context context = Objects.requireNonNull(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_users);

        // Names are added in the same order as users, so the tapped row index `which` picks the
        // matching UserEntry in onUserPicked.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.dialog_user_selection);
        for (UserEntry entry : users) {
            arrayAdapter.add(entry.getFullname());
        }
        // Dismissing closes the dialog and hides the progress shown for the request, so the form
        // can be used again; selectedUsername keeps its previous value.
        builder.setNegativeButton(android.R.string.ok, (dialog, which) -> {
            dismissDialog(dialog, which);
            showProgress(false);
        });
        // Tapping a name dismisses the list and calls onUserPicked with that row's position.
        builder.setAdapter(arrayAdapter, (dialog, which) -> onUserPicked(users, dialog, which));
        builder.show();
    }

    /**
     * Used as the negative button's handler. It closes the dialog regardless of which button was
     * pressed.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Errors from an earlier attempt are cleared first, so only the problems of this attempt
        // are shown.
        emailLayout.setError(null);
        passwordLayout.setError(null);

        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;


        // Check for empty password
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }

        // The email check runs after the password check, so when both fields are empty focusView
        // ends on emailField, and the email field gets the focus.
        if (TextUtils.isEmpty(email)) {
            emailLayout.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error
            // Don't attempt to login and focus, the first form field with an error
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to perform the user login attempt.
            showProgress(true);
            // If an account was picked from the chooser, its username replaces the typed email.
            // The typed password is sent in both cases.
            restBridge.loginWithEmail(selectedUsername != null ? selectedUsername : email, password).enqueue(LoginFragment.this);
        }
    }

    /**
     * Hides the soft keyboard through the window token of whichever view has focus. With no
     * focused view it does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void openForgotPassword(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.podcasts.example/reset_password"));
        startActivity(i);
    }

    private void onLoginClicked(View view) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            attemptLogin();
        } else {
            showError(getString(R.string.you_are_offline));
        }
    }

    private void onUserPicked(List<UserEntry> users, DialogInterface dialog, int which) {
        // Stores the picked username for this and later attempts, then calls attemptLogin again,
        // so the same empty-field checks run before the retry.
        selectedUsername = users.get(which).getUsername();
        attemptLogin();
    }

    @Override
    public void onFailure(@NonNull Call<UserRequest> call, @NonNull Throwable t) {
        t.printStackTrace();

        // The reply can arrive after the fragment is detached. getString and showError need an
        // attached fragment, so the error is only shown while the fragment is still added.
        if (getContext() != null && isAdded()) {
            showError(getString(R.string.unknown_error));

        }
    }

    @Override
    public void onResponse(@NonNull Call<UserRequest> call, @NonNull Response<UserRequest> response) {
        try {
            final UserRequest request = response.body();
            // A body alone is not enough: both a non-null body and a 2xx status are needed before
            // the reply's error and user fields are read.
            if (request != null && response.isSuccessful()) {
                if (request.getError() == null) {
                    final User user = request.getUser();
                    // If the reply has no user, this throws a NullPointerException. That lands in
                    // the catch below, which clears the session.
                    session.setSessionUserId(user.getProfileGuid());

                    // The application context also works once this fragment is detached (the
                    // screen was rotated or left while the request ran).
                    Intent i = new Intent(appContext, MainActivity.class);
                    // NEW_TASK is needed because the start goes through the application context.
                    // CLEAR_TASK removes the existing stack, so Back does not return to this login
                    // screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(i);
                    // Returning here is the only way to skip the clearSession below, so the stored
                    // user id survives only on success.
                    return;
                } else {
                    // Several accounts match; let the user pick one
                    if (request.getError().getCode() == 209) {
                        showUserPicker(request.getUsers());
                    } else {
                        showError(request.getError().getMessage());
                    }
                }
            } else {
                showError(getString(R.string.unknown_error));
            }

            // Reached by every path that did not return above (the picker, a server error, or an
            // empty or non-2xx reply), so no half-set session remains.
            session.clearSession();
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that could not be handled (no user, or no screen any more) keeps no
            // session, and an attached screen shows the failure.
            session.clearSession();
            if (isAdded() && getView() != null) {
                showError(getString(R.string.unknown_error));
            }
        }
    }
}
