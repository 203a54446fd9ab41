/*
 * Full-screen host for ProfileFragment: the profile id from the launching intent is passed to the
 * fragment, and the toolbar's navigation button acts as Back.
 */
package com.sellelor.SelleLor.Dev.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellelor.SelleLor.Dev.R;

import app.profile.ProfileFragment;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Toolbar navigation clicks go through the normal Back handling, so they close the screen the
     * same way the system Back button does.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    public static Intent createIntent(Context context, String profileId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("extraProfileId", profileId);
        return intent;
    }

    public static void start(Context context, String profileId) {
        context.startActivity(createIntent(context, profileId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Null when the activity was started without this extra; it is passed to the fragment
        // unchanged.
        String profileId = getIntent().getStringExtra("extraProfileId");

        Toolbar toolbar = findViewById(R.id.activity_profile_toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, so after recreation the fragment restored by the system is
        // replaced by a new one built from the same intent extra.
        transaction.replace(R.id.activity_profile_container, ProfileFragment.createWithProfileId(profileId));
        // commitAllowingStateLoss does not throw when the state is already saved; the cost is that
        // the transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
