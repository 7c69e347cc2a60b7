/*
 * Static helpers that each build one implicit intent and start it from the given context: market:
 * store links by package id, a publisher search, a mailto feedback draft and a share chooser.
 */
package com.talsabex.carlockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links from the settings screen: other apps' store pages, rating, feedback mail and sharing.
 */
public class Utility {

	public static void firefly(Context context) {
		store(context, "com.talsabex.firefly");
	}

	public static void fishocean(Context context) {
		store(context, "com.talsabex.fishocean");
	}

	public static void voicelock(Context context) {
		store(context, "com.talsabex.voicelock");
	}

	public static void bykelockscreen(Context context) {
		store(context, "com.talsabex.bykelockscreen");
	}

	public static void birdslwp(Context context) {
		store(context, "com.talsabex.birdslwp");
	}

	public static void rainyautumn(Context context) {
		store(context, "com.talsabex.rainyautumn");
	}

	public static void forestlwp(Context context) {
		store(context, "com.talsabex.forestlwp");
	}

	public static void moreapps(Context context, String name) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:" + name)));
	}

	public static void rate(Context context) {
		store(context, context.getPackageName());
	}

	public static void feedback(Context context) {
		// The mailto: URI carries no address, and only the subject is filled in, from the app's
		// label.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo()
				.loadLabel(context.getPackageManager()));
		context.startActivity(intent);
	}

	public static void share(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "market://details?id="
				+ context.getPackageName());
		context.startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * No handler check is made, so on a device with no app for market: links startActivity throws
	 * ActivityNotFoundException to the caller.
	 */
	private static void store(Context context, String id) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + id)));
	}
}
