/*
 * Launches the settings activity with the manifest's launcher intent for the package, then prints
 * each top-level preference title, followed by its stored value when one exists.
 */
package com.talsabex.carlockscreen;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric, and prints the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talsabex.carlockscreen");
		PreferenceScreen prefs = Robolectric.buildActivity(HomeLockStarter.class, launch)
				.setup().get().getPreferenceScreen();
		// getPreferenceCount covers only direct children, so preferences nested inside categories
		// are not printed.
		for (int i = 0; i < prefs.getPreferenceCount(); i++) {
			Preference pref = prefs.getPreference(i);
			// A preference never written to SharedPreferences gives null here and prints its title
			// alone.
			Object value = prefs.getSharedPreferences().getAll().get(pref.getKey());
			System.out.println(pref.getTitle() + (value == null ? "" : ": " + value));
		}
	}
}
