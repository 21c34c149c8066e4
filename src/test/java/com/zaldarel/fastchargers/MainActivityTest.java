/*
 * Drives MainActivity through Robolectric and checks its texts, battery drawable, radio states,
 * started intents, toasts, dialogs and saved preferences. Helpers post a sticky battery state and
 * idle the main looper, switch Wi-Fi and Bluetooth on, and click a button on the newest dialog.
 * Most tests begin with charging(), which posts 55% on AC power before the activity is set up.
 * Fast mode is toggled with the fast button. The tests expect it to turn the radios off, kill
 * other packages' background processes and animate the battery image, and when it ends to turn
 * back on only the radios that were on.
 */
package com.zaldarel.fastchargers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.KeyEvent;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Robolectric gives each test a fresh Application, so preferences, sticky broadcasts and
	 * shadow state set in one test do not reach the next.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** The device's part: the sticky battery state, handed to the receivers. */
	void battery(int level, int plugged, int status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
		// Fixed so the details text is predictable: 310 tenths of a degree shows as 31°C, and the
		// voltage as "4100 mV".
		intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 310);
		intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
		intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// Sticky so an activity set up afterwards still receives this state when it registers its
		// receiver.
		app.sendStickyBroadcast(intent);
		// Delivers the broadcast to receivers that are already registered, so a live activity's
		// screen is updated before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	MainActivity charging() {
		// 55% on AC while charging; batteryUpdateFillsScreen expects this level to map to
		// battery05.
		battery(55, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
		// The battery state is posted before setup, so the activity reads it while it starts.
		return Robolectric.setupActivity(MainActivity.class);
	}

	int image(MainActivity activity) {
		// getCreatedFromResId gives the resource id the background drawable was loaded from, so
		// tests can compare it with R.drawable ids.
		return shadowOf(activity.batteryImage.getBackground()).getCreatedFromResId();
	}

	WifiManager wifi(MainActivity activity) {
		return (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	}

	/** Wi-Fi connected and Bluetooth on, as they are before fast mode starts. */
	void radiosOn() {
		// Reports Wi-Fi as connected in the shadow ConnectivityManager, so the activity sees an
		// active Wi-Fi link to remember and later restore.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	AlertDialog clickLatestDialog(int button) {
		// Returns the most recently shown dialog; the caller must have triggered one first, or
		// getButton is called on null.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs whatever the click handler posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void startShowsScreenStartsServiceAndRecordsFirstRun() {
		MainActivity activity = charging();
		assertEquals("Start", activity.fast.getText().toString());
		assertEquals("More", activity.more.getText().toString());
		assertEquals(ChargerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The default passed is true, so reading false proves that the activity wrote the flag on
		// its first run.
		assertFalse(app.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", true));
	}

	@Test
	public void batteryUpdateFillsScreen() {
		MainActivity activity = charging();
		assertEquals("55%", activity.tvChargerLevel.getText().toString());
		assertEquals("Health: Good\nCharge: 55%\nPlugged: Charger\n", activity.healthText.getText().toString());
		assertEquals("PLUGGED IN, charging", activity.statusText.getText().toString());
		assertEquals("Temperature: 31°C\nTechnology: Li-ion\nVoltage: 4100 mV", activity.detailsText.getText().toString());
		assertEquals(R.drawable.battery05, image(activity));
	}

	@Test
	public void batteryImageFollowsLevelBands() {
		MainActivity activity = charging();
		// Each pair is a level and its expected drawable. For example, 90 still shows battery05
		// while 99 moves to battery07, and only 100 gives battery08.
		int[][] bands = { { 5, R.drawable.battery02 }, { 40, R.drawable.battery03 }, { 90, R.drawable.battery05 },
				{ 99, R.drawable.battery07 }, { 100, R.drawable.battery08 } };
		for (int[] band : bands) {
			// Each level goes to the same live activity, so the image must follow updates and not
			// only the state read at creation.
			battery(band[0], BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
			assertEquals("level " + band[0], band[1], image(activity));
		}
	}

	@Test
	public void plugKindsShowInHealthAndStatus() {
		MainActivity activity = charging();
		// A one-element array so the lambda below can increment the count.
		int[] destroyed = { 0 };
		app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
				(proxy, method, args) -> method.getName().equals("onActivityDestroyed") ? destroyed[0]++ : null));
		battery(55, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
		assertTrue(activity.healthText.getText().toString().contains("Plugged: USB\n"));
		assertEquals("PLUGGED IN, charging", activity.statusText.getText().toString());
		// A plugged value of 0 means no power source, shown as "None".
		battery(55, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertTrue(activity.healthText.getText().toString().contains("Plugged: None\n"));
		assertEquals("PLUGGED OUT, not charging", activity.statusText.getText().toString());
		assertEquals("an unplugged update destroys no live activity", 0, destroyed[0]);
	}

	@Test
	public void fastChargingOn() {
		radiosOn();
		// Installs another package so there is a background process for fast mode to kill; its
		// name is checked below.
		shadowOf(app.getPackageManager()).addPackage("com.example.other");
		MainActivity activity = charging();
		activity.fast.performClick();
		assertEquals("Stop", activity.fast.getText().toString());
		assertEquals("Super Fast Mode ON", activity.statusText.getText().toString());
		assertEquals("Using Fast Charging Mode", ShadowToast.getTextOfLatestToast());
		assertFalse(wifi(activity).isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("com.example.other", shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.getBackgroundPackage());
		// Right after the click the image shows battery02, and 250 ms of looper time later it
		// shows battery03, so the animation advances through delayed main-looper posts.
		assertEquals(R.drawable.battery02, image(activity));
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.battery03, image(activity));
	}

	@Test
	public void fastChargingOnWithoutBluetooth() {
		// With Bluetooth unsupported, getDefaultAdapter returns null; the test expects fast mode
		// still to switch on and back off.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainActivity activity = charging();
		activity.fast.performClick();
		assertEquals("Stop", activity.fast.getText().toString());
		activity.fast.performClick();
		assertEquals("Start", activity.fast.getText().toString());
	}

	@Test
	public void fastChargingOffRestoresRadiosAndLevel() {
		radiosOn();
		MainActivity activity = charging();
		activity.fast.performClick();
		activity.fast.performClick();
		assertEquals("Start", activity.fast.getText().toString());
		assertTrue(wifi(activity).isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// After a second of looper time the animation has stopped and the image again shows the
		// 55% band.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.battery05, image(activity));
	}

	@Test
	public void fastChargingOffLeavesRadiosThatWereOff() {
		// radiosOn is not called, so both radios start off and must stay off when fast mode ends.
		MainActivity activity = charging();
		activity.fast.performClick();
		activity.fast.performClick();
		assertFalse(wifi(activity).isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void startWithStatusUnknownAsksToPlugIn() {
		// Unknown status while unplugged; the activity is set up directly rather than through
		// charging().
		battery(55, 0, BatteryManager.BATTERY_STATUS_UNKNOWN);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.fast.performClick();
		// The Start click is expected to raise a "Plug In" dialog, and its positive button shows a
		// toast; fast mode stays off.
		AlertDialog dialog = clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Plug In", shadowOf(dialog).getTitle().toString());
		assertEquals("Please Plug in your Charger First", shadowOf(dialog).getMessage().toString());
		assertEquals("To Start the App, You Need to Plugged IN", ShadowToast.getTextOfLatestToast());
		assertEquals("Start", activity.fast.getText().toString());
		assertEquals("PLUGGED OUT, not charging", activity.statusText.getText().toString());
	}

	@Test
	public void chargerPulledEndsFastMode() {
		radiosOn();
		MainActivity activity = charging();
		activity.fast.performClick();
		// Pulling the charger during fast mode is expected to end it and turn the radios back on.
		battery(55, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("Start", activity.fast.getText().toString());
		assertTrue(wifi(activity).isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// After the charger is plugged back in, fast mode must be able to start again.
		battery(55, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
		activity.fast.performClick();
		assertEquals("Stop", activity.fast.getText().toString());
	}

	@Test
	public void moreOpensDeveloperPage() {
		MainActivity activity = charging();
		activity.more.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=example_developer&hl=en",
				intent.getDataString());
	}

	@Test
	public void backAsksForRatingAndOpensMarket() {
		MainActivity activity = charging();
		// The key event is passed as null, so the test relies on the key code alone.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog dialog = clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.ad_exit_rate_msg), shadowOf(dialog).getMessage().toString());
		assertEquals("market://details?id=com.zaldarel.fastchargers",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Accepting the rating request clears check_first1, so the request is not shown again.
		assertFalse(app.getSharedPreferences("my_data", Context.MODE_PRIVATE).getBoolean("check_first1", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backCancelOrOnceRatedFinishesWithoutMarket() {
		MainActivity activity = charging();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Cancelling still finishes the activity, but no store intent is started.
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Saving check_first1 as false makes the next activity behave as if the app were already
		// rated.
		app.getSharedPreferences("my_data", Context.MODE_PRIVATE).edit().putBoolean("check_first1", false).commit();
		activity = Robolectric.setupActivity(MainActivity.class);
		// The latest dialog is taken before Back is pressed; assertSame then proves that Back
		// showed no new dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void marketUnreachableToasts() {
		// With activity checking on, startActivity throws ActivityNotFoundException when nothing
		// resolves the market intent, so the activity must catch it and show a toast.
		shadowOf(app).checkActivities(true);
		MainActivity activity = charging();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
	}
}
