/*
 * An OkHttp interceptor that adds a fixed User-Agent to every outgoing request and, when the
 * session store returns a token, a _session_id cookie. The token is fetched from the store on each
 * request, not cached here.
 */
package app.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor that adds custom headers to outgoing requests.
 * Includes User-Agent and Session cookie headers.
 */
public class RequestHeaderInterceptor implements Interceptor {

    /**
     * Built once at class load from an app prefix followed by the device brand, device name and
     * SDK level, joined by slashes.
     */
    private static final String USER_AGENT =
            "Android/ExamplecastPlayer/5.80/"
                    + Build.BRAND + "/"
                    + Build.DEVICE + "/"
                    + Build.VERSION.SDK_INT;

    private com.sellelor.SelleLor.Dev.network.SessionStore sessionStore;

    public RequestHeaderInterceptor(Context context) {
        sessionStore = new com.sellelor.SelleLor.Dev.network.SessionStore(context);
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        Request originalRequest = chain.request();

        String sessionToken = sessionStore.getSessionToken();

        // addHeader appends rather than replaces, so a request that already carries a User-Agent
        // or Cookie ends up sending two values.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("User-Agent", USER_AGENT)
                .method(originalRequest.method(), originalRequest.body());

        // A null or empty token adds no Cookie header, and the request goes out without a session.
        if (!TextUtils.isEmpty(sessionToken)) {
            requestBuilder.addHeader("Cookie", "_session_id=" + sessionToken);
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
