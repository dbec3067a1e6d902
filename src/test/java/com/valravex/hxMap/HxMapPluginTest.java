/*
 * Drives the hxMap actions that open no screen. The set actions load asset data into static
 * per-zoom lists on hxMap, and getLocation answers the phone's position converted to the map
 * library's BD-09 coordinates. A missing permission is requested before the action runs.
 * Permissions granted on the application before the host is built let an action run at once;
 * without them, the test answers the request through the host.
 */
package com.valravex.hxMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.gaoyuanzs.myZhongshan.example.CordovaHost;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** hxMap's own actions through the Cordova bridge: data, location and the permission request. */
@RunWith(RobolectricTestRunner.class)
public class HxMapPluginTest {
	CordovaHost host;

	/**
	 * Grants the permissions listed in MapScreensTest on the application and only then builds the
	 * host, so no permission request stands between an exec and its answer.
	 */
	void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MapScreensTest.PERMISSIONS);
		host = new CordovaHost();
	}

	@Test
	public void setActionsLoadTheAssetsIntoThePerZoomLists() throws Exception {
		grant();
		host.exec("hxMap", "setBikeInfo", "[]");
		assertTrue(host.messages(5000).endsWith("s{'success':'setBikeInfo'}"));
		host.exec("hxMap", "setLeaseInfo", "[]");
		assertTrue(host.messages(5000).endsWith("s{'success':'setBikeInfo'}"));
		host.exec("hxMap", "setStationInfo", "[]");
		assertTrue(host.messages(5000).endsWith("s{'success':'setStationInfo'}"));
		// The counts and ids come from the asset data files: one bike entry at zoom 10 and three
		// at zoom 17, the third lease entry at zoom 19, and the first station at zoom 18.
		assertEquals(1, hxMap.level10Map.size());
		assertEquals(3, hxMap.level17Map.size());
		assertEquals("2003", hxMap.Leaselevel19Map.get(2).getString("id"));
		assertEquals("3001", hxMap.Stationlevel18Map.get(0).getString("id"));
	}

	/** an app whose assets lack the data files */
	public static class NoDataActivity extends CordovaActivity {
		/**
		 * Resources.getSystem() holds only framework assets, so the plugin cannot open its data
		 * files, and each set action fails with status 9 and an error that names the file.
		 */
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void aMissingFileAnswersTheError() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MapScreensTest.PERMISSIONS);
		host = new CordovaHost(NoDataActivity.class);
		host.exec("hxMap", "setBikeInfo", "[]");
		assertTrue(host.messages(5000).endsWith("F09 hxMap1 s{'err':'bicyclexy.json is empty'}"));
		host.exec("hxMap", "setStationInfo", "[]");
		assertTrue(host.messages(5000).endsWith("F09 hxMap2 s{'err':'stationxy.json is empty'}"));
	}

	@Test
	public void aDeniedPermissionAnswers6001AndAGrantedOneRunsTheAction() throws Exception {
		// No permissions are granted here, so the exec asks for them; answerPermissions(false)
		// denies each one, and the plugin shows a toast and answers resultStatus 6001.
		host = new CordovaHost();
		host.exec("hxMap", "setStationInfo", "[]");
		assertTrue(host.answerPermissions(false));
		assertEquals("权限不足，请进入设置赋予应用权限！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.messages(1000).endsWith("F09 hxMap1 {\"type\":\"cmd\",\"resultStatus\":\"6001\"}"));

		// Allowing grants the permissions on the application and reports the result, so this time
		// the action runs and answers with the id hxMap2.
		host.exec("hxMap", "setStationInfo", "[]");
		assertTrue(host.answerPermissions(true));
		assertTrue(host.messages(5000).endsWith("hxMap2 s{'success':'setStationInfo'}"));
	}

	static Location phoneAt(String provider, double lat, double lng) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}

	/**
	 * Converts GPS coordinates with the map library's converter and formats them exactly as the
	 * plugin's answer, so that tests can compare whole strings.
	 */
	static String bd09(double lat, double lng) {
		LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
		return "{\"lat\":" + bd.latitude + ",\"lng\":" + bd.longitude + "}";
	}

	@Test
	public void getLocationAnswersTheBaiduLocation() throws Exception {
		ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// With GPS off, only the network provider's last known position is available.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, phoneAt(LocationManager.NETWORK_PROVIDER, 22.52, 113.34));
		grant();
		host.exec("hxMap", "getLocation", "[]"); // the plugin starts Baidu location as it loads
		// The answer to the first call is read and discarded.
		host.messages(200);
		host.exec("hxMap", "getLocation", "[]");
		assertTrue(host.messages(1000).endsWith("hxMap2 s" + bd09(22.52, 113.34)));
	}

	@Test
	public void getLocationConvertsAndroidGpsToBaidusCoordinates() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		grant();
		host.exec("hxMap", "getLocation", "[]"); // registers for GPS updates, nothing known yet
		assertTrue(host.messages(1000).endsWith("F09 hxMap1 s{'err':'location unknown'}"));
		// simulateLocation hands the fix to the registered listeners, and idling the main looper
		// runs them before the next call.
		shadowOf(manager).simulateLocation(phoneAt(LocationManager.GPS_PROVIDER, 22.53, 113.35));
		shadowOf(Looper.getMainLooper()).idle();
		host.exec("hxMap", "getLocation", "[]");
		String answer = host.messages(1000);
		assertTrue(answer, answer.endsWith("hxMap2 s" + bd09(22.53, 113.35)));
		JSONObject location = new JSONObject(answer.substring(answer.indexOf('{')));
		assertEquals(22.53 + 0.0027, location.getDouble("lat"), 0.001); // BD-09 lies some 300 m off WGS-84 here
	}
}
