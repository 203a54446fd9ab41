/*
 * Opens a podcast's page. onCreate logs a tap_open_podcast listener event and reads the Podcast
 * the launcher stored as a serializable extra. It shows that podcast in a PodcastFragment, then
 * adds a MiniPlayerFragment to its own container in a second transaction.
 */
package com.sellelor.SelleLor.Dev.ui.podcast;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;

import app.analytics.ListenerEventLogger;

import podcast.PodcastFragment;

import app.ui.miniplayer.MiniPlayerFragment;

public class PodcastActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_podcast);
		// The event is logged on every creation, including recreation after a configuration
		// change.
		ListenerEventLogger.logListenerEvent(this, "tap_open_podcast");
		// FeedFragment.onPodcastSelected stores the podcast under this key. An absent extra yields
		// null, which is passed on unchanged.
		Podcast podcast = (Podcast) getIntent().getSerializableExtra("argPodcastExtra");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		fragmentTransaction.replace(R.id.activity_podcast_container,
				PodcastFragment.newInstance(podcast));
		fragmentTransaction.commitAllowingStateLoss();
		FragmentTransaction miniPlayerTransaction = getSupportFragmentManager().beginTransaction();
		miniPlayerTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		miniPlayerTransaction.replace(
				R.id.activity_podcast_miniplayer,
				MiniPlayerFragment.newInstance()
		);
		miniPlayerTransaction.commitAllowingStateLoss();
	}
}
