// Stand-in for Baidu Map SDK's Marker (not served): it holds the very Bundle its options were given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;

	Marker(MarkerOptions options) {
		super(options.extraInfo, options.zIndex);
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}
}
