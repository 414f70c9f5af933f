/*
 * Shared constants: preference keys, the allowed video duration range of 5 to 60, and the ad
 * placement IDs read by CleanFragment's banner and EarFragment's native ad.
 */
package com.welreria.clean.base;

public class Constants {


    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";
    public static final String POS_ID = "pos_id";

    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    public static final int VIDEO_DURATION_SETTING_MAX = 60;

    public static final String APPID = "";
    public static final String NativePosID = "";
    public static final String BANNER_POS_ID="";
    public static final String SPLASH_POS_ID="";
    public static final String UNIFIED_VIDEO_PICTURE_ID_LARGE = "";



}
