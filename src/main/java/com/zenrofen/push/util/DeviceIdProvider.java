/*
 * Produces a device identifier by trying sources in a fixed order and returning the first
 * non-empty one. The order is an SDK class looked up by reflection, then the android_id setting
 * joined with the telephony device id, then a hashed Wi-Fi MAC prefixed ":m:", then an id saved
 * earlier in a file, and finally a new random id prefixed ":r:" that is saved to that file. Each
 * source sits in its own try, so a failure such as a missing class or a SecurityException moves on
 * to the next. call wraps getDeviceId so it can run as a Callable.
 */
package com.zenrofen.push.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.concurrent.Callable;

final class DeviceIdProvider implements Callable {
    final Context context;

    DeviceIdProvider(Context context) {
        this.context = context;
    }

    // Tries each identifier source in turn and falls back to a stored random id
    public String getDeviceId() {
        String ret = null;
        try {
            Class<?> sdkClass = Class.forName("com.talkingdata.game.TalkingDataSDK");
            Method method = sdkClass.getMethod("getDeviceId", Context.class);
            // getDeviceId is invoked on a new instance made with the no-argument constructor. A
            // missing class or method throws and moves on to the next source.
            Object instance = sdkClass.newInstance();
            Object o = method.invoke(instance, context);
            ret = o.toString();
            LogUtil.log(DeviceUtil.TAG, "TCAgent getDeviceId " + ret);
            if (!TextUtil.isEmpty(ret)) {
                return ret;
            }
        } catch (Throwable e) {
            LogUtil.log(DeviceUtil.TAG, "Error getDeviceId from TCAgent" + e);
        }

        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            String telephonyId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtil.isEmpty(androidId)) {
                // An empty android_id becomes "", so the concatenation below yields just the
                // telephony id.
                androidId = "";
            }
            if (!TextUtil.isEmpty(androidId) || !TextUtil.isEmpty(telephonyId)) {
                return androidId + telephonyId;
            }
        } catch (Throwable e) {
            LogUtil.log(DeviceUtil.TAG, "Error android_id android device_id" + e);
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            if (!TextUtil.isEmpty(mac)) {
                return ":m:" + DeviceUtil.hash(mac);
            }
        } catch (Throwable e) {
            LogUtil.log(DeviceUtil.TAG, "Error mac address" + e);
        }

        try {
            ret = FileStore.read("mpush_uuid_preferences_file");
            if (!TextUtil.isEmpty(ret)) {
                return ret;
            }
        } catch (Throwable e) {
            LogUtil.log(DeviceUtil.TAG, "Error sd file" + e);
        }
        try {
            // BigInteger(64, ...) is uniform from 0 to 2^64 - 1 and is printed in hex without
            // leading zeros, so up to 16 hex digits follow the millisecond timestamp.
            ret = ":r:" + System.currentTimeMillis()
                    + new BigInteger(64, new SecureRandom()).toString(16);
            // ret is set before the write, so if writing fails the catch falls through and the
            // unsaved id is still returned.
            FileStore.write("mpush_uuid_preferences_file", ret);
            return ret;
        } catch (Throwable e) {
            LogUtil.log(DeviceUtil.TAG, "Error secure random" + e);
        }

        return ret;
    }

    @Override
    public Object call() {
        return getDeviceId();
    }
}
