package com.sellelor.SelleLor.Dev;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.User;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Test support: the stand-in backend, main-looper waiting and e-mail sign-in. */
public final class TestBackend {
    private static backend.Backend server;

    /** Starts the stand-in backend once per JVM, points RestBridge at it, and drops RestBridge's instance. */
    public static String start() {
        if (System.getProperty("sellelor.api.url") == null) {
            server = backend.Backend.start(0);
            System.setProperty("sellelor.api.url", server.baseUrl());
        }
        try {
            Field instance = RestBridge.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return System.getProperty("sellelor.api.url");
    }

    /** The stand-in backend start() runs. */
    public static backend.Backend server() {
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in by e-mail as the login screen does: the session cookie and the user's profile guid are stored. */
    public static User signIn(String email, String password) {
        RestBridge restBridge = RestBridge.getInstance(RuntimeEnvironment.getApplication());
        try {
            User user = restBridge.loginWithEmail(email, password).execute().body().getUser();
            restBridge.getSessionStore().setSessionUserId(user.getProfileGuid());
            return user;
        } catch (Exception e) {
            throw new AssertionError("sign-in failed for " + email, e);
        }
    }

    /** Makes one API call in place of the real service: gets the method, its arguments and the real service. */
    private interface CallMaker {
        Object make(Method method, Object[] args, Object real) throws Exception;
    }

    /** Until the next start(), the nth next call of the API method (SelleLorApi's name) is made by maker; the others reach the backend. */
    private static void replaceCall(String method, int nth, CallMaker maker) {
        RestBridge bridge = RestBridge.getInstance(RuntimeEnvironment.getApplication());
        try {
            Field service = RestBridge.class.getDeclaredField("service");
            service.setAccessible(true);
            Object real = service.get(bridge);
            AtomicInteger calls = new AtomicInteger();
            service.set(bridge, Proxy.newProxyInstance(service.getType().getClassLoader(), new Class<?>[] {service.getType()},
                    (proxy, m, args) -> {
                        m.setAccessible(true); // SelleLorApi is package-private
                        return m.getName().equals(method) && calls.incrementAndGet() == nth ? maker.make(m, args, real) : m.invoke(real, args);
                    }));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Until the next start(), the nth next call of the API method fails: with a refused connection,
     * or when httpError, with HTTP 404 and no body. Other calls reach the backend.
     */
    public static void failCall(String method, int nth, boolean httpError) {
        String url = httpError ? System.getProperty("sellelor.api.url").replace("/v2/", "/") : "http://127.0.0.1:1/";
        Retrofit broken = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();
        replaceCall(method, nth, (m, args, real) -> m.invoke(broken.create(m.getDeclaringClass()), args));
    }

    /** Until the next start(), the next call of the API method reaches the backend only once the returned latch opens. */
    public static CountDownLatch holdCall(String method) {
        CountDownLatch open = new CountDownLatch(1);
        replaceCall(method, 1, (m, args, real) -> {
            Object call = m.invoke(real, args);
            return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] {Call.class}, (held, c, a) -> {
                if (!c.getName().equals("enqueue")) {
                    return c.invoke(call, a);
                }
                new Thread(() -> {
                    try {
                        open.await();
                        c.invoke(call, a);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }).start();
                return null;
            });
        });
        return open;
    }
}
