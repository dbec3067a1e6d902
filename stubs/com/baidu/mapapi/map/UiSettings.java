// Stand-in for Baidu Map SDK's UiSettings (not served).
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {}
}
