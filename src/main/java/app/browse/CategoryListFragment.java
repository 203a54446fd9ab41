/*
 * Lists the categories of one type, fetched through RestBridge, in a RecyclerView, and opens
 * CategoryActivity when one is tapped. The type is fixed at creation through the arguments, and
 * the RestBridge is obtained in onCreate. onCreateView binds the views and starts the first load,
 * and pull-to-refresh repeats it. loadCategories shows a spinner and enqueues the request. Its
 * callback hides the spinners and then either fills the adapter or, on failure, empties it and
 * shows the no-data text.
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
import com.sellelor.SelleLor.Dev.network.objects.CategoryRequest;
import com.sellelor.SelleLor.Dev.ui.trending.CategoryActivity;

import app.adapters.CategoryAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;

/**
 * Fragment with a list of categories.
 */
public class CategoryListFragment extends Fragment implements CategoryAdapter.CategoryClickListener {

  private ProgressBar progressBar;
  private TextView emptyView;
  private RestBridge restBridge;
  private String categoryType;
  private CategoryAdapter categoryAdapter;
  private SwipeRefreshLayout refreshLayout;


  public CategoryListFragment() {
  }

  /**
   * Any type other than 1 maps to talk: newInstance(1) stores music, while newInstance(2) or
   * newInstance(0) stores talk.
   */
  public static CategoryListFragment newInstance(int categoryType) {
    CategoryListFragment categoryListFragment = new CategoryListFragment();
    Bundle args = new Bundle();
    args.putString("argCategoryType", categoryType == 1 ? "music" : "talk");
    categoryListFragment.setArguments(args);
    return categoryListFragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category_list, container, false);
    RecyclerView recyclerView = view.findViewById(R.id.fragment_category_list_list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The adapter gets this fragment as its click listener, so row taps arrive in onCategoryClick.
    categoryAdapter = new CategoryAdapter(getActivity(), this);
    recyclerView.setAdapter(categoryAdapter);
    progressBar = view.findViewById(R.id.fragment_category_list_progress);
    emptyView = view.findViewById(R.id.fragment_category_list_no_data);
    refreshLayout = view.findViewById(R.id.fragment_category_list_refresh);
    refreshLayout.setOnRefreshListener(() -> {
      loadCategories();
    });
    // This must run after every view field is assigned, since loadCategories reads refreshLayout,
    // progressBar and emptyView straight away.
    loadCategories();
    return view;
  }

  @Override
  public void onCategoryClick(String categoryId, String categoryName, String categoryImageUrl) {
    // Just launch the corresponding activity.
    Intent categoryIntent = new Intent(getActivity(), CategoryActivity.class);

    // These extra keys use the same names that CategoryEpisodesFragment.newInstance writes to its
    // arguments.
    Bundle bundle = new Bundle();
    bundle.putString("argCategoryId", categoryId);
    bundle.putString("argCategoryName", categoryName);
    bundle.putString("argCategoryImageUrl", categoryImageUrl);

    categoryIntent.putExtras(bundle);
    startActivity(categoryIntent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // onCreate runs before onCreateView, so restBridge and categoryType are ready for the first
    // load.
    super.onCreate(savedInstanceState);

    // Set up state.
    restBridge = RestBridge.getInstance(getActivity());
    categoryType = getArguments().getString("argCategoryType");
  }

  private void loadCategories() {
    // During a pull-to-refresh the swipe spinner is already showing, so the centre progress bar
    // appears only for loads not started by a swipe.
    if (!refreshLayout.isRefreshing()) {
      progressBar.setVisibility(View.VISIBLE);
    }
    emptyView.setVisibility(View.GONE);
    Call<CategoryRequest> categoryRequestCall = restBridge.getCategories(
        categoryType, 500, 1);
    // Retrofit runs the call in the background and, on Android, delivers the callbacks on the main
    // thread, so they can touch views.
    categoryRequestCall.enqueue(new Callback<CategoryRequest>() {
      @Override
      public void onResponse(@NonNull Call<CategoryRequest> call, @NonNull Response<CategoryRequest> response) {
        try {
          progressBar.setVisibility(View.GONE);
          refreshLayout.setRefreshing(false);
          CategoryRequest categoryRequest = response.body();
          // A null body, an error status or a body rejected by checkResponse leaves the current
          // items in place and keeps the empty view hidden. Any exception thrown here is printed
          // and swallowed.
          if (categoryRequest != null && response.isSuccessful()) {
            if (restBridge.checkResponse(response.body())) {
              categoryAdapter.setItems(categoryRequest.getCategories());
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      @Override
      public void onFailure(@NonNull Call<CategoryRequest> call, @NonNull Throwable t) {
        t.printStackTrace();
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        // Only onFailure clears the list and shows the no-data text; HTTP error statuses arrive in
        // onResponse instead.
        categoryAdapter.setItems(Collections.emptyList());
      }
    });

  }
}
