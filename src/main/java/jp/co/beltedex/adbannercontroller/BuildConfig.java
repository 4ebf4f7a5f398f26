package jp.co.beltedex.adbannercontroller;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
