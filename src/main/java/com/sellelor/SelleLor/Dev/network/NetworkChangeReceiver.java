/*
 * Broadcast receiver that ignores the intent's contents and, each time it runs and NetworkUtils
 * reports no available network, sends PlayerService play command 2 with a null argument.
 */
package com.sellelor.SelleLor.Dev.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.NetworkUtils;

import com.sellelor.SelleLor.Dev.service.PlayerService;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * The lint suppression covers that onReceive never checks the intent action.
     */
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // no network available: send command 2 to the player service
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PlayerService.sendPlayCommand(context, 2, null);
        }

    }

}
