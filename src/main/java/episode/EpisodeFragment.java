/*
 * Shows one episode's details and lets the user play or download it. newInstance puts the Episode
 * in the arguments, and onCreate reads it back. onCreateView, which runs after onCreate, fills the
 * toolbar, title, podcast name, HTML description and cover from that episode. Play starts
 * PlayerActivity with the episode and a start-playing flag. Download enqueues the media with
 * DownloadManager and inserts an episode row holding the download id.
 */
package episode;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import app.sellelor.EpisodeValues;

/**
 * Fragment to display an episode's details, with a button that plays it.
 */
public class EpisodeFragment extends Fragment {

  /**
   * Set from the arguments in onCreate; a fragment not built by newInstance has no arguments and
   * onCreate throws.
   */
  private Episode episode;

  public static EpisodeFragment newInstance(Episode episode) {
    EpisodeFragment episodeFragment = new EpisodeFragment();
    Bundle args = new Bundle();
    // Kept in the arguments bundle, which the system restores when it recreates the fragment, so
    // the episode survives recreation.
    args.putSerializable("argEpisode", episode);
    episodeFragment.setArguments(args);
    return episodeFragment;
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_episode, container, false);
    Toolbar toolbar = view.findViewById(R.id.fragment_episode_toolbar);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    if (activity != null) {
      // The fragment's toolbar becomes the activity's action bar, which is why its Up arrow
      // reaches onOptionsItemSelected as android.R.id.home.
      activity.setSupportActionBar(toolbar);
      ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
    // So our fragment can modify the menu
    setHasOptionsMenu(true);

    ((TextView) view.findViewById(R.id.fragment_episode_title)).setText(episode.getTitle());
    ((TextView) view.findViewById(R.id.fragment_episode_podcast)).setText(episode.getPodcastTitle());
    // A null or empty description shows as an empty text instead of being passed to Html.fromHtml.
    String description = episode.getDescription();
    ((TextView) view.findViewById(R.id.fragment_episode_description))
        .setText(TextUtils.isEmpty(description) ? "" : Html.fromHtml(description));

    // The large image is preferred and the normal one is used when the large URL is null or empty.
    String cover = episode.getLargeImageUrl();
    if (TextUtils.isEmpty(cover)) {
      cover = episode.getImageUrl();
    }
    ImageView episodeImageView = view.findViewById(R.id.fragment_episode_image);
    Glide.with(getContext())
        .load(cover)
        .apply(new RequestOptions().transforms(new CenterCrop())
            .placeholder(R.drawable.light_grey_rect))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(episodeImageView);

    // Play opens the player as a row tap in the episode lists does.
    view.findViewById(R.id.fragment_episode_play).setOnClickListener(v -> {
      Intent intent = new Intent(getActivity(), PlayerActivity.class);
      intent.putExtra("argEpisodeExtra", episode);
      intent.putExtra("extraStartPlaying", true);
      startActivity(intent);
    });

    // A downloadable episode can be kept offline: DownloadManager fetches its media and the
    // episode row keeps the download id until DownloadFinishedReceiver marks it downloaded.
    View download = view.findViewById(R.id.fragment_episode_download);
    // Boolean.TRUE.equals treats a null downloadable flag as false, so the button stays hidden
    // unless the flag is set to true.
    download.setVisibility(Boolean.TRUE.equals(episode.getDownloadable()) ? View.VISIBLE : View.GONE);
    download.setOnClickListener(v -> {
      Uri media = Uri.parse(episode.getDownloadMediaUrl());
      DownloadManager.Request request = new DownloadManager.Request(media)
          .setTitle(episode.getTitle())
          .setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_PODCASTS, media.getLastPathSegment());
      // enqueue returns the id at once, while the file is fetched in the background.
      long downloadId = ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
      EpisodeValues values = new EpisodeValues();
      // The row is built from the episode first, then gets the download id before it is inserted.
      values.fromEpisode(episode, getContext());
      values.setDownloadId(downloadId);
      values.insert(getContext());
    });
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast matches what newInstance stored under the same key.
    episode = (Episode) getArguments().getSerializable("argEpisode");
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
