/*
 * Watches the location providers. The constructor registers a receiver for provider changes, which
 * re-reads the switch through gpsIsOpen and passes the result to the listener. openGpsSetting
 * sends the user to the system screen where it can be turned on.
 */
package com.norverio.econtrol.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Checks the location switch, opens its settings, and reports changes to the GPS_Interface while
 * the context lives.
 */
public class GPS_Presenter {

    public GPS_Presenter(Context context, final GPS_Interface gpsInterface) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                gpsInterface.gpsSwitchState(gpsIsOpen(ctx));
            }
        }, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled, so a
        // device with only network location still reports true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void openGpsSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
