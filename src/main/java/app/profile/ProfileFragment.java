/*
 * Shows one user's profile, with a name, counts and an avatar fetched through RestBridge. The
 * factory methods store an optional id in the arguments, and onCreate resolves it, falling back to
 * the session user's id. onCreateView inflates the layout and shows a placeholder person icon. It
 * then enqueues the profile request, whose callback fills the captured views. Nothing is retried
 * or shown on failure.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Profile;
import com.sellelor.SelleLor.Dev.network.objects.ProfileRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment
{
    private RestBridge mRestBridge;
    private String mProfileId;

    /**
     * Stores a null id, which onCreate turns into the signed-in user's id.
     */
    public static ProfileFragment create()
    {
        return createWithProfileId(null);
    }

    public static ProfileFragment createWithProfileId(String profileId)
    {
        Bundle args = new Bundle();
        args.putString("argProfileId", profileId);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRestBridge = RestBridge.getInstance(getContext());
        Bundle args = requireArguments();
        // Bundle.getString with a default returns the default both when the key is missing and
        // when it maps to null, so create() shows the session user's own profile.
        mProfileId = args.getString("argProfileId",
                mRestBridge.getSessionStore().getSessionUserId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_profile,
                container, false);

        final CircleImageView profileImage = rootView.findViewById(R.id.fragment_profile_image);
        // This generated icon stays in place if the request fails or the profile has no photo;
        // Glide's placeholder only covers the image load itself.
        profileImage.setImageDrawable(new IconicsDrawable(requireContext(),
                MaterialDrawerFont.Icon.mdf_person)
                .colorRes(R.color.white)
                .backgroundColorRes(R.color.secondaryText)
                .sizeDp(56)
                .paddingDp(16));

        final TextView profileName = rootView.findViewById(R.id.fragment_profile_name);
        final TextView profileFollowingCount = rootView.findViewById(R.id.fragment_profile_following_count);
        final TextView profilePlaylistCount = rootView.findViewById(R.id.fragment_profile_playlists_count);
        final TextView profileLikesCount = rootView.findViewById(R.id.fragment_profile_likes_count);
        final TextView profileFriendsCount = rootView.findViewById(R.id.fragment_profile_friends_count);

        Call<ProfileRequest> profileCall = mRestBridge.getProfile(mProfileId);
        profileCall.enqueue(new Callback<ProfileRequest>()
        {
            @Override
            public void onResponse(@NonNull Call<ProfileRequest> call,
                                   @NonNull Response<ProfileRequest> response)
            {
                ProfileRequest rootProfile = response.body();
                // The body is checked for null first, and the response must also be successful and
                // pass RestBridge.checkResponse; otherwise the views keep their layout defaults.
                if (rootProfile != null && response.isSuccessful() && mRestBridge.checkResponse(rootProfile))
                {
                    final Profile profile = rootProfile.getProfile();
                    profileName.setText(profile.getProfileName());
                    profileLikesCount.setText(profile.getLikesCount());
                    profilePlaylistCount.setText(profile.getPlaylistCount());
                    // Only the following count is converted with String.valueOf; the other counts
                    // go to setText as the Profile getters return them.
                    profileFollowingCount.setText(String.valueOf(profile.getFollowingCount()));
                    profileFriendsCount.setText(profile.getFriendCount());
                    // A URL containing "image_noPhoto" is not loaded, so the person icon set above
                    // remains.
                    if (!profile.getImageUrl().contains("image_noPhoto"))
                    {
                        RequestOptions requestOptions = new RequestOptions()
                                .transforms(new CenterCrop())
                                .placeholder(R.drawable.light_grey_rect);
                        // Glide.with on the view ties the request to that view's lifecycle, and
                        // CenterCrop scales the image to fill the view and crops the overflow.
                        Glide.with(profileImage)
                                .load(profile.getImageUrl())
                                .apply(requestOptions)
                                .into(profileImage);
                    }
                }
            }

            // Failure is ignored, and the placeholder icon and default text remain.
            @Override
            public void onFailure(@NonNull Call<ProfileRequest> call, @NonNull Throwable t)
            {

            }
        });

        return rootView;
    }
}
