/*
 * Checks DeviceIdProvider's order of sources on one instance, which reads them afresh on each
 * call. It uses android_id followed by the IMEI when both exist, else ":m:" and DeviceUtil.hash of
 * the wifi MAC. Failing those, it uses a random id marked ":r:" that is kept in a file and given
 * back unchanged on later calls.
 */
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
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

	@Test
	public void fallsBackFromSystemIdsToMacToStoredRandomId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ContentResolver resolver = context.getContentResolver();
		DeviceIdProvider provider = new DeviceIdProvider(context);
		Settings.Secure.putString(resolver, "android_id", "aid");
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		ShadowWifiInfo wifi = shadowOf(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
		telephony.setDeviceId("imei");
		wifi.setMacAddress("aa:bb");
		// With "aid" and "imei" both set the id is their concatenation, "aidimei", and the MAC is
		// not used.
		assertEquals("aidimei", provider.getDeviceId());

		Settings.Secure.putString(resolver, "android_id", null);
		telephony.setDeviceId(null);
		assertEquals(":m:" + DeviceUtil.hash("aa:bb"), provider.getDeviceId());

		wifi.setMacAddress(null);
		// External storage is mounted before the random id is asked for, and the same id is then
		// read back from FileStore under this file name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String random = provider.getDeviceId();
		assertTrue(random.startsWith(":r:"));
		assertEquals(random, provider.getDeviceId());
		assertEquals(random, FileStore.read("mpush_uuid_preferences_file"));
	}
}
