/*
 * Collects app, display, device, telephony and network details into one static HashParam that all
 * callers share. The synchronized getAppInfo fills the map once through initialDevInfo and returns
 * the same instance afterwards. initOK records whether a full pass finished, so a pass that threw
 * is run again on the next call. Network type and subtype are added only by initNetInfo, which
 * writes into the same map without synchronization. getShortAppInfo builds a fresh HashParam from
 * a fixed subset of the cached keys.
 */
package com.telvatra.fiflibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class AppInfoUtil
{
    /**
     * Key names under which values are stored in the shared map; getShortAppInfo selects entries
     * by these same names, so renaming one changes what callers find.
     */
    public static final String OS_SYSTEM = "osSystem";
    public static final String APP_VER_NAME = "appVerName";
    public static final String APP_VER_CODE = "appVerCode";
    public static final String APP_NAME = "appName";
    public static final String APP_PKG_NAME = "appPkg";
    public static final String APP_PATH = "appPath";
    public static final String OS_RESOLUTION = "osResolution";
    public static final String OS_DENSITY = "osDensity";
    public static final String OS_IMEI = "osImei";
    public static final String OS_VERSION = "osVersion";
    public static final String OS_RELEASE = "osRelease";
    public static final String NET_MAC = "netMac";
    public static final String CARRIER = "carrier";
    public static final String NET_TYPE = "netType";
    public static final String NET_SUBTYPE = "netSubtype";

    // wi_fi
    public static final String NET_WIFI = "wifi";
    //CTNET: 中国电信EVDO网络
    public static final String NET_CTNET = "ctnet";
    //CTWAP: 中国电信EVDO代理方式
    public static final String NET_CTWAP = "ctwap";
    //3GWAP: 中国联通的WAP方式，如联通的3gwap（3g网络）
    public static final String NET_UNIWAP = "uniwap";
    //CMWAP: 中国移动的WAP方式，如移动梦网的cmwap(非3g网络)
    public static final String NET_CMWAP = "cmwap";
    // unknown
    public static final String NET_UNKNOWN = "none";

    /**
     * Pairs of output key and value, read from Build when the class loads. getShortAppInfo picks
     * keys by indices 0 to 3, so reordering or shortening this table changes which entries it
     * copies.
     */
    public static String[][] BUILD_INFO =
        {
            {"osManufact", android.os.Build.MANUFACTURER},
            {"osModel", android.os.Build.MODEL},
            {"osProduct", android.os.Build.PRODUCT},
            {"osDisplay", android.os.Build.DISPLAY},
        };
    /**
     * Pairs of output key and Build field name, resolved by reflection during initialization. A
     * field that is absent on the running platform is stored as "unknown" rather than failing the
     * pass.
     */
    private static String[][] BUILD_INFO_KEYS =
        {
            {"os.cpu", "CPU_ABI"},
            {"os.cpu2", "CPU_ABI2"},
            {"os.serial", "SERIAL"},
            {"os.hardware", "HARDWARE"},
            {"os.bootloader", "BOOTLOADER"},
            {"os.radio", "RADIO"},
        };

    /**
     * The single map handed to every caller of getAppInfo. initialDevInfo clears and refills it,
     * and initNetInfo adds the network keys to it.
     */
    private static HashParam initInfo = new HashParam();
    private static boolean initOK = false;

    public synchronized static HashParam getAppInfo(Context context)
    {
        // Once a pass has succeeded, the map is returned without re-reading, so device values stay
        // as they were first read for the life of the process.
        if (initOK)
        {
            return initInfo;
        }
        else
        {
            initialDevInfo(context);
            return initInfo;
        }
    }

    /**
     * Call this after getAppInfo. Each initialization pass begins by clearing the map, so network
     * keys written earlier would be erased. It is not synchronized, unlike getAppInfo.
     */
    public static void initNetInfo(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            // With no active network this is null, and both helpers then store "none".
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            initInfo.putParam(NET_TYPE, getNetType(info));
            initInfo.putParam(NET_SUBTYPE, getNetSubType(info));
        }
        else
        {
            // Without a connectivity service, both keys hold empty strings rather than "none".
            initInfo.putParam(NET_TYPE, "");
            initInfo.putParam(NET_SUBTYPE, "");
        }
    }

    private static void initialDevInfo(Context context)
    {
        try
        {
            // Clearing first means a retry after a failed pass starts empty instead of mixing old
            // and new values.
            initInfo.clear();
            initInfo.putParam(OS_SYSTEM, "Android");
            // initAppVerInfo catches its own exceptions, so a failed package lookup leaves the app
            // keys unset but does not stop this pass.
            initAppVerInfo(initInfo, context);
            DisplayMetrics dms = context.getResources().getDisplayMetrics();
            // For example, a 1080 by 1920 display gives "1080*1920".
            initInfo.putParam(OS_RESOLUTION, dms.widthPixels + "*"
                + dms.heightPixels);
            // The logical density as text, for example "3.0".
            initInfo.putParam(OS_DENSITY, "" + dms.density);
            TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            // A denied phone-state permission (always so on recent platforms) leaves the IMEI
            // empty. Any other exception from here on, such as a missing service, jumps to the
            // catch. The remaining keys are then left unset and initOK stays false.
            String imei = null;
            try
            {
                imei = telMgr.getDeviceId();
            }
            catch (SecurityException e)
            {
            }
            initInfo.putParam(OS_IMEI, imei);
            // VERSION.SDK is the API level as a string.
            initInfo.putParam(OS_VERSION, android.os.Build.VERSION.SDK);
            initInfo.putParam(OS_RELEASE, android.os.Build.VERSION.RELEASE);
            for (int i = 0; i < BUILD_INFO.length; i++)
            {
                initInfo.putParam(BUILD_INFO[i][0], BUILD_INFO[i][1]);
            }
            // Each field name is looked up by reflection; GetBuildInfo turns any lookup failure
            // into "unknown".
            for (int i = 0; i < BUILD_INFO_KEYS.length; i++)
            {
                String value = GetBuildInfo(BUILD_INFO_KEYS[i][1]);
                initInfo.putParam(BUILD_INFO_KEYS[i][0], value);
            }
            WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wiinfo = wifi.getConnectionInfo();
            initInfo.putParam(NET_MAC, wiinfo.getMacAddress());
            initInfo.putParam(CARRIER, getCarrier(context));

            initInfo.trimParam();
            // Set only after every put above has run, so any earlier exception leaves it false.
            initOK = true;
        }
        catch (Exception e1)
        {
            // The partly filled map is still returned to the caller, and the next getAppInfo call
            // runs the whole pass again.
            initOK = false;
        }
    }

    @SuppressLint("DefaultLocale")
    private static String getNetType(NetworkInfo info)
    {
        // Wi-Fi maps to "wifi". Otherwise the lowercased extra info is matched by prefix. For
        // example, "CMWAP:GPRS" becomes "cmwap:gprs" and then "cmwap". A "3gwap" prefix stays
        // "3gwap", and a non-empty value with no matching prefix is returned lowercased as it is.
        String netType = NET_UNKNOWN;
        try
        {
            if (info == null)
            {
                return NET_UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                netType = NET_WIFI;
            }
            else
            {
                // If getExtraInfo returns null, toLowerCase throws NullPointerException, and the
                // catch below turns that into "none".
                netType = info.getExtraInfo().toLowerCase();
                if (!TextUtils.isEmpty(netType))
                {
                    if (netType.startsWith("uniwap"))
                    {
                        netType = NET_UNIWAP;
                    }
                    else if (netType.startsWith("3gwap"))
                    {
                        netType = "3gwap";
                    }
                    else if (netType.startsWith(NET_CMWAP))
                    {
                        netType = NET_CMWAP;
                    }
                    else if (netType.startsWith(NET_CTWAP))
                    {
                        netType = NET_CTWAP;
                    }
                    else if (netType.startsWith(NET_CTNET))
                    {
                        netType = NET_CTNET;
                    }
                }
                else
                {
                    netType = NET_UNKNOWN;
                }
            }
        }
        catch (Exception e)
        {
            netType = NET_UNKNOWN;
        }
        return netType;
    }

    /**
     * A non-Wi-Fi network yields the subtype name and number joined by a semicolon, for example
     * "LTE;13". A null name is appended as the text "null". If a call throws after the reset
     * below, whatever was built so far is returned.
     */
    private static String getNetSubType(NetworkInfo info)
    {
        String netSubtypeName = NET_UNKNOWN;
        try
        {
            if (info == null)
            {
                return NET_UNKNOWN;
            }
            // wifi has no subtype, keeps NET_UNKNOWN
            if (info.getType() != ConnectivityManager.TYPE_WIFI)
            {
                netSubtypeName = "";
                netSubtypeName += info.getSubtypeName();
                netSubtypeName += ";" + info.getSubtype();
            }
        }
        catch (Exception e)
        {
        }
        return netSubtypeName;
    }

    /**
     * Writes into whichever map is passed. Exceptions are swallowed, so keys put before a failure
     * stay. versionCode is stored as its decimal string.
     */
    public static void initAppVerInfo(HashParam param, Context context)
    {
        try
        {
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
            ApplicationInfo appinfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), 0);
            param.putParam(APP_VER_NAME, pkginfo.versionName);
            param.putParam(APP_VER_CODE, pkginfo.versionCode + "");
            param.putParam(APP_PKG_NAME, appinfo.packageName);
            param.putParam(APP_PATH, appinfo.dataDir);
            param.putParam(APP_NAME, appinfo.loadLabel(context
                .getPackageManager()).toString());

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Triggers the one-time collection through getAppInfo. The reflected BUILD_INFO_KEYS entries
     * are left out, and the network keys are only present if initNetInfo has run.
     */
    public static HashParam getShortAppInfo(Context context)
    {
        HashParam apparam = getAppInfo(context);
        HashParam param = new HashParam();
        param.putParam(apparam, APP_NAME);
        param.putParam(apparam, APP_PATH);
        param.putParam(apparam, APP_PKG_NAME);
        param.putParam(apparam, APP_VER_NAME);
        param.putParam(apparam, APP_VER_CODE);
        param.putParam(apparam, OS_SYSTEM);
        param.putParam(apparam, OS_RESOLUTION);
        param.putParam(apparam, OS_DENSITY);
        param.putParam(apparam, NET_MAC);
        param.putParam(apparam, OS_IMEI);
        param.putParam(apparam, OS_VERSION);
        param.putParam(apparam, OS_RELEASE);
        param.putParam(apparam, CARRIER);
        param.putParam(apparam, NET_TYPE);
        param.putParam(apparam, NET_SUBTYPE);

        param.putParam(apparam, BUILD_INFO[0][0]);
        param.putParam(apparam, BUILD_INFO[1][0]);
        param.putParam(apparam, BUILD_INFO[2][0]);
        param.putParam(apparam, BUILD_INFO[3][0]);

        return param;
    }

    public static String getJsonStr(Context context)
    {
        JSONObject json = new JSONObject();
        HashParam param = getAppInfo(context);
        return "";
    }

    /**
     * Returns an empty string when the operator name is empty or when the service lookup fails.
     */
    public static String getCarrier(Context context)
    {
        String result = "";
        try
        {
            String carrier = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrier))
            {
                result = carrier;
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * Reads a public static Build field by name. getField throws NoSuchFieldException for an
     * absent name, and a null field value makes toString throw; both end in the catch, so the
     * result is "unknown".
     */
    private static String GetBuildInfo(String key)
    {
        String s = "unknown";
        try
        {
            Field fd = Build.class.getField(key);
            if (fd != null)
            {
                s = fd.get(new Build()).toString();
            }
            else
            {
                s = "unknown";
            }
        }
        catch (Exception e)
        {
        }
        return s;
    }
}
