/*
 * Runs a paged search and shows the podcast and episode results in a RecyclerView through
 * ResultsAdapter. The query comes from the arguments at first, and from the toolbar's search view
 * on each submit. Each submit resets the paging fields and calls loadSearchPage. That method
 * enqueues one page request, and its callback records the page count, chains the second page and
 * appends results. The adapter calls onNearEnd to pull further pages, and its click callbacks open
 * the player, episode or podcast screens.
 */
package app.search;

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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.network.objects.Result;
import com.sellelor.SelleLor.Dev.network.objects.SearchRequest;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;

import app.adapters.ResultsAdapter;
import app.analytics.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SearchFragment extends Fragment implements ResultsAdapter.ResultActionListener
{
    private MaterialSearchView mSearchView;
    private ResultsAdapter mResultsAdapter;
    private TextView mNoDataView, mOfflineView;
    private View mProgressView;
    private RestBridge mRestBridge;
    private String mQuery;
    /**
     * Total pages reported by the first response; 0 means not known yet, which is how
     * loadSearchPage tells the first response apart.
     */
    private int mPageCount;
    /**
     * Number of the last page requested; loadSearchPage pre-increments it, so the first request
     * asks for page 1.
     */
    private int mPage;
    /**
     * True while a page request is in flight, so onNearEnd does not start a second one.
     */
    private boolean mLoading;
    private boolean mEndReached;
    /**
     * The most recent request, kept so that a new submit can cancel it.
     */
    private Call<SearchRequest> mSearchCall;

    public static SearchFragment newInstance(String query)
    {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("intentExtraSearchQuery", query);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRestBridge = RestBridge.getInstance(getActivity());
        mQuery = getArguments().getString("intentExtraSearchQuery");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search_item);
        // mSearchView is assigned in onCreateView, which also calls setHasOptionsMenu, so the menu
        // is built only after the view exists.
        mSearchView.setMenuItem(searchItem);
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                mQuery = query;
                mProgressView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
                mResultsAdapter.clear();
                // The previous query's call is cancelled when isExecuted() reports true, so its response is
                // not mixed into the new results.
                if (mSearchCall != null && mSearchCall.isExecuted())
                    mSearchCall.cancel();
                // These resets make the next response count as a first response again, so it
                // re-reads the page count, and the next request asks for page 1.
                mEndReached = false;
                mLoading = false;
                mPageCount = 0;
                mPage = 0;
                loadSearchPage();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_search,
                container, false);

        RecyclerView resultList = rootView.findViewById(R.id.fragment_search_list);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setItemAnimator(new DefaultItemAnimator());

        Toolbar toolbar = rootView.findViewById(R.id.fragment_search_toolbar);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null)
        {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setHasOptionsMenu(true);
        mSearchView = rootView.findViewById(R.id.fragment_search_view);
        mOfflineView = rootView.findViewById(R.id.fragment_search_offline);
        mNoDataView = rootView.findViewById(R.id.fragment_search_no_data);

        mProgressView = rootView.findViewById(R.id.fragment_search_progress);
        // Matches the page size that loadSearchPage requests, 20 per page.
        final int pageSize = 20;
        mResultsAdapter = new ResultsAdapter(getActivity(), this, pageSize);
        resultList.setAdapter(mResultsAdapter);

        // The first load uses the query from the arguments, read in onCreate.
        loadSearchPage();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The up arrow acts as back, and the item is still passed to the superclass afterwards.
        if (id == android.R.id.home)
        {
            getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadSearchPage()
    {
        // When offline, no request is made, and mLoading, mPage and the shown results stay as they
        // were.
        if (!NetworkUtils.isNetworkAvailable(getContext()))
        {
            mOfflineView.setVisibility(View.VISIBLE);
            return;
        }

        mLoading = true;
        final int pageSize = 20;
        // Captured in a final local so the callback reports the page this request asked for, even
        // after a chained call advances mPage.
        final int page = ++mPage;
        mSearchCall = mRestBridge.search(mQuery, pageSize, page);
        mSearchCall.enqueue(new Callback<SearchRequest>()
        {
            @Override
            public void onResponse(@NonNull Call<SearchRequest> call,
                                   @NonNull Response<SearchRequest> response)
            {
                mLoading = false;
                try
                {
                    SearchRequest rootSearch = response.body();
                    if (rootSearch != null && response.isSuccessful() &&
                        mRestBridge.checkResponse(response.body()))
                    {
                        if (mPageCount == 0)
                        {
                            // Only the first successful response sets mPageCount. For example, a
                            // count of 5 makes page 1's callback request page 2 at once, while a
                            // count of 1 or 0 ends paging.
                            mPageCount = rootSearch.getPagination()
                                .getPageCount();
                            if (mPageCount > 1)
                            {
                                loadSearchPage();
                            }
                            else
                            {
                                mEndReached = true;
                            }
                        }

                        final List<Result> results = rootSearch.getResults();
                        // With a page count above 1, mEndReached is set here only when a page
                        // after the first returns no results; the no-data view needs both an empty
                        // list and a page count of 0.
                        if (results.isEmpty())
                        {
                            if (mPage > 1)
                            {
                                mEndReached = true;
                            }
                            if (mPageCount == 0)
                            {
                                mNoDataView.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // The adapter receives this response's page and total page count along
                            // with the results. For example, on page 2 of 5 it gets 2 and 5.
                            mResultsAdapter.appendResults(results, rootSearch.getUserResults(), page, mPageCount);
                        }
                    }
                    // Hidden for successful and unsuccessful responses alike, once the body has
                    // been handled.
                    mProgressView.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchRequest> call, @NonNull Throwable t)
            {
                // A network failure only ends the load and hides the progress view. No message is
                // shown, and mPage stays advanced.
                mLoading = false;
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onEpisodeClicked(Episode episode) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("argEpisodeExtra", episode);
        // Sets extraStartPlaying to true, which onEpisodeInfoClicked does not send; both pass the
        // episode under argEpisodeExtra.
        intent.putExtra("extraStartPlaying", true);
        startActivity(intent);
    }

    @Override
    public void onEpisodeInfoClicked(Episode episode) {
        Intent intent = new Intent(getActivity(), EpisodeActivity.class);
        intent.putExtra("argEpisodeExtra", episode);
        startActivity(intent);
    }

    @Override
    public void onNearEnd()
    {
        // Both guards keep at most one page request in flight and stop requests once the end is
        // known; for example, while page 3 loads, a scroll near the end does nothing.
        if (!mEndReached && !mLoading)
        {
            loadSearchPage();
        }
    }

    @Override
    public void onPodcastClicked(Podcast podcast)
    {
        Intent intent = new Intent(getActivity(), PodcastActivity.class);
        // The podcast is passed under argPodcastExtra for the podcast screen.
        intent.putExtra("argPodcastExtra", podcast);
        startActivity(intent);
    }
}
