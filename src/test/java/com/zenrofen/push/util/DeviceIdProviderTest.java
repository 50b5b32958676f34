package com.zenrofen.push.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

	@Test
	public void fallsBackFromSystemIdsToMacToStoredRandomId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ContentResolver resolver = context.getContentResolver();
		DeviceIdProvider provider = new DeviceIdProvider(context);
		Settings.Secure.putString(resolver, "android_id", "aid");
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei");
		shadowOf(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress("aa:bb");
		assertEquals("aidimei", provider.getDeviceId());

		Settings.Secure.putString(resolver, "android_id", null);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		assertEquals(":m:" + DeviceUtil.hash("aa:bb"), provider.getDeviceId());

		shadowOf(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String random = provider.getDeviceId();
		assertTrue(random.startsWith(":r:"));
		assertEquals(random, provider.getDeviceId());
		assertEquals(random, FileStore.read("mpush_uuid_preferences_file"));
	}
}
