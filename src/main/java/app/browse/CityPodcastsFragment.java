/*
 * Shows one city: a collapsing toolbar titled with the city name over the city image, and a
 * podcast list for the city id hosted as a child fragment. newInstance stores the id, name and
 * image URL as arguments, and onCreate copies them into fields. onCreateView runs later in the
 * lifecycle and builds the toolbar, the child list and the image from those fields. The toolbar is
 * set as the activity's action bar, with an up arrow that triggers back.
 */
package app.browse;

import android.os.Bundle;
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
import com.sellelor.SelleLor.Dev.network.objects.PodcastRequest;

import app.podcasts.PodcastListFragment;

/**
 * Fragment to display the podcasts of a city.
 */
public class CityPodcastsFragment extends Fragment implements PodcastListFragment.PodcastRequestListener {

  private String cityId;
  private String cityName;
  private String cityImageUrl;

  /**
   * The keys written here must match those read in onCreate. They are also the same names
   * CityListFragment.onCityClick puts in its intent extras.
   */
  public static CityPodcastsFragment newInstance(String cityId, String cityName, String cityImageUrl) {
    CityPodcastsFragment cityPodcastsFragment = new CityPodcastsFragment();
    Bundle args = new Bundle();
    args.putString("argCityId", cityId);
    args.putString("argCityName", cityName);
    args.putString("argCityImageUrl", cityImageUrl);
    cityPodcastsFragment.setArguments(args);
    return cityPodcastsFragment;
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_city_podcasts, container, false);
    CollapsingToolbarLayout collapsingToolbarLayout =
        view.findViewById(R.id.fragment_city_podcasts_collapsing_toolbar);
    collapsingToolbarLayout.setTitle(cityName);
    Toolbar toolbar = view.findViewById(R.id.fragment_city_podcasts_toolbar);
    // The cast requires an AppCompatActivity host; with no activity attached, the action bar setup
    // is skipped.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    if (activity != null) {
      activity.setSupportActionBar(toolbar);
      ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
    // So our fragment can modify the menu
    setHasOptionsMenu(true);

    // Add the podcast list as a child fragment.
    // A list the child manager kept or restored (back stack, rotation) is not added again.
    if (getChildFragmentManager().findFragmentById(R.id.fragment_city_podcasts_container) == null) {
      PodcastListFragment podcastListFragment = PodcastListFragment.newInstanceWithParam(4, cityId);
      // commitAllowingStateLoss avoids an exception if the host has already saved its state, at
      // the cost of losing this add on restore.
      getChildFragmentManager().beginTransaction().add(R.id.fragment_city_podcasts_container, podcastListFragment)
          .commitAllowingStateLoss();
    }

    ImageView cityImageView = view.findViewById(R.id.fragment_city_podcasts_image);
    // The grey placeholder shows until Glide cross-fades in the center-cropped city image.
    Glide.with(getContext())
        .load(cityImageUrl)
        .apply(new RequestOptions().transforms(new CenterCrop())
               .placeholder(R.drawable.light_grey_rect))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(cityImageView);
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // getArguments() is null unless newInstance or setArguments supplied it, so a bare constructor
    // call makes the reads below throw.
    super.onCreate(savedInstanceState);

    // Set up state.
    cityId = getArguments().getString("argCityId");
    cityName = getArguments().getString("argCityName");
    cityImageUrl = getArguments().getString("argCityImageUrl");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow calls the activity's back handling, and the return value still comes from
    // super.
    if (item.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestLoaded(PodcastRequest podcastRequest) {
    // Ignored.
  }
}
