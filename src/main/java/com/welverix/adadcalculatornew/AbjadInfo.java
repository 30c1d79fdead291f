/*
 * Shows a fixed screen: onCreate only inflates R.layout.abjad_info, so the letters and values come
 * entirely from that layout resource.
 */
package com.welverix.adadcalculatornew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the abjad table: each letter with its value, and the Maghrebi values of the letters that
 * differ.
 */
public class AbjadInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abjad_info);
    }
}
