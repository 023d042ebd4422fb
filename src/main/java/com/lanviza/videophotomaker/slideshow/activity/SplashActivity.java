/*
 * Shows the splash layout, then after one second starts VideoMakerActivity and finishes itself, so
 * back does not return to the splash.
 */
package com.lanviza.videophotomaker.slideshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanviza.videophotomaker.R;

/**
 * The launcher: shows the app name briefly, then opens VideoMakerActivity and finishes.
 */
public class SplashActivity extends AppCompatActivity {
    public static final long DELAY_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The delay runs on the main looper, so a test must advance that looper by at least
        // DELAY_MS before the next activity is started.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, VideoMakerActivity.class));
            finish();
        }, DELAY_MS);
    }
}
