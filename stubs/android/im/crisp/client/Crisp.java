// Stand-in for the Crisp chat SDK (a support-chat service that can't be had here): it stores the
// identity the app sets; ChatActivity shows a plain chat screen.
package im.crisp.client;

import android.content.Context;

public final class Crisp {
    static String websiteId;
    static String tokenId;
    static String userEmail;
    static String userNickname;

    private Crisp() {
    }

    public static void configure(Context context, String id) {
        websiteId = id;
    }

    public static void setTokenID(Context context, String token) {
        tokenId = token;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserNickname(String nickname) {
        userNickname = nickname;
    }
}
