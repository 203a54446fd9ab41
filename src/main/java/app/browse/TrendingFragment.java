/*
 * Hosts six tabs inside MainActivity: a ViewPager with linked tabs whose pages are two podcast
 * lists, a city list, an episode list and two category lists. While attached, the fragment
 * flattens the action bar to zero elevation and restores the saved value on detach. Its menu
 * search item drives the activity's own search view, and a submitted query is logged and opened in
 * SearchActivity. Page selections are logged by tab title.
 */
package app.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;
import com.sellelor.SelleLor.Dev.ui.search.SearchActivity;

import app.analytics.ListenerEventLogger;
import app.podcasts.EpisodeListFragment;
import app.podcasts.PodcastListFragment;

/**
 * Browse Fragment for trending, featured, city, etc.
 */
public class TrendingFragment extends Fragment {

    /**
     * Holds the action bar elevation captured in onAttach and put back in onDetach.
     */
    private float savedElevation;
    /**
     * The activity's search view, found in onCreateView and wired to the menu item in
     * onCreateOptionsMenu, so the view must be created before the menu.
     */
    private MaterialSearchView searchView;

    /**
     * Just return an instance of the fragment.
     *
     * @return an instance of the fragment.
     */
    public static TrendingFragment newInstance() {
        return new TrendingFragment();
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity, or the cast throws.
        super.onAttach(context);

        // Remove the action bar's elevation; it is restored in onDetach.
        ActionBar actionBar = (((MainActivity) getActivity()).getSupportActionBar());
        if (actionBar != null) {
            savedElevation = actionBar.getElevation();
            actionBar.setElevation(0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search_item);
        // Binding the item lets this menu entry open the shared search view.
        searchView.setMenuItem(item);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submitted query is logged as tap_search and handed to SearchActivity under
                // the intentExtraSearchQuery extra.
                ListenerEventLogger.logListenerEvent(getContext(), "tap_search");
                // Launch the corresponding search activity.
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                searchIntent.putExtra("intentExtraSearchQuery", s);
                startActivity(searchIntent);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }

        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);

        // So our fragment can modify the menu
        setHasOptionsMenu(true);

        // We reuse the main activity's search view.
        searchView = getActivity().findViewById(R.id.activity_main_search_view);

        ViewPager viewPager = view.findViewById(R.id.fragment_trending_viewpager);
        // The pages belong to this fragment, so they go and come back with its view.
        final PagerAdapter pagerAdapter = new TrendingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With six pages and a limit of 6, every page is within reach of the current one. All six
        // are therefore created at once, and none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                CharSequence pageTitle = pagerAdapter.getPageTitle(position);
                // Example: selecting position 2 logs tap_view_page_ followed by the text of
                // R.string.city; a null title would log tap_view_page_unknown.
                String pageTitleString = (pageTitle != null) ? pageTitle.toString() : "unknown";
                ListenerEventLogger.logListenerEvent(getContext(), "tap_view_page_" + pageTitleString);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Link the tabs to the pager.
        TabLayout tabLayout = view.findViewById(R.id.fragment_trending_sliding_tabs);
        // setupWithViewPager builds one tab per page from getPageTitle, so the tab labels follow
        // tabTitles.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the elevation saved in onAttach and, like onAttach, needs a MainActivity host.
        ActionBar actionBar = (((MainActivity) getActivity()).getSupportActionBar());
        if (actionBar != null) {
            actionBar.setElevation(savedElevation); // Restore
        }
    }

    /**
     * PagerAdapter for trending fragments.
     */
    public class TrendingPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Built when the adapter is created in onCreateView, while the fragment is attached, so
         * getString works. The order here must match the cases in getItem.
         */
        private final String[] tabTitles = new String[]{TrendingFragment.this.getString(R.string.trending),
                TrendingFragment.this.getString(R.string.featured), TrendingFragment.this.getString(R.string.city),
                TrendingFragment.this.getString(R.string.club_100k), TrendingFragment.this.getString(R.string.music),
                TrendingFragment.this.getString(R.string.talk)};

        public TrendingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment, and FragmentStatePagerAdapter saves and restores
            // page state through the child fragment manager. getCount limits positions to 0
            // through 5, so the pager never reaches the null fallback.
            switch (position) {
                case 0:
                    return PodcastListFragment.newInstance(1);
                case 1:
                    return PodcastListFragment.newInstance(2);
                case 2:
                    return CityListFragment.newInstance();
                case 3:
                    return EpisodeListFragment.newInstance(1);
                case 4:
                    return CategoryListFragment.newInstance(1);
                case 5:
                    return CategoryListFragment.newInstance(2);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
