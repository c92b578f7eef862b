package com.galnovo.temple.crazy.run.ClassicLava;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galnovo.temple.crazy.run.ClassicLava";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "google";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.3.4";
    public static final String ADMOB_PUB_ID = "YOUR_ADMOB_APP_ID";
    public static final String BANNERID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INSERTID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String VIDEOID_2GS = "YOUR_REWARDED_AD_UNIT_ID_2GS";
    public static final String VIDEOID_Dim = "YOUR_REWARDED_AD_UNIT_ID_DIM";
    public static final String VIDEOID_Gil = "YOUR_REWARDED_AD_UNIT_ID_GIL";
    public static final String VIDEOID_PL = "YOUR_REWARDED_AD_UNIT_ID_PL";
    public static final String VIDEOID_Rlt = "YOUR_REWARDED_AD_UNIT_ID_RLT";
    public static final String CHANNELID = "9";
    public static final String CH = "test_yqllx";
}
