package app.podcasts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.PodcastAdapter;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.network.objects.PodcastRequest;
import com.sellelor.SelleLor.Dev.network.objects.UserPodcast;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * Lists podcasts 20 per page for request types 1 to 4. Type 3 reloads every time the fragment
 * resumes.
 */
public class PodcastListFragment extends Fragment implements PodcastAdapter.PodcastListener, Callback<PodcastRequest> {
  private static final String ARG_REQUEST_TYPE = "argRequestType";
  private static final String ARG_REQUEST_PARAM = "argRequestParam";
  private PodcastAdapter adapter;
  private TextView noDataView;
  private ProgressBar progressBar;
  private SwipeRefreshLayout refreshLayout;
  private volatile boolean loading;
  private boolean endReached;
  private int requestType, totalPages, currentPage;
  private String requestParam;
  private RestBridge api;
  private PodcastRequestListener listener;
  private Call<PodcastRequest> pendingCall;

  public static PodcastListFragment newInstance(int requestType) {
    return newInstanceWithParam(requestType, null);
  }

  public static PodcastListFragment newInstanceWithParam(int requestType, String param) {
    PodcastListFragment fragment = new PodcastListFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_REQUEST_TYPE, requestType);
    args.putString(ARG_REQUEST_PARAM, param);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Clear out any loaded data and reload from the first page.
   * Also called when the user swipes down to refresh the RecyclerView.
   */
  private void resetList() {
    // A page still in flight belongs to the old list, so it is cancelled and not appended.
    if (pendingCall != null) {
      pendingCall.cancel();
    }
    // Counters are reset before loadPage, so it requests page 1 and shows the progress bar.
    adapter.clearPodcasts();
    totalPages = 0;
    currentPage = 0;
    endReached = false;
    loadPage();
  }

  /**
   * Determine the type of request to send to the API
   */
  private void loadPage() {
    if (currentPage == 0 && !refreshLayout.isRefreshing()) {
      progressBar.setVisibility(View.VISIBLE);
    }

    loading = true;
    switch (requestType) {
      case 1:
        pendingCall = api.getMoversAndShakers(20, ++currentPage);
        break;
      case 2:
        pendingCall = api.getFeaturedPodcasts(20, ++currentPage);
        break;
      case 4:
        pendingCall = api.getCityPodcasts(requestParam, 20, ++currentPage);
        break;
      case 3:
        // Ignores requestParam and always orders by name.
        pendingCall = api.getFollowing("by_name", 20, ++currentPage);
        break;
      default:
        return;
    }

    pendingCall.enqueue(this);
  }

  @Override public void onPodcastClick(Podcast podcast) {
    Intent intent = new Intent(getActivity(), PodcastActivity.class);
    intent.putExtra("argPodcastExtra", podcast);
    startActivity(intent);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestType = getArguments().getInt(ARG_REQUEST_TYPE);
    requestParam = getArguments().getString(ARG_REQUEST_PARAM);
    api = RestBridge.getInstance(getActivity());

    try {
      // A parent that does not implement the interface throws and leaves listener null. With no
      // parent, the cast also yields null.
      listener = (PodcastRequestListener) getParentFragment();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Nullable @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_podcast_list, container, false);
    RecyclerView recyclerView = view.findViewById(R.id.fragment_podcast_list_list);
    recyclerView.setHasFixedSize(true);

    // Initialize RecyclerView
    LinearLayoutManager layout = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layout);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    adapter = new PodcastAdapter(getActivity(), this, 20);
    recyclerView.setAdapter(adapter);

    noDataView = view.findViewById(R.id.fragment_podcast_list_no_data);
    progressBar = view.findViewById(R.id.fragment_podcast_list_progress);
    refreshLayout = view.findViewById(R.id.fragment_podcast_list_refresh);
    refreshLayout.setOnRefreshListener(this::resetList);

    // Request type 3 is loaded from onResume instead
    // (the others load from page 1 into the new adapter, also when the view is created again)
    if (requestType != 3) {
      resetList();
    }

    return view;
  }

  @Override public void onFailure(Call<PodcastRequest> call, Throwable caught) {
    // A call cancelled by resetList reports here; the new load goes on.
    if (call.isCanceled()) {
      return;
    }
    caught.printStackTrace();
    // Podcasts already loaded and the page counters are kept. Only the indicators change.
    loading = false;
    progressBar.setVisibility(View.GONE);
    refreshLayout.setRefreshing(false);
    noDataView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResponse(
      @NonNull Call<PodcastRequest> call,
      @NonNull Response<PodcastRequest> response
  ) {
    // This response's page: a request for the next page below advances currentPage first.
    final int page = currentPage;
    try {
      loading = false;
      progressBar.setVisibility(View.GONE);
      refreshLayout.setRefreshing(false);
      // Hidden on any response, before its content is checked.
      noDataView.setVisibility(View.GONE);
      if (response.isSuccessful()) {
        PodcastRequest podRequest = response.body();

        if (podRequest != null && api.checkResponse(podRequest)) {
          // Signal listeners on successful callback
          if (listener != null) {
            listener.onRequestLoaded(podRequest);
          }

          // Set page data on first callback
          if (totalPages == 0) {
            totalPages = podRequest.getPagination().getPageCount();

            // Load the next page if there is more than one
            if (totalPages > 1) {
              // Requests page 2 before the first page is added.
              loadPage();
            } else {
              endReached = true;
            }
          }

          // Use the following list when no podcasts are returned
          List<Podcast> podcasts = podRequest.getPodcasts().isEmpty() ?
              podRequest.getFollowing() : podRequest.getPodcasts();

          // Pull following status from batch
          List<UserPodcast> followStatus = podRequest.getUserPodcasts();
          // Follow status is matched by index, in the same order. Podcasts past the end of a
          // shorter list keep their own follow state rather than the whole page being dropped.
          for (int i = 0; i < podcasts.size() && i < followStatus.size(); i++) {
            podcasts.get(i).setFollowing(followStatus.get(i).getIsFollowing());
          }

          // Build podcast list
          if (podcasts.isEmpty()) {
            // An empty first page does not set endReached here; the pagination above decides it.
            if (currentPage > 1) {
              endReached = true;
            }
          } else {
            adapter.addPodcasts(podcasts, page, totalPages);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onResume() {
    super.onResume();

    // Request type 3 is reloaded every time the fragment resumes
    if (requestType == 3) {
      // Clears the list and reloads from page 1.
      resetList();
    }
  }

  @Override public void onLoadMore() {
    // Does nothing once the last page is known or while a request is in flight.
    if (!endReached && !loading) {
      loadPage();
    }
  }

  public interface PodcastRequestListener {
    void onRequestLoaded(PodcastRequest request);
  }
}
