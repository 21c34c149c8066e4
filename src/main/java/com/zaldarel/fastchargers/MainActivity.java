/*
 * Shows live battery details and switches a "fast mode" on and off. A battery-changed receiver
 * stores the level in batteryLevel, picks an image through batteryLevelSet, and fills the health,
 * status and detail text. fastcharge alternates between start and stop according to whether
 * buttonCounter is even or odd. start goes through checkBatteryState, which records which radios
 * are on, begins the ChargingAnimation frame cycling, and turns off Wi-Fi, Bluetooth, mobile data
 * and other apps' background processes; stop turns back on the radios it recorded. The back key
 * either offers a store rating or shows an exit interstitial, and shared preferences remember
 * which.
 */
package com.zaldarel.fastchargers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyNativeAdListener;
import com.jirbo.adcolony.AdColonyNativeAdMutedListener;
import com.jirbo.adcolony.AdColonyNativeAdView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Stack;

public class MainActivity extends Activity implements
        AdColonyAdAvailabilityListener, AdColonyNativeAdListener,
        AdColonyNativeAdMutedListener {

	/**
	 * Developer key passed to MobileCore.init in onCreate.
	 */
	private final String DEV_HASH = "YOUR_DEV_HASH";

	boolean wifiCheck, mobDataCheck, btCheck;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	TextView healthText, tvChargerLevel;
	ImageView batteryImage;
	Button fast, more, superfast;
	ProgressBar progressBar;
	/**
	 * Null until isFirstTime first reads preferences; after that it caches the answer, so later
	 * calls skip the read.
	 */
	private Boolean firstTime = null;
	ChargingAnimation chargingAnimation;
	String batteryPlug, healthString;
	TextView statusText, detailsText;
	float density;
	/**
	 * Preference file name used by both savingPreferences1 and restoringPreferences1.
	 */
	public static String prefname = "my_data";

	/**
	 * Decides whether a back press offers the rate dialog; it is reloaded from preferences on
	 * every back press.
	 */
	public boolean check_first1 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charger);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		UserProperties user = new UserProperties()
				.setGender(UserProperties.Gender.FEMALE)
				.setAgeRange(UserProperties.AgeRange._18_24);

		// Requests sticky and interstitial ad units; setAdUnitsEventListener, called next, shows
		// each one when its ready event arrives.
		MobileCore.init(this, DEV_HASH, user, MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNITS.INTERSTITIAL);

		setAdUnitsEventListener();

		density = getResources().getDisplayMetrics().density;
		batteryImage = findViewById(R.id.img);
		// Eight frames in display order; ChargingAnimation reads them by position, and stackSize
		// (8) is where its index wraps.
		batteryIcons = new Stack<Integer>();
		batteryIcons.add(R.drawable.battery01);
		batteryIcons.add(R.drawable.battery02);
		batteryIcons.add(R.drawable.battery03);
		batteryIcons.add(R.drawable.battery04);
		batteryIcons.add(R.drawable.battery05);
		batteryIcons.add(R.drawable.battery06);
		batteryIcons.add(R.drawable.battery07);
		batteryIcons.add(R.drawable.battery08);
		stackSize = batteryIcons.size();
		healthText = findViewById(R.id.textView1);
		statusText = findViewById(R.id.textView2);
		detailsText = findViewById(R.id.textView3);
		tvChargerLevel = findViewById(R.id.chargelevel);
		fast = findViewById(R.id.fast);
		more = findViewById(R.id.more);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires right away with the
		// current state and the screen fills without waiting for a change.
		this.registerReceiver(this.batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// The result is not used here; the call only writes firstTime=false on the first launch.
		isFirstTime();
		// Starts ChargerService so that this screen comes back each time a charger is connected.
		Intent serviceIntent = new Intent(this, ChargerService.class);
		this.startService(serviceIntent);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/developer?id=example_developer&hl=en")));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=example_developer&hl=en")));
				}
			}
		});

	}
	/**
	 * Maps the stored level to a still image: up to 5 gives battery02, 6–40 battery03, 41–90
	 * battery05, 91–99 battery07, and exactly 100 battery08. For example, 63 passes only the 41–90
	 * test. A level above 100 passes no test and keeps the previous image.
	 */
	public void batteryLevelSet() {
		if (batteryLevel <= 5) {
			batteryImage.setBackgroundResource(R.drawable.battery02);
		}
		if (batteryLevel <= 40 && batteryLevel > 5) {
			batteryImage.setBackgroundResource(R.drawable.battery03);
		}
		if (batteryLevel <= 90 && batteryLevel > 40) {
			batteryImage.setBackgroundResource(R.drawable.battery05);
		}
		if (batteryLevel < 100 && batteryLevel > 90) {
			batteryImage.setBackgroundResource(R.drawable.battery07);
		}
		if (batteryLevel == 100) {
			batteryImage.setBackgroundResource(R.drawable.battery08);
		}
	}

	/**
	 * Frame list for ChargingAnimation; stackSize keeps its count so the animation can wrap after
	 * the last frame.
	 */
	Stack<Integer> batteryIcons;
	int stackSize;

	public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
					0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			String technology = intent.getExtras().getString(
					BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent.getIntExtra(
					BatteryManager.EXTRA_TEMPERATURE, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			// Copies the local level into the field first, because batteryLevelSet reads the
			// field, not this local.
			MainActivity.this.batteryLevel = batteryLevel;

			batteryLevelSet();

			// A health code other than these four leaves healthString at its previous value, which
			// is null until one of them has been seen.
			if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
				healthString = "Good";
			}
			if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
				healthString = "Over heat";
			}
			if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
				healthString = "battery dead";
			}
			if (health == BatteryManager.BATTERY_HEALTH_COLD) {
				healthString = "battery cold";
			}
			// While fast mode is on, the status text stays "Super Fast Mode ON" whatever the plug
			// state.
			if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
				batteryPlug = "USB";
				if (MainActivity.this.fastModeOn) {
					statusText.setText("Super Fast Mode ON");
				} else {

					statusText.setText("PLUGGED IN, charging");
				}

			}
			if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
				batteryPlug = "Charger";
				if (MainActivity.this.fastModeOn) {
					statusText.setText("Super Fast Mode ON");
				} else {

					statusText.setText("PLUGGED IN, charging");
				}

			}
			// Any plug value other than AC or USB, including wireless and unplugged, is treated
			// here as "None".
			if (plugged != BatteryManager.BATTERY_PLUGGED_AC
					&& plugged != BatteryManager.BATTERY_PLUGGED_USB) {

				batteryPlug = "None";

				if (MainActivity.this.fastModeOn) {
					statusText.setText("Super Fast Mode ON");
				} else {
					statusText.setText("PLUGGED OUT, not charging");
				}

				// turnOnConnectionCheck is true only after checkBatteryState has run. stop
				// restores the radios, and setting buttonCounter to 1 means the next fastcharge
				// raises it to 2, an even value that starts fast mode again.
				if (MainActivity.this.turnOnConnectionCheck) {
					MainActivity.this.stop();
					MainActivity.this.buttonCounter = 1;
				}
				// Cleared so that later broadcasts without a plug do not call stop again.
				MainActivity.this.turnOnConnectionCheck = false;
			}
			tvChargerLevel.setText(batteryLevel + "%");
			healthText.setText("Health: " + MainActivity.this.healthString
					+ "\nCharge: " + batteryLevel + "%" + "\n" + "Plugged: "
					+ MainActivity.this.batteryPlug + "\n");
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius; integer division drops the
			// fraction, so 287 is shown as 28°C.
			detailsText.setText("Temperature: " + temperature / 10 + "°C"
					+ "\nTechnology: " + technology + "\nVoltage: " + voltage
					+ " mV");

		}
	};

	/**
	 * fastModeOn is set by checkBatteryState and cleared by stop; the receiver uses it to pick the
	 * status text.
	 */
	boolean flagA, animFlag, flagX, flagY, fastModeOn;
	int batteryLevel;

	/**
	 * On the first launch the stored flag is true and is rewritten as false, so every later launch
	 * reads false. The cached Boolean makes repeat calls within one instance return the first
	 * answer.
	 */
	private boolean isFirstTime() {
		if (firstTime == null) {
			SharedPreferences mPreferences = this.getSharedPreferences(
					"first_time", Context.MODE_PRIVATE);
			firstTime = mPreferences.getBoolean("firstTime", true);
			if (firstTime) {
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean("firstTime", false);
				editor.commit();
			}
		}
		return firstTime;
	}

	/**
	 * Both fields hold the default adapter, which is null on a device without Bluetooth; only
	 * bluetooth is used by btDisable and btEnable.
	 */
	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

	BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

	/**
	 * Returns early when there is no adapter; otherwise both branches call disable, so Bluetooth
	 * ends up off whatever its state was.
	 */
	public void btDisable() {
		if (bluetooth == null) {
			return;
		}
		if (bluetooth.isEnabled()) {
			bluetooth.disable();
		} else {
			bluetooth.disable();
		}
	}

	/**
	 * Both branches call enable; turnOnAllFunc calls this only when checkNetworkStatus saw
	 * Bluetooth on.
	 */
	public void btEnable() {
		if (bluetooth.isEnabled()) {
			bluetooth.enable();
		} else {
			bluetooth.enable();
		}
	}

	View viewH;
	/**
	 * Parity toggle for fastcharge: it starts at 1, each press adds one, an even value starts fast
	 * mode and an odd value stops it.
	 */
	int buttonCounter = 1;
	int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * The View argument is not read. Any battery status outside the four listed values aborts with
	 * the plug-in dialog. Otherwise the method records the radio state, starts the animation, and
	 * then turns off Wi-Fi, Bluetooth, background apps and mobile data.
	 */
	public void checkBatteryState(View v) {
		turnOnConnectionCheck = true;

		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver only returns the current sticky battery intent; nothing
		// stays registered.
		Intent batteryStatus = registerReceiver(null, ifilter);

		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
		case BatteryManager.BATTERY_STATUS_FULL:
			break;
		default:
			// Undoes the increment from fastcharge: a press takes 1 to 2, and this takes it back
			// to 1, so the next press tries to start again.
			buttonCounter--;
			showDialog(1);
			return;
		}

		statusText.setText("Super Fast Mode ON");
		// Must run before the disable calls below, because it records which radios are on before
		// they are turned off.
		checkNetworkStatus();
		fast.setText("Stop");

		// run is called directly rather than through Thread.start. The first frame is set on the
		// calling thread, and each later frame is posted to batteryImage's handler.
		chargingAnimation.run();
		fastModeOn = true;
		Toast.makeText(this, "Using Fast Charging Mode", Toast.LENGTH_SHORT)
				.show();
		wifiDisable();
		btDisable();
		killBackgroundApps();
		turnOnDataConnection(false, this);
	}

	/**
	 * Records Wi-Fi before turning it off, sleeps one second on the calling thread, then records
	 * mobile data and Bluetooth. Any exception, such as a missing Bluetooth adapter, is swallowed,
	 * and the flags not yet reached stay unchanged.
	 */
	public void checkNetworkStatus() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			// runs the network test
			if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				wifiCheck = true;
			}
			wifiDisable();
			Thread.sleep(1000);
			if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {// mobile
				mobDataCheck = true;
			}
			if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				// for bluetooth

				btCheck = true;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * A new ChargingAnimation is made on each start, because stop leaves the previous one with
	 * running set to false.
	 */
	public void fastcharge(View v) {
		++buttonCounter;
		if (buttonCounter % 2 == 0) {
			chargingAnimation = new ChargingAnimation();
			start();
		} else {
			stop();

		}

	}

	/**
	 * Sends the GPS change broadcast with enabled false. Then, if the allowed-providers setting
	 * contains gps, it sends a broadcast addressed to the settings app's widget provider.
	 */
	public void gps() {
		Intent gpsIntent = new Intent();
		gpsIntent.setAction("android.location.GPS_ENABLED_CHANGE");
		gpsIntent.putExtra("enabled", false);
		sendBroadcast(gpsIntent);
		String provider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (provider.contains("gps")) { // if gps is enabled
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("3"));
			sendBroadcast(poke);
		}
	}

	public void gpsEnable() {
		Intent gpsIntent = new Intent();
		gpsIntent.setAction("android.location.GPS_ENABLED_CHANGE");
		gpsIntent.putExtra("enabled", true);
		sendBroadcast(gpsIntent);
		String provider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Mirrors gps(): here the widget broadcast is sent only when gps is absent from the
		// setting.
		if (!provider.contains("gps")) { // if gps is disabled
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("3"));
			sendBroadcast(poke);
		}
	}

	/**
	 * Lists installed apps and asks the system to kill the background processes of each non-system
	 * app except this one.
	 */
	public void killBackgroundApps() {
		// for background Apps Killer

		final PackageManager pm = getPackageManager();
		List<ApplicationInfo> applist = pm
				.getInstalledApplications(0);
		ActivityManager actmngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ApplicationInfo app : applist) {
			// FLAG_SYSTEM has the value 1, so masking with it and comparing to 1 tests that single
			// bit.
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
				if (!app.packageName.equals(getPackageName())) {
					actmngr.killBackgroundProcesses(app.packageName);
				}
		}

	}

	int counterI = 1;

	/**
	 * Never started as a thread. run reposts itself every 250 ms on batteryImage's handler until
	 * killThread clears running; the callback already queued then sees false and leaves the image
	 * that stop set through batteryLevelSet.
	 */
	public class ChargingAnimation extends Thread {

		// Charging animation, re-posted on the image view's handler

		int currentIndex = 0;
		int updateInterval = 250;
		boolean running = true;

		public void killThread() {
			running = false;
		}

		public void run() {

			if (running) {
				// The index is incremented before drawing, so the first frame shown is index 1;
				// after index 7 it reaches stackSize (8) and wraps to 0.
				currentIndex++;

				if (currentIndex == stackSize) {
					// We're at the end of the stack.
					currentIndex = 0;
				}

				// Gets the next icon and sets it to the display.
				batteryImage.setBackgroundResource(batteryIcons
						.get(currentIndex));

				// Runs again after updateInterval ms
				batteryImage.postDelayed(this, updateInterval);
			}

		}

	}

	/**
	 * Arms the receiver's unplug handling: checkBatteryState sets it, and the receiver clears it
	 * on the first broadcast without AC or USB.
	 */
	boolean turnOnConnectionCheck = false;

	public void start() {

		// checkBatteryState does not read its View argument, so the value of viewH has no effect.
		checkBatteryState(viewH);
	}

	/**
	 * Needs chargingAnimation to be set, which fastcharge does before any start. Turns back on the
	 * recorded radios and puts back the level image.
	 */
	public void stop() {
		fastModeOn = false;
		fast.setText("Start");
		chargingAnimation.killThread();
		turnOnAllFunc();
		batteryLevelSet();

	}

	/**
	 * Turns on only the radios that checkNetworkStatus found on, so radios that were off before
	 * fast mode stay off.
	 */
	public void turnOnAllFunc() {
		if (wifiCheck) {
			wifiEnable();
		}
		if (btCheck) {
			btEnable();
		}
		if (mobDataCheck) {
			turnOnDataConnection(true, this);
		}
	}

	/**
	 * Works by reflection. On API level 8 it first calls enableDataConnectivity on the object
	 * returned by TelephonyManager's getITelephony. On every version it then calls
	 * setMobileDataEnabled(value) on ConnectivityManager's mService field. Returns true if every
	 * call succeeds and false on any exception, such as a member missing on the running platform;
	 * the callers ignore the result.
	 */
	boolean turnOnDataConnection(boolean value, MainActivity context) {

		try {
			// Extra step for api level 8
			if (sdkVersion == Build.VERSION_CODES.FROYO) {
				TelephonyManager tpMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				Class<?> tpClass = Class.forName(tpMgr.getClass().getName());

				Method getITelephonyMethod = tpClass
						.getDeclaredMethod("getITelephony");

				getITelephonyMethod.setAccessible(true);

				Object iTelephony = getITelephonyMethod.invoke(tpMgr,
						(Object[]) null);

				Class<?> iTelephonyClass = Class.forName(iTelephony.getClass()
						.getName());

				Method enableDataConnMethod = iTelephonyClass
						.getDeclaredMethod("enableDataConnectivity");

				enableDataConnMethod.setAccessible(true);

				enableDataConnMethod.invoke(iTelephony, (Object[]) null);
			}
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			Class<?> conmanClass = Class.forName(cm.getClass().getName());

			Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");

			// setAccessible is needed because mService is not public; without it the get below
			// throws and the method returns false.
			iConnectivityManagerField.setAccessible(true);

			Object iConnectivityManager = iConnectivityManagerField.get(cm);

			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());

			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled",
							Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, value);

			return true;
		} catch (Exception e) {

			return false;
		}
	}

	public void wifiDisable() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
	}

	public void wifiEnable() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
	}

	/**
	 * Tries the market scheme first. If no app handles it, it falls back to the web store page,
	 * and if that also fails it shows a toast.
	 */
	public void launchMarket(Context c, String packageName) {
		try {
			c.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			try {
				c.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));
			} catch (Exception e) {
				Toast toast = Toast.makeText(this,
						"unable to find market app", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Opens the store listing for this app's own package.
	 */
	public void launchMarket(Context c) {
		launchMarket(c, c.getPackageName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// If reading the preference throws, the dialog is offered anyway.
				this.check_first1 = restoringPreferences1();
			} catch (Exception e) {
				check_first1 = true;
			}
			// When the flag is true, the rate dialog either opens the store, saves false and
			// finishes, or shows an exit interstitial. When it is false, only the interstitial is
			// shown. Both paths consume the back key.
			if (this.check_first1) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(getResources().getString(
						R.string.ad_exit_rate_msg));

				alert.setPositiveButton(
						getResources().getString(R.string.ad_exit_rate_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								launchMarket(MainActivity.this);
								// Only the rate button saves false, so after Cancel or a dismissal
								// the dialog is offered again on the next back press.
								savingPreferences1();
								finish();
							}
						});
				alert.setNegativeButton(
						getResources().getString(R.string.ad_exit_rate_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The activity finishes only when the ad library calls
								// onConfirmation, so it stays open until then.
								MobileCore.showInterstitial(
										MainActivity.this,
										MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT,
										new CallbackResponse() {
											@Override
											public void onConfirmation(
													CallbackResponse.TYPE type) {
												finish();
											}
										});

							}

						});
				// A dismissed dialog leaves the activity running without any ad.
				alert.setCancelable(true);
				alert.show();
			} else
				MobileCore.showInterstitial(this,
						MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT,
						new CallbackResponse() {
							@Override
							public void onConfirmation(
									CallbackResponse.TYPE type) {
								finish();
							}
						});

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		builder = new AlertDialog.Builder(this);
		// The title is set only for id 1, the value that checkBatteryState passes.
		if (id == 1) {
			builder.setTitle("Plug In");
		}
		builder.setIcon(R.drawable.ic_launcher);

		builder.setMessage("Please Plug in your Charger First");
		builder.setCancelable(false);
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(MainActivity.this,
						"To Start the App, You Need to Plugged IN",
						Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean arg0, String arg1) {
	}

	@Override
	public void onAdColonyNativeAdFinished(boolean arg0, AdColonyNativeAdView arg1) {

	}

	@Override
	public void onAdColonyNativeAdMuted(AdColonyNativeAdView arg0, boolean arg1) {

	}

	@Override
	public void onAdColonyNativeAdStarted(boolean arg0, AdColonyNativeAdView arg1) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the AdColony library in step with the activity lifecycle.
		AdColony.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdColony.resume(this);
	}

	/**
	 * Private method to handle when an ad unit is ready (for interstitial and
	 * stickeez)
	 */
	private void setAdUnitsEventListener() {
		// Registered just after init. An interstitial shows with the APP_START trigger, and a
		// sticky unit shows, each as soon as that unit reports ready; all other units and events
		// are ignored.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType) {
				switch (adUnit) {
				case INTERSTITIAL:
					if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType)
						MobileCore.showInterstitial(MainActivity.this,
								MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, null);
					break;
				case STICKEEZ:
					if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType)
						MobileCore.showStickee(MainActivity.this);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Stores false under check_first1, so restoringPreferences1 returns false from then on.
	 */
	public void savingPreferences1() {
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean("check_first1", false);
		editor.commit();
	}

	/**
	 * Returns true when nothing has been saved yet, that is, until the rate button has been used.
	 */
	public boolean restoringPreferences1() {
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		return pre.getBoolean("check_first1", true);
	}
}
