/*
 * Lists the podcasts of one city in the same way as the category screen. The city id, name and
 * image URL extras build a CityPodcastsFragment for the content container, and a separate
 * transaction puts a MiniPlayerFragment in the mini-player container.
 */
package com.sellelor.SelleLor.Dev.ui.trending;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellelor.SelleLor.Dev.R;

import app.ui.miniplayer.MiniPlayerFragment;

import app.browse.CityPodcastsFragment;

public class CityActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// getStringExtra returns null for an absent key, and that null goes straight to the
		// fragment.
		String cityId = getIntent().getStringExtra("argCityId");
		String cityName = getIntent().getStringExtra("argCityName");
		String cityImageUrl = getIntent().getStringExtra("argCityImageUrl");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		fragmentTransaction.replace(R.id.activity_city_container,
				CityPodcastsFragment.newInstance(cityId, cityName, cityImageUrl));
		fragmentTransaction.commitAllowingStateLoss();
		FragmentTransaction miniPlayerTransaction = getSupportFragmentManager().beginTransaction();
		miniPlayerTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		miniPlayerTransaction.replace(
				R.id.activity_city_miniplayer,
				MiniPlayerFragment.newInstance()
		);
		// Because the commit allows state loss, no exception is thrown if the activity state was
		// already saved, but the change can then be lost.
		miniPlayerTransaction.commitAllowingStateLoss();
	}
}
