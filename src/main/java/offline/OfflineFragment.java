/*
 * Lists the downloaded episodes by title and plays the tapped one. When the view is built, every
 * downloaded episode is read from the cursor into two lists in the same order, so a row's position
 * indexes both its title and its episode. A tap starts PlayerActivity with that episode and asks
 * it to begin playing.
 */
package offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.sellelor.EpisodeCursor;
import app.sellelor.EpisodeQuery;

/**
 * The downloaded episodes (drawer item "offline"); a tap plays one, and the player prefers its local copy.
 */
public class OfflineFragment extends Fragment {

    public static OfflineFragment newInstance() {
        return new OfflineFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is the ListView itself, so the inflated view is cast and returned
        // as the fragment's view.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_offline, container, false);
        List<Episode> episodes = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The query may return a null cursor, so both the loop and the close are guarded and an
        // empty list is shown in that case.
        EpisodeCursor cursor = new EpisodeQuery().whereDownloaded(true).query(requireContext());
        while (cursor != null && cursor.moveToNext()) {
            Episode episode = cursor.toEpisode();
            episodes.add(episode);
            titles.add(episode.getTitle());
        }
        if (cursor != null) {
            // The cursor is closed once all rows have been copied into the lists, because the
            // adapter only uses the copied titles.
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            // The position indexes episodes directly, because titles and episodes were appended
            // together in cursor order.
            intent.putExtra("argEpisodeExtra", episodes.get(position));
            intent.putExtra("extraStartPlaying", true);
            startActivity(intent);
        });
        return list;
    }
}
