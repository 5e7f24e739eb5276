package com.talridor.newringtones;

/**
 * App-wide values. LIST_TYPE is the list that MusicActivity was opened with: 1 a category, 2 the
 * downloaded songs, 3 search.
 */
public class Constants {
    public static int LIST_TYPE = 0;

    /**
     * The server that answers api/v2/ and serves each song's relative song_url. Runs and tests
     * point it at the replacement in stubs/server.
     */
    public static String SERVER_URL = "https://ringtone-server.example/";

    // The Mobile Ads SDK's published sample units.
    public static final String AD_UNIT_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static final String AD_UNIT_APP_OPEN = "ca-app-pub-3940256099942544/9257395921";
    public static final String AD_UNIT_NATIVE = "ca-app-pub-3940256099942544/2247696110";
}
