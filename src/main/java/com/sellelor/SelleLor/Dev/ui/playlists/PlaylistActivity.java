/*
 * Shows one playlist's detail screen. onCreate inflates the layout, fills the content container
 * with a PlaylistDetailFragment built from the launching intent's extras, then uses a second
 * transaction to put a MiniPlayerFragment in the mini-player container.
 */
package com.sellelor.SelleLor.Dev.ui.playlists;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellelor.SelleLor.Dev.R;

import app.playlists.PlaylistDetailFragment;

import app.ui.miniplayer.MiniPlayerFragment;

public class PlaylistActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The same enter/exit pair also serves as the pop-enter and pop-exit animations.
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		// A missing argSystemPlaylist extra counts as false, and a missing id or name reaches the
		// fragment as null.
		fragmentTransaction.replace(
				R.id.activity_playlist_container,
				PlaylistDetailFragment.newInstance(
						getIntent().getStringExtra("argPlaylistId"),
						getIntent().getStringExtra("argPlaylistName"),
						getIntent().getBooleanExtra("argSystemPlaylist", false)
				)
		);
		// This runs on every creation, including recreation after a configuration change, so any
		// restored fragments are replaced by new ones.
		fragmentTransaction.commitAllowingStateLoss();
		FragmentTransaction miniPlayerTransaction = getSupportFragmentManager().beginTransaction();
		miniPlayerTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		miniPlayerTransaction.replace(
				R.id.activity_playlist_miniplayer,
				MiniPlayerFragment.newInstance()
		);
		miniPlayerTransaction.commitAllowingStateLoss();
	}
}
