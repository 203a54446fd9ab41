/*
 * Lets a user sign in with Google or Facebook, or hand off to email login or registration through
 * the host activity. Each provider's token reaches loginWithToken: Google's comes from
 * onActivityResult and Facebook's from the callback registered in onCreateView. A clean server
 * reply stores the profile id and restarts the app into MainActivity. Code 211 leads through the
 * terms dialog and, if the age box is left unticked, through AgeConsentActivity, whose result
 * comes back to onActivityResult before loginWithServer runs. progressContainer is shared by every
 * path: it shows while a request runs, each error path hides it again, and the email and register
 * buttons check it before acting.
 */
package com.sellelor.SelleLor.Dev.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.User;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;

/**
 * Login screen offering Google, Facebook and email sign-in. A provider token goes to
 * loginWithToken first. If that answer carries error code 211, the user accepts terms and confirms
 * age, and the same token is then sent through loginWithProviderToken.
 */
public class LoginChooserFragment extends Fragment {

    /**
     * Log tag for the Google and Facebook sign-in messages below.
     */
    public static final String TAG = "a";

    /**
     * Overlay shown while a server request runs. The email and register buttons act only while it
     * is GONE, so it also blocks leaving mid-request.
     */
    private View progressContainer;

    /**
     * Built in onCreate to ask for an ID token for the configured OAuth client id and the email
     * address. Its sign-in intent starts the Google path.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Receives the activity results that the age-consent and Google branches of onActivityResult
     * do not claim, and routes them to the Facebook callback registered in onCreateView.
     */
    private CallbackManager callbackManager;

    /**
     * Set only when the host is a LoginActivity. Otherwise it stays null and the email and
     * register buttons do nothing.
     */
    private LoginChooserListener listener;

    /**
     * Assigned in onCreateView, so loginWithToken, loginWithServer and goToMain rely on the view
     * having been created first.
     */
    private RestBridge restBridge;

    /** Outlives a detach, so a reply that arrives after the screen is gone can still lead on. */
    private Context appContext;

    public LoginChooserFragment() {
        // Required empty public constructor
    }

