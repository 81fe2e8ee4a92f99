/*
 * PreferenceActivity whose onCreate only calls super and sets the activity_settings layout as its
 * content.
 */
package com.ellezo.sightread.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ellezo.sightread.R;

public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
