package com.weldetec.app.wifi_adb;

/**
 * Holds app-wide static settings; admobId is mutable, not final.
 */
public class Constants {

    // AdMob Publisher ID
    public static String admobId = "YOUR_ADMOB_PUBLISHER_ID";
}
