/*
 * Converts dp to pixels by display density, rounding to the nearest pixel: 10 dp at density 1.5
 * gives 15 px.
 */
package com.valravex.ZSTKeyPlugin;

import android.content.Context;

public class Utils {

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
	}
}
