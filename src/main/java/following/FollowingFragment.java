package following;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellelor.SelleLor.Dev.R;

import app.podcasts.PodcastListFragment;

/**
 * The podcasts the user follows: the podcast list of request type 3, which reloads on every
 * resume, so follows changed elsewhere show up.
 */
public class FollowingFragment extends Fragment {

    public static FollowingFragment newInstance() {
        return new FollowingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following, container, false);
        // A restored child is kept, so the list is added only once.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_following_container, PodcastListFragment.newInstance(3))
                    .commitAllowingStateLoss();
        }
        return view;
    }
}
