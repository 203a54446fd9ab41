/*
 * Sends one request through an OkHttpClient whose first interceptor is RequestHeaderInterceptor
 * and whose second records the request it receives and answers with an empty 200 itself, so no
 * network is used. The recorded request must carry the app's User-Agent prefix and the stored
 * session cookie.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sellelor.SelleLor.Dev.network.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RequestHeaderInterceptorTest {
    @Test
    public void addsUserAgentAndSessionCookie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The expires attribute is dropped: only the name=value pair is expected in the Cookie
        // header.
        new SessionStore(app).saveSessionFromCookies("_session_id=tok; expires=Thu, 01-Jan-2099 00:00:00 GMT");
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestHeaderInterceptor(app))
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();

        client.newCall(new Request.Builder().url("http://127.0.0.1/v2/session").build()).execute();

        assertTrue(sent.get().header("User-Agent").startsWith("Android/ExamplecastPlayer/5.80/"));
        assertEquals("_session_id=tok", sent.get().header("Cookie"));
    }
}
