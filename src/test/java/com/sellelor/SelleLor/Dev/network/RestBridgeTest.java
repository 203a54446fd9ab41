/*
 * Checks how RestBridge keeps the session against the backend. After a sign-in, later calls send
 * the session back and their replies are accepted. A stale cookie makes the server's reply clear
 * the token and restart the app at the login screen on a cleared task. Other error replies leave
 * both the session and the screens alone.
 */
package com.sellelor.SelleLor.Dev.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import callback.EmptyCallback;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RestBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fresh for each test, because TestBackend.start drops the cached instance and getInstance
     * then builds a new one.
     */
    private RestBridge restBridge;

    @Before
    public void setUp() {
        TestBackend.start();
        restBridge = RestBridge.getInstance(app);
    }

    @Test
    public void storesTheSessionCookieAndSendsItBack() {
        TestBackend.signIn("ann@example.com", "annpass1");
        assertTrue(restBridge.getSessionStore().isSessionValid());

        // Retrofit delivers enqueued callbacks on the main looper. The reply is passed out through
        // a reference, and waitFor idles the looper until it is set.
        AtomicReference<UserRequest> reply = new AtomicReference<>();
        restBridge.getCurrentUser().enqueue(new EmptyCallback<UserRequest>() {
            @Override
            public void onResponse(Call<UserRequest> call, Response<UserRequest> response) {
                reply.set(response.body());
            }
        });
        TestBackend.waitFor(() -> reply.get() != null);
        // checkResponse accepts the reply because the stored session was sent with the request.
        assertTrue(restBridge.checkResponse(reply.get()));
        assertEquals("ann@example.com", reply.get().getUser().getEmail());
    }

    @Test
    public void error122ClearsTheSessionAndRestartsAtLogin() throws Exception {
        // A session id the backend never issued, with an expiry far ahead, so only the server's
        // reply can end it.
        restBridge.getSessionStore().saveSessionFromCookies("_session_id=stale; expires=Thu, 01-Jan-2099 00:00:00 GMT; path=/");

        // execute runs the call on this thread, so checkResponse has already acted before the
        // assertions below.
        assertFalse(restBridge.checkResponse(restBridge.getCurrentUser().execute().body()));

        assertNull(restBridge.getSessionStore().getSessionToken());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Login starts on a cleared task, so Back cannot return to screens of the ended session.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void otherErrorsKeepTheSession() throws Exception {
        TestBackend.signIn("ann@example.com", "annpass1");

        // An unknown episode gives a different error reply. checkResponse rejects it but must not
        // end the session.
        assertFalse(restBridge.checkResponse(restBridge.getEpisode("999999").execute().body()));

        assertNotNull(restBridge.getSessionStore().getSessionToken());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
