// Stand-in for Baidu Location SDK's BDLocationListener (not served; needs a device).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
