/*
 * Lists cities in a RecyclerView and reports taps on them. setItems replaces the adapter's own
 * copy of the list and redraws all rows. Each row gets the localized city name and a
 * center-cropped image with a placeholder. A tap looks up the city at the holder's current
 * position and hands its guid, displayed name and image URL to the listener.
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
import com.sellelor.SelleLor.Dev.network.objects.City;

import java.util.ArrayList;
import java.util.List;

import app.analytics.LocalizedNames;

/**
 * Unpaged city list: each row shows the city's image and localized name.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

	private final Context context;

	private final CityClickListener listener;

	private final List<City> cities = new ArrayList<>();

	public CityAdapter(Context context, CityClickListener listener) {
		// The application context is stored, so an activity is not kept alive by the adapter; it
		// only feeds LocalizedNames.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	/**
	 * The caller's list is copied, not kept; passing null clears the rows and then throws.
	 */
	public void setItems(List<City> items) {
		cities.clear();
		cities.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return cities.size();
	}

	@Override
	public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
		City city = cities.get(position);
		holder.name.setText(LocalizedNames.getLocalizedCityName(city, context));
		Glide.with(holder.itemView).load(city.getImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
	}

	@NonNull
	@Override
	public CityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city, viewGroup, false);
		CityViewHolder viewHolder = new CityViewHolder(v);
		viewHolder.image = v.findViewById(R.id.item_city_image);
		viewHolder.name = v.findViewById(R.id.item_city_name);
		v.setOnClickListener(viewHolder);
		return viewHolder;
	}

	public interface CityClickListener {
		void onCityClick(String cityId, String cityName, String cityImageUrl);
	}

	class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		protected ImageView image;
		protected TextView name;

		public CityViewHolder(View v) {
			super(v);
		}

		@Override
		public void onClick(View v) {
			// The tap is ignored when the holder has no adapter position, as happens during a
			// pending removal.
			int position = getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				City city = cities.get(position);
				// The city name sent is the one on screen, already localized.
				listener.onCityClick(city.getCityGuid(), name.getText().toString(), city.getImageUrl());
			}
		}
	}
}
