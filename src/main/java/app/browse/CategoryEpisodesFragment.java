/*
 * Shows one category: a collapsing toolbar titled with the category name over its image, and an
 * episode list for the category id hosted as a child fragment. newInstance packs the id, name and
 * image URL into the arguments, and onCreate copies them into fields. onCreateView runs later in
 * the lifecycle and uses those fields to build the toolbar, the child list and the image load. The
 * toolbar becomes the activity's action bar, with an up arrow that acts as back.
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
import com.sellelor.SelleLor.Dev.network.objects.EpisodeRequest;

import app.podcasts.EpisodeListFragment;

/**
 * Fragment to display a category.
 */
public class CategoryEpisodesFragment extends Fragment implements EpisodeListFragment.EpisodeRequestListener {

  private String categoryId;
  private String categoryName;
  private String categoryImageUrl;

  /**
   * The keys written here must match those read in onCreate. A null value is stored as is and ends
   * up in the title, the list request or the image load.
   */
  public static CategoryEpisodesFragment newInstance(String categoryId, String categoryName, String categoryImageUrl) {
    CategoryEpisodesFragment categoryEpisodesFragment = new CategoryEpisodesFragment();
    Bundle args = new Bundle();
    args.putString("argCategoryId", categoryId);
    args.putString("argCategoryName", categoryName);
    args.putString("argCategoryImageUrl", categoryImageUrl);
    categoryEpisodesFragment.setArguments(args);
    return categoryEpisodesFragment;
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category_episodes, container, false);
    CollapsingToolbarLayout collapsingToolbarLayout =
        view.findViewById(R.id.fragment_category_episodes_collapsing_toolbar);
    collapsingToolbarLayout.setTitle(categoryName);
    Toolbar toolbar = view.findViewById(R.id.fragment_category_episodes_toolbar);
    // setSupportActionBar makes this fragment's toolbar the host's action bar. The cast requires
    // an AppCompatActivity host, and with no activity attached the step is skipped.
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

    // Add the episode list as a child fragment.
    // A list the child manager kept or restored (back stack, rotation) is not added again.
    if (getChildFragmentManager().findFragmentById(R.id.fragment_category_episodes_container) == null) {
      EpisodeListFragment episodeListFragment = EpisodeListFragment.newInstanceWithSort(2, categoryId, true);
      // commitAllowingStateLoss does not throw when the host has already saved its state, but this
      // add can then be lost on restore.
      getChildFragmentManager().beginTransaction().add(R.id.fragment_category_episodes_container, episodeListFragment)
          .commitAllowingStateLoss();
    }

    ImageView categoryImageView = view.findViewById(R.id.fragment_category_image);
    // Glide loads through this fragment's context. The light grey placeholder shows until the
    // center-cropped image cross-fades in.
    Glide.with(getContext())
        .load(categoryImageUrl)
        .apply(new RequestOptions().transforms(new CenterCrop())
            .placeholder(R.drawable.light_grey_rect))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(categoryImageView);
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set up state.
    categoryId = getArguments().getString("argCategoryId");
    categoryName = getArguments().getString("argCategoryName");
    categoryImageUrl = getArguments().getString("argCategoryImageUrl");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the up arrow enabled in onCreateView. It triggers the activity's back
    // handling and returns true, so the event is consumed here.
    if (item.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestLoaded(EpisodeRequest episodeRequest) {
    // Ignored.
  }
}
