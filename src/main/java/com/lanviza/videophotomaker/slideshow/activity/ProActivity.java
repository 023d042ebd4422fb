/*
 * Runs the subscription offer screen. onCreate wires the close and year-plan listeners, registers
 * the screen as the application's pro handle, and queries details for one subscription SKU,
 * sending every outcome to a SkuDetailsCallback. onResume fills in the feature texts and sets up a
 * looping intro video the first time, then plays it on each resume. onStop pauses the video and
 * onDestroy stops and releases it. All three read or write the video view's state field, which the
 * pause branch treats as paused (4), stopped (3) or ended (5).
 */
package com.lanviza.videophotomaker.slideshow.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.maker.databinding.ActivityProBinding;
import app.video.maker.main.SkuDetailsCallback;
import app.video.maker.main.activity.ProCloseClickListener;
import app.video.maker.main.activity.YearPlanClickListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.android.billingclient.api.SkuDetails;
import com.lanviza.videophotomaker.R;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.baselibs.view.TextureVideoView;

import java.io.IOException;
import java.util.ArrayList;

import modules.core.billing.api.BillingBaseImp;
import modules.core.billing.api.BillingClient;
import modules.core.billing.api.BillingSkuDetailsTask;
import modules.core.billing.api.BillingSkuDetailsTimeoutCallback;
import modules.core.billing.api.BillingSkuParam;
import modules.core.billing.api.BillingStatus;
import modules.core.billing.api.BillingStatuses;
import modules.ext.services.internal.store.billing.BillingHelper;

public class ProActivity extends AppCompatActivity implements IVideoMakerApplication.ProActivityHandle {

    public SkuDetails skuDetails;

