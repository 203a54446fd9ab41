/*
 * Displays a paged list of podcasts, each row with a cover, a title and a localized category.
 * While more items remain, the last position is drawn as a progress row. Binding a row near the
 * end calls the listener's onLoadMore. The caller then fetches the next page and passes it to
 * addPodcasts with the running loaded count and the total, and those two numbers drive
 * getItemViewType. Row taps reach the listener through PodcastViewHolder with the podcast at the
 * tapped position.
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
import com.sellelor.SelleLor.Dev.network.objects.Podcast;

import java.util.ArrayList;
import java.util.List;

import app.analytics.LocalizedNames;

public class PodcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;

	private PodcastListener listener;

	private List<Podcast> podcasts;

	/**
	 * Both counts come from the caller with each page. When they are equal, no progress row is
	 * shown.
	 */
	private int loadedCount;
	private int totalCount;
	private int pageSize;

	public PodcastAdapter(Context context, PodcastListener listener, int pageSize) {
		// Only the application context is kept, so the adapter holds no reference to the screen
		// that created it.
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.pageSize = pageSize;
		this.podcasts = new ArrayList<>();
	}

	public void addPodcasts(List<Podcast> podcasts, int count, int total) {
		int originalCount = getItemCount();

		this.loadedCount = count;
		this.totalCount = total;

		this.podcasts.addAll(podcasts);

		notifyItemRangeInserted(originalCount, podcasts.size());
	}

	/**
	 * Resetting both counts to zero makes them equal, so no progress row is shown until the next
	 * page arrives.
	 */
	public void clearPodcasts() {
		this.podcasts.clear();
		this.totalCount = 0;
		this.loadedCount = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return podcasts.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 20 of 55 loaded and 20 items in the list, position 19 returns 1 and gets
		// the progress layout instead of a podcast row. Once 55 of 55 are loaded, every position
		// returns 0.
		if (loadedCount == totalCount)
			return 0;

		return (position == podcasts.size() - 1) ? 1 : 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == 0) {
			PodcastViewHolder viewHolder = (PodcastViewHolder) holder;
			try {
				Podcast podcast = podcasts.get(position);

				viewHolder.title.setText(podcast.getTitle());

				Category cat = podcast.getCategory();
				// The category text is set only when a non-empty name exists, and cleared otherwise,
				// since the row may be recycled from another podcast.
				if (cat != null && !TextUtils.isEmpty(cat.getCategoryName())) {
					viewHolder.category.setText(LocalizedNames.getLocalizedCategoryName(cat, context));
				} else {
					viewHolder.category.setText(null);
				}

				// Falls back to the large image URL when the regular one is null or empty.
				String cover = podcasts.get(position).getImageUrl();
				if (TextUtils.isEmpty(cover)) {
					cover = podcasts.get(position).getLargeImageUrl();
				}

				Glide.with(holder.itemView).load(cover).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.cover);

				// request the next page when nearing the end of the list
				if (position >= (podcasts.size() - pageSize * 0.75)) {
					listener.onLoadMore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		if (viewType == 0) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_podcast, viewGroup, false);
			PodcastViewHolder viewHolder = new PodcastViewHolder(v);
			viewHolder.cover = v.findViewById(R.id.item_podcast_cover);
			viewHolder.title = v.findViewById(R.id.item_podcast_name);
			viewHolder.category = v.findViewById(R.id.item_podcast_category);

			v.setOnClickListener(viewHolder);

			return viewHolder;
		} else {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
			return new ProgressViewHolder(v);
		}
	}

	public interface PodcastListener {
		void onPodcastClick(Podcast podcast);
		void onLoadMore();
	}

	private class PodcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		protected ImageView cover;
		protected TextView title;
		protected TextView category;

		public PodcastViewHolder(View v) {
			super(v);
		}

		@Override
		public void onClick(View v) {
			// NO_POSITION is checked because a tap can arrive after the row was removed or while
			// layout is pending.
			int position = getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				listener.onPodcastClick(podcasts.get(position));
			}
		}
	}

	private class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressViewHolder(View v) {
			super(v);
		}
	}
}
