/*
 * Converts dp and sp values to whole pixels. The display density is cached in a static field after
 * the first lookup, while the font scale is read fresh on each call.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil2 {
	private static float density = -1;

	/**
	 * convert dp to its equivalent px<br/>
	 * 将dp转换为与之相等的px
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = getDensity(context);
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float getDensity(Context context) {
		if (density <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			density = dm.density;
		}

		return density;
	}

	/**
	 * convert sp to its equivalent px<br/>
	 * 将sp转换为与之相等的px
	 */
	public static int spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
