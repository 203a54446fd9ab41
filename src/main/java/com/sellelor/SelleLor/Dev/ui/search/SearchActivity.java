/*
 * Shows search results for a query passed in the intent. The query feeds a SearchFragment in the
 * content container, and a second transaction places a MiniPlayerFragment in the mini-player
 * container.
 */
package com.sellelor.SelleLor.Dev.ui.search;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellelor.SelleLor.Dev.R;

import app.search.SearchFragment;

import app.ui.miniplayer.MiniPlayerFragment;

public class SearchActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// FeedFragment's search box submits its text under this key, and the value is null when
		// the extra is absent.
		String query = getIntent().getStringExtra("intentExtraSearchQuery");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		fragmentTransaction.replace(R.id.activity_search_container,
				SearchFragment.newInstance(query));
		// commitAllowingStateLoss skips the saved-state check, so the transaction can be dropped
		// if the activity state was already saved.
		fragmentTransaction.commitAllowingStateLoss();
		FragmentTransaction miniPlayerTransaction = getSupportFragmentManager().beginTransaction();
		miniPlayerTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		miniPlayerTransaction.replace(
				R.id.activity_search_miniplayer,
				MiniPlayerFragment.newInstance()
		);
		miniPlayerTransaction.commitAllowingStateLoss();
	}
}
