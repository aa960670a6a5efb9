/*
 * Prepares photo files and loads remote images into views. resizePicture, both rotate overloads
 * and saveImageToExternalStorage decode a file into a Bitmap, transform it, and write it back as a
 * full-quality JPEG into the Iamat/scaled folder of external storage under the source file's name.
 * getMatrixWithRotation turns a photo's EXIF orientation into a Matrix that the Matrix overload of
 * rotate can apply. Every getImage overload goes through getImageLoader, which configures the
 * shared Universal Image Loader instance once and keeps it in a static field.
 */
package com.ralvirix.peoples.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageHelper {

	/**
	 * Null until the first getImageLoader call, then reused by every later call.
	 */
	private static ImageLoader mImageLoader;

	/**
	 * Downsamples the file by a power of two and saves the result. Returns the saved path, an
	 * empty string if the file cannot be opened, or null if writing fails.
	 */
	public static String resizePicture(File file) {
		Log.d("resize.photo", "path " + file.getAbsolutePath());

		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
			// scale can be picked before the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), o);

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 800;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;

			// Doubles the scale while halving once more would still leave both sides at least 800.
			// Example: 3264x2448 gives 1632x1224 at scale 1, so scale becomes 2; then 816x612 has
			// a side under 800, so the loop stops and the image decodes near 1632x1224. An image
			// with either side under 1600 keeps scale 1.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE
						|| height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream in = new FileInputStream(file);
			Bitmap mb = BitmapFactory.decodeStream(in, null, o2);
			closeQuietly(in);

			// The output always goes to the scaled folder, whatever folder the source was in, so a
			// source already in that folder is replaced in place.
			return saveImageToExternalStorage(mb,
					"Iamat" + File.separator + "scaled", file.getName());
		} catch (FileNotFoundException e) {
			Log.e("IH.resizePicture", "file " + file.getAbsolutePath(), e);
		}
		return "";
	}

	/**
	 * Rotates the whole picture by deg degrees and saves it under the same name in the scaled
	 * folder; createBitmap with the matrix sizes the new bitmap to fit the rotated content.
	 */
	public static void rotate(String path, float deg) {
		File file = new File(path);
		Matrix m = new Matrix();
		m.postRotate(deg);

		try {
			FileInputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			closeQuietly(in);
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, false);
			saveImageToExternalStorage(newBitmap,
					"Iamat" + File.separator + "scaled", file.getName());
			// Both bitmaps are recycled only after saving, because compress still reads newBitmap.
			bitmap.recycle();
			newBitmap.recycle();
		} catch (FileNotFoundException e) {
			Log.e("ImageHelper.rotate", "path " + path, e);
		}
	}

	/**
	 * Same as the degree overload but applies any matrix, such as the one built by
	 * getMatrixWithRotation.
	 */
	public static void rotate(String path, Matrix m) {
		File file = new File(path);

		try {
			FileInputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			closeQuietly(in);
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, false);
			saveImageToExternalStorage(newBitmap,
					"Iamat" + File.separator + "scaled", file.getName());
			bitmap.recycle();
			newBitmap.recycle();
		} catch (FileNotFoundException e) {
			Log.e("ImageHelper.rotate", "path " + path, e);
		}
	}

	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			Log.e("ImageHelper.close", e.toString());
		}
	}

	/**
	 * Maps EXIF orientation to a rotation: 90 and 180 as given, 270 as -90, which is the same
	 * turn. Any other value, including the normal default and the mirrored ones, yields an
	 * identity matrix; an unreadable file yields null.
	 */
	public static Matrix getMatrixWithRotation(String path) {
		try {
			ExifInterface ei = new ExifInterface(path);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Log.d("upload_media", "orientation " + orientation);

			Matrix matrix = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(-90);
			}
			return matrix;
		} catch (IOException e) {
			Log.e("getMatrixRotation", e.toString());
		}
		return null;
	}

	/**
	 * Builds the target from the external storage root plus path, creates missing folders,
	 * replaces any file of the same name, then writes the bitmap as JPEG at quality 100. Returns
	 * the file path, or null after logging if any step throws.
	 */
	public static String saveImageToExternalStorage(Bitmap finalBitmap,
			String path, String fileName) {
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + path;

		try {
			File myDir = new File(root);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}

			File file = new File(root, fileName);
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();

			OutputStream out = new FileOutputStream(file);
			try {
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				// Closed in finally so the stream is released even when compress or flush throws.
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			Log.e("saveToExternalStorage", e.getMessage());
			return null;
		}
	}

	/**
	 * Configures the shared loader on first use only; later calls ignore their context. Settings:
	 * three worker threads below normal priority, one cached size per image in memory, MD5 file
	 * names in a 50 MB disk cache, and LIFO order so the newest request runs first.
	 */
	public static ImageLoader getImageLoader(Context context) {
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
			// Create global configuration and initialize ImageLoader with this
			// configuration
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024)
					// 50 Mb
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs()
					.build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
		return mImageLoader;
	}

	/**
	 * Loads id into imageView scaled exactly to the view, caching on disk only and not in memory.
	 */
	public static void getImage(Context context, String id, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.cacheOnDisk(true).build();
		getImageLoader(context).displayImage(id, imageView,
				options);
	}

	/**
	 * Uses the caller's options unchanged, so caching and scaling are whatever they specify.
	 */
	public static void getImage(Context context, String id,
			ImageView imageView, DisplayImageOptions options) {
		getImageLoader(context).displayImage(id, imageView,
				options);
	}

	/**
	 * Like the three-argument form, but shows defaultDrawable when id is empty.
	 */
	public static void getImage(Context context, String id,
			ImageView imageView, int defaultDrawable) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultDrawable).cacheInMemory(false)
				.cacheOnDisk(true).build();
		getImageLoader(context).displayImage(id, imageView,
				options);
	}
}
