/*
 * Immediately opens MainMenuActivity and finishes itself, so pressing back in the menu does not
 * return to this screen.
 */
package com.ellezo.sightread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this,MainMenuActivity.class);
        startActivity(i);
        finish();
    }
}
