package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import b3.t_2;
import b3.x_2;
import b3.z_2;

import java.io.IOException;

/**
 * Interceptor that handles session cookies from responses.
 * Captures Set-Cookie header and saves session token.
 */
public class ResponseCookieInterceptor implements t_2 {

    private com.sellelor.SelleLor.Dev.network.SessionStore apiClient;

    public ResponseCookieInterceptor(Context context) {
        apiClient = new com.sellelor.SelleLor.Dev.network.SessionStore(context);
    }

    @Override
    public z_2 a(@NonNull t_2.a_2 chain) throws IOException {

        x_2 request = chain.a();

        z_2 response = chain.b(request);

        // The cookie header reaches the session store only when m() equals 200 and y("set-cookie")
        // is not empty.
        if (response.m() == 200 && !response.y("set-cookie").isEmpty()) {

            String cookieHeader = response.x().a("set-cookie");

            apiClient.saveSessionFromCookies(cookieHeader);
        }

        // The response is returned unchanged whether or not a cookie was saved.
        return response;
    }
}
