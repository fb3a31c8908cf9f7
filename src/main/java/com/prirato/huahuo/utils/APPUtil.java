/*
 * Each getter asks the system TelephonyManager for one identifier and returns it unchanged, and
 * the feedback request sends all three. Reading them needs the phone-state permission, and results
 * may be null when the device has no such value.
 */
package com.prirato.huahuo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 描述:读取本机的设备编号、用户识别码和手机号
 */
public class APPUtil {

    public static String getIMEI(Context context) {
        return telephony(context).getDeviceId();
    }

    public static String getIMSI(Context context) {
        return telephony(context).getSubscriberId();
    }

    public static String getNativePhoneNumber(Context context) {
        return telephony(context).getLine1Number();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
