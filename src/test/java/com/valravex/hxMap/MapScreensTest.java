/*
 * Opens each map screen the way the app does. A set action loads the data into hxMap's lists, a
 * start action starts the screen, and host.open builds it. The test then reads the BaiduMap's
 * markers, info window, zoom and target as fields, clicks markers and buttons, and checks what the
 * screen hands back through the bridge when it closes. Bike screens fetch live counts over HTTP
 * from BikeStationServer, reached through the JVM's proxy properties. Every test starts with all
 * of PERMISSIONS granted.
 */
package com.valravex.hxMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.gaoyuanzs.myZhongshan.R;
import com.gaoyuanzs.myZhongshan.example.CordovaHost;
import com.sun.net.httpserver.HttpServer;

import bikeserver.BikeStationServer;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The map screens, each opened through its hxMap action as the app does. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
	/**
	 * Shared with HxMapPluginTest, so both tests grant the same set before any host is built.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA };

	CordovaHost host;
	ActivityController<Activity> screen;
	BaiduMap map;
	/**
	 * Set only by startBikeServer. tearDown stops it, and the test that stops it early sets the
	 * field back to null.
	 */
	HttpServer server;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		host = new CordovaHost();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** the bike-station stand-in, reached through the JVM's proxy setting */
	void startBikeServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for the proxy port.
		server = BikeStationServer.start(0, "stubs/bikeserver/stations.txt");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/**
	 * The set action must answer success first, because the screen reads the lists it fills;
	 * idling then runs the map work posted while the screen was set up.
	 */
	void open(String setAction, String startAction, String args) throws Exception {
		host.exec("hxMap", setAction, "[]");
		String answer = host.messages(5000);
		assertTrue(answer, answer.contains("success"));
		host.exec("hxMap", startAction, args);
		screen = host.open();
		idle();
		map = ((MapView) screen.get().findViewById(R.id.bmapView)).getMap();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A sorted set gives a stable string, such as "[1001, 1002]", whatever order the markers were
	 * added in.
	 */
	String markerIds() {
		TreeSet<String> ids = new TreeSet<String>();
		for (Marker m : map.markers) {
			ids.add(m.getExtraInfo().getString("id"));
		}
		return ids.toString();
	}

	Marker marker(String id) {
		for (Marker m : map.markers) {
			if (id.equals(m.getExtraInfo().getString("id"))) {
				return m;
			}
		}
		// A missing marker fails the test here rather than with a NullPointerException later.
		throw new AssertionError("no marker " + id);
	}

	String infoText(int id) {
		return ((TextView) map.infoWindow.bitmap.view.findViewById(id)).getText().toString();
	}

	View view(int id) {
		return screen.get().findViewById(id);
	}

	@Test
	public void bikeMapShowsTheStationsInViewAndTheirLiveCounts() throws Exception {
		startBikeServer();
		open("setBikeInfo", "startBikeMap", "[]");
		assertEquals(17f, map.zoom, 0);
		assertEquals("[1001, 1002]", markerIds()); // 1003 of level 17 lies outside the view

		map.markerClickListener.onMarkerClick(marker("1001"));
		assertEquals("-", infoText(R.id.capacity));
		// The counts arrive asynchronously, so this polls for up to 250 × 20 ms, that is 5 s,
		// idling the main looper each time so the answer reaches the window.
		for (int i = 0; i < 250 && "-".equals(infoText(R.id.capacity)); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("名称：孙文公园站", infoText(R.id.name));
		assertEquals("13", infoText(R.id.capacity)); // capacity 20, 7 free
		assertEquals("7", infoText(R.id.availBike));

		map.infoWindow.listener.onInfoWindowClick();
		assertEquals(View.VISIBLE, view(R.id.infoLayout).getVisibility());
		// A second tap on the same favourite is refused, so each station is stored once.
		view(R.id.InfoFav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		view(R.id.InfoFav).performClick();
		assertEquals("已收藏过了", ShadowToast.getTextOfLatestToast());
		view(R.id.InfoClose).performClick();
		assertEquals(View.INVISIBLE, view(R.id.infoLayout).getVisibility());
		map.mapClickListener.onMapClick(new LatLng(22.5, 113.3));
		assertNull(map.infoWindow);

		host.close(screen);
		String messages = host.messages(1000);
		// Closing with the back key returns the favourites as a string value inside the answer,
		// and each entry carries the counts fetched from the server.
		assertTrue(messages, messages.contains("{\"type\":\"favourite\",\"from\":\"bikeMap\",\"value\":\"[{id : 1001,lat : 22.527593"));
		assertTrue(messages, messages.contains("capacity : 20,availBike : 7}"));
	}

	@Test
	public void aFailedServerRequestShowsTheToastAndTheFavouriteKeepsItsPlace() throws Exception {
		startBikeServer();
		// The server is stopped at once so that the request fails; setting the field to null keeps
		// tearDown from stopping it a second time.
		server.stop(0);
		server = null;
		open("setBikeInfo", "startBikeMap", "[]");
		map.markerClickListener.onMarkerClick(marker("1002"));
		for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("网络异常，加载自行车数据失败。", ShadowToast.getTextOfLatestToast());
		view(R.id.InfoFav).performClick();
		host.close(screen);
		String messages = host.messages(1000);
		// The favourite is still stored, with its position taken from the data, even though the
		// counts never arrived.
		assertTrue(messages, messages.contains("[{id : 1002,lat : 22.526993,lng : 113.349205,name"));
	}

	@Test
	public void tappingAClusterZoomsInOneLevel() throws Exception {
		open("setStationInfo", "startStationMap", "[]");
		// At zoom 15 the markers near this point merge into one cluster marker, c15; tapping it
		// zooms in to 16, where the cluster is c16.
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(22.527293, 113.349505), 15));
		idle();
		assertEquals("[c15]", markerIds());
		map.markerClickListener.onMarkerClick(marker("c15"));
		idle();
		assertEquals(16f, map.zoom, 0);
		assertEquals("[c16]", markerIds());
	}

	@Test
	public void leaseMapFavStoresAndCloses() throws Exception {
		open("setLeaseInfo", "startLeaseMap", "[]");
		assertEquals("[2001, 2002]", markerIds());
		map.markerClickListener.onMarkerClick(marker("2002"));
		assertEquals("小区：纪念堂小区", infoText(R.id.description));
		view(R.id.InfoFav).performClick();
		assertTrue(screen.get().isFinishing());
		host.finish(screen);
		// The lease favourite finishes the screen at once, and the answer is the string payload
		// {}.
		assertTrue(host.messages(1000).endsWith("s{}"));
	}

	@Test
	public void stationMapReturnsItsFavourites() throws Exception {
		open("setStationInfo", "startStationMap", "[]");
		map.markerClickListener.onMarkerClick(marker("3001"));
		assertEquals("0760-88880001", infoText(R.id.tel));
		view(R.id.InfoFav).performClick();
		((ViewGroup) view(R.id.detailNavBar)).getChildAt(0).performClick(); // the bar's left button
		host.finish(screen);
		String messages = host.messages(1000);
		// The value is itself a JSON string, so the quotes around name, address, phone and
		// site_type are escaped inside it.
		assertTrue(messages, messages.contains("{\"type\":\"favourite\",\"from\":\"stationMap\",\"value\":\"[{id : 3001,"
				+ "lat : 22.527594,lng : 113.34981,name : \\\"孙文服务站\\\",address : \\\"孙文中路5号\\\",phone : \\\"0760-88880001\\\","
				+ "site_type : \\\"服务站\\\"}]\"}"));
	}

	@Test
	public void locationButtonMovesToTheLastLocationOrTheDefaultPoint() throws Exception {
		open("setBikeInfo", "startBikeMap", "[]");
		view(R.id.location).performClick();
		// With no known position, the button moves the map to this fixed point.
		assertEquals(22.519348, map.target.latitude, 0);
		assertEquals(113.393436, map.target.longitude, 0);
		// The screen is torn down without close, so nothing is handed back to the host.
		screen.pause().stop().destroy();

		Location phone = new Location(LocationManager.NETWORK_PROVIDER);
		phone.setLatitude(22.52);
		phone.setLongitude(113.34);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, phone);
		open("setBikeInfo", "startBikeMap", "[]");
		// The map is moved away first, so the click can be seen moving it to the converted network
		// position.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.6, 113.4)));
		view(R.id.location).performClick();
		LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(22.52, 113.34)).convert();
		assertEquals(bd.latitude, map.target.latitude, 1e-9);
		assertEquals(bd.longitude, map.target.longitude, 1e-9);
	}

	/**
	 * Builds a new host for each item, so callback ids restart and the activity is fresh. The
	 * start-single action gets the item as its only argument and opens at zoom 19 with just that
	 * item's marker.
	 */
	void openSingle(String setAction, String startAction, String item, String id) throws Exception {
		host = new CordovaHost();
		open(setAction, startAction, "[" + item + "]");
		assertEquals(19f, map.zoom, 0);
		assertEquals("[" + id + "]", markerIds());
	}

	@Test
	public void singleItemsOpenWithTheirMarkerAndInfoWindow() throws Exception {
		startBikeServer();
		openSingle("setBikeInfo", "startSingleBike", "{\"id\":\"1002\",\"lat\":\"22.526993\",\"lng\":\"113.349205\","
				+ "\"name\":\"中山纪念堂站\",\"address\":\"孙文中路2号\",\"capacity\":\"20\",\"availBike\":\"5\"}", "1002");
		assertEquals("名称：中山纪念堂站", infoText(R.id.name));
		openSingle("setLeaseInfo", "startSingleLease", "{\"id\":\"2001\",\"lat\":\"22.527593\",\"lng\":\"113.349805\","
				+ "\"description\":\"孙文花园\",\"innerIntroduction\":\"90平方米\",\"location\":\"石岐街道\",\"decoration\":\"精装修\"}", "2001");
		assertEquals("小区：孙文花园", infoText(R.id.description));
		openSingle("setStationInfo", "startSingleStation", "{\"id\":\"3002\",\"lat\":\"22.526993\",\"lng\":\"113.349205\","
				+ "\"name\":\"纪念堂服务站\",\"address\":\"孙文中路6号\",\"phone\":\"\",\"site_type\":\"服务站\"}", "3002");
		// An empty phone field is shown with a fixed placeholder text instead.
		assertEquals("无", infoText(R.id.tel));
		view(R.id.InfoFav).performClick();
		host.close(screen);
		assertTrue(host.messages(1000).contains("singleStationMap\",\"value\":\"[{id : 3002,lat : 22.526993,"));
	}
}
