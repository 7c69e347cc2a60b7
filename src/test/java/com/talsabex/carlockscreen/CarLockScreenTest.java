/*
 * Robolectric tests that drive the real settings activity, service, receivers and lock activity,
 * then read the results from shadows and static fields: started and stopped intents, tones, the
 * vibrator, and the flags of LockOverAll and HomeLockStarter. Helpers build each component, click
 * preference rows, deliver broadcasts and slide the lock's thumb with touch events. Static state
 * outlives each test, so reset clears the home-key and call flags before every one.
 */
package com.talsabex.carlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * The settings screen and its links, the service and broadcasts that bring the lock, the lock's
 * slider, and calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CarLockScreenTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		LockOverAll.homeKeyDisabled = LockOverAll.isInCall = false;
		// From 24 on, world-readable files throw.
		app.getApplicationInfo().targetSdkVersion = 24;
	}

	HomeLockStarter settings() {
		return Robolectric.buildActivity(HomeLockStarter.class).setup().get();
	}

	/** Clicks the row of the preference with this key, as a user does. */
	void click(HomeLockStarter screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
				list.performItemClick(null, i, 0);
	}

	String started() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent.getAction().replace("android.intent.action.", "") + " "
				+ intent.getDataString();
	}

	/**
	 * sendBroadcast only queues the intent; idling the main looper delivers it, so the assertions
	 * see the receiver's effects.
	 */
	void send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the lock through its lifecycle and takes the slider from the static view, which
	 * onCreate sets whether the view went to the window manager or to the content.
	 */
	SeekBar lock() {
		Robolectric.buildActivity(LockOverAll.class).setup();
		return LockOverAll.mTopView.findViewById(R.id.slider);
	}

	/** Touches the slider at this part of its width and lets go there. */
	void slide(SeekBar slider, float part) {
		// DOWN and UP at the same x: a part of 1 touches the right edge, which maps to the maximum
		// progress, while 0.5 lands mid-track.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() * part,
					slider.getHeight() / 2f, 0));
	}

	/**
	 * Idles the main looper first, so pending broadcast handling finishes before attachment is
	 * read.
	 */
	boolean attached() {
		shadowOf(Looper.getMainLooper()).idle();
		return LockOverAll.mTopView.isAttachedToWindow();
	}

	@Test
	public void settingsShowEveryPreferenceAndCopyTogglesIntoPrefer() {
		// Stored before the screen opens, so the copied lock_sound must come out false while the
		// other toggles come out true.
		app.getSharedPreferences("lockSetting", Context.MODE_PRIVATE).edit()
				.putBoolean("lock_sound", false).commit();
		HomeLockStarter screen = settings();
		assertEquals(17, screen.getListView().getCount());
		// Copying into a TreeMap sorts the keys, so the string does not depend on the order that
		// getAll returns.
		assertEquals("{lock_sound=false, lock_vibration=true, move_slider=true}",
				new java.util.TreeMap<>(
						app.getSharedPreferences("Prefer", Context.MODE_PRIVATE).getAll()).toString());
		assertFalse(HomeLockStarter.sound);
		assertTrue(HomeLockStarter.vibrate && HomeLockStarter.moveSlider);
		assertTrue(screen.appnext.isBubbleVisible());
	}

	@Test
	public void enableToggleStartsAndStopsTheService() {
		HomeLockStarter screen = settings();
		click(screen, "enable_lock_screen");
		assertEquals(ServiceForFinger.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		click(screen, "enable_lock_screen");
		assertEquals(ServiceForFinger.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void eachLinkStartsItsPage() {
		HomeLockStarter screen = settings();
		String store = "VIEW market://details?id=com.talsabex.";
		for (String key : new String[] { "firefly", "fishocean", "voicelock", "bykelockscreen",
				"birdslwp", "rainyautumn", "forestlwp" }) {
			click(screen, key);
			assertEquals(store + key, started());
		}
		click(screen, "moreapps");
		assertEquals("VIEW market://search?q=pub:Sample Developer", started());
		click(screen, "rate");
		assertEquals(store + "carlockscreen", started());
		click(screen, "feedback");
		assertEquals("SENDTO mailto:", started());
		click(screen, "share");
		// The chooser wraps the share intent in EXTRA_INTENT, so the link text is read from that
		// inner intent.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.talsabex.carlockscreen",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void firstBackHidesTheBubbleAndTheNextLeaves() {
		HomeLockStarter screen = settings();
		screen.onBackPressed();
		assertFalse(screen.appnext.isBubbleVisible() || screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void screenOffStartsTheLockUnlessInCall() {
		Robolectric.buildService(ServiceForFinger.class).create();
		send(Intent.ACTION_SCREEN_OFF);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockOverAll.class.getName(), started.getComponent().getClassName());
		// Comparing the whole flag word means the receiver must add exactly FLAG_ACTIVITY_NEW_TASK
		// and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		assertFalse(BroadcastForActions.wasScreenOn);
		send(Intent.ACTION_SCREEN_ON);
		assertTrue(BroadcastForActions.wasScreenOn);
		LockOverAll.isInCall = true;
		send(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenEnabled() {
		// Until enable_lock_screen is stored as true, boot must start no service.
		send(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
		app.getSharedPreferences("lockSetting", Context.MODE_PRIVATE).edit()
				.putBoolean("enable_lock_screen", true).commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(ServiceForFinger.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void disableHomeKeyAndSliderStyleReachTheLock() {
		HomeLockStarter screen = settings();
		click(screen, "enable_lock");
		((ListPreference) screen.findPreference("select_slider")).setValue("2");
		SeekBar slider = lock();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				((WindowManager.LayoutParams) LockOverAll.mTopView.getLayoutParams()).type);
		assertEquals(R.drawable.slider2, shadowOf(slider.getThumb()).getCreatedFromResId());
		assertTrue(LockOverAll.locked && attached());
	}

	@Test
	public void lettingGoAtTheEndUnlocksWithToneAndVibrationWhenOn() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		HomeLockStarter.sound = true;
		HomeLockStarter.vibrate = false;
		slide(lock(), 1);
		assertFalse(LockOverAll.locked || shadowOf(vibrator).isVibrating());
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		HomeLockStarter.sound = false;
		HomeLockStarter.vibrate = true;
		slide(lock(), 1);
		// The played-tone list is not cleared between the two slides, so a count still at 1 shows
		// that the second unlock played no tone.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void lettingGoShortStaysLockedAndReturnsOnlyWithMoveSlider() {
		HomeLockStarter.moveSlider = true;
		SeekBar slider = lock();
		// Released halfway, short of the maximum. With moveSlider true the progress snaps back to
		// 0; with false it stays where it stopped and the lock holds.
		slide(slider, 0.5f);
		assertEquals(0, slider.getProgress());
		HomeLockStarter.moveSlider = false;
		slide(slider, 0.5f);
		assertTrue(slider.getProgress() > 0 && LockOverAll.locked);
	}

	@Test
	public void callHidesTheLockAndIdleBringsItBack() {
		LockOverAll.homeKeyDisabled = true;
		SeekBar slider = lock();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call must set isInCall and leave the covering view hidden and detached. Idle
		// must undo both, and a full slide afterwards removes the view.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertTrue(LockOverAll.isInCall);
		assertFalse(LockOverAll.mTopView.getVisibility() == View.VISIBLE || attached());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertFalse(LockOverAll.isInCall);
		assertTrue(LockOverAll.mTopView.getVisibility() == View.VISIBLE && attached());
		slide(slider, 1);
		assertFalse(attached());
	}
}
