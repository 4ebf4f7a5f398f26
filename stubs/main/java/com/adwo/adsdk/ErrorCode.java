/* Stand-in for the Adwo ad SDK's error code (the SDK is not rebuilt here); a type only. */
package com.adwo.adsdk;

public class ErrorCode {
}
