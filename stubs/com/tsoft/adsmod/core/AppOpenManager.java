// Stand-in for the ads module's app-open ad manager: asks canShowAdOn on each activity start, has no ad to show.
package com.tsoft.adsmod.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * The last answer of canShowAdOn, null before any activity started.
     */
    public static Boolean lastAnswer;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public abstract boolean canShowAdOn(Activity activity);

    @Override
    public void onActivityStarted(Activity activity) {
        // An allowed activity would get an app-open ad here; there is none to show.
        lastAnswer = canShowAdOn(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
