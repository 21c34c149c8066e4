/*
 * Runs as a JUnit test to preview MainActivity's screen for a chosen battery state, each value
 * read from a system property with a default. The battery intent is posted as a sticky broadcast
 * before the activity is set up, so the activity can pick it up when it starts. The texts of five
 * views are then printed in a fixed order.
 */
package com.zaldarel.fastchargers;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric: posts the battery state as a device
 * keeps it (settings: level, plugged, status, health, temperature, voltage,
 * technology), launches MainActivity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Integer.getInteger reads a system property such as -Dlevel=80 and falls back to the
		// default when it is unset or not an integer.
		battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 50));
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", BatteryManager.BATTERY_PLUGGED_AC));
		battery.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING));
		battery.putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD));
		// By the BatteryManager convention this is tenths of a degree Celsius, so 300 is 30
		// degrees; MainActivityTest shows 310 as "31°C".
		battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 300));
		battery.putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4000));
		battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion"));
		// Sticky, so a receiver registered later, during activity setup, still gets this intent.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The array order is the print order: level, then the health, status and details texts,
		// then the fast button.
		for (int id : new int[] { R.id.chargelevel, R.id.textView1, R.id.textView2, R.id.textView3, R.id.fast }) {
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
	}
}
