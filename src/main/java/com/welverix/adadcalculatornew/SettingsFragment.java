/*
 * Builds the settings screen from the preferences XML and wires up two entries. custom_dialog
 * opens the system input method settings, and changing use_new_layout restarts the app from its
 * launch activity. Each listener is attached only when findPreference finds its key.
 */
package com.welverix.adadcalculatornew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        Preference button = findPreference("custom_dialog");
        if (button != null) {
            button.setOnPreferenceClickListener(preference -> {
				openInputMethodSettings();
				return true;
			});
        }

        CheckBoxPreference newLayoutPreference = findPreference("use_new_layout");
        if (newLayoutPreference != null) {
            // Starting the launch intent with CLEAR_TASK and NEW_TASK replaces the current task,
            // so the app reopens fresh. Returning true still lets the new value be saved.
            newLayoutPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                Context context = getContext();
                Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (mainIntent != null) {
				    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    startActivity(mainIntent);
				}
				return true;
			});
        }
    }

    private void openInputMethodSettings() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // NEW_TASK starts the system settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
