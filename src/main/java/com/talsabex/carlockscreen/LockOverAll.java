/*
 * Shows a slider lock that is released only when the slider is let go at its maximum. onCreate
 * inflates the lock layout, picks the thumb from sliderType, and shows the view either as a
 * full-screen system-error window, when homeKeyDisabled is set, or as the activity's content.
 * onStopTrackingTouch then resets the slider or unlocks. The static fields expose the view and the
 * lock state to the tests and to other classes.
 */
package com.talsabex.carlockscreen;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * The lock screen: a slider that unlocks when let go at its end. With homeKeyDisabled the lock
 * covers everything through the window manager, so that Home does not leave it.
 */
public class LockOverAll extends Activity implements OnSeekBarChangeListener {
	public static View mTopView;
	public static WindowManager wm;
	public static WindowManager.LayoutParams paramsLock;
	public static boolean homeKeyDisabled, isInCall, locked;
	public static int sliderType = 1;
	boolean covering;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTopView = getLayoutInflater().inflate(R.layout.lock, null);
		SeekBar slider = mTopView.findViewById(R.id.slider);
		slider.setThumb(getResources().getDrawable(
				sliderType == 2 ? R.drawable.slider2 : R.drawable.slider1));
		slider.setOnSeekBarChangeListener(this);
		// Copied once at creation, so unlocking removes the view from the window manager only if
		// this instance added it, even if homeKeyDisabled changes meanwhile.
		covering = homeKeyDisabled;
		if (covering) {
			wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			paramsLock = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, LayoutParams.TYPE_SYSTEM_ERROR, 0,
					PixelFormat.OPAQUE);
			wm.addView(mTopView, paramsLock);
		} else {
			setContentView(mTopView);
		}
		locked = true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStopTrackingTouch(SeekBar slider) {
		// With a max of 100, letting go at 99 keeps the lock, and only exactly 100 falls through
		// to unlock.
		if (slider.getProgress() < slider.getMax()) {
			if (HomeLockStarter.moveSlider)
				slider.setProgress(0);
			return;
		}
		if (HomeLockStarter.sound)
			new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME).startTone(
					ToneGenerator.TONE_PROP_BEEP, 200);
		if (HomeLockStarter.vibrate)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
		if (covering)
			wm.removeView(mTopView);
		locked = false;
		finish();
	}

	@Override
	public void onStartTrackingTouch(SeekBar slider) {
	}

	@Override
	public void onProgressChanged(SeekBar slider, int progress, boolean fromUser) {
	}
}
