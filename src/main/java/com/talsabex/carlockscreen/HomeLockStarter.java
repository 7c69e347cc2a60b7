/*
 * Settings screen backed by the "lockSetting" preferences file. It inflates R.xml.prefs and copies
 * the lock_sound, lock_vibration and move_slider toggles into public statics and into a second
 * file, "Prefer". On each change it refreshes those copies and LockOverAll.sliderType, starts or
 * stops ServiceForFinger for enable_lock_screen, and sets LockOverAll.homeKeyDisabled for
 * enable_lock. The other rows are links that pass this context to Utility helpers. The appnext
 * bubble is shown on create, resume and pause, and Back closes it before leaving the screen.
 */
package com.talsabex.carlockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

import com.appnext.appnextsdk.Appnext;

public class HomeLockStarter extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	Context context;
	SharedPreferences sp;
	Appnext appnext;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		context = this;
		// This must run before addPreferencesFromResource so the inflated rows read and write
		// "lockSetting", the same file BroadcastForActions reads at boot.
		getPreferenceManager().setSharedPreferencesName("lockSetting");
		addPreferencesFromResource(R.xml.prefs);
		// The listener fires only for later writes, not for values already stored, so onCreate
		// copies the current values itself below.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		sp = getPreferenceManager().getSharedPreferences();	

		// A default of true applies when a key was never written, as on first launch before any
		// toggle is touched.
		sound = sp.getBoolean("lock_sound", true);
		vibrate = sp.getBoolean("lock_vibration", true);
		moveSlider = sp.getBoolean("move_slider", true);

		// The three toggles are copied to "Prefer" here, and again on each change.
		SharedPreferences preferences = getSharedPreferences("Prefer",
				MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("lock_sound", sound);
		edit.putBoolean("lock_vibration", vibrate);
		edit.putBoolean("move_slider", moveSlider);
		edit.commit();
		// findPreference returns null when a key is absent from R.xml.prefs, so every key looked
		// up here has to exist in that XML.
		Preference firefly = findPreference(
				"firefly");
		firefly.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.firefly(context);
				return true;
			}
		});

		Preference fishOcean = findPreference("fishocean");
		fishOcean.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.fishocean(context);
				return true;
			}
		});

		Preference voiceLock = findPreference("voicelock");
		voiceLock.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.voicelock(context);
				return true;
			}
		});

		Preference bykeLockScreen = findPreference("bykelockscreen");
		bykeLockScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.bykelockscreen(context);
				return true;
			}
		});
		Preference birdsLwp = findPreference(
				"birdslwp");
		birdsLwp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.birdslwp(context);
				return true;
			}
		});
		Preference more = findPreference(
				"moreapps");
		more.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.moreapps(context, "Sample Developer");
				return true;
			}
		});
		Preference rainyAutumn = findPreference(
				"rainyautumn");
		rainyAutumn.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.rainyautumn(context);
				return true;
			}
		});
		Preference forestLwp = findPreference("forestlwp");
		forestLwp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.forestlwp(context);
				return true;
			}
		});

		Preference rate = findPreference(
				"rate");
		rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.rate(context);
				return true;
			}
		});

		Preference feedback = findPreference("feedback");
		feedback.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.feedback(context);
				return true;
			}
		});
		Preference share = findPreference(
				"share");
		share.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Utility.share(context);
				return true;
			}
		});
	}

	/**
	 * Written in onCreate and on each change, and read statically elsewhere.
	 */
	public static boolean moveSlider, vibrate, sound;

	@SuppressWarnings("static-access")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// This runs on every change, whatever the key. select_slider is stored as a string, so "2"
		// gives sliderType 2, and a missing key gives 1.
		LockOverAll.sliderType = Integer.parseInt(sharedPreferences.getString(
				"select_slider", "1"));
		sound = sharedPreferences.getBoolean("lock_sound", true);
		vibrate = sharedPreferences.getBoolean("lock_vibration", true);
		moveSlider = sharedPreferences.getBoolean("move_slider", true);
		// Keeps "Prefer" in step with "lockSetting" for the three toggles, rewriting all three
		// even when some other key changed.
		getSharedPreferences("Prefer", MODE_PRIVATE).edit().putBoolean("lock_sound", sound)
				.putBoolean("lock_vibration", vibrate).putBoolean("move_slider", moveSlider).commit();
		// The changed key name is compared without case. Only these two keys trigger work beyond
		// the copies above.
		if (key.equalsIgnoreCase("enable_lock_screen")) {

			if (sharedPreferences.getBoolean("enable_lock_screen", false)) {
				startService(new Intent(this,
						ServiceForFinger.class));
			} else {
				stopService(new Intent(this,
						ServiceForFinger.class));
			}
		} else if (key.equalsIgnoreCase("enable_lock")) {
			// homeKeyDisabled mirrors enable_lock, and IncomingCall checks it before touching the
			// lock view.
			if (sharedPreferences.getBoolean("enable_lock", false)) {
				LockOverAll.homeKeyDisabled = true;
			} else {
				LockOverAll.homeKeyDisabled = false;
			}

		}

	}

	@Override
	protected void onResume() {
		appnext.showBubble();		
		super.onResume();
	}

	

	@Override
	public void onBackPressed() {
		// Back first dismisses a visible bubble. Only a press made while the bubble is hidden
		// leaves the screen.
		if (appnext.isBubbleVisible())
			appnext.hideBubble();
		else
			super.onBackPressed();
	}

	@Override
	public void onPause() {		
		super.onPause();
		appnext.showBubble();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
