/*
 * Shows the comments of one episode in a list under the fragment's own toolbar, and lets the user
 * post a new comment. The episode id travels in the fragment arguments and is read back in
 * onCreate. loadComments and the add-comment dialog both use that id. onCreateView assigns the
 * adapter, progress view and no-data view before it calls loadComments, because loadComments uses
 * all three. The server returns comments and authors as two lists, which are paired by position
 * into CommentItem rows. CommentAdapter then draws each row with an avatar, a name, HTML text and
 * a relative time.
 */
package app.comments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Author;
import com.sellelor.SelleLor.Dev.network.objects.BlankRequest;
import com.sellelor.SelleLor.Dev.network.objects.Comment;
import com.sellelor.SelleLor.Dev.network.objects.CommentsRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DateHelper2;
import app.analytics.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends Fragment {

    /**
     * Episode whose comments are fetched and to which new comments are posted; set in onCreate
     * from the "argEpisodeId" argument.
     */
    private String episodeId;
    /**
     * Created in onCreateView, so loadComments must not run before the view exists.
     */
    private CommentAdapter adapter;
    private View progressView;
    /**
     * Shows either the offline message or the no-comments message; its text is set each time it is
     * made visible, since both share this one view.
     */
    private TextView noDataView;
    private RestBridge restBridge;

    /**
     * Stores the id under "argEpisodeId", the same key onCreate reads, so the id survives the
     * fragment being re-created from its arguments.
     */
    public static CommentsFragment newInstance(String episodeId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putString("argEpisodeId", episodeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches comments for the episode asynchronously and fills the adapter. Offline, it only
     * shows the no-internet text and returns, leaving the current rows and spinner untouched.
     */
    private void loadComments() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            noDataView.setText(getString(R.string.no_internet));
            noDataView.setVisibility(View.VISIBLE);
            return;
        }

        progressView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // Old rows are dropped before the request, so a reload such as the one after posting does
        // not stack duplicates.
        adapter.clear();

        // A single request asks for page 1 with a page size of 1000.
        Call<CommentsRequest> commentsCall = restBridge.getComments(episodeId, 1000, 1);

        commentsCall.enqueue(new Callback<CommentsRequest>() {
            @Override
            public void onResponse(@NonNull Call<CommentsRequest> call, @NonNull Response<CommentsRequest> response) {
                try {
                    CommentsRequest commentsRequest = response.body();

                    // A null body, or one that checkResponse rejects, leaves the list empty and
                    // only hides the spinner below.
                    if (commentsRequest != null && restBridge.checkResponse(response.body())) {
                        List<Comment> comments = commentsRequest.getComments();
                        List<Author> authors = commentsRequest.getAuthors();

                        List<CommentItem> commentItems = new ArrayList<>();

                        // The no-data view may still show no_internet text from an earlier offline
                        // attempt, so its text is set back here.
                        if (comments.isEmpty()) {
                            noDataView.setText(R.string.comments_no_data);
                            noDataView.setVisibility(View.VISIBLE);

                        } else {
                            // Collate comments and authors.
                            for (int i = 0; i < comments.size(); ++i) {
                                // Comments and authors are paired by index: authors.get(i) is
                                // taken as the author of comments.get(i). For example, comments
                                // [c0, c1] with authors [a0, a1] yield rows (c0, a0) and (c1, a1).
                                Author author = authors.get(i);
                                Comment comment = comments.get(i);

                                // A pair with a null on either side is skipped rather than shown
                                // half-filled.
                                if (author != null && comment != null) {
                                    commentItems.add(new CommentItem(comment, author));
                                }
                            }

                            noDataView.setVisibility(View.GONE);
                            adapter.addAll(commentItems);
                        }
                    }

                    // Runs whether or not the body was accepted, but not when an exception is
                    // thrown earlier in the try block.
                    progressView.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Any exception while handling the body is only printed; the spinner then
                    // stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentsRequest> call, @NonNull Throwable t) {
                // On a transport failure only the spinner is hidden; the no-data view is not
                // shown, so the list simply stays empty.
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The comment is sent through postComment with the episode id. On any HTTP response,
     * including error codes, the list is reloaded.
     */
    private void showAddCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(R.string.add_comment);

        // The fragment's root is passed only so the layout gets proper layout params; attachToRoot
        // false keeps it out of that hierarchy until the dialog adds it.
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_add_comment, (ViewGroup) getView(), false);
        final EditText editText = dialogView.findViewById(R.id.dialog_add_comment_text);
        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The text is sent as typed; nothing here rejects empty input.
                        final String commentText = editText.getText().toString();

                        dialog.dismiss();

                        Call<BlankRequest> commentCall = restBridge.postComment(episodeId, commentText);

                        commentCall.enqueue(new Callback<BlankRequest>() {
                            @Override
                            public void onResponse(@NonNull Call<BlankRequest> call, @NonNull Response<BlankRequest> response) {
                                // Reloading clears and refetches the whole list, which is how the
                                // new comment appears.
                                loadComments();
                            }

                            @Override
                            public void onFailure(@NonNull Call<BlankRequest> call, @NonNull Throwable t) {
                                // No message is shown on a failed post; the list keeps its current
                                // rows.
                                progressView.setVisibility(View.GONE);
                            }
                        });
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, null);

        builder.show();
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////// LIFECYCLE ///////////////////////
    ////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the id stored by newInstance; a fragment created without arguments would fail
        // here.
        episodeId = getArguments().getString("argEpisodeId");

        restBridge = RestBridge.getInstance(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu supplies menu_comment_add, which onOptionsItemSelected turns into the add
        // dialog.
        inflater.inflate(R.menu.menu_comment, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)  {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        Toolbar toolbar = view.findViewById(R.id.fragment_comments_toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // Makes this fragment's toolbar the activity's action bar, so the up arrow and this
            // fragment's menu appear on it.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Without this call onCreateOptionsMenu is not invoked and the add item never appears.
        setHasOptionsMenu(true);

        // A fresh adapter is built with each view, so rows from an earlier view are not carried
        // over.
        adapter = new CommentAdapter(getContext(), new ArrayList<>());
        ListView commentsList = view.findViewById(R.id.fragment_comments_list);
        commentsList.setAdapter(adapter);

        progressView = view.findViewById(R.id.fragment_comments_progress);
        noDataView = view.findViewById(R.id.fragment_comments_no_data);

        // Called last, after all three views that loadComments touches are assigned.
        loadComments();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow behaves like the system back action.
            getActivity().onBackPressed();
        } else if (id == R.id.menu_comment_add) {
            showAddCommentDialog();
        }
        // Returns the superclass result even after handling an item, so this method does not
        // itself report the item as consumed.
        return super.onOptionsItemSelected(item);
    }

    ////////////////////////////////////////////////////////////
    /////////////////////// HELPER CLASSES /////////////////////
    ////////////////////////////////////////////////////////////

    private class CommentItem {
        /**
         * Pairs one comment with its author; built in loadComments and read in
         * CommentAdapter.getView.
         */
        public Comment comment;
        public Author author;

        public CommentItem(Comment comment, Author author) {
            this.comment = comment;
            this.author = author;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    private class CommentAdapter extends ArrayAdapter<CommentItem> {

        public CommentAdapter(Context context, List<CommentItem> items) {
            // Resource id 0 because getView inflates item_comment itself and never uses
            // ArrayAdapter's default row view.
            super(context, 0, items);
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports disabled, so rows cannot be clicked or selected; the list is
            // display-only.
            return false;
        }

        private void loadImage(String url, ImageView imageView) {
            // An empty url, or one containing "image_noPhoto", gets a generated person icon, 56dp
            // with 16dp padding, instead of a network load.
            if (TextUtils.isEmpty(url) || url.contains("image_noPhoto")) {
                Drawable personDrawable = new IconicsDrawable(getContext(), MaterialDrawerFont.Icon.mdf_person)
                        .colorRes(R.color.secondaryText)
                        .backgroundColorRes(R.color.light_grey)
                        .sizeDp(56)
                        .paddingDp(16);

                imageView.setImageDrawable(personDrawable);

            } else {
                // Glide center-crops the avatar, shows a grey placeholder while loading, and
                // cross-fades the result in.
                Glide.with(getContext())
                        .load(url)
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop())
                                .placeholder(R.drawable.light_grey_rect))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;

            // Reuses convertView when the ListView supplies one; each field is set again below for
            // the new position.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, parent, false);
            }

            final CommentItem item = getItem(position);

            ImageView profileImage = view.findViewById(R.id.item_comment_profile_image);
            TextView name = view.findViewById(R.id.item_comment_name);
            TextView comment = view.findViewById(R.id.item_comment_text);
            TextView time = view.findViewById(R.id.item_comment_time);

            final String imageUrl = item.author.getImageUrl();
            // The avatar load is posted to run later on the UI thread; the url is captured first
            // so the lambda uses this position's author.
            view.post(() -> loadImage(imageUrl, profileImage));

            name.setText(item.author.getProfileName());
            // Comment content is parsed as HTML, so tags in it render as formatting rather than
            // showing as text.
            comment.setText(Html.fromHtml(item.comment.getContent()));

            try {
                // The created timestamp is parsed and shown as relative time; on a parse failure
                // the exception is printed and the time view keeps its previous text.
                time.setText(DateHelper2.formatRelativeTime(DateHelper2.parseDate(item.comment.getCreated())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }
}
