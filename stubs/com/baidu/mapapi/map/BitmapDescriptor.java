// Stand-in for Baidu Map SDK's BitmapDescriptor (not served): it keeps the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