    /**
     * Opens Google's account picker. The answer arrives in onActivityResult under request code
     * 1618, which must match the check there. The View parameter lets this method serve as a
     * click-listener reference.
     */
    private void signInWithGoogle(View view) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1618);
    }

    /**
     * Hides the overlay first, because the next step waits on the user rather than the network. OK
     * hands the same provider and token to confirmAgeAndLogin. Cancel only closes the dialog, so
     * the user stays on this screen and can pick a provider again.
     */
    private void showTermsDialog(RestBridge.ConnectionProvider provider, String token) {
        progressContainer.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AppCompatAlertDialogStyle));
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_accept_terms, null);
        builder.setView(layout);
        TextView termsTextView = layout.findViewById(R.id.dialog_accept_terms_link);
        // ORing keeps the view's existing paint flags and only adds underlining, so the text reads
        // as a link. The privacy text below gets the same treatment.
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsTextView.setOnClickListener(this::openTerms);
        TextView privacyTextView = layout.findViewById(R.id.dialog_accept_privacy_link);
        privacyTextView.setPaintFlags(privacyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyTextView.setOnClickListener(this::openPrivacy);
        CheckBox checkBox = layout.findViewById(R.id.dialog_accept_age_check);
        builder.setPositiveButton(android.R.string.ok, (dlg, which) -> confirmAgeAndLogin(checkBox, token, provider, dlg, which))
                .setNegativeButton(android.R.string.cancel, LoginChooserFragment::dismissDialog)
                .show();
    }

    /**
     * Requests the email read permission. Facebook's result returns through onActivityResult,
     * which forwards it to callbackManager and so to the callback registered in onCreateView.
     */
    private void signInWithFacebook(View view) {
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
    }

    public static LoginChooserFragment newInstance() {
        return new LoginChooserFragment();
    }

    /**
     * First server step for a provider token. It shows the overlay and posts the token. No error
     * means goToMain. Code 211 opens the terms dialog with the same token. Any other server error
     * shows the server's message, clears the Facebook session through LoginManager (whichever
     * provider was used) and hides the overlay.
     */
    private void loginWithToken(String token, RestBridge.ConnectionProvider provider) {
        progressContainer.setVisibility(View.VISIBLE);
        restBridge.loginWithProvider(token, provider).enqueue(new Callback<UserRequest>() {
            @Override
            public void onResponse(@NonNull Call<UserRequest> call, @NonNull Response<UserRequest> response) {
                try {
                    UserRequest userRequest = response.body();
                    // A null body or a failed check ends like a network failure: the overlay is
                    // hidden and the failure shown.
                    if (userRequest != null && response.isSuccessful()) {
                        com.sellelor.SelleLor.Dev.network.objects.Error error = userRequest.getError();
                        if (error == null) {
                            User user = userRequest.getUser();
                            goToMain(user);
                        } else {
                            if (error.getCode() == 211) {
                                showTermsDialog(provider, token);
                            } else {
                                Snackbar.make(getView(), error.getMessage(), Snackbar.LENGTH_LONG).show();
                                LoginManager.getInstance().logOut();
                                progressContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        progressContainer.setVisibility(View.GONE);
                        showErrorSnackbar(R.string.login_failed);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The overlay must not stay up over a failure, and the user is told.
                    progressContainer.setVisibility(View.GONE);
                    showErrorSnackbar(R.string.login_failed);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserRequest> call, @NonNull Throwable t) {
                progressContainer.setVisibility(View.GONE);
                // The snackbar is attempted only while the fragment is still attached to an
                // activity. The overlay is hidden either way.
                if (isAdded()) {
                    showErrorSnackbar(R.string.login_failed);
                }
            }
        });
    }

    /**
     * Reads the host from getActivity rather than from the context argument. The cast only runs
     * for a LoginActivity, which must therefore implement LoginChooserListener or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            listener = (LoginChooserListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestIdToken makes the returned account carry the ID token that onActivityResult sends
        // to the server as the GOOGLE token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_oauth_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        // Taken from the application context so goToMain can still start MainActivity after this
        // fragment has been detached.
        appContext = requireContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_chooser, container, false);
        // restBridge is fetched here rather than in onCreate, together with the views it works
        // with.
        restBridge = RestBridge.getInstance(getActivity());
        progressContainer = rootView.findViewById(R.id.fragment_login_chooser_progress_container);
        Button loginWithGoogle = rootView.findViewById(R.id.fragment_login_chooser_login_google);
        loginWithGoogle.setOnClickListener(this::signInWithGoogle);
        Button loginWithFacebook = rootView.findViewById(R.id.fragment_login_chooser_login_facebook);
        loginWithFacebook.setOnClickListener(this::signInWithFacebook);
        // A fresh CallbackManager is created with each view and registered on the shared
        // LoginManager. onActivityResult must forward Facebook results to this same instance.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "facebook login success");
                // The Facebook access token string is what the server receives as the FACEBOOK
                // provider token.
                String tokenId = loginResult.getAccessToken().getToken();
                loginWithToken(tokenId, RestBridge.ConnectionProvider.FACEBOOK);
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login shows the same failure message as an error. No
                // request was sent, so there is no overlay to hide.
                Snackbar.make(rootView, getString(R.string.login_failed), Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                Snackbar.make(rootView, getString(R.string.login_failed), Snackbar.LENGTH_LONG).show();
            }
        });

        rootView.findViewById(R.id.fragment_login_chooser_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the overlay is visible, so registration cannot start in the middle
                // of a sign-in request.
                if (listener != null && progressContainer.getVisibility() == View.GONE) {
                    listener.onRegisterRequested();
                }
            }
        });

        TextView loginButton = rootView.findViewById(R.id.fragment_login_chooser_login);
        // The string resource holds HTML markup, which fromHtml renders as styled text instead of
        // showing the tags.
        loginButton.setText(Html.fromHtml(getString(R.string.login_email)));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && progressContainer.getVisibility() == View.GONE) {
                    listener.onLoginRequested();
                }
            }
        });

        return rootView;
    }

    /**
     * Hands the terms page address to whichever app handles ACTION_VIEW for it. openPrivacy does
     * the same for the privacy page.
     */
    private void openTerms(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.podcast-site.example/about/tos"));
        startActivity(i);
    }

    private void openPrivacy(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.podcast-site.example/about/privacy"));
        startActivity(i);
    }

    /**
     * Three sources share this entry. Request code 34234 is the age-consent screen started by
     * confirmAgeAndLogin, 1618 is Google sign-in started by signInWithGoogle, and every other code
     * goes to callbackManager for Facebook. These codes must stay in step with the callers that
     * start the activities.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled age-consent screen matches no branch here and falls through to
        // callbackManager. No login follows, and the user stays on this screen.
        if (requestCode == 34234 && resultCode == Activity.RESULT_OK) {
            // The ConnectData comes back under the same extra key it was sent with. Here
            // consentAge is false and the consentSignature it carries goes to the server instead.
            ConnectData connectData = (ConnectData) data.getSerializableExtra("extraConnectData");
            loginWithServer(connectData.token, connectData.provider, false, connectData.consentSignature);
        } else if (requestCode == 1618) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with as app.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The ID token exists because the options built in onCreate requested it.
                loginWithToken(account.getIdToken(), RestBridge.ConnectionProvider.GOOGLE);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "google signIn Result:failed code=" + e.getStatusCode());
                // A Google failure shows a message only. No request was sent, so the overlay never
                // appeared.
                Snackbar.make(getView(), getString(R.string.login_failed), Snackbar.LENGTH_LONG).show();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With the box ticked, the token goes straight to loginWithServer with consentAge true and no
     * signature. Unticked, the user is sent to AgeConsentActivity with a ConnectData holding the
     * provider, the token and an empty signature. That result returns to onActivityResult under
     * request code 34234.
     */
    private void confirmAgeAndLogin(CheckBox checkBox, String token, RestBridge.ConnectionProvider provider, DialogInterface dialogInterface, int i) {
        if (checkBox.isChecked()) {
            loginWithServer(token, provider, true, null);
        } else {
            Intent ageConsent = new Intent(getContext(), AgeConsentActivity.class);
            ageConsent.putExtra("extraConnectData", new ConnectData(provider, token, ""));
            startActivityForResult(ageConsent, 34234);
        }
    }

    /**
     * Static so it fits the dialog's click-listener shape as a method reference. cancel closes the
     * dialog without starting any login.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Records the profile GUID as the session user id in the bridge's session store before leaving
     * for MainActivity.
     */
    private void goToMain(User user) {
        String pid = user.getProfileGuid();
        restBridge.getSessionStore().setSessionUserId(pid);
        // The application context also works once this fragment is detached (the screen was
        // rotated or left while the request ran).
        Intent i = new Intent(appContext, MainActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK removes
        // the login screens from the task, so Back from MainActivity does not return here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(i);
    }

    /**
     * Second server step, after the terms dialog. consentAge true means the age box was ticked.
     * False together with a signature means the consent screen was used. On success it ends in
     * goToMain, like loginWithToken.
     */
    private void loginWithServer(String token, RestBridge.ConnectionProvider provider, boolean consentAge, String signature) {
        progressContainer.setVisibility(View.VISIBLE);
        restBridge.loginWithProviderToken(token, provider, consentAge, signature).enqueue(new Callback<UserRequest>() {
            @Override
            public void onResponse(@NonNull Call<UserRequest> call, @NonNull Response<UserRequest> response) {
                try {
                    UserRequest userRequest = response.body();
                    if (userRequest != null && response.isSuccessful()) {
                        com.sellelor.SelleLor.Dev.network.objects.Error error = userRequest.getError();
                        if (error == null) {
                            User user = userRequest.getUser();
                            goToMain(user);
                        } else {
                            int code = error.getCode();
                            switch (code) {
                                case 212:
                                    // Code 212 starts over through loginWithToken with the same
                                    // token and provider. That call shows the overlay again and
                                    // can lead back to the terms dialog if the server answers 211.
                                    loginWithToken(token, provider);
                                    break;
                                case 202:
                                    LoginManager.getInstance().logOut();
                                    progressContainer.setVisibility(View.GONE);
                                    // Code 202 differs from the default case only in the message
                                    // shown. Both clear the Facebook session and hide the overlay.
                                    showErrorSnackbar(R.string.fb_auth_failed);
                                    break;
                                default:
                                    LoginManager.getInstance().logOut();
                                    progressContainer.setVisibility(View.GONE);
                                    showErrorSnackbar(R.string.login_failed);
                                    break;
                            }
                        }
                    } else {
                        // A null body or a failed check ends like a network failure.
                        progressContainer.setVisibility(View.GONE);
                        showErrorSnackbar(R.string.login_failed);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The overlay must not stay up over a failure, and the user is told.
                    progressContainer.setVisibility(View.GONE);
                    showErrorSnackbar(R.string.login_failed);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserRequest> call, @NonNull Throwable t) {
                progressContainer.setVisibility(View.GONE);
                showErrorSnackbar(R.string.login_failed);
            }
        });
    }

    /**
     * Anchors the snackbar to the activity's content view instead of this fragment's view. Any
     * exception, such as the NullPointerException from a null getActivity() after detach, is
     * caught, and then no message appears.
     */
    private void showErrorSnackbar(@StringRes int message) {
        try {
            View root = getActivity().findViewById(android.R.id.content);
            Snackbar.make(root, getString(message), Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * Implemented by the host LoginActivity, which takes over when the user picks email login or
     * registration.
     */
    public interface LoginChooserListener {

        void onRegisterRequested();

        void onLoginRequested();
    }
}
