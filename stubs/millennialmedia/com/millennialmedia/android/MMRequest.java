// Stand-in for the Millennial Media ad SDK's MMRequest. The ad service is no package registry's,
// so a plain stand-in lets the app's ad code run.
package com.millennialmedia.android;

/**
 * Targeting for an ad request. The app sets none, and the stand-in fetches no ads.
 */
public class MMRequest {
}
