package offline;

import androidx.fragment.app.Fragment;

/**
 * The downloaded episodes (drawer item "offline").
 */
public class OfflineFragment extends Fragment {

    public static OfflineFragment newInstance() {
        return new OfflineFragment();
    }
}
