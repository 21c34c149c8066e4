/*
 * Checks under Robolectric that a power-connected broadcast, sent once ChargerService is set up,
 * makes the app start MainActivity with the new-task flag.
 */
package com.zaldarel.fastchargers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargerServiceTest {

	@Test
	public void chargerConnectedStartsMainActivityInNewTask() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupService(ChargerService.class);
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// Broadcasts are delivered on the main looper, so it must be idled before the started
		// activity is read; without this the queue would still be empty.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Masking with the flag tests only that bit, so other flags on the intent cannot fail the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
