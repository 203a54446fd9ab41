package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor that handles session cookies from responses.
 * Captures Set-Cookie header and saves session token.
 */
public class ResponseCookieInterceptor implements Interceptor {

    private com.sellelor.SelleLor.Dev.network.SessionStore sessionStore;

    public ResponseCookieInterceptor(Context context) {
        sessionStore = new com.sellelor.SelleLor.Dev.network.SessionStore(context);
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        Response response = chain.proceed(request);

        // The cookie header reaches the session store only when code() equals 200 and headers("set-cookie")
        // is not empty.
        if (response.code() == 200 && !response.headers("set-cookie").isEmpty()) {

            String cookieHeader = response.headers().get("set-cookie");

            sessionStore.saveSessionFromCookies(cookieHeader);
        }

        // The response is returned unchanged whether or not a cookie was saved.
        return response;
    }
}
