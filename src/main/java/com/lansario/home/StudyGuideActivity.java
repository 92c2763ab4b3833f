/*
 * An activity that hosts a StudyGuide fragment in its content frame, above a banner ad. onCreate
 * builds a 320x50 ad view, requests an ad and hands the view to a RefreshHandler, which is resumed
 * and paused along with the activity. The back label finishes the activity with an exit animation.
 */
package com.lansario.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.main.BaseActivity;
import com.lansario.main.RefreshHandler;
import com.lansario.utilities.L;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

public class StudyGuideActivity extends BaseActivity {
    RefreshHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        ((TextView)findViewById(R.id.tvBack)).setText("<");
        MMAdView adView = new MMAdView(this);
        MMRequest request = new MMRequest();
        adView.setMMRequest(request);
        // The ad placement id comes from the ad_id string resource.
        adView.setApid(getResources().getString(R.string.ad_id));
        adView.setId(MMSDK.getDefaultAdId());
        adView.setWidth(320);
        adView.setHeight(50);
        RelativeLayout mRelativeAd = (RelativeLayout) findViewById(R.id.relativeAdView);
        mRelativeAd.addView(adView);
        // The first ad is requested here; RefreshHandler takes over the view afterwards.
        adView.getAd();
        handler = new RefreshHandler(adView);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish so the closing animation applies to this activity's exit.
                L.activityAnimation(StudyGuideActivity.this, false);
            }
        });
        // A recreated activity gets its StudyGuide back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content, new StudyGuide()).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause forward to the handler so the ad refresh follows the activity's
        // foreground state.
        if (handler != null) {
            handler.onResume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.onPause();
        }
    }
}
