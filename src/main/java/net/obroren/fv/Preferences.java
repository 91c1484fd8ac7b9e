/*
 * Shows the settings screen built from the preferences XML resource. The constant holds the
 * notification sound key.
 */
package net.obroren.fv;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {

	public static final String PREF_KEY_NOTIFICATION_SOUND = "notificationSound";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
	}
}
