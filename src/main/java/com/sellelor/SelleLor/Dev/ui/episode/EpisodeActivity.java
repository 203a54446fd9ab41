/*
 * Shows one episode screen. It reads the Episode passed in the launching intent and puts an
 * episode fragment in the main container and a mini player in a second container, each in its own
 * transaction.
 */
package com.sellelor.SelleLor.Dev.ui.episode;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import episode.EpisodeFragment;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;

import app.ui.miniplayer.MiniPlayerFragment;

public class EpisodeActivity extends AppCompatActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_episode);
    
    // Null when the intent lacks this key, and then passed to the fragment as is.
    Episode argEpisode = (Episode)getIntent().getSerializableExtra("argEpisodeExtra");
    
    // replace, not add, so on a recreation the fragments restored by the manager are swapped for
    // fresh ones rather than stacked.
    FragmentTransaction trEpisode = getSupportFragmentManager().beginTransaction();
    trEpisode.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
    trEpisode.replace(R.id.activity_episode_container, EpisodeFragment.newInstance(argEpisode));
    trEpisode.commitAllowingStateLoss();
  
    FragmentTransaction trMiniPlayer = getSupportFragmentManager().beginTransaction();
    trMiniPlayer.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
    trMiniPlayer.replace(R.id.activity_episode_miniplayer, MiniPlayerFragment.newInstance());
    trMiniPlayer.commitAllowingStateLoss();
  }
}
