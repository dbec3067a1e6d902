// Stand-in for Baidu Map SDK's BaiduMap (not served; a renderer). It keeps what the screens hand it (listeners,
// markers, the info window) where a test can reach it, and applies status updates: centre, zoom and the bound
// that the view shows at 256 px a tile; like the real map when its animation ends, onMapStatusChangeFinish
// comes after the call has returned (posted on the main looper).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView view;
	public OnMapClickListener mapClickListener;
	public OnMapStatusChangeListener statusChangeListener;
	public OnMapLoadedCallback mapLoadedCallback;
	public OnMarkerClickListener markerClickListener;
	public final List<Marker> markers = new ArrayList<Marker>();
	public InfoWindow infoWindow;
	public LatLng target = new LatLng(0, 0);
	public float zoom = 12;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setBuildingsEnabled(boolean enabled) {}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {}

	public UiSettings getUiSettings() {
		return new UiSettings();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {}

	public void setMyLocationEnabled(boolean enabled) {}

	public void setMyLocationData(MyLocationData data) {}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		target = update.target;
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeFinish(new MapStatus(zoom, bound()));
				}
			}
		});
	}

	/** 视图显示的范围：每像素 360 / (256 * 2^zoom) 度，纬度按其余弦缩放 */
	private LatLngBounds bound() {
		double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
		double halfLng = view.getWidth() * degreesPerPixel / 2;
		double halfLat = view.getHeight() * degreesPerPixel * Math.cos(Math.toRadians(target.latitude)) / 2;
		return new LatLngBounds(new LatLng(target.latitude + halfLat, target.longitude + halfLng),
				new LatLng(target.latitude - halfLat, target.longitude - halfLng));
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		return marker;
	}
}
