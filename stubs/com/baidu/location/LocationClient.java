// Stand-in for Baidu Location SDK's LocationClient (not served; needs a device). start() delivers the phone's
// last known Android location (GPS provider, else network) to the listeners on the main looper, in BD-09
// when the option asks for "bd09ll", and nothing when the phone has none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private BDLocation lastKnown;
	private boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return;
		}
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		if ("bd09ll".equals(option.coorType)) {
			ll = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(ll).convert();
		}
		final BDLocation delivered = new BDLocation(ll.latitude, ll.longitude, location.getAccuracy());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				lastKnown = delivered;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(delivered);
				}
			}
		});
	}

	/**
	 * Only clears the flag here, unlike the Baidu SDK, whose stop() also ends location requests.
	 */
	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public BDLocation getLastKnownLocation() {
		return lastKnown;
	}
}
