package com.lanviza.videophotomaker.slideshow.activity;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.common.manager.InterstitialAdManager;
import app.video.maker.main.activity.ShareAdListener;
import app.video.maker.main.activity.ShareBackAdListener;
import app.video.maker.main.fragment.VideoPlayFragment;

import com.lanviza.videophotomaker.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Shows the saved video in a VideoPlayFragment and, if one is ready, an interstitial ad.
 */
public class ShareActivity extends AppCompatActivity {

  public static final int NO_VALUE = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share);
    String videoPath = getIntent().getStringExtra("save_path");
    // A null or empty path adds no fragment, but the notification and ad steps still run.
    // A recreated screen keeps its restored fragment and shows no second ad.
    if (savedInstanceState == null && !TextUtils.isEmpty(videoPath)) {
      Bundle arguments = new Bundle();
      arguments.putString("key_video_path", videoPath);
      arguments.putInt("key_type_play_video", NO_VALUE);
      Fragment fragment = new VideoPlayFragment();
      fragment.setArguments(arguments);
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      // Add the transaction to the back stack without a name, then commit
      supportFragmentManager.beginTransaction().add(R.id.main_container, fragment, VideoPlayFragment.class.getName())
          .addToBackStack(null).commit();
    }
    // A launch from a notification posts a map with type "is_start_from_notify" through EventBus.
    if (getIntent().getBooleanExtra("is_start_from_notify", false)) {
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("type", "is_start_from_notify");
      EventBus.getDefault().post(hashMap);
    }

    // Only an ad that is already loaded is shown; nothing here waits for one to load.
    if (savedInstanceState == null && InterstitialAdManager.getInstance(this).isAdLoaded()) {
      InterstitialAdManager adManager = InterstitialAdManager.getInstance(this);
      adManager.listener = ShareAdListener.INSTANCE;
      adManager.showAd(this);
    }
  }

  @Override
  public void onBackPressed() {
    // While a fragment is present it owns back handling. A fragment that is not a
    // VideoPlayFragment makes back do nothing.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
    if (fragment != null) {
      if (fragment instanceof VideoPlayFragment) {
        ((VideoPlayFragment) fragment).handleBackPressed();
      }
    } else if (InterstitialAdManager.getInstance(this).isAdLoaded()) {
      InterstitialAdManager adManager = InterstitialAdManager.getInstance(this);
      adManager.listener = new ShareBackAdListener(this);
      adManager.showAd(this);
    } else {
      getOnBackPressedDispatcher().onBackPressed();
    }

  }
}
