package com.draneren.chicle.customdday.util;

/**
 * Default values of the item flags and of the stored settings.
 */
public class PrefDefaults {
    public static final Boolean DDAY_PLUS = false;
    public static final Boolean NOTIBAR_FLG = false;
    public static final Boolean TODAY_NOTIBAR_FLG = false;
    // true: vibrate, false: silent
    public static final Boolean DEFAULT_ALARM_TYPE = true;
}
