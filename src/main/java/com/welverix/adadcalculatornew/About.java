/*
 * Formats the about_text string with the app name and the build's version name and puts the result
 * into the layout's aboutText view.
 */
package com.welverix.adadcalculatornew;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class About extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView aboutText = findViewById(R.id.aboutText);
        aboutText.setText(getString(R.string.about_text, getString(R.string.app_name), BuildConfig.VERSION_NAME));
    }
}
