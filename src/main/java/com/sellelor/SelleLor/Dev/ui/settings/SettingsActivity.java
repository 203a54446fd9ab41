/*
 * Settings screen whose button signs the user out. Sign-out asks the server to log out and then,
 * on any reply or on failure, clears the stored session and logs out of Facebook login. It then
 * starts LoginActivity in a fresh task.
 */
package com.sellelor.SelleLor.Dev.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.LoginManager;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: signing out. The toolbar's navigation button acts like Back.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.activity_settings_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.activity_settings_sign_out).setOnClickListener(v -> signOut());
    }

    /**
     * Ends the session on the server (logout), then clears it here
     * whatever the reply, as RestBridge.checkResponse does for error 122.
     */
    private void signOut() {
        RestBridge restBridge = RestBridge.getInstance(this);
        restBridge.logout().enqueue(new Callback<UserRequest>() {
            @Override
            public void onResponse(@NonNull Call<UserRequest> call, @NonNull Response<UserRequest> response) {
                // A reply of any status still ends the session here.
                returnToLogin(restBridge);
            }

            @Override
            public void onFailure(@NonNull Call<UserRequest> call, @NonNull Throwable t) {
                // A failed call, for example with no network, also signs out locally, so the user
                // is never left signed in because the server was unreachable.
                returnToLogin(restBridge);
            }
        });
    }

    private void returnToLogin(RestBridge restBridge) {
        restBridge.getSessionStore().clearSession();
        LoginManager.getInstance().logOut();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes this activity and everything beneath it, so Back from
        // the login screen cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
