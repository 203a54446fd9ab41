/*
 * Renders an activity feed as RecyclerView rows. appendFeed adds each page's items, action types,
 * per-user flags, actor profiles and dates to five lists read by the same position, so index i in
 * each list describes one entry. onBindViewHolder builds a row's action sentence, images, time and
 * counts, and near the end of the list it calls the listener's onEndReached so the owner can fetch
 * another page. A click turns the row's Item into an Episode or a Podcast and hands it to the
 * listener.
 */
package feed;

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
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.FeedRequest;
import com.sellelor.SelleLor.Dev.network.objects.Item;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.network.objects.Profile;
import com.sellelor.SelleLor.Dev.network.objects.UserItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.analytics.DateHelper2;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taking the application context means the adapter holds no reference to the passed activity;
     * it is used only for strings and colours.
     */
    private final Context appContext;
    /**
     * These are parallel lists: index i of items, actionTypes, userItems, profiles and itemDates
     * all belong to row i, and getItemCount follows items alone.
     */
    private List<Item> items;
    private List<String> actionTypes;
    private List<UserItem> userItems;
    private List<Profile> profiles;
    private List<String> itemDates;
    private FeedAdapterListener listener;
    /**
     * Rows per page as given by the owner, used only for the prefetch threshold in
     * onBindViewHolder. FeedFragment passes 10, the same size it requests per page.
     */
    private int pageSize;
    /**
     * These hold the page numbers last passed to appendFeed; while they differ, getItemViewType
     * turns the last row into a progress row.
     */
    private int currentPage;
    private int totalPages;

    public FeedAdapter(Context context, FeedAdapterListener listener, int pageSize) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.pageSize = pageSize;
        this.items = new ArrayList<>();
        this.actionTypes = new ArrayList<>();
        this.userItems = new ArrayList<>();
        this.profiles = new ArrayList<>();
        this.itemDates = new ArrayList<>();
    }

    /**
     * Appends one page. previousItemCount is taken before adding, so the insert notice covers only
     * the new rows: with 10 rows and a page of 10 items, rows 10 to 19 are reported as inserted.
     */
    public void appendFeed(FeedRequest response, int currentPage, int totalPages) {
        int previousItemCount = getItemCount();
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        items.addAll(response.getItems());
        actionTypes.addAll(response.getTypes());
        userItems.addAll(response.getUserItems());
        profiles.addAll(response.getProfiles());
        itemDates.addAll(response.getItemDates());
        notifyItemRangeInserted(previousItemCount, getItemCount() - previousItemCount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Once the last page has been appended, every row is an item row. Before any page arrives,
        // both counters are 0 and so also equal.
        if (currentPage == totalPages) {
            return 0;
        }
        // While more pages remain, the last row is shown as a loading indicator
        int result = 0;
        // For example, with 20 items on page 2 of 5, position 19 gets type 1 and is bound as a
        // ProgressItemHolder, so that item's content is not drawn.
        if (items.size() - 1 == position) {
            result = 1;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress rows (type 1) have nothing to bind.
        if (holder.getItemViewType() == 0) {
            FeedItemHolder itemHolder = (FeedItemHolder) holder;
            // Any exception while binding, such as an index missing from one of the parallel
            // lists, is printed, and the rest of the row is left as it was.
            try {
                Item item = items.get(position);

                String artistName = profiles.get(position).getProfileName().trim();
                String action = actionTypes.get(position);
                String actionText = "";
                // An action other than publish, follow or like leaves actionText empty and the
                // play icon as the recycled row last had it.
                switch (action) {
                    case "publish":
                        // Strings are formatted with Locale.US, and the follow text takes the item
                        // title as a second argument after the profile name.
                        actionText = String.format(Locale.US, appContext.getString(R.string.feed_action_new_episode), artistName);
                        itemHolder.playIcon.setVisibility(View.VISIBLE);
                        break;
                    case "follow":
                        actionText = String.format(Locale.US, appContext.getString(R.string.feed_action_follow), artistName, item.getTitle());
                        // A recycled row may still show the play icon of an episode row.
                        itemHolder.playIcon.setVisibility(View.GONE);
                        break;
                    case "like":
                        actionText = String.format(Locale.US, appContext.getString(R.string.feed_action_like), artistName);
                        itemHolder.playIcon.setVisibility(View.VISIBLE);
                        break;
                }

                itemHolder.actionText.setText(actionText);

                // One options object serves both images: centre-crop, with a grey placeholder
                // shown while loading.
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop())
                        .placeholder(R.drawable.light_grey_rect);
                Glide.with(holder.itemView).load(profiles.get(position).getImageUrl())
                        .apply(options)
                        .into(itemHolder.profileImage);
                // Prefer the largest available cover image
                String coverUrl = items.get(position).getImageUrl();
                // For example, with no XL URL but a large one, coverUrl becomes the large URL;
                // with neither, the plain image URL stays.
                if (!TextUtils.isEmpty(items.get(position).getXlImageUrl())) {
                    coverUrl = items.get(position).getXlImageUrl();
                } else if (!TextUtils.isEmpty(items.get(position).getLargeImageUrl())) {
                    coverUrl = items.get(position).getLargeImageUrl();
                }
                // Only the cover cross-fades in; the profile image appears without a transition.
                Glide.with(holder.itemView).load(coverUrl)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(itemHolder.coverImage);

                String formattedRelativeTime = DateHelper2.formatRelativeTime(DateHelper2.parseDate(itemDates.get(position)));
                itemHolder.timeText.setText(formattedRelativeTime);
                itemHolder.titleView.setText(item.getTitle());
                // The artist line uses the item's own profile, while the action sentence above
                // uses the actor from profiles.
                itemHolder.artistView.setText(item.getProfile().getProfileName());

                // Counts show only for episode items reached by publish or like, and the type
                // check ignores case.
                if (item.getType().equalsIgnoreCase("episode") && !action.equalsIgnoreCase("follow")) {
                    itemHolder.statsContainer.setVisibility(View.VISIBLE);
                    // Liked and played flags from userItems tint the icons red and green;
                    // otherwise the icons take the secondary text colour.
                    itemHolder.likesIcon.setColorFilter(appContext.getResources().getColor(userItems.get(position).getIsLiked() ? R.color.red : R.color.secondaryText));
                    itemHolder.playsIcon.setColorFilter(appContext.getResources().getColor(userItems.get(position).getIsPlayed() ? R.color.green : R.color.secondaryText));
                    itemHolder.likesText.setText(String.valueOf(item.getLikeCount()));
                    itemHolder.commentsText.setText(String.valueOf(item.getCommentCount()));
                    itemHolder.playsText.setText(String.valueOf(item.getPlayedCount()));
                } else {
                    // Hidden again on a recycled row that showed an episode's counts.
                    itemHolder.statsContainer.setVisibility(View.GONE);
                }

                // Request the next page once the last quarter of a page is reached
                if (position >= items.size() - pageSize * 0.75) {
                    // As a worked example, with pageSize 10 and 20 rows, 20 - 7.5 = 12.5, so
                    // binding any row from position 13 on calls onEndReached. FeedFragment ignores
                    // the call while a request is running or once all pages are in.
                    listener.onEndReached();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // View type 0 builds a feed row and looks up its child views once, so binding needs no
        // findViewById. Any other type gets an empty progress row.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
            FeedItemHolder itemHolder = new FeedItemHolder(itemView);
            itemHolder.profileImage = itemView.findViewById(R.id.item_feed_profile);
            itemHolder.actionText = itemView.findViewById(R.id.item_feed_action);
            itemHolder.timeText = itemView.findViewById(R.id.item_feed_time);
            itemHolder.coverImage = itemView.findViewById(R.id.item_feed_cover);
            itemHolder.playIcon = itemView.findViewById(R.id.item_feed_play);
            itemHolder.titleView = itemView.findViewById(R.id.item_feed_title);
            itemHolder.artistView = itemView.findViewById(R.id.item_feed_artist);
            itemHolder.statsContainer = itemView.findViewById(R.id.item_feed_stats_container);
            itemHolder.likesText = itemView.findViewById(R.id.item_feed_likes_text);
            itemHolder.commentsText = itemView.findViewById(R.id.item_feed_comments_text);
            itemHolder.playsText = itemView.findViewById(R.id.item_feed_plays_text);
            itemHolder.likesIcon = itemView.findViewById(R.id.item_feed_likes);
            itemHolder.commentsIcon = itemView.findViewById(R.id.item_feed_comments);
            itemHolder.playsIcon = itemView.findViewById(R.id.item_feed_plays);
            // The holder is its own click listener and reads its row from the adapter lists at
            // click time.
            itemView.setOnClickListener(itemHolder);
            return itemHolder;
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_feed, parent, false);
            return new ProgressItemHolder(itemView);
        }
    }

    /**
     * Implemented by the owner: onEndReached asks for more data, and the two selection callbacks
     * receive objects built from a clicked row.
     */
    public interface FeedAdapterListener {
        void onEndReached();
        void onPodcastSelected(Podcast podcast);
        void onEpisodeSelected(Episode episode);
    }

    private class ProgressItemHolder extends RecyclerView.ViewHolder {

        public ProgressItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches a feed row's child views, filled in by onCreateViewHolder, and turns clicks into
     * listener calls.
     */
    private class FeedItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected CircleImageView profileImage;
        protected TextView actionText;
        protected TextView timeText;
        protected ImageView coverImage;
        protected ImageView playIcon;
        protected TextView titleView;
        protected TextView artistView;
        protected TextView likesText;
        protected TextView commentsText;
        protected TextView playsText;
        protected View statsContainer;
        protected ImageView likesIcon;
        protected ImageView commentsIcon;
        protected ImageView playsIcon;

        public FeedItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is not currently tied to adapter data, for example while
            // it is being removed; the click is then dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String action = actionTypes.get(position);
            Item item = items.get(position);
            UserItem userItem = userItems.get(position);
            // Clicks on rows with any other action do nothing.
            switch (action) {
                // Publish and like rows both open the player, with an Episode copied field by
                // field from the Item.
                case "publish":
                case "like": {
                    Episode episode = new Episode();
                    episode.setLargeImageUrl(item.getLargeImageUrl());
                    episode.setImageUrl(item.getImageUrl());
                    episode.setXlImageUrl(item.getXlImageUrl());
                    episode.setTitle(item.getTitle());
                    episode.setPodcastTitle(item.getPodcastTitle());
                    episode.setProfile(item.getProfile());
                    episode.setDuration(item.getDuration());
                    episode.setPlayedCount(item.getPlayedCount());
                    episode.setDescription(item.getDescription());
                    episode.setPublishedDatetime(item.getPublishedDatetime());
                    episode.setCategory(item.getCategory());
                    episode.setCollectionGuid(item.getCollectionGuid());
                    episode.setMediaUrl(item.getMediaUrl());
                    episode.setDownloadable(item.getDownloadable());
                    episode.setEpisodeGuid(item.getEpisodeGuid());
                    episode.setCollectionGuid(item.getCollectionGuid());
                    episode.setCommentCount(item.getCommentCount());
                    episode.setCommentModeration(item.getCommentModeration());
                    episode.setLikeCount(item.getLikeCount());
                    episode.setMediaType(item.getMediaType());
                    listener.onEpisodeSelected(episode);
                    break;
                }
                // A follow row opens the podcast page instead, with the following flag taken from
                // userItems.
                case "follow": {
                    Podcast podcast = new Podcast();
                    podcast.setProfile(item.getProfile());
                    podcast.setCategory(item.getCategory());
                    podcast.setLargeImageUrl(item.getLargeImageUrl());
                    podcast.setImageUrl(item.getImageUrl());
                    podcast.setTitle(item.getTitle());
                    podcast.setProfile(item.getProfile());
                    podcast.setDescription(item.getDescription());
                    podcast.setCollectionGuid(item.getCollectionGuid());
                    podcast.setFollowing(userItem.getIsFollowing());
                    listener.onPodcastSelected(podcast);
                    break;
                }
            }
        }
    }
}
