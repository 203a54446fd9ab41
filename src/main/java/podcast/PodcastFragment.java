/*
 * Shows one podcast: its title and cover sit in a collapsing toolbar, and its episodes appear in a
 * child EpisodeListFragment. newInstance stores the podcast in the fragment's arguments, and
 * onCreate reads it back into a field. onCreateView needs that field, so a fragment built without
 * newInstance has no podcast to show. onCreateView also makes the fragment's toolbar the
 * activity's action bar with an Up arrow, and onOptionsItemSelected turns a press on that arrow
 * into a Back press. The cover loads with Glide and falls back to the smaller image when there is
 * no large one.
 */
package podcast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;

import app.podcasts.EpisodeListFragment;

/**
 * Fragment to display a podcast: its cover in a collapsing toolbar above its episodes, which the
 * list shows under a header with the podcast's details and the follow button.
 */
public class PodcastFragment extends Fragment {

  /**
   * Set in onCreate from the arguments, and read in onCreateView.
   */
  private Podcast podcast;

  public static PodcastFragment newInstance(Podcast podcast) {
    PodcastFragment podcastFragment = new PodcastFragment();
    Bundle args = new Bundle();
    // Storing the podcast in the arguments bundle lets it be restored whenever the system
    // recreates the fragment, which a constructor parameter would not allow.
    args.putSerializable("argPodcast", podcast);
    podcastFragment.setArguments(args);
    return podcastFragment;
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_podcast, container, false);
    CollapsingToolbarLayout collapsingToolbarLayout =
        view.findViewById(R.id.fragment_podcast_collapsing_toolbar);
    collapsingToolbarLayout.setTitle(podcast.getTitle());
    Toolbar toolbar = view.findViewById(R.id.fragment_podcast_toolbar);
    // getActivity() is null when the fragment is not attached, so the toolbar setup is skipped in
    // that case.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    if (activity != null) {
      // The fragment's toolbar replaces the activity's action bar, so the Up arrow and the options
      // menu appear on it.
      activity.setSupportActionBar(toolbar);
      ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
    // So our fragment can modify the menu
    setHasOptionsMenu(true);

    // Request type 4 lists the podcast's episodes (by its subdomain) under the podcast header.
    EpisodeListFragment episodeListFragment = EpisodeListFragment.newInstanceWithPodcast(4, podcast.getSubdomain(), false, podcast);
    // commitAllowingStateLoss does not throw if the activity's state has already been saved, but
    // the transaction may then be lost.
    getChildFragmentManager().beginTransaction().add(R.id.fragment_podcast_container, episodeListFragment)
        .commitAllowingStateLoss();

    String cover = podcast.getLargeImageUrl();
    // Example: a null or empty large image URL falls back to getImageUrl(); a non-empty one is
    // used as it is.
    if (TextUtils.isEmpty(cover)) {
      cover = podcast.getImageUrl();
    }
    ImageView podcastImageView = view.findViewById(R.id.fragment_podcast_image);
    // The image is center-cropped to fill the view, and a grey rectangle shows until it
    // cross-fades in.
    Glide.with(getContext())
        .load(cover)
        .apply(new RequestOptions().transforms(new CenterCrop())
            .placeholder(R.drawable.light_grey_rect))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(podcastImageView);
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() is only non-null when the fragment was created through newInstance.
    podcast = (Podcast) getArguments().getSerializable("argPodcast");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The Up arrow behaves like Back, and returning true consumes the event.
    if (item.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
