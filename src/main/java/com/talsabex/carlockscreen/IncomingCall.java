/*
 * Hides the lock view LockOverAll.mTopView during calls and restores it afterwards, acting only
 * when that view and LockOverAll.wm exist and homeKeyDisabled is set. An outgoing call, or a
 * ringing or off-hook state, sets isInCall, which makes BroadcastForActions skip screen events,
 * and makes the view invisible. An idle state clears isInCall and shows the view again. The view
 * is removed from or added to a window manager only while LockOverAll.locked is true.
 */
package com.talsabex.carlockscreen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("InlinedApi")
public class IncomingCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LockOverAll.mTopView != null && LockOverAll.wm != null
				&& LockOverAll.homeKeyDisabled) {

			// Any action other than a new outgoing call is treated as a phone-state change and
			// read through getCallState.
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				LockOverAll.isInCall = true;
				LockOverAll.mTopView.setVisibility(View.INVISIBLE);
				// removeView throws IllegalArgumentException when the view is not attached; that
				// exception is caught and ignored.
				try {
					if (LockOverAll.locked) {
						WindowManager windowManager = (WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE);
						windowManager.removeView(LockOverAll.mTopView);
						LockOverAll.wm.removeView(LockOverAll.mTopView);
					}
				} catch (IllegalArgumentException e) {

				}

			} else {

				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:

					// Call ended: put the lock view back on screen
					LockOverAll.isInCall = false;
					try {
						if (LockOverAll.locked) {
							WindowManager windowManager = (WindowManager) context
									.getSystemService(Context.WINDOW_SERVICE);
							windowManager.addView(LockOverAll.mTopView,
									LockOverAll.paramsLock);
							LockOverAll.wm.updateViewLayout(LockOverAll.mTopView,
									LockOverAll.paramsLock);
							LockOverAll.wm.addView(LockOverAll.mTopView,
									LockOverAll.paramsLock);
						}
					} catch (IllegalStateException e) {

					}
					// The view becomes visible even when locked is false, because visibility is
					// set outside the locked check.
					LockOverAll.mTopView.setVisibility(View.VISIBLE);

					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_RINGING:
					LockOverAll.isInCall = true;

					LockOverAll.mTopView.setVisibility(View.INVISIBLE);
					try {
						if (LockOverAll.locked) {
							WindowManager windowManager = (WindowManager) context
									.getSystemService(Context.WINDOW_SERVICE);
							windowManager.removeView(LockOverAll.mTopView);
							LockOverAll.wm.removeView(LockOverAll.mTopView);
						}

					} catch (IllegalArgumentException e) {

					}
					break;
				}

			}
		}

	}
}
