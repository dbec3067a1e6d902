// Stand-in for Baidu Location SDK's LocationClientOption (not served; needs a device): the setters this app
// calls. Only the coordinate type changes what the stand-in LocationClient delivers; the rest tune a device.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	String coorType = "gcj02";

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setLocationMode(LocationMode mode) {}

	public void setScanSpan(int millis) {}

	public void setIsNeedAddress(boolean need) {}

	public void setOpenGps(boolean open) {}

	public void setLocationNotify(boolean notify) {}

	public void setIsNeedLocationDescribe(boolean need) {}

	public void setIsNeedLocationPoiList(boolean need) {}

	public void setIgnoreKillProcess(boolean ignore) {}

	public void SetIgnoreCacheException(boolean ignore) {}

	public void setEnableSimulateGps(boolean enable) {}
}