    public ActivityProBinding binding;
    public TextView priceTextView2;
    public TextView bottomTextView;
    public TextView feature1TextView;
    public TextView feature2TextView;
    public TextView feature3TextView;
    /**
     * Stays true until the first onResume has filled in the texts and prepared the video, so that
     * setup runs once.
     */
    public boolean firstResume = true;
    public TextureVideoView videoView;
    public View yearLayout;
    public View loadingView;
    public TextView introductionTextView;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ((ImageView) binding.contentView.findViewById(R.id.iv1)).setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.logo_pro));
        this.bottomTextView = findViewById(R.id.bottomtv);
        this.feature1TextView = findViewById(R.id.tv1);
        this.feature2TextView = findViewById(R.id.tv2);
        this.feature3TextView = findViewById(R.id.tv3);
        this.priceTextView2 = findViewById(R.id.pricetv2);
        this.priceTextView2.setVisibility(View.GONE);
        this.introductionTextView = findViewById(R.id.introductiontv);
        this.videoView = findViewById(R.id.myvideo);
        this.bottomTextView.setTypeface(null);
        yearLayout = findViewById(R.id.rl_year);
        loadingView = findViewById(R.id.loading);

        // The year-plan row stays clickable only while the app config's purchased flag is false.
        yearLayout.setEnabled(!IVideoMakerApplication.appConfig.purchased);

        binding.closeButton.setOnClickListener(new ProCloseClickListener(this));
        loadingView.setVisibility(View.VISIBLE);
        yearLayout.setOnClickListener(new YearPlanClickListener(this));

        IVideoMakerApplication application = IVideoMakerApplication.instance;
        // Lets the application reach this screen while it exists; onDestroy sets this back to
        // null.
        application.proActivityHandle = this;

        // Query the subscription details of the pro SKU
        if (application.billingClient != null) {
            ArrayList<String> skuList = new ArrayList<>();
            // The single SKU comes from a string resource, so an empty resource value makes the
            // loop below throw.
            skuList.add(application.getString(R.string.pro_weeks));
            ArrayList<String> skus = new ArrayList<>(skuList);
            BillingClient client = application.billingClient;
            SkuDetailsCallback callback = new SkuDetailsCallback(application);
            // The cast requires the client to be a BillingBaseImp; any other implementation throws
            // ClassCastException here.
            BillingBaseImp clientImpl = (BillingBaseImp) client;
            BillingStatus result;
            if (!clientImpl.isReady()) {
                // This result reaches the callback at the end of the block with null details, and
                // no query is sent.
                result = BillingStatuses.SERVICE_DISCONNECTED;
            } else if (TextUtils.isEmpty("subs")) {
                BillingHelper.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
                result = BillingStatuses.DEVELOPER_ERROR;
            } else {
                ArrayList<BillingSkuParam> skuParams = new ArrayList<>();
                for (String sku : skus) {
                    if (TextUtils.isEmpty(sku)) {
                        // The exception is not caught, so it ends onCreate.
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skuParams.add(new BillingSkuParam(sku));
                }
                // A non-null return leaves reporting to the callback, so onCreate ends here.
                // Otherwise the result of connectionStateResult() is passed to the callback directly below.
                if (clientImpl.submitTask(new BillingSkuDetailsTask(clientImpl, "subs", skuParams, callback), 30000L, new BillingSkuDetailsTimeoutCallback(callback), clientImpl.resultHandler()) != null) {
                    return;
                }
                result = clientImpl.connectionStateResult();
            }
            // Every path that does not return above ends here, and each passes null details.
            callback.onSkuDetailsResponse(result, null);
        }

    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            // Marks the view as stopped before its player is released.
            videoView.state = 3;
            if (videoView.mediaPlayer.isPlaying()) {
                videoView.mediaPlayer.stop();
            }
            videoView.mediaPlayer.release();
            // With the field null, later onResume and onStop calls skip all player work.
            videoView = null;
        }
        super.onDestroy();
        // Cleared after super.onDestroy, so the application no longer holds this closed screen.
        IVideoMakerApplication.instance.proActivityHandle = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {

            bottomTextView.setVisibility(View.GONE);
            feature1TextView.setText(getString(R.string.no_ads_watermark));
            feature2TextView.setText(getString(R.string.pro_exclusive_transitions_and_effects));
            feature3TextView.setText(getString(R.string.all_the_advanced_features));
            introductionTextView.setVisibility(View.GONE);
            // Removes every "7.99" substring from the string; the view is hidden by the line
            // above.
            introductionTextView.setText(getString(R.string.proprice3).replace("7.99", ""));
            firstResume = false;

            if (videoView != null) {
                Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ivideomakerpro);
                // initPlayer comes first because the next lines use videoView.mediaPlayer
                // directly.
                videoView.initPlayer();
                try {
                    videoView.mediaPlayer.setDataSource(this, videoUri);
                    // Set only after setDataSource succeeds; an IOException skips both this flag
                    // and prepare.
                    videoView.isDataSourceSpecified = true;
                    videoView.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoView.setLooping(true);
                if (videoView.mediaPlayer != null) {
                    final int volume = 50;
                    // A logarithmic curve: with volume 50 the level is 1 - ln(50)/ln(100), about 1
                    // - 3.912/4.605 = 0.15, applied to both channels.
                    final float level = (float) (1 - (Math.log(100 - volume) / Math.log(100)));
                    videoView.mediaPlayer.setVolume(level, level);
                }
            }
        }


        if (videoView != null) {
            // Runs on every resume, so a video paused in onStop starts again.
            videoView.play();
        }
    }

    @Override
    public void onStop() {
        firstResume = false;
        if (videoView != null) {
            // Mirrors the view's pause logic: the state moves to 4 only from a state other than
            // paused, stopped or ended.
            if (videoView.state == 4) {
                Log.d(TextureVideoView.TAG, "pause() was called but video already paused.");
            } else if (videoView.state == 3) {
                Log.d(TextureVideoView.TAG, "pause() was called but video already stopped.");
            } else if (videoView.state == 5) {
                Log.d(TextureVideoView.TAG, "pause() was called but video already ended.");
            } else {
                videoView.state = 4;
                // The state becomes paused even when the player was not playing, and only a
                // playing player is paused.
                if (videoView.mediaPlayer.isPlaying()) {
                    videoView.mediaPlayer.pause();
                }
            }
        }
        super.onStop();
    }
}
