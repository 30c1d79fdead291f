/*
 * Checks how the launcher activity routes the app under Robolectric. The launcher finishes at once
 * and starts one of the two calculator screens, chosen by the use_new_layout preference. The
 * follow and startApp helpers are shared with the menu tests, which use them to walk from screen
 * to screen by consuming each started intent in turn.
 */
package com.welverix.adadcalculatornew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdadMainActivityTest {

    /** Checks that the activity started the given screen, and starts it. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target is built with the intent that was actually started, so any extras it carries
        // reach the new screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Starts the launcher activity as Android does and follows it into the screen it opens. */
    static <T extends Activity> T startApp(Class<T> screen) {
        AdadMainActivity main = Robolectric.buildActivity(AdadMainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        return follow(main, screen);
    }

    @Test
    public void startOpensTheNewScreenUnlessTheOldLayoutIsChosen() {
        // With no saved preference the new screen opens; each screen is recognised by the id of
        // its own edit field.
        assertNotNull(startApp(AdadNewActivity.class).findViewById(R.id.editText));

        // commit writes synchronously, so the next launch already reads false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("use_new_layout", false).commit();
        assertNotNull(startApp(AdadOldActivity.class).findViewById(R.id.editText1));
    }
}
