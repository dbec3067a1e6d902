// Stand-in for Baidu Map SDK's Overlay (not served).
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	private final Bundle extraInfo;
	private final int zIndex;

	Overlay(Bundle extraInfo, int zIndex) {
		this.extraInfo = extraInfo;
		this.zIndex = zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public int getZIndex() {
		return zIndex;
	}
}
