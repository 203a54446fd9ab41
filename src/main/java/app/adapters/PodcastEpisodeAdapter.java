/*
 * Lists episodes with paging. When a Podcast is given, a header row comes first with the podcast's
 * title, author, category, description, follower and episode counts and a follow button. The
 * header is a blank Episode placeholder at index 0 of the list, so list positions match adapter
 * positions and position 0 gets view type 2. Pages arrive through appendEpisodes, which drops
 * incomplete episodes. Binding near the end calls onLoadMore, and taps on a row or its info button
 * go to the EpisodeListener. The follow button sends a follow or unfollow request and flips the
 * podcast's local following flag immediately.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.analytics.DateHelper2;
import app.analytics.ListenerEventLogger;
import app.analytics.LocalizedNames;
import callback.EmptyCallback;
import app.podcasts.PodcastListFragment;
import app.registry.ClassNameRegistry;

public class PodcastEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private EpisodeListener listener;

	private List<Episode> episodes;

	/**
	 * Both counts are set by appendEpisodes from the caller's numbers. When they are equal, the
	 * last row is not drawn as a progress row.
	 */
	private int totalCount;
	private int loadedCount;
	private int pageSize;

	/**
	 * Shown only in the header. It is set through setEpisodeCount rather than taken from the list
	 * size, which includes the placeholder and may be partial.
	 */
	private int episodeCount;

	/**
	 * Applied once, when each episode row is created, to show or hide its info button.
	 */
	private boolean showInfoButton;

	private Context context;

	private Podcast podcast;

	public PodcastEpisodeAdapter(Context context, EpisodeListener listener, int pageSize, @Nullable Podcast podcast, boolean showInfoButton) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.pageSize = pageSize;
		this.podcast = podcast;
		this.episodes = new ArrayList<>();
		this.showInfoButton = showInfoButton;

		// The placeholder holds position 0 for the header. Its fields are not read when binding,
		// because position 0 then gets view type 2.
		if (podcast != null) {
			episodes.add(new Episode());
		}
	}

	/**
	 * count and total are stored as given, before filtering, so the progress row follows the
	 * caller's numbers rather than how many episodes are kept.
	 */
	public void appendEpisodes(List<Episode> episodes, int count, int total) {
		this.loadedCount = count;
		this.totalCount = total;

		// filter out episodes with missing fields
		List<Episode> filteredEpisodes = new ArrayList<>();
		// An episode is kept only if its title, media URL, profile and permalink are all non-null.
		// For example, in a page of 20 where 2 lack a media URL, 18 are added.
		for (Episode ep: episodes) {
			if (ep.getTitle() == null)
				continue;
			if (ep.getMediaUrl() == null)
				continue;
			if (ep.getProfile() == null)
				continue;
			if (ep.getPermalinkUrl() == null)
				continue;
			filteredEpisodes.add(ep);
		}

		// Puts the header placeholder back if clearEpisodes emptied the list, so the header stays
		// at index 0.
		if (podcast != null && this.episodes.isEmpty()) {
			this.episodes.add(new Episode());
		}

		this.episodes.addAll(filteredEpisodes);

		// Every row is rebound, including the header and the previous last row, whose view type
		// may change once the counts are updated.
		notifyDataSetChanged();
	}

	/**
	 * Also removes the header placeholder. The next appendEpisodes adds it back before the new
	 * items.
	 */
	public void clearEpisodes() {
		episodes.clear();
		notifyDataSetChanged();
	}

	public Episode getEpisode(int position) {
		return episodes.get(position);
	}

	@Override
	public int getItemCount() {
		return episodes.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Checked first, so the header keeps type 2 even when it is the only and therefore last
		// item while more pages remain.
		if (podcast != null && position == 0)
			return 2;

		if (loadedCount == totalCount)
			return 0;

		return position == episodes.size() - 1 ? 1 : 0;
	}

	/**
	 * With a header present, position 0 is the placeholder, so episode positions start at 1.
	 */
	public void removeEpisode(int position) {
		episodes.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Ignored without a podcast, since there is no header to update. Otherwise only row 0 is
	 * rebound.
	 */
	public void setEpisodeCount(int episodeCount) {
		if (podcast != null) {
			this.episodeCount = episodeCount;
			notifyItemChanged(0);
		}
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = holder.getItemViewType();
		if (viewType == 0) {
			EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
			try {
				Episode episode = episodes.get(position);
				// The info line shows the podcast title unless the episode has a category, whose
				// localized name replaces it.
				String info = episode.getPodcastTitle();

				if (episode.getCategory() != null)
					info = LocalizedNames.getLocalizedCategoryName(episode.getCategory(), context);

				String title = episode.getTitle() == null ? "" : episode.getTitle();
				String publishDate = "";

				// An unparsable date leaves the date part empty, so the line then starts with the
				// bullet.
				try {
					Date date = DateHelper2.parseDate(episode.getPublishedDatetime());
					SimpleDateFormat fmt = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
					publishDate = fmt.format(date);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// The duration is divided by 60 and truncated: 185 gives "3" and 59 gives "0". A
				// missing duration also shows "0".
				String playtime = episode.getDuration() != null ? String.valueOf(episode.getDuration().intValue() / 60) : "0";
				playtime = context.getString(R.string.playtime, playtime);

				String extra = publishDate + " \u2022 " + playtime;

				viewHolder.name.setText(title);
				viewHolder.info.setText(info);
				viewHolder.subinfo.setText(extra);


				String cover = episodes.get(position).getImageUrl();
				if (TextUtils.isEmpty(cover)) {
					cover = episodes.get(position).getLargeImageUrl();
				}

				Glide.with(holder.itemView).load(cover).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.cover);

				// request the next page when nearing the end of the list
				if (position >= (episodes.size() - pageSize * 0.75)) {
					listener.onLoadMore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (holder.getItemViewType() == 2) {
			PodcastHeaderViewHolder viewHolder = (PodcastHeaderViewHolder) holder;

			// podcast is non-null here, because type 2 is returned only when a podcast was given.
			// The title falls back to an empty string.
			viewHolder.titleView.setText(TextUtils.isEmpty(podcast.getTitle()) ? "" : podcast.getTitle());
			viewHolder.artistView.setText(context.getString(R.string.by_artist, TextUtils.isEmpty(podcast.getProfile().getProfileName()) ? "" : podcast.getProfile().getProfileName()));

			if (podcast.getCategory() != null && !TextUtils.isEmpty(podcast.getCategory().getCategoryName())) {
				viewHolder.categoryView.setText(LocalizedNames.getLocalizedCategoryName(podcast.getCategory(), context));
			} else {
				viewHolder.categoryView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(podcast.getDescription())) {
				viewHolder.descriptionView.setText(String.valueOf(TextUtils.isEmpty(podcast.getDescription()) ? "" : Html.fromHtml(podcast.getDescription())));
			} else {
				viewHolder.descriptionView.setVisibility(View.GONE);
			}

			// The follower text is left as it is when the profile gives no count.
			if (podcast.getProfile().getFollowerCount() != null)
				viewHolder.followersView.setText(context.getString(R.string.number_followers, String.valueOf(podcast.getProfile().getFollowerCount())));

			viewHolder.episodesView.setText(context.getString(R.string.number_episodes, episodeCount));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		if (viewType == 0) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, viewGroup, false);
			EpisodeViewHolder viewHolder = new EpisodeViewHolder(v);
			viewHolder.cover = v.findViewById(R.id.item_episode_cover);
			viewHolder.name = v.findViewById(R.id.item_episode_name);
			viewHolder.info = v.findViewById(R.id.item_episode_info);
			viewHolder.subinfo = v.findViewById(R.id.item_episode_subinfo);
			viewHolder.infoButton = v.findViewById(R.id.item_episode_info_button);
			viewHolder.infoButton.setVisibility(showInfoButton ? View.VISIBLE : View.GONE);

			viewHolder.infoButton.setOnClickListener(viewHolder);
			v.setOnClickListener(viewHolder);

			return viewHolder;
		} else if (viewType == 1) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
			return new ProgressViewHolder(v);
		} else if (viewType == 2) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_podcast_header, viewGroup, false);
			PodcastHeaderViewHolder viewHolder = new PodcastHeaderViewHolder(v);

			viewHolder.titleView = v.findViewById(R.id.item_podcast_header_title);
			viewHolder.artistView = v.findViewById(R.id.item_podcast_header_artist);
			viewHolder.categoryView = v.findViewById(R.id.item_podcast_header_category);
			viewHolder.followersView = v.findViewById(R.id.item_podcast_header_followers);
			viewHolder.episodesView = v.findViewById(R.id.item_podcast_header_episodes);
			viewHolder.descriptionView = v.findViewById(R.id.item_podcast_header_description);
			viewHolder.followButton = v.findViewById(R.id.item_podcast_header_btn_follow);

			// Sets the button's first label and icon from the current follow state. The click
			// listener is attached once, here at creation.
			updateFollowButton(viewHolder.followButton);

			viewHolder.followButton.setOnClickListener(view -> onFollowClick(viewGroup, viewHolder.followButton, view));

			return viewHolder;
		} else {
			return new ProgressViewHolder(viewGroup);
		}
	}

	private void onFollowClick(ViewGroup viewGroup, AppCompatButton b, View eventView) {
		// The request matches the state before the tap. The local flag is then flipped without
		// waiting for the response, and the button is redrawn from the new flag.
		if (podcast.isFollowing()) {
			ListenerEventLogger.logListenerEvent(viewGroup.getContext(), "tap_unfollow_podcast");
			RestBridge.getInstance(context).unfollowProfile(podcast.getProfile().getProfileGuid()).enqueue(new EmptyCallback<>());
		} else {
			ListenerEventLogger.logListenerEvent(viewGroup.getContext(), "tap_follow_podcast");
			RestBridge.getInstance(context).followProfile(podcast.getProfile().getProfileGuid()).enqueue(new EmptyCallback<>());
		}

		podcast.setFollowing(!podcast.isFollowing());
		updateFollowButton(b);

		ClassNameRegistry.getInstance().addClass(PodcastListFragment.class);
	}

	/**
	 * Not following shows the follow label with the add-person icon at the end. Following shows
	 * the unfollow label with no icon.
	 */
	private void updateFollowButton(AppCompatButton b) {
		if (!podcast.isFollowing()) {
			b.setText(context.getString(R.string.follow));
			b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_add_white_24dp, 0);
		} else {
			b.setText(context.getString(R.string.unfollow));
			b.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	public interface EpisodeListener {
		void onEpisodeClick(Episode episode);
		void onEpisodeInfoClick(Episode episode);
		void onLoadMore();
	}

	private class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		protected ImageView cover;
		protected TextView name;
		protected TextView info;
		protected TextView subinfo;
		protected ImageView infoButton;

		public EpisodeViewHolder(View v) {
			super(v);
		}

		@Override
		public void onClick(View v) {
			// The row and its info button share this listener, and the clicked view's id picks
			// which callback receives the episode.
			int position = getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				if(v.getId() == R.id.item_episode_info_button) {
					listener.onEpisodeInfoClick(episodes.get(position));
				}else {
					listener.onEpisodeClick(episodes.get(position));
				}
			}
		}
	}

	private class PodcastHeaderViewHolder extends RecyclerView.ViewHolder {

		protected TextView titleView;
		protected TextView artistView;
		protected TextView categoryView;
		protected TextView followersView;
		protected TextView episodesView;
		protected TextView descriptionView;
		protected AppCompatButton followButton;

		public PodcastHeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressViewHolder(View v) {
			super(v);
		}
	}

}
