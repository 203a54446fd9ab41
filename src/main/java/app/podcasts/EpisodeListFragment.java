/*
 * Loads episodes one page at a time through RestBridge and shows them in a PodcastEpisodeAdapter.
 * onCreate reads the factory arguments, and onCreateView builds a new adapter and starts a reload
 * from page 1. loadPage chooses an endpoint by requestType and enqueues the call with this
 * fragment as its callback. onResponse records pagination from the first good response, requests
 * page 2 at once when there are more pages, and appends each page's episodes. Later pages come
 * through onLoadMore. currentPage, totalPages, endReached, loading and pendingCall form the shared
 * paging state, and resetList clears it before each reload.
 */
package app.podcasts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.PodcastEpisodeAdapter;
import app.analytics.ListenerEventLogger;
import callback.EmptyCallback;
import app.playlists.PlaylistsFragment;
import app.registry.ClassNameRegistry;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.EpisodeRequest;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistEdit;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

/**
 * The fragment is both the adapter's listener and the Retrofit callback, so every page request
 * reports back to onResponse or onFailure here.
 */
public class EpisodeListFragment extends Fragment implements PodcastEpisodeAdapter.EpisodeListener, Callback<EpisodeRequest> {
  /**
   * onCreate reads these keys back, and a key that a factory did not set reads as 0, false or
   * null.
   */
  private static final String ARG_REQUEST_TYPE = "argRequestType";
  private static final String ARG_REQUEST_PARAM = "argRequestParam";
  private static final String ARG_SORT = "argSortOption";
  private static final String ARG_PODCAST = "argPodcast";
  private static final String ARG_PLAYLIST_TYPE = "argPlaylistType";
  private static final String EXTRA_START_PLAYING = "extraStartPlaying";
  private PodcastEpisodeAdapter adapter;
  private RecyclerView recyclerView;
  private ProgressBar progressBar;
  private TextView noDataView;
  private SwipeRefreshLayout refreshLayout;
  /**
   * Set when a request is enqueued and cleared when it answers; onLoadMore and resetList check it.
   */
  private volatile boolean loading;
  private boolean endReached, sortRecent = true;
  /**
   * currentPage is the last page requested: 0 after a reset, then 1-based. totalPages stays 0
   * until the first good response sets it.
   */
  private int totalPages, currentPage, requestType, playlistType;
  /**
   * The latest request, kept so resetList can cancel it.
   */
  private Call<EpisodeRequest> pendingCall;
  private EpisodeRequestListener listener;
  private RestBridge restBridge;
  private String requestParam;
  private Podcast podcast;
  /**
   * Dragging is off (no drag directions, and onMove returns false), so only left or right swipes
   * act, and only after onCreateView attaches this callback.
   */
  private final ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
    @Override
    public boolean onMove(
        RecyclerView recyclerView,
        RecyclerView.ViewHolder viewHolder,
        RecyclerView.ViewHolder target
    ) {
      return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      final int position = viewHolder.getAdapterPosition();
      // NO_POSITION means the holder no longer maps to an adapter item, so nothing is removed or
      // sent.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }

      // Read before removeEpisode, since after removal this position would refer to another row.
      Episode episode = adapter.getEpisode(position);
      adapter.removeEpisode(position);

      // The row is already gone locally; the edit that deletes this episode's GUID from the
      // playlist named by requestParam is sent without waiting for its result.
      PlaylistEdit playlistEdit = new PlaylistEdit();
      playlistEdit.setDeleteItems(Collections.singletonList(episode.getEpisodeGuid()));
      restBridge.savePlaylist(requestParam, playlistEdit).enqueue(new EmptyCallback<>());

      ClassNameRegistry.getInstance().addClass(PlaylistsFragment.class);
    }
  };

  /**
   * Returns paging to its state before page 1 and empties the adapter. It does not load, so
   * callers follow it with loadPage.
   */
  private void resetList() {
    if (loading) {
      pendingCall.cancel();
    }

    currentPage = 0;
    totalPages = 0;
    endReached = false;
    adapter.clearEpisodes();
  }

  private void refresh() {
    resetList();
    loadPage();
  }

  /**
   * Every factory stores its input in arguments, which a recreated fragment still has. This one
   * has no parameter, no sort menu and no podcast.
   */
  public static EpisodeListFragment newInstance(int requestType) {
    return newInstanceWithPodcast(requestType, null, false, null);
  }

  /**
   * playlistType only decides whether swipe removal is attached. Sort and podcast are not set, so
   * they read as false and null.
   */
  public static EpisodeListFragment newPlaylistInstance(int requestType, String param, int playlistType) {
    EpisodeListFragment fragment = new EpisodeListFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_REQUEST_TYPE, requestType);
    args.putString(ARG_REQUEST_PARAM, param);
    args.putInt(ARG_PLAYLIST_TYPE, playlistType);
    fragment.setArguments(args);
    return fragment;
  }

  public static EpisodeListFragment newInstanceWithSort(int requestType, String requestParam, boolean sort) {
    return newInstanceWithPodcast(requestType, requestParam, sort, null);
  }

  /**
   * podcast goes to the adapter, and sort only turns on the options menu.
   */
  public static EpisodeListFragment newInstanceWithPodcast(int requestType, String requestParam, boolean sort, Podcast podcast) {
    EpisodeListFragment fragment = new EpisodeListFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_REQUEST_TYPE, requestType);
    args.putString(ARG_REQUEST_PARAM, requestParam);
    args.putBoolean(ARG_SORT, sort);
    args.putSerializable(ARG_PODCAST, podcast);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The pre-increment moves currentPage to the page being requested. Its page size of 20 matches
   * the adapter's.
   */
  private void loadPage() {
    noDataView.setVisibility(View.GONE);

    // Show progress bar when loading first page
    // unless we are already showing the swipe refresh indicator
    if (currentPage == 0 && !refreshLayout.isRefreshing()) {
      progressBar.setVisibility(View.VISIBLE);
    }

    loading = true;
    switch (requestType) {
      case 1:
        pendingCall = restBridge.getHundredKClubEpisodes(20, ++currentPage);
        break;
      case 2:
        // Only the category episodes use the sort choice.
        pendingCall = restBridge.getCategoryEpisodes(requestParam, sortRecent ? "by_published" : "by_popularity", 20, ++currentPage);
        break;
      case 3:
        pendingCall = restBridge.getPlaylistEpisodes(requestParam, 20, ++currentPage);
        break;
      case 4:
        pendingCall = restBridge.getPodcastEpisodes(requestParam, 20, ++currentPage);
        break;
      // Any other request type sends no request.
      default:
        return;
    }

    // Retrofit delivers the result to onResponse or onFailure on the main thread.
    pendingCall.enqueue(this);
  }

  @Override public void onEpisodeClick(Episode episode) {
    Intent intent = new Intent(getActivity(), PlayerActivity.class);
    intent.putExtra("argEpisodeExtra", episode);
    intent.putExtra(EXTRA_START_PLAYING, true);
    startActivity(intent);
  }

  @Override public void onEpisodeInfoClick(Episode episode) {
    Intent intent = new Intent(getActivity(), EpisodeActivity.class);
    intent.putExtra("argEpisodeExtra", episode);
    startActivity(intent);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    restBridge = RestBridge.getInstance(getActivity());
    // Arguments must be present, as every factory sets them.
    requestType = getArguments().getInt(ARG_REQUEST_TYPE);
    requestParam = getArguments().getString(ARG_REQUEST_PARAM);
    playlistType = getArguments().getInt(ARG_PLAYLIST_TYPE);
    podcast = (Podcast)getArguments().getSerializable(ARG_PODCAST);

    // The sort menu appears only when the factory was given sort set to true.
    if (getArguments().getBoolean(ARG_SORT)) {
      setHasOptionsMenu(true);
    }

    // A parent listener is optional. With no parent the cast yields null, and a parent that does
    // not implement EpisodeRequestListener throws ClassCastException, which is printed and leaves
    // listener null.
    try {
      listener = (EpisodeRequestListener)getParentFragment();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_discover_episode, menu);
  }

  @Nullable @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle state
  ) {
    View view = inflater.inflate(R.layout.fragment_episode_list, container, false);
    recyclerView = view.findViewById(R.id.fragment_episode_list_list);
    recyclerView.setHasFixedSize(true);

    // Initialize RecyclerView
    LinearLayoutManager layout = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layout);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Uses the same page size of 20 as loadPage; podcast may be null.
    adapter = new PodcastEpisodeAdapter(getActivity(), this, 20, podcast, true);
    recyclerView.setAdapter(adapter);

    // Episodes can be swiped away only in playlist lists of type 1
    if (requestType == 3
        && playlistType == 1) {
      ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
      itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    noDataView = view.findViewById(R.id.fragment_episode_list_no_data);
    progressBar = view.findViewById(R.id.fragment_episode_list_progress);
    refreshLayout = view.findViewById(R.id.fragment_episode_list_refresh);
    // Pull-to-refresh reloads from page 1, and loadPage then skips the progress bar because the
    // refresh indicator is already showing.
    refreshLayout.setOnRefreshListener(this::refresh);
    // From page 1 into the new adapter, also when the view is created again (back stack).
    refresh();
    return view;
  }

  /**
   * Hides both loading indicators, shows the empty-state view, and clears the list and paging
   * state so the next refresh or sort choice starts again at page 1.
   */
  @Override public void onFailure(@NonNull Call<EpisodeRequest> call, @NonNull Throwable caught) {
    caught.printStackTrace();
    loading = false;
    progressBar.setVisibility(View.GONE);
    noDataView.setVisibility(View.VISIBLE);

    refreshLayout.setRefreshing(false);
    resetList();
  }

  /**
   * A sort choice stores the order and reloads from page 1, but the order only changes type 2
   * requests. Home goes back.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      getActivity().onBackPressed();
    } else if (id == R.id.menu_sort_recent) {
      ListenerEventLogger.logListenerEvent(getContext(), "tap_episode_recent_sort_order");
      sortRecent = true;
      resetList();
      loadPage();
    } else if (id == R.id.menu_sort_popular) {
      ListenerEventLogger.logListenerEvent(getContext(), "tap_episode_popular_sort_order");
      sortRecent = false;
      resetList();
      loadPage();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResponse(
      @NonNull Call<EpisodeRequest> call,
      @NonNull Response<EpisodeRequest> response
  ) {
    // Exceptions while handling are printed and swallowed. loading is already false by then, so
    // later loads still run.
    // This response's page: a request for the next page below advances currentPage first.
    final int page = currentPage;
    try {
      loading = false;
      progressBar.setVisibility(View.GONE);
      refreshLayout.setRefreshing(false);
      if (response.isSuccessful()) {
        EpisodeRequest episodeRequest = response.body();

        // Only a non-null body that checkResponse accepts counts; otherwise nothing is appended.
        if (episodeRequest != null && restBridge.checkResponse(response.body())) {
          // Signal listeners on successful callback
          if (listener != null) {
            listener.onRequestLoaded(episodeRequest);
          }

          // Set page data on first callback
          if (totalPages == 0) {
            // Only the first good response sets totalPages. Example: with pageCount 3, page 2 is
            // requested right here, and later pages wait for onLoadMore until an empty page marks
            // the end.
            totalPages = episodeRequest.getPagination().getPageCount();

            // Only podcast requests (with the header) pass the total item count to the adapter.
            if (requestType == 4) {
              adapter.setEpisodeCount(episodeRequest.getPagination().getItemCount());
            }

            // Load the next page if there is more than one
            if (totalPages > 1) {
              loadPage();
            } else {
              // A single page means onLoadMore will request nothing more.
              endReached = true;
            }
          }

          // Resolve episodes
          List<Episode> episodes = episodeRequest.getEpisodes();
          if (episodes.isEmpty()) {
            // An empty page after the first one marks the end of the list
            if (currentPage > 1) {
              endReached = true;
            }
          } else {
            // Passes the captured page, not currentPage: for the first response page is 1 even
            // though the request above has already moved currentPage to 2.
            adapter.appendEpisodes(episodes, page, totalPages);
          }
        }
      }

      // Runs after every response that is handled without an exception, successful or not.
      recyclerView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The adapter calls this when it needs more rows. It is ignored while a page is in flight or
   * once the end is reached.
   */
  @Override public void onLoadMore() {
    if (!endReached && !loading) {
      loadPage();
    }
  }

  /**
   * A parent fragment implements this to receive the body of each accepted page.
   */
  public interface EpisodeRequestListener {
    void onRequestLoaded(EpisodeRequest request);
  }
}
