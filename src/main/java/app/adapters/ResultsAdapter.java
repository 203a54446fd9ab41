/*
 * Shows search results in a RecyclerView as episode rows, podcast rows and, while more pages
 * remain, a progress row, and reports taps and the approach to the list's end to a
 * ResultActionListener. Callers add pages through appendResults and reset with clear.
 * appendResults keeps results and userResults as parallel lists, which the podcast click relies on
 * when it pairs a result with its user result. getItemViewType picks the row layout from the
 * stored type and the page counters, onCreateViewHolder inflates and wires the matching holder,
 * and onBindViewHolder fills it and asks for the next page once binding nears the end.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Category;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.network.objects.Result;
import com.sellelor.SelleLor.Dev.network.objects.UserResult;

import app.analytics.DateHelper2;
import app.analytics.LocalizedNames;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Application context, so the adapter keeps no reference to the context it was given; it is
     * used for string resources and localized category names.
     */
    private Context appContext;
    /**
     * Parallel to userResults: the entry at each index belongs with the entry at the same index in
     * the other list, so both lists grow together in appendResults and are emptied together in
     * clear.
     */
    private List<Result> results;
    private List<UserResult> userResults;
    private ResultActionListener listener;
    /**
     * currentPage and lastPage come from the latest appendResults call; when they differ, more
     * pages exist and the last position is shown as a progress row.
     */
    private int currentPage;
    private int lastPage;
    /**
     * Look-ahead size; onNearEnd fires once a bound position lies within three quarters of this
     * count from the end.
     */
    private int loadMoreThreshold;

    /**
     * Callbacks for taps on rows and for the signal to load the next page.
     */
    public interface ResultActionListener {

        void onPodcastClicked(Podcast podcast);

        void onEpisodeClicked(Episode episode);

        void onEpisodeInfoClicked(Episode episode);

        /**
         * Called from onBindViewHolder on every bind near the end, so it may arrive many times for
         * the same page.
         */
        void onNearEnd();
    }

    public ResultsAdapter(Context context, ResultActionListener listener, int lookAheadThreshold) {
        this.appContext = context.getApplicationContext();
        this.loadMoreThreshold = lookAheadThreshold;
        this.listener = listener;
        this.results = new ArrayList<>();
        this.userResults = new ArrayList<>();
    }

    private int viewTypeOf(int position) {
        // Any type other than podcast, matched without regard to case, maps to the episode layout;
        // appendResults keeps only podcast and episode entries, so 0 means episode here.
        return results.get(position).getType().equalsIgnoreCase("podcast") ? 1 : 0;
    }

    public void clear() {
        results.clear();
        userResults.clear();
        // Setting both counters to 0 makes them equal, so no progress row appears until a new page
        // reports that more remain.
        currentPage = lastPage = 0;
        notifyDataSetChanged();
    }

    /**
     * Only podcast and episode results are kept, each with the newUserResults entry at its index,
     * so the two lists stay parallel.
     */
    public void appendResults(List<Result> newResults, List<UserResult> newUserResults, int currentPage, int lastPage) {
        List<Result> items = new ArrayList<>();
        List<UserResult> userItems = new ArrayList<>();
        // newUserResults is indexed by the same i, so it needs an entry at the index of every kept
        // result or get(i) throws; a skipped result also skips its user result.
        for (int i = 0; i < newResults.size(); i++) {
            Result result = newResults.get(i);
            if (result.getType().equalsIgnoreCase("podcast") || result.getType().equalsIgnoreCase("episode")) {
                items.add(result);
                userItems.add(newUserResults.get(i));
            }
        }
        // The size is taken before adding, so the insert notice covers only the new rows; e.g. 20
        // rows plus 7 kept items report positions 20 to 26.
        int lastSize = getItemCount();
        this.currentPage = currentPage;
        this.lastPage = lastPage;
        this.results.addAll(items);
        this.userResults.addAll(userItems);
        notifyItemRangeInserted(lastSize, items.size());
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    // 0 = episode, 1 = podcast, 2 = progress row shown last while more pages remain
    @Override
    public int getItemViewType(int position) {
        // While pages remain, the last position gets type 2 and inflates the progress row instead
        // of that result's layout; once currentPage equals lastPage, every position uses its
        // result type.
        return (currentPage == lastPage) ? viewTypeOf(position) : (position == (results.size() - 1)) ? 2 : viewTypeOf(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 2 progress rows fall through both branches and only reach the near-end check.
        if (holder.getItemViewType() == 0) {
            EpisodeViewHolder h = (EpisodeViewHolder) holder;
            try {
                Result data = results.get(position);
                String info, subinfo;
                String podcastTitle = data.getPodcastTitle();
                // Episodes show their localized category when they have one, otherwise the podcast
                // title.
                info = (data.getCategory() != null) ? LocalizedNames.getLocalizedCategoryName(data.getCategory(), appContext) : podcastTitle;
                String name = (data.getTitle() == null) ? "" : data.getTitle();
                // The value is divided by 60 with integer truncation, e.g. 754 becomes "12"; a
                // null duration shows "0".
                String duration = (data.getDuration() != null) ? String.valueOf(data.getDuration().intValue() / 60) : "0";
                // A missing or unparsable date leaves the date out, and the row still shows its
                // own result.
                String dateString = "";
                try {
                    Date date = DateHelper2.parseDate(data.getPublishedDatetime());
                    dateString = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no date the line starts with the bullet, e.g. " • " followed by the
                // playtime string.
                subinfo = dateString + " \u2022 " + appContext.getString(R.string.playtime, duration);
                h.name.setText(name);
                h.info.setText(info);
                h.subinfo.setText(subinfo);
                String coverUrl = results.get(position).getImageUrl();
                // Episodes prefer the regular image and fall back to the large one when it is null
                // or empty.
                coverUrl = TextUtils.isEmpty(coverUrl) ? results.get(position).getLargeImageUrl() : coverUrl;
                // The Glide request is tied to the holder's view, so a later load into the same
                // cover replaces it; the grey placeholder shows until the crossfade.
                Glide.with(holder.itemView)
                        .load(coverUrl)
                        .apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(h.cover);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder.getItemViewType() == 1) {
            PodcastViewHolder h = (PodcastViewHolder) holder;
            try {
                Result data = results.get(position);
                h.name.setText(data.getTitle());
                // Cleared first, so a recycled row shows no other podcast's category.
                h.category.setText(null);
                Category category = data.getCategory();
                if (category != null) {
                    if (!TextUtils.isEmpty(category.getCategoryName())) {
                        String localeCategory = LocalizedNames.getLocalizedCategoryName(category, appContext);
                        h.category.setText(localeCategory);
                    }
                }
                String smallImageUrl = results.get(position).getImageUrl();
                String largeImageUrl = data.getLargeImageUrl();
                // Podcasts, unlike episodes, prefer the large image and fall back to the small
                // one.
                String coverUrl = TextUtils.isEmpty(largeImageUrl) ? smallImageUrl : results.get(position).getLargeImageUrl();

                Glide.with(holder.itemView)
                        .load(coverUrl)
                        .apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(h.cover);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: 20 results and a threshold of 8 give 20 - 6 = 14, so binding positions 14 to 19
        // each call onNearEnd; this runs for every view type, the progress row included.
        if (position >= results.size() - loadMoreThreshold * 0.75)
            listener.onNearEnd();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 1 get click wiring; any other type becomes the progress row, which has no
        // listener.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
            EpisodeViewHolder h = new EpisodeViewHolder(v);
            h.cover = v.findViewById(R.id.item_episode_cover);
            h.name = v.findViewById(R.id.item_episode_name);
            h.info = v.findViewById(R.id.item_episode_info);
            h.subinfo = v.findViewById(R.id.item_episode_subinfo);
            h.infoButton = v.findViewById(R.id.item_episode_info_button);
            // The same holder handles both the row and its info button, and onClick tells them
            // apart by view id.
            h.infoButton.setOnClickListener(h);
            v.setOnClickListener(h);
            return h;
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast, parent, false);
            PodcastViewHolder h = new PodcastViewHolder(v);
            h.cover = v.findViewById(R.id.item_podcast_cover);
            h.name = v.findViewById(R.id.item_podcast_name);
            h.category = v.findViewById(R.id.item_podcast_category);
            v.setOnClickListener(h);
            return h;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
            return new ProgressViewHolder(v);
        }
    }

    /**
     * Holds the views of one podcast row, looked up once in onCreateViewHolder; a tap on the row
     * opens the podcast.
     */
    private class PodcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView cover;
        protected TextView name;
        protected TextView category;

        public PodcastViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an adapter position.
                if (position == RecyclerView.NO_POSITION)
                    return;
                // Uses the user result at the same index, which is why the two lists must stay
                // parallel; episodes are built from the result alone.
                listener.onPodcastClicked(results.get(position).toPodcast(userResults.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView cover;
        protected TextView name;
        protected TextView info;
        protected TextView subinfo;
        protected View infoButton;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition reflects pending adapter changes, so the tap maps to the
                // result now at that position.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (v.getId() == R.id.item_episode_info_button)
                        listener.onEpisodeInfoClicked(results.get(position).toEpisode());
                    else
                        listener.onEpisodeClicked(results.get(position).toEpisode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
