package app.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import b3.t_2;
import b3.x_2;
import b3.z_2;

import java.io.IOException;

/**
 * Interceptor that adds custom headers to outgoing requests.
 * Includes User-Agent and Session cookie headers.
 */
public class RequestHeaderInterceptor implements t_2 {

    /**
     * Built once when the class loads, as slash-separated parts, e.g.
     * "Android/ExamplecastPlayer/5.80/<brand>/<device>/<sdk>".
     */
    private static final String USER_AGENT =
            "Android/ExamplecastPlayer/5.80/"
                    + Build.BRAND + "/"
                    + Build.DEVICE + "/"
                    + Build.VERSION.SDK_INT;

    private com.sellelor.SelleLor.Dev.network.SessionStore apiClient;

    public RequestHeaderInterceptor(Context context) {
        apiClient = new com.sellelor.SelleLor.Dev.network.SessionStore(context);
    }

    @Override
    public z_2 a(@NonNull t_2.a_2 chain) throws IOException {

        x_2 originalRequest = chain.a();

        String sessionToken = apiClient.getSessionToken();

        x_2.a_2 requestBuilder = originalRequest.h()
                .a("User-Agent", USER_AGENT)
                .e(originalRequest.g(), originalRequest.a());

        // The Cookie header is added only when a token is stored; a null or empty token sends the
        // request without one.
        if (!TextUtils.isEmpty(sessionToken)) {
            requestBuilder.a("Cookie", "_session_id=" + sessionToken);
        }

        x_2 request = requestBuilder.b();

        return chain.b(request);
    }
}
