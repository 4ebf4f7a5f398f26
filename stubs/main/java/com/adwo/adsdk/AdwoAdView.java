/* Stand-in for the Adwo ad SDK's ad view (the SDK is not rebuilt here); a type only. */
package com.adwo.adsdk;

public class AdwoAdView {
}
