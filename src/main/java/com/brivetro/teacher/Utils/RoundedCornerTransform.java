/*
 * Glide 3 BitmapTransformation that redraws each image into a bitmap of the same size with rounded
 * corners. The corner radius is given in dp and converted to pixels once, in the constructor.
 * transform delegates to roundBitmap, which takes a bitmap from the pool and paints the source
 * onto it through a shader clipped to a rounded rectangle. getId puts the pixel radius into the
 * cache key.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片圆角化处理
 */
public class RoundedCornerTransform extends BitmapTransformation {
	// radius 圆角尺寸
	private float radius;

	/**
	 * @param radius
	 *            圆角尺寸(dp)
	 */
	public RoundedCornerTransform(Context context, int radius) {
		super(context);
		// Uses the system display density, so radius 8 on a 2.0-density screen becomes 16 pixels.
		this.radius = (radius * (Resources.getSystem().getDisplayMetrics().density));
	}

	/**
	 * @param pool
	 *            BitmapPool是Bitmap回收利用池, 可以避免内存重复分配
	 * @param toTransform
	 *            需要改变的Bitmap
	 * @return 已经改变过的Bitmap
	 */
	private Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
		if (toTransform == null) {
			return null;
		}

		// 改变的Bitmap获取可重用的池的图片
		Bitmap source = toTransform;
		// If pool.get yields null, a new bitmap of the source size is allocated instead.
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			//重用Bitmap为空就创建一个Bitmap
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		// 初始化结果图片的画布
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		//结果图片的BitmapShader，对Bitmap染色
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		// The rectangle matches the source size, so the result keeps the source dimensions
		// whatever outWidth and outHeight say.
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,int outWidth, int outHeight) {
		// outWidth and outHeight are not used; no resizing happens here.
		return roundBitmap(pool, toTransform);
	}

	@Override
	public String getId() {
		// The radius is in pixels, e.g. 16.0 becomes "...RoundedCornerTransform16", so transforms
		// with different radii get different cache ids.
		return RoundedCornerTransform.class.getName() + Math.round(radius);
	}
}
