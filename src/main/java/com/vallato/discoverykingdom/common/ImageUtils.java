/*
 * Resolves picked image URIs to file paths and builds thumbnails. loadImgThumbnail reads each file
 * twice through decode: first for its size only, then subsampled. It then scales and crops the
 * result to the exact size asked for.
 */
package com.vallato.discoverykingdom.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：图片路径解析及缩略图
 */
public class ImageUtils {

	/**
	 * file://形式的uri直接取文件路径，其他形式返回null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 通过媒体库查询content://形式uri的文件路径
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		String path = null;
		// Only the DATA column is requested, because it holds the file path of a media-store
		// image.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null,
				null, null);
		// query may return null and the result may be empty; in both cases path stays null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 读取图片并生成 width x height 的缩略图
	 */
	public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(filePath, opts);
		int sample = 1;
		// Doubles the sample size while halving once more still covers the target, so the decoded
		// image is never smaller than width x height. Example: a 1600x1200 image for 100x100 grows
		// the sample to 2, 4, then 8 (200x150), and stops because 16 would give 100x75.
		while (opts.outWidth / (sample * 2) >= width
				&& opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		// extractThumbnail center-crops to width x height, and OPTIONS_RECYCLE_INPUT frees the
		// larger decoded bitmap once the crop is made.
		return ThumbnailUtils.extractThumbnail(
				decode(filePath, opts), width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 从文件流解码图片，文件打不开时返回null
	 */
	private static Bitmap decode(String filePath, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed in finally, so it is released both after decoding and after a
			// failure.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
