/*
 * Registers BroadcastForActions for screen on and off for as long as the service lives, and
 * unregisters it in onDestroy. START_STICKY asks the system to recreate a killed service, whose
 * onCreate then registers a fresh receiver.
 */
package com.talsabex.carlockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the lock listening: while it runs, BroadcastForActions receives screen on and off, which
 * reach only receivers registered in code.
 */
public class ServiceForFinger extends Service {
	BroadcastForActions receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		receiver = new BroadcastForActions();
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
