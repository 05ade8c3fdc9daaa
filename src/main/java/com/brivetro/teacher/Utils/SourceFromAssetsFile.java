package com.brivetro.teacher.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture bundled in assets/ (e.g. "picture/mao.png"); null when it is missing or not
 * an image.
 */
public class SourceFromAssetsFile {
	private final Context context;

	public SourceFromAssetsFile(Context context) {
		this.context = context;
	}

	public Bitmap getImageFromAssetsFile(String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
