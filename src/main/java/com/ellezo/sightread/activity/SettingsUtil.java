/*
 * Reads three user settings from the default shared preferences, each with a fixed key and a
 * fallback for when it was never saved.
 */
package com.ellezo.sightread.activity;

import android.content.Context;
import android.preference.PreferenceManager;

public class SettingsUtil {

    public static String SETTINGS_NOTATION_FRENCH = "0";
    public static String SETTINGS_NOTATION_ENGLISH = "1";

    public static Notation getNotationType(Context context){
        // Only the exact value "0" gives FRENCH; an unset key reads as "" and, like any other
        // value, gives ENGLISH.
        if(PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString("notation_preference","")
                .equals(SETTINGS_NOTATION_FRENCH)){
            return Notation.FRENCH;
        }else{
            return Notation.ENGLISH;
        }
    }

    public static boolean getShowNotes(Context context){
        // Both boolean settings default to true when unset.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("show_notes",true);
    }

    public static boolean getEnableSound(Context context){
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("enable_sound",true);
    }
}
