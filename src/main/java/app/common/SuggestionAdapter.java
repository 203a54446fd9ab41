/*
 * Backs a list of text suggestions drawn from a fixed string array and narrowed by a
 * case-insensitive prefix filter. The filter's background step builds a new list of matches. Its
 * publish step swaps that list into filteredItems and notifies observers, which drives getCount,
 * getItem and getView. Rows are recycled through a ViewHolder kept in each row view's tag, and the
 * optional icon is set once, when a row is first inflated.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.SelleLor.Dev.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable
{
    private LayoutInflater inflater;
    private Drawable icon;
    /**
     * Starts empty, so nothing is shown until a filter run with non-empty text publishes results.
     */
    private ArrayList<String> filteredItems;
    private String[] allItems;
    private boolean singleLine;

    public SuggestionAdapter(Context context, String[] allItems, Drawable icon, boolean singleLine)
    {
        inflater = LayoutInflater.from(context);
        this.filteredItems = new ArrayList<>();
        this.allItems = allItems;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    @Override
    public int getCount()
    {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                FilterResults results = new FilterResults();
                // Empty or null text leaves results.values null, so publishResults keeps the
                // previous filtered list rather than clearing or restoring it.
                if (!TextUtils.isEmpty(charSequence))
                {
                    List<String> filteredList = new ArrayList<>();
                    for (String title : allItems)
                    {
                        // Both sides are lower-cased and only prefixes are tested, so "ro" matches
                        // "Rock" but not "Prog Rock".
                        if (title.toLowerCase()
                                .startsWith(charSequence.toString().toLowerCase()))
                        {
                            filteredList.add(title);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults results)
            {
                // redefine our list with the filtered list and notify the change
                if (results.values != null)
                {
                    filteredItems = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public Object getItem(int i)
    {
        return filteredItems.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is just the position in the current filtered list, so it changes whenever the
        // filter result changes.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        ViewHolder holder;

        if (view == null)
        {
            // The item layout must contain the text view, and also the icon view when an icon is
            // supplied.
            // The generated id follows the resources; LayoutIds' fixed number would not.
            view = inflater.inflate(R.layout.suggestion_adapter_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        String suggestion = (String) getItem(pos);

        holder.titleView.setText(suggestion);
        // The flag is fixed at construction, so every bound row gets the same one-line,
        // end-ellipsized treatment.
        if (singleLine)
        {
            holder.titleView.setSingleLine();
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return view;
    }

    /**
     * Non-static so it can read the adapter's icon; the icon view is looked up and filled only
     * when an icon was supplied, and stays null otherwise.
     */
    private class ViewHolder
    {
        TextView titleView;
        ImageView iconView;

        public ViewHolder(View view)
        {
            titleView = view.findViewById(R.id.suggestion_adapter_item_text);
            if (icon != null)
            {
                iconView = view.findViewById(R.id.suggestion_adapter_item_icon);
                iconView.setImageDrawable(icon);
            }
        }
    }
}
