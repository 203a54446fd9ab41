/*
 * Builds a notification's display text from its key and ordered string parameters, filling
 * localized templates through the Context. Unknown keys yield an empty string, and too few
 * parameters make params.get throw.
 */
package app.analytics;

import android.content.Context;

import com.sellelor.SelleLor.Dev.R;

import java.util.List;

public class NotificationTextBuilder {

    public static String buildNotificationText(Context context, List<String> params, String notificationKey)
    {
        String notifyText = "";
        switch (notificationKey)
        {
            case "notify_new_follower":
                notifyText = context.getString(R.string.notification_following_you, params.get(0));
                break;
            case "notify_followed_episode":
            case "notify_friend_episode":
                // Both episode keys share one template, with the arguments in reversed order
                // (params index 1 first, then index 0), so callers must supply at least two.
                notifyText = context.getString(R.string.notification_published_episode, params.get(1), params.get(0));
                break;
            case "notify_friend_joined":
                notifyText = context.getString(R.string.notification_friend_joined, params.get(0));
                break;
            case "notify_recorder_promo":
                notifyText = params.get(0);
                break;
            case "notify_test":
                notifyText = "Test:" + params.get(0);
            default:
                break;
        }
        return notifyText;
    }
}
