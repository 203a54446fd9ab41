/*
 * Shows notifications as rows, each with an icon, formatted message text and a relative time, and
 * sends taps to the screen that matches the notification's link type. Callers append pages through
 * addNotifications and can remove single rows. onCreateViewHolder looks up the three views once,
 * and onBindViewHolder fills them and sets the click listener again on every bind, because rows
 * are reused across notifications. getNotifications returns the adapter's own backing list, so
 * changes made through that reference are not announced to the RecyclerView.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Notification;
import com.sellelor.SelleLor.Dev.ui.notifications.EpisodeLoaderActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.PodcastLoaderActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.ProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.analytics.DateHelper2;
import app.analytics.NetworkUtils;
import app.analytics.NotificationTextBuilder;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

	private Context context;
	private List<Notification> notifications = new ArrayList<>();

	public NotificationAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Takes a View so it matches View.OnClickListener and can be passed directly as
	 * this::openRecorder.
	 */
	private void openRecorder(View eventView) {
		NetworkUtils.openRecorder(context);
	}

	private void openProfile(String id, View eventView) {
		ProfileActivity.start(context, id);
	}

	private void openEpisode(String id, View eventView) {
		EpisodeLoaderActivity.start(context, id);
	}

	private void openPodcast(String id, View eventView) {
		PodcastLoaderActivity.start(context, id);
	}

	/**
	 * New items go to the end: with 5 rows shown and 3 added, notifyItemRangeInserted(5, 3)
	 * announces positions 5 to 7, so existing rows are not rebound.
	 */
	public void addNotifications(List<Notification> notifications) {
		int originalCount = this.getItemCount();

		this.notifications.addAll(notifications);
		notifyItemRangeInserted(originalCount, notifications.size());
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}

	@Override
	public void onBindViewHolder(@NonNull NotificationViewHolder viewHolder, int position) {
		Notification note = notifications.get(position);

		String linkId = note.getLinkId();

		// The link string picks the destination. Episode, podcast and profile links pass the
		// notification's link id, while recorder links open without one.
		switch (note.getLink()) {
			case "episode": {
				viewHolder.itemView.setOnClickListener(v -> openEpisode(linkId, v));
				break;
			}
			case "recorder": {
				viewHolder.itemView.setOnClickListener(this::openRecorder);
				break;
			}
			case "podcast": {
				viewHolder.itemView.setOnClickListener(v -> openPodcast(linkId, v));
				break;
			}
			case "profile": {
				viewHolder.itemView.setOnClickListener(v -> openProfile(linkId, v));
				break;
			}
			default: {
				// Any other link opens nothing, also on a row recycled from another notification.
				viewHolder.itemView.setOnClickListener(null);
				break;
			}
		}

		// The message is built from a localization key and its arguments, both taken from the
		// payload's alert. The builder returns markup, which Html.fromHtml turns into styled text.
		List<String> locArgs = note.getAps().getAlert().getLocArgs();
		String locKey = note.getAps().getAlert().getLocKey();

		String text = NotificationTextBuilder.buildNotificationText(context, locArgs, locKey);
		viewHolder.text.setText(Html.fromHtml(text));

		// If the date cannot be parsed, the exception is printed and the time view is emptied.
		try {
			Date date = DateHelper2.parseDate(note.getCreated());
			String timeAgo = DateHelper2.formatRelativeTime(date);
			viewHolder.time.setText(timeAgo);
		} catch (Exception ex) {
			ex.printStackTrace();
			viewHolder.time.setText(null);
		}

		// A remote image is used first, cropped to fill, with a grey placeholder while it loads.
		// Otherwise recorder links get the studio icon, and every other link gets a generated
		// person glyph, 56dp square with 16dp padding on light grey. Glide.with(itemView) ties the
		// load to the row's view.
		if (note.getImageUrl() != null) {
			Glide.with(viewHolder.itemView).load(note.getImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).into(viewHolder.icon);
		} else if (note.getLink().equals("recorder")) {
			viewHolder.icon.setImageResource(R.drawable.ic_studio);
		} else {
			IconicsDrawable drawable = new IconicsDrawable(context, MaterialDrawerFont.Icon.mdf_person).colorRes(R.color.secondaryText).backgroundColorRes(R.color.light_grey).sizeDp(56).paddingDp(16);
			viewHolder.icon.setImageDrawable(drawable);
		}
	}

	@NonNull
	@Override
	public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notifications, viewGroup, false);
		NotificationViewHolder viewHolder = new NotificationViewHolder(v);
		viewHolder.icon = v.findViewById(R.id.item_notification_image);
		viewHolder.text = v.findViewById(R.id.item_notification_text);
		viewHolder.time = v.findViewById(R.id.item_notification_time);

		return viewHolder;
	}

	/**
	 * Rows after the removed one each move up by one, so the range-change call asks them to rebind
	 * at their new positions.
	 */
	public void removeNotification(int position) {
		notifications.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, notifications.size());
	}

	/**
	 * Holds the three views found once in onCreateViewHolder, so binding needs no view lookups.
	 */
	protected static class NotificationViewHolder extends RecyclerView.ViewHolder {

		protected CircleImageView icon;
		protected TextView text;
		protected TextView time;

		public NotificationViewHolder(View v) {
			super(v);
		}
	}

}
