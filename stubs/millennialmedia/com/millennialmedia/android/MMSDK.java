// Stand-in for the Millennial Media ad SDK's MMSDK. The ad service is no package registry's, so
// a plain stand-in lets the app's ad code run.
package com.millennialmedia.android;

/**
 * SDK-wide values the app asks for.
 */
public final class MMSDK {

    /**
     * View id for the banner. It is above the ids View.generateViewId hands out and below the
     * 0x7f... ids of the app's resources, so it clashes with neither.
     */
    private static final int DEFAULT_AD_ID = 0x4d4d0001;

    private MMSDK() {}

    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }
}
