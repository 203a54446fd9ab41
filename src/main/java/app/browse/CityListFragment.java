/*
 * Lists cities, fetched through RestBridge, in a RecyclerView with pull-to-refresh, and opens
 * CityActivity for a tapped city. onCreate fetches the RestBridge, and onCreateView binds the
 * views and starts the first load. The loadCities callback hides both spinners, then fills the
 * adapter on a good response, or empties it and shows the no-data text on failure. The fragment
 * takes no arguments, so the same request is made every time.
 */
package app.browse;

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

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.CityRequest;
import com.sellelor.SelleLor.Dev.ui.trending.CityActivity;

import app.adapters.CityAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;

/**
 * Fragment with a list of cities.
 */
public class CityListFragment extends Fragment implements CityAdapter.CityClickListener {

  private ProgressBar progressBar;
  private TextView emptyView;
  private RestBridge restBridge;
  private CityAdapter cityAdapter;
  private SwipeRefreshLayout refreshLayout;


  public CityListFragment() {
  }

  /**
   * Just return an instance of the fragment.
   *
   * @return an instance of the fragment.
   */
  public static CityListFragment newInstance() {
    return new CityListFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_city_list, container, false);
    RecyclerView recyclerView = view.findViewById(R.id.fragment_city_list_list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Passing this fragment as the listener routes list taps to onCityClick.
    cityAdapter = new CityAdapter(getActivity(), this);
    recyclerView.setAdapter(cityAdapter);
    progressBar = view.findViewById(R.id.fragment_city_list_progress);
    emptyView = view.findViewById(R.id.fragment_city_list_no_data);
    refreshLayout = view.findViewById(R.id.fragment_city_list_refresh);
    refreshLayout.setOnRefreshListener(() -> {
      loadCities();
    });
    // Called only after refreshLayout, progressBar and emptyView are bound, because loadCities
    // uses them straight away.
    loadCities();
    return view;
  }

  @Override
  public void onCityClick(String cityId, String cityName, String cityImageUrl) {
    // Just launch the corresponding activity.
    Intent cityIntent = new Intent(getActivity(), CityActivity.class);

    // These keys match the ones CityPodcastsFragment.newInstance writes to its arguments.
    Bundle bundle = new Bundle();
    bundle.putString("argCityId", cityId);
    bundle.putString("argCityName", cityName);
    bundle.putString("argCityImageUrl", cityImageUrl);

    cityIntent.putExtras(bundle);
    startActivity(cityIntent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // onCreate precedes onCreateView, so restBridge is set before the first loadCities call.
    super.onCreate(savedInstanceState);

    // Set up state.
    restBridge = RestBridge.getInstance(getActivity());
  }

  private void loadCities() {
    // The centre progress bar appears only when the load was not started by a swipe, since a swipe
    // already shows its own spinner.
    if (!refreshLayout.isRefreshing()) {
      progressBar.setVisibility(View.VISIBLE);
    }
    emptyView.setVisibility(View.GONE);

    // The call is enqueued rather than executed, so the UI thread is not blocked. On Android,
    // Retrofit calls back on the main thread.
    Call<CityRequest> cityRequestCall = restBridge.getCities(500, 1);
    cityRequestCall.enqueue(new Callback<CityRequest>() {
      @Override
      public void onResponse(@NonNull Call<CityRequest> call, @NonNull Response<CityRequest> response) {
        try {
          progressBar.setVisibility(View.GONE);
          refreshLayout.setRefreshing(false);
          CityRequest cityRequest = response.body();
          // A null body, an error status or a body that checkResponse rejects keeps the items
          // already shown. Any exception in this handling is printed and swallowed.
          if (cityRequest != null && response.isSuccessful()) {
            if (restBridge.checkResponse(response.body())) {
              cityAdapter.setItems(cityRequest.getCities());
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      @Override
      public void onFailure(@NonNull Call<CityRequest> call, @NonNull Throwable t) {
        t.printStackTrace();
        // Only onFailure clears the list and shows the no-data text; HTTP error statuses go to
        // onResponse.
        cityAdapter.setItems(Collections.emptyList());
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
      }
    });

  }
}
