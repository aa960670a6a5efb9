/*
 * Prepares photos on disk and loads remote images into views. resizePicture and both rotate
 * overloads decode a file, transform the bitmap and pass it to saveImageToExternalStorage, which
 * writes a JPEG under the external storage root. All three write to the same Iamat/scaled folder
 * under the source file's name, so rotating a path returned by resizePicture overwrites that
 * scaled copy. getMatrixWithRotation builds a matrix for the Matrix overload of rotate from EXIF
 * data. The getImage overloads share one Universal Image Loader instance, which getImageLoader
 * configures on first use.
 */
package com.ralvirix.agenda.util;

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

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageHelper {

    private static ImageLoader mImageLoader;

    /**
     * Returns the scaled copy's path, an empty string if the source cannot be opened, or null if
     * saving fails, which includes a bitmap that did not decode, because compress then throws
     * inside the save method's catch.
     */
    public static String resizePicture(File file) {
        Log.d("resize.photo", "path " + file.getAbsolutePath());

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            int maxSize = 800;
            int minSize = 800;
            // The scale doubles while both halved dimensions stay at or above 800, so each decoded
            // side stays at least 800 when the source allows it. For example, a 4000x3000 photo
            // passes at scale 1 (2000, 1500) and fails at scale 2 (1000, 750), so it decodes at
            // 2000x1500.
            int scale = 1;

            // Obtain size from image
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);

            // Calculate initial sample size
            while (o.outWidth / scale / 2 >= maxSize && o.outHeight / scale / 2 >= minSize) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The loop only ever produces powers of two, so the decoder subsamples by exactly this
            // factor.
            o2.inSampleSize = scale;
            FileInputStream in = new FileInputStream(file);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, o2);
            } finally {
                closeQuietly(in);
            }

            return saveImageToExternalStorage(bitmap, "Iamat/scaled", file.getName());
        } catch (FileNotFoundException fnf) {
            Log.e("IH.resizePicture", "file " + file.getAbsolutePath(), fnf);
            return "";
        }

    }

    /**
     * Rotates by a fixed angle and writes into the scaled folder. Nothing is returned and failures
     * are only logged.
     */
    public static void rotate(String imagePath, float degrees) {
        File image = new File(imagePath);
        Matrix mat = new Matrix();
        mat.postRotate(degrees);
        try {
            FileInputStream in = new FileInputStream(image);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                closeQuietly(in);
            }
            // decodeStream yields null for data it cannot decode, so the method stops before
            // createBitmap would fail.
            if (bitmap == null) {
                Log.e("ImageHelper.rotate", "cannot decode " + imagePath);
                return;
            }
            Bitmap rotatedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, false);
            saveImageToExternalStorage(rotatedImage, "Iamat/scaled", image.getName());
            // Both bitmaps are recycled only after saving, since compress still needs their
            // pixels.
            bitmap.recycle();
            rotatedImage.recycle();
        } catch (FileNotFoundException e) {
            Log.e("ImageHelper.rotate", "path " + imagePath, e);
        }
    }

    /**
     * Same flow as the angle overload, but the matrix is prepared by the caller, for example by
     * getMatrixWithRotation.
     */
    public static void rotate(String imagePath, Matrix mat) {
        File image = new File(imagePath);
        try {
            FileInputStream in = new FileInputStream(image);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                closeQuietly(in);
            }
            if (bitmap == null) {
                Log.e("ImageHelper.rotate", "cannot decode " + imagePath);
                return;
            }
            Bitmap rotatedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, false);
            saveImageToExternalStorage(rotatedImage, "Iamat/scaled", image.getName());
            bitmap.recycle();
            rotatedImage.recycle();
        } catch (FileNotFoundException e) {
            Log.e("ImageHelper.rotate", "path " + imagePath, e);
        }
    }

    /**
     * Maps the EXIF orientation tag to a rotation: 6 turns 90 degrees clockwise, 3 turns 180 and 8
     * turns 90 counterclockwise. Any other value, including a missing tag (read as normal), gives
     * an identity matrix. If the EXIF data cannot be read, the method returns null.
     */
    public static Matrix getMatrixWithRotation(String imagePath) {
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("upload_media", "orientation " + orientation);
            Matrix mat = new Matrix();

            if (orientation == 6) {
                mat.postRotate(90);
            } else if (orientation == 3) {
                mat.postRotate(180);
            } else if (orientation == 8) {
                mat.postRotate(-90);
            }

            return mat;
        } catch (IOException ioe) {
            Log.e("getMatrixRotation", ioe.toString());
        }
        return null;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to folder/fileName under the external storage root,
     * replacing any existing file. Any exception is logged and yields null.
     */
    public static String saveImageToExternalStorage(Bitmap finalBitmap, String folder, String fileName) {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String myDir = root + "/" + folder;

        try {

            File d = new File(myDir);
            if (!d.exists()) {
                // The result of mkdirs is not checked, so a missing directory only shows up when
                // createNewFile throws.
                d.mkdirs();
            }

            File file = new File(myDir, fileName);
            if (file.exists()) file.delete();
            file.createNewFile();
            OutputStream fOut = new FileOutputStream(file);

            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

            return file.getPath();
        } catch (Exception e) {
            Log.e("saveToExternalStorage", String.valueOf(e.getMessage()));
        }

        return null;
    }

    /**
     * Logs instead of throwing, so a close failure cannot discard a bitmap that was already
     * decoded.
     */
    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            Log.e("ImageHelper", "close", e);
        }
    }

    /**
     * Configures the shared loader only while mInageLoader is null. The context is used only at
     * that point, and later calls get the same instance whatever context they pass.
     */
    public static ImageLoader getImageLoader(Context context) {

        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();

            // Create global configuration and initialize ImageLoader with this configuration
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs()
                    .build();
            // LIFO serves the most recently requested image first. Three worker threads run below
            // normal priority, and disk cache files are named by the MD5 of their URI.
            ImageLoader.getInstance().init(config);
        }

        return mImageLoader;
    }

    /**
     * Scales the image to fill the view exactly and caches it on disk only, not in memory.
     */
    public static void getImage(Context context, String url, ImageView imageView) {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        getImageLoader(context).displayImage(url, imageView, displayOptions);
    }

    public static void getImage(Context context, String url, ImageView imageView, DisplayImageOptions displayOptions) {
        getImageLoader(context).displayImage(url, imageView, displayOptions);
    }

    /**
     * Like the first overload, but also shows defaultImage when the URL is empty or null.
     */
    public static void getImage(Context context, String url, ImageView imageView, int defaultImage) {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(defaultImage)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        getImageLoader(context).displayImage(url, imageView, displayOptions);
    }

}
