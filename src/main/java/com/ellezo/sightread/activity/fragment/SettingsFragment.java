/*
 * Shows the preference screen inflated from the pref XML resource; a non-null rootKey makes the
 * framework open that nested screen instead.
 */
package com.ellezo.sightread.activity.fragment;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.ellezo.sightread.R;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref, rootKey);
    }
}
