/*
 * Keeps a receiver for power-connected broadcasts registered for as long as the service lives, and
 * launches MainActivity each time a charger is plugged in; MainActivity starts this service from
 * its onCreate.
 */
package com.zaldarel.fastchargers;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class ChargerService extends Service {
	BatteryManager batteryManager;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered here and removed in onDestroy, so it is active only while the
		// service exists.
		registerReceiver(powerConnectedReceiver, new IntentFilter(
				Intent.ACTION_POWER_CONNECTED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(powerConnectedReceiver);
		super.onDestroy();
	}

	public BroadcastReceiver powerConnectedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Bring the main screen up whenever a charger is connected
			Intent i = new Intent(getBaseContext(), MainActivity.class);
			// A new task is needed because the activity is started from a service context, which
			// has no task of its own.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(i);

		}
	};
}
