/*
 * Routes each launch to one of two calculator screens, chosen by the "use_new_layout" preference,
 * which defaults to the new layout when unset.
 */
package com.welverix.adadcalculatornew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

public class AdadMainActivity extends AppCompatActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useNewLayout = sharedPreferences.getBoolean("use_new_layout", true);

        if (useNewLayout) {
            Intent intent = new Intent(this, AdadNewActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AdadOldActivity.class);
            startActivity(intent);
        }
        // Finishing takes this routing screen off the back stack, so Back leaves the chosen screen
        // instead of returning to an empty one.
        finish();
    }
}
