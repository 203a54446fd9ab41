/*
 * Checks that starting the application registers a drawer image loader whose placeholder for
 * "customUrlItem" is an IconicsDrawable.
 */
package com.sellelor.SelleLor.Dev.ui.application;

import static org.junit.Assert.assertTrue;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SellelorApplicationTest {
    @Test
    public void startRegistersTheDrawerImageLoader() {
        // The cast works because Robolectric creates the application class named in the manifest.
        SellelorApplication app = (SellelorApplication) RuntimeEnvironment.getApplication();
        assertTrue(DrawerImageLoader.getInstance().getImageLoader().placeholder(app, "customUrlItem") instanceof IconicsDrawable);
    }
}
