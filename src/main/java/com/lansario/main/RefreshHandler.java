/*
 * Each handled message fetches a new ad and posts the next REFRESH after REFRESH_INTERVAL, so one
 * pending message keeps the cycle going. onResume clears any pending message before posting, so
 * cycles never stack, and onPause clears it to stop the fetching.
 */
package com.lansario.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.millennialmedia.android.MMAdView;

/**
 * Asks the banner for a new ad at a fixed interval while its screen is resumed.
 */
public class RefreshHandler extends Handler {

    static final int REFRESH = 1;
    private static final long REFRESH_INTERVAL = 30 * 1000;

    private final MMAdView adView;

    public RefreshHandler(MMAdView adView) {
        super(Looper.getMainLooper());
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        adView.getAd();
        sendEmptyMessageDelayed(REFRESH, REFRESH_INTERVAL);
    }

    public void onResume() {
        removeMessages(REFRESH);
        sendEmptyMessageDelayed(REFRESH, REFRESH_INTERVAL);
    }

    public void onPause() {
        removeMessages(REFRESH);
    }
}
