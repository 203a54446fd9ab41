/*
 * Shows the feed in a paged RecyclerView and routes taps to other screens. loadFeedPage asks
 * RestBridge for the next page of 10 and appends each accepted response to FeedAdapter. The
 * adapter's onEndReached calls back into loadFeedPage unless a request is running or every page is
 * in. Selecting a row starts PodcastActivity or PlayerActivity with the chosen object as an extra,
 * and a submitted search query opens SearchActivity.
 */
package feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.FeedRequest;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;
import com.sellelor.SelleLor.Dev.ui.search.SearchActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.NetworkUtils;

import app.ui.decor.ListDividerItemDecoration;

/**
 * Loads the feed page by page into FeedAdapter. Pages are 1-based, and currentPage is the last
 * page requested (the one before it once that request fails).
 */
public class FeedFragment extends Fragment implements FeedAdapter.FeedAdapterListener {

    /**
     * Set in onCreate, before onCreateView starts the first load.
     */
    private RestBridge restBridge;
    private FeedAdapter feedAdapter;
    private MaterialSearchView searchView;
    private int currentPage;
    /**
     * This stays 0 until the first accepted response sets the page count; that response is
     * recognised by the value still being 0.
     */
    private int totalPages;
    /**
     * Set when the count says one page or less, or when a later page comes back empty; once set,
     * it stops onEndReached from loading.
     */
    private boolean allPagesLoaded;
    private TextView noDataView;
    private View progressView;
    /**
     * True from sending a request until its callback runs; onEndReached reads it to avoid a second
     * request for the same page.
     */
    private volatile boolean loading;

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    private void loadFeedPage() {
        // Without a network, the no-internet text shows and neither loading nor currentPage
        // changes, so a later scroll retries the same page.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            noDataView.setText(getString(R.string.no_internet));
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        // The full-screen progress view shows only for the first page; later pages rely on the
        // adapter's progress row.
        if (currentPage == 0) {
            progressView.setVisibility(View.VISIBLE);
        }
        loading = true;
        // This matches the pageSize given to FeedAdapter for its prefetch threshold.
        int pageSize = 10;
        // currentPage is advanced before the request, so the first call asks for page 1. A failed
        // page steps currentPage back, so the next call asks for it again.
        final int page = ++currentPage;
        restBridge.getFeed(pageSize, page).enqueue(new Callback<FeedRequest>() {
            @Override
            public void onResponse(@NonNull Call<FeedRequest> call, @NonNull Response<FeedRequest> response) {
                try {
                    // loading is cleared and the progress view hidden before the body is checked,
                    // so both reset for rejected responses too.
                    loading = false;
                    progressView.setVisibility(View.GONE);
                    FeedRequest feedRequest = response.body();
                    // A response counts only when HTTP succeeded, a body exists and RestBridge's
                    // checkResponse accepts it.
                    if (response.isSuccessful() && feedRequest != null && restBridge.checkResponse(response.body())) {
                        // The first response tells how many pages exist; the second page is fetched right away
                        if (totalPages == 0) {
                            // For example, a page count of 3 starts page 2 here while page 1 is
                            // still being appended below; a count of 1 marks everything loaded at
                            // once.
                            totalPages = feedRequest.getPagination().getPageCount();
                            if (totalPages > 1) {
                                loadFeedPage();
                            } else {
                                allPagesLoaded = true;
                            }
                        }

                        // currentPage is read here rather than page, and the extra request above
                        // may already have raised it to 2.
                        if (feedRequest.getItems().isEmpty()) {
                            if (currentPage > 1) {
                                allPagesLoaded = true;
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noDataView.setVisibility(View.GONE);
                            // The page number captured at request time is passed on; the adapter
                            // compares it with totalPages to decide on a progress row.
                            feedAdapter.appendFeed(feedRequest, page, totalPages);
                        }
                    } else {
                        currentPage = page - 1;
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, and paging state set before the throw
                    // stays as it is.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FeedRequest> call, @NonNull Throwable t) {
                t.printStackTrace();
                // Clearing the flag lets the next scroll trigger a new request for the same page.
                loading = false;
                currentPage = page - 1;
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBridge = RestBridge.getInstance(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search_item);
        // searchView must already be set: it is looked up in onCreateView, which also enables this
        // menu.
        searchView.setMenuItem(item);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("intentExtraSearchQuery", query);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        setHasOptionsMenu(true);
        RecyclerView recyclerList = view.findViewById(R.id.fragment_feed_list);
        recyclerList.addItemDecoration(new ListDividerItemDecoration(getActivity()));
        recyclerList.setHasFixedSize(true);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        recyclerList.setAdapter(feedAdapter = new FeedAdapter(getActivity(), this, 10));
        noDataView = view.findViewById(R.id.fragment_feed_no_data);
        progressView = view.findViewById(R.id.fragment_feed_progress);

        // The search view lives in the host activity's layout, not in this fragment's view.
        searchView = getActivity().findViewById(R.id.activity_main_search_view);

        // This is called each time the view is created; the paging fields live on the fragment, so
        // a new view asks for the page after currentPage.
        loadFeedPage();

        return view;
    }

    @Override
    public void onEndReached() {
        // Skips while a request is in flight, so repeated binds near the end produce only one
        // request, and skips again after the last page.
        if (allPagesLoaded || loading) {
            return;
        } else {
            loadFeedPage();
        }
    }

    @Override
    public void onPodcastSelected(Podcast podcast) {
        Intent intent = new Intent(getActivity(), PodcastActivity.class);
        // PodcastActivity reads this extra back with getSerializableExtra.
        intent.putExtra("argPodcastExtra", podcast);
        startActivity(intent);
    }

    @Override
    public void onEpisodeSelected(Episode episode) {
        Intent playerIntent = new Intent(getActivity(), PlayerActivity.class);
        playerIntent.putExtra("argEpisodeExtra", episode);
        playerIntent.putExtra("extraStartPlaying", true);
        startActivity(playerIntent);
    }
}
