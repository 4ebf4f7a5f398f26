/*
 * Stand-in for the ad mediation SDK's targeting settings (the SDK is not rebuilt here): it only
 * holds what was set.
 */
package com.galribex;

public class AdViewTargeting {
	public enum UpdateMode { EVERYTIME }

	public enum RunMode { TEST }

	public enum InstlSwitcher { CANCLOSED }

	private static UpdateMode updateMode;
	private static RunMode runMode;
	private static InstlSwitcher instlSwitcherMode;
	private static int adWidth;
	private static int adHeight;

	public static void setUpdateMode(UpdateMode mode) {
		updateMode = mode;
	}

	public static void setRunMode(RunMode mode) {
		runMode = mode;
	}

	public static void setInstlSwitcherMode(InstlSwitcher mode) {
		instlSwitcherMode = mode;
	}

	/** The interstitial's size in dp. */
	public static void setAdWidthHeight(int width, int height) {
		adWidth = width;
		adHeight = height;
	}

	public static UpdateMode getUpdateMode() {
		return updateMode;
	}

	public static RunMode getRunMode() {
		return runMode;
	}

	public static int getAdWidth() {
		return adWidth;
	}

	public static int getAdHeight() {
		return adHeight;
	}
}
