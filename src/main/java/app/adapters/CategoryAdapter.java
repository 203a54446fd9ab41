/*
 * Shows categories in a RecyclerView and reports taps on them. setItems copies the given list into
 * the adapter's own list and redraws every row. onCreateViewHolder inflates a row and makes its
 * holder the row's click listener, and onBindViewHolder fills in the localized name and loads the
 * image. A tap reads the row's current position back from the same list and passes the category's
 * guid, shown name and image URL to the listener.
 */
package app.adapters;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import app.analytics.LocalizedNames;

/**
 * Unpaged category list: each row shows the category's image and localized name.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

	private final Context context;

	private final CategoryClickListener listener;

	private final List<Category> categories = new ArrayList<>();

	public CategoryAdapter(Context context, CategoryClickListener listener) {
		// Only the application context is kept, so the adapter holds no reference to an activity;
		// it is used just for name lookups.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	/**
	 * The items are copied, so later changes to the caller's list don't reach the rows; a null
	 * list throws after the old rows are already cleared.
	 */
	public void setItems(List<Category> items) {
		categories.clear();
		categories.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	@Override
	public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
		Category category = categories.get(position);
		holder.name.setText(LocalizedNames.getLocalizedCategoryName(category, context));
		Glide.with(holder.itemView).load(category.getImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
	}

	@NonNull
	@Override
	public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
		CategoryViewHolder viewHolder = new CategoryViewHolder(v);
		viewHolder.image = v.findViewById(R.id.item_category_image);
		viewHolder.name = v.findViewById(R.id.item_category_name);
		v.setOnClickListener(viewHolder);
		return viewHolder;
	}

	public interface CategoryClickListener {
		void onCategoryClick(String categoryId, String categoryName, String categoryImageUrl);
	}

	class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		protected ImageView image;
		protected TextView name;

		public CategoryViewHolder(View v) {
			super(v);
		}

		@Override
		public void onClick(View v) {
			// A tap can arrive while its row is being removed or before layout catches up; the
			// position is then NO_POSITION and the tap is dropped rather than indexing the list.
			int position = getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				Category category = categories.get(position);
				// The name passed is the localized text shown in the row, not a raw field of the
				// category.
				listener.onCategoryClick(category.getCategoryGuid(), name.getText().toString(), category.getImageUrl());
			}
		}
	}
}
