package com.welsavo.fencehousedesign;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens. onCreate fills the window through {@link #setContentView()}, sets
 * the layout's Toolbar as the action bar, shows the Up arrow when a parent screen is reachable,
 * reports the screen to analytics and schedules the delayed ad load.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /** How long after onCreate the delayed ad load is due. */
    private static final long DELAYED_AD_LOAD_MILLIS = 1000;

    /**
     * Tells whether a screen can navigate Up to a parent screen.
     */
    public static class ParentNavigationHelper {
        /**
         * A parent is reachable when one of the activity's parent class names names a class of
         * this app. The navigation style names how the Up arrow is drawn ("material").
         */
        public boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException ex) {
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null && isParentReachable()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }

        AnalyticsTracker.trackLabeledEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        }, DELAYED_AD_LOAD_MILLIS);
    }

    /**
     * Called once the delayed ad load is due. Screens with an ad slot load their ad here.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /** Fills the window with the screen's layout. */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
