/*
 * Sets up process-wide services once, when the application starts. It turns on Crashlytics crash
 * collection and configures the Crisp chat client. It registers a connectivity receiver that lives
 * as long as the process. It also installs a drawer image loader that loads drawer images with
 * Glide and picks a placeholder based on the image tag.
 */
package com.sellelor.SelleLor.Dev.ui.application;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.NetworkChangeReceiver;

import im.crisp.client.Crisp;

public class SellelorApplication extends MultiDexApplication
{
  @Override
  public void onCreate ()
  {
    // The framework requires the superclass call before any other setup in this method.
    super.onCreate ();

    FirebaseCrashlytics.getInstance ()
                       .setCrashlyticsCollectionEnabled (true);

    Crisp
        .configure (getApplicationContext (), "YOUR_CRISP_WEBSITE_ID");

    // Connectivity changes reach manifest receivers no more (API 24+): playback stops on a lost
    // network through a receiver registered for the process.
    registerReceiver (new NetworkChangeReceiver (),
                      new IntentFilter (ConnectivityManager.CONNECTIVITY_ACTION));

    // The drawer library keeps this loader for the whole process and routes every drawer image
    // load and cancel through it.
    DrawerImageLoader.init (new AbstractDrawerImageLoader ()
    {
      @Override
      public void set (ImageView imageView, Uri uri, Drawable placeholder, String tag)
      {
        // The placeholder and tag arguments are not used here; Glide loads the URI straight into
        // the view and ties the request to that view's lifecycle.
        Glide.with (imageView)
             .load (uri)
             .into (imageView);
      }

      @Override
      public void cancel (ImageView imageView)
      {
        // Clearing drops any pending request for the view, so a reused view does not get an image
        // meant for an earlier URI.
        Glide.with (imageView)
             .clear (imageView);
      }

      @Override
      public Drawable placeholder (Context ctx, String tag)
      {
        // The tag picks the placeholder: profile images get the library default, the account
        // header gets a 56 dp blank primary-coloured square, "customUrlItem" gets a red one, and
        // any other tag falls back to the superclass.
        if (DrawerImageLoader.Tags.PROFILE.name ()
                                          .equals (tag))
        {
          return DrawerUIUtils.getPlaceHolder (ctx);
        }
        else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name ()
                                                      .equals (tag))
        {
          return new IconicsDrawable (ctx).iconText (" ")
                                          .backgroundColorRes (R.color.primary)
                                          .sizeDp (56);
        }
        else if ("customUrlItem".equals (tag))
        {
          return new IconicsDrawable (ctx).iconText (" ")
                                          .backgroundColorRes (R.color.red)
                                          .sizeDp (56);
        }

        return super.placeholder (ctx, tag);
      }
    });
  }
}
