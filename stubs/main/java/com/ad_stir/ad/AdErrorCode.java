/* Stand-in for the AdStir ad SDK's error codes (the SDK is not rebuilt here); a type only. */
package com.ad_stir.ad;

public enum AdErrorCode {
}
