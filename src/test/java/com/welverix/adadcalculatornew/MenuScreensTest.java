/*
 * Walks the menu items to their screens under Robolectric. It checks that the settings preferences
 * change the sum, the font, the chosen layout and the keyboard settings link, and that the table
 * and about screens show their content. Settings are reached through openSettings, which clicks
 * the menu and follows the started intent. Preference changes made there are read by the
 * calculator screen only when it resumes or is built again.
 */
package com.welverix.adadcalculatornew;

import static com.welverix.adadcalculatornew.AdadMainActivityTest.follow;
import static com.welverix.adadcalculatornew.AdadMainActivityTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /** Opens menu > Settings from the screen and returns the settings fragment. */
    private static PreferenceFragmentCompat openSettings(AdadNewActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.settings);
        SettingsActivity settings = follow(screen, SettingsActivity.class);
        // The fragment sits in android.R.id.content because SettingsActivity places it there.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void maghrebiAndIgnoreHamzahChangeTheSumWhenTheScreenResumes() {
        ActivityController<AdadNewActivity> controller = Robolectric.buildActivity(AdadNewActivity.class).setup();
        AdadNewActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.editText)).setText("سء");
        Button calculate = screen.findViewById(R.id.buttonCalculate);
        // Before the settings change, "سء" sums 60 + 1 = 61.
        assertEquals("61", calculate.getText().toString());

        PreferenceFragmentCompat settings = openSettings(screen);
        // The screen is paused before the switches change, as when Settings covers it, so that
        // resume triggers the reload.
        controller.pause();
        // Clicking each switch turns it on. With the Maghrebi values, س becomes 300, and with
        // hamzah ignored, ء adds 0.
        settings.findPreference("maghrebi_calculation").performClick();
        settings.findPreference("ignore_hamzah").performClick();
        controller.resume();
        // The new sum shows only after resume: 300 + 0 = 300.
        assertEquals("300", calculate.getText().toString());
    }

    @Test
    public void chosenLanguageSetsTheNewScreensFont() {
        AdadNewActivity screen = Robolectric.buildActivity(AdadNewActivity.class).setup().get();
        // The default font is kept so the test can show it differs from the Urdu one.
        Typeface arabic = ((EditText) screen.findViewById(R.id.editText)).getTypeface();
        ((ListPreference) openSettings(screen).findPreference("language_preference")).setValue("Urdu");

        // A freshly built screen is needed, because the font is read when the screen is created.
        screen = Robolectric.buildActivity(AdadNewActivity.class).setup().get();
        Typeface urdu = ((EditText) screen.findViewById(R.id.editText)).getTypeface();
        assertEquals(Typeface.createFromAsset(screen.getAssets(), "fonts/urdu.ttf"), urdu);
        assertNotEquals(arabic, urdu);
    }

    @Test
    public void newLayoutChoiceRelaunchesTheAppIntoTheOtherScreen() {
        PreferenceFragmentCompat settings = openSettings(startApp(AdadNewActivity.class));
        // The layout switch starts on, so one click turns the new layout off.
        settings.findPreference("use_new_layout").performClick();

        // peek leaves the intent in place so that follow can consume it on the next line.
        Intent relaunch = shadowOf(settings.getActivity()).peekNextStartedActivity();
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Both flags must be set so the relaunch clears the old task and starts a fresh one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        AdadMainActivity main = follow(settings.getActivity(), AdadMainActivity.class);
        // The launcher, now reading false, routes to the old screen, which stays open.
        assertFalse(follow(main, AdadOldActivity.class).isFinishing());
    }

    @Test
    public void keyboardSettingOpensTheInputMethodSettings() {
        PreferenceFragmentCompat settings = openSettings(Robolectric.buildActivity(AdadNewActivity.class).setup().get());
        // The keyboard setting is keyed custom_dialog and opens the system input method settings.
        settings.findPreference("custom_dialog").performClick();
        Intent intent = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, intent.getAction());
    }

    @Test
    public void showTableOpensTheAbjadTable() {
        AdadNewActivity screen = Robolectric.buildActivity(AdadNewActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.showTable);
        TextView table = follow(screen, AbjadInfo.class).findViewById(R.id.abjadTable);
        // The table lists the Maghrebi value next to the usual one only for letters that differ,
        // as with س.
        assertTrue(table.getText().toString().contains("س = 60 (Maghrebi 300)"));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        AdadOldActivity screen = Robolectric.buildActivity(AdadOldActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.aboutMe);
        TextView about = follow(screen, About.class).findViewById(R.id.aboutText);
        // The text joins the app name and the version, formatted by About.
        assertEquals("Adad Calculator\nVersion 3.02", about.getText().toString());
    }
}
