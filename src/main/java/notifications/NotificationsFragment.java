/*
 * Shows the signed-in user's notifications in a list that grows page by page. onCreate must run
 * first, because it fetches the RestBridge that every request uses. onCreateView builds the list
 * and attaches swipe-to-delete and a bottom-of-list scroll listener, then loads the first page.
 * Each loadPage call advances currentPage before it sends its request. The first successful reply
 * records the page count and, when there is more than one page, starts the second request at once.
 * The loading and allPagesLoaded flags are shared by the scroll listener and the reply handler,
 * and they keep a new request from starting while one is in flight or after the end.
 */
package notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.NotificationRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.NotificationAdapter;
import app.analytics.NetworkUtils;

import callback.EmptyCallback;

/**
 * The user's notifications, page by page (pages are 1-based, currentPage is the last one asked
 * for). A row tap opens its target through the adapter; a swiped row is deleted.
 */
public class NotificationsFragment extends Fragment {

    /**
     * Number of notifications asked for in each request.
     */
    private static final int PAGE_SIZE = 20;

    private RestBridge restBridge;
    private NotificationAdapter adapter;
    /**
     * Zero means no page has been requested yet; loadPage pre-increments it, so the first request
     * asks for page 1.
     */
    private int currentPage;
    /**
     * Stays zero until the first successful reply; the reply handler uses zero to know it is
     * handling that reply.
     */
    private int totalPages;
    private boolean allPagesLoaded;
    /**
     * Set just before a request is sent and cleared in both callbacks; the scroll listener skips
     * loading while it is true.
     */
    private volatile boolean loading;
    private TextView noDataView;
    private View progressView;

    /**
     * The drag directions are 0 and the swipe directions are left and right, so rows can only be
     * swiped, never dragged.
     */
    private final ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Never reached for a move, because no drag direction is enabled.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            // A row that is being removed or is not yet laid out has no adapter position, and
            // indexing with it would fail.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The guid is read before the row is removed, because removal shifts every later
            // position down by one.
            String guid = adapter.getNotifications().get(position).getGuid();
            adapter.removeNotification(position);
            // deleteNotification's reply is not read.
            restBridge.deleteNotification(guid).enqueue(new EmptyCallback<>());
        }
    };

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBridge = RestBridge.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        RecyclerView list = view.findViewById(R.id.fragment_notifications_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The activity, not the application context: the adapter starts activities without NEW_TASK.
        list.setAdapter(adapter = new NotificationAdapter(getActivity()));
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(list);
        // canScrollVertically(1) is false once the last row is fully shown, so scrolling at the
        // bottom asks for the next page.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && !allPagesLoaded && !loading) {
                    loadPage();
                }
            }
        });
        noDataView = view.findViewById(R.id.fragment_notifications_no_data);
        progressView = view.findViewById(R.id.fragment_notifications_progress);
        // Loads the first page as soon as the views exist; noDataView and progressView must be
        // assigned before this call.
        loadPage();
        return view;
    }

    private void loadPage() {
        // When offline, the method returns before currentPage is incremented, so a later call asks
        // for the same page again.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            noDataView.setText(R.string.notifications_offline);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        // The progress view is shown only for the first page; later pages load without it.
        if (currentPage == 0) {
            progressView.setVisibility(View.VISIBLE);
        }
        loading = true;
        restBridge.getNotifications(PAGE_SIZE, ++currentPage).enqueue(new Callback<NotificationRequest>() {
            @Override
            public void onResponse(@NonNull Call<NotificationRequest> call, @NonNull Response<NotificationRequest> response) {
                // loading and the progress view are reset before the body is checked, so a
                // rejected reply also ends the in-flight state.
                loading = false;
                progressView.setVisibility(View.GONE);
                NotificationRequest request = response.body();
                // An unsuccessful status, a missing body or a body that checkResponse rejects adds
                // nothing, but currentPage stays advanced.
                if (!response.isSuccessful() || request == null || !restBridge.checkResponse(request)) {
                    return;
                }
                // The first response tells how many pages exist; the second page is asked for right away.
                if (totalPages == 0) {
                    // Example: a page count of 3 sets totalPages to 3 and calls loadPage, which
                    // requests page 2; this reply's rows are still added below.
                    totalPages = request.getPagination().getPageCount();
                    if (totalPages > 1) {
                        loadPage();
                    } else {
                        allPagesLoaded = true;
                    }
                }
                // An empty page after the first marks the end of the list; an empty first page
                // shows the no-data view instead.
                if (request.getNotifications().isEmpty()) {
                    if (currentPage > 1) {
                        allPagesLoaded = true;
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataView.setVisibility(View.GONE);
                    adapter.addNotifications(request.getNotifications());
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationRequest> call, @NonNull Throwable t) {
                // A failed request only clears the loading state; no message is shown, and the
                // next scroll to the bottom requests the following page.
                t.printStackTrace();
                loading = false;
                progressView.setVisibility(View.GONE);
            }
        });
    }
}
