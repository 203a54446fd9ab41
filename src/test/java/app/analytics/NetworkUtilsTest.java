/*
 * Exercises NetworkUtils under Robolectric: connectivity read from the shadowed
 * ConnectivityManager, the email and name format checks, HMAC-SHA256 signing, and the choice of
 * how to open the recorder. The last test depends on order, because the store package is installed
 * between two calls on the same application.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityFollowsTheActiveNetwork() {
        // Robolectric's default ConnectivityManager reports an active network, so the check passes
        // before any setup.
        assertTrue(NetworkUtils.isNetworkAvailable(app));
        // With no active network info, the check reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(app));
    }

    @Test
    public void checksEmailAndName() {
        assertTrue(NetworkUtils.isValidEmail("ann@example.com"));
        assertFalse(NetworkUtils.isValidEmail("ann@example"));
        assertTrue(NetworkUtils.isValidName("Ann O'Neil-Smith"));
        assertFalse(NetworkUtils.isValidName("Ann2"));
    }

    @Test
    public void signsWithHmacSha256InBase64() throws Exception {
        // RFC 4231 test case 2
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=\n",
                NetworkUtils.signRequest("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void recorderFallsBackToTheStorePage() {
        // Without the store package installed, the recorder opens through an https link.
        NetworkUtils.openRecorder(app);
        assertEquals("https", shadowOf(app).getNextStartedActivity().getData().getScheme());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Once the store package exists, the same call uses a market: link instead.
        NetworkUtils.openRecorder(app);
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }
}
