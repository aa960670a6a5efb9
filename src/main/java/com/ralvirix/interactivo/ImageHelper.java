/*
 * Gathers static image helpers for local photo files and for remote images. Local photos are
 * decoded at a reduced power-of-two sample size or rotated, then written as JPEG into a fixed
 * folder on external storage by saveImageToExternalStorage, which the resize and rotate paths
 * share. Remote images go either through one lazily configured Universal Image Loader instance,
 * created by getImageLoader on first use, or through Glide bound to an Activity, Fragment or
 * Context. getMatrixWithRotation turns a photo's EXIF orientation into a matrix that
 * rotate(String, Matrix) then applies.
 */
package com.ralvirix.interactivo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageHelper {
    /**
     * Null until the first getImageLoader call, which configures the shared loader; every later
     * call returns the same instance.
     */
    private static ImageLoader mImageLoader = null;

    /**
     * Returns the path of the smaller copy, written to the scaled folder under the original file
     * name. It returns an empty string if the file cannot be opened, or null if writing the copy
     * fails.
     */
    public static String resizePicture (File originalPhotoFile) {

        Log.d("resize.photo","path "+originalPhotoFile.getAbsolutePath());

        try {
            //Decodifica solo las dimensiones, sin cargar la imagen en memoria
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight in o and
            // allocates no pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originalPhotoFile.getAbsolutePath(), o);

            //Redimensionar foto
            int scale = 1;
            int REQUIRED_SIZE = 800;
            // Doubles the sample size while both sides would still be at least 800 after one more
            // halving. Example: 4000x3000 passes at scale 1 (2000 and 1500), so scale becomes 2;
            // at scale 2 the height gives 750, below 800, so the loop stops and the photo decodes
            // near 2000x1500. If the bounds decode failed, outWidth is -1, the first test is below
            // 800 and scale stays 1.
            while (true) {
                if (o.outWidth / scale / 2 < REQUIRED_SIZE
                        || o.outHeight / scale / 2 < REQUIRED_SIZE)
                    break;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // A power-of-two inSampleSize makes the decoder skip pixels, so only the reduced
            // bitmap is held in memory.
            o2.inSampleSize = scale;

            //Decodificando el archivo a bitmap con la escala calculada
            FileInputStream in = new FileInputStream(originalPhotoFile);
            Bitmap original;
            try {
                original = BitmapFactory.decodeStream(in, null, o2);
            } finally {
                closeQuietly(in);
            }

            return ImageHelper.saveImageToExternalStorage(original,"Iamat/scaled",originalPhotoFile.getName());
        } catch (FileNotFoundException e) {
            Log.e("IH.resizePicture","file "+originalPhotoFile.getAbsolutePath(),e);
        }

        return "";

    }

    /**
     * Decodes the whole image at full size, rotates it by angle degrees and writes the result to
     * the scaled folder under the same name; the source file is left as it was and the new path is
     * not returned.
     */
    public static void rotate (String srcFile, float angle) {

        File imageFile = new File(srcFile);

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            FileInputStream in = new FileInputStream(imageFile);
            Bitmap original;
            try {
                original = BitmapFactory.decodeStream(in);
            } finally {
                closeQuietly(in);
            }

            Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), matrix, false);
            ImageHelper.saveImageToExternalStorage(rotated,"Iamat/scaled",imageFile.getName());
            // Both bitmaps are recycled only after saving, because compress inside
            // saveImageToExternalStorage still reads the rotated one.
            original.recycle();
            rotated.recycle();
        } catch (FileNotFoundException e) {
            Log.e("ImageHelper.rotate","path "+srcFile,e);
        }
    }

    /**
     * Same as the angle version, but it applies a matrix built by the caller, such as the one from
     * getMatrixWithRotation.
     */
    public static void rotate (String srcFile, Matrix matrix) {

        File imageFile = new File(srcFile);
        try {
            FileInputStream in = new FileInputStream(imageFile);
            Bitmap original;
            try {
                original = BitmapFactory.decodeStream(in);
            } finally {
                closeQuietly(in);
            }

            Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), matrix, false);
            ImageHelper.saveImageToExternalStorage(rotated,"Iamat/scaled",imageFile.getName());
            original.recycle();
            rotated.recycle();
        } catch (FileNotFoundException e) {
            Log.e("ImageHelper.rotate","path "+srcFile,e);
        }
    }

    /**
     * Orientations 6, 3 and 8 become rotations of 90, 180 and -90 degrees; any other value,
     * including the default used when the tag is missing, leaves an identity matrix. Returns null
     * when the file's EXIF data cannot be read.
     */
    public static Matrix getMatrixWithRotation (String srcFile) {

        try {
            ExifInterface exif = new ExifInterface(srcFile);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // 6 = ROTATE_90, 3 = ROTATE_180, 8 = ROTATE_270
            Log.d("upload_media","orientation "+orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(-90);
            }
            return matrix;
        } catch (IOException e) {
            Log.e("getMatrixRotation", e.toString());
            return null;
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 100 into dir under the external storage root, creating
     * folders as needed and replacing any file with the same name. Returns the written file's
     * path, or null if any step throws.
     */
    public static String saveImageToExternalStorage(Bitmap finalBitmap,String dir,String imageName) {

        String path= Environment.getExternalStorageDirectory().getAbsolutePath();

        FileOutputStream out = null;

        File dest = new File(path +"/"+ dir);

        try {

            if (!dest.exists()) dest.mkdirs();

            File file = new File(dest, imageName);
            if (file.exists ()) {file.delete ();}

            file.createNewFile();

            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            return file.getPath();

        } catch (Exception e) {
            Log.e("saveToExternalStorage", String.valueOf(e.getMessage()), e);
            return null;
        } finally {
            // Runs on every exit; after a normal write the stream is already closed, and after an
            // exception it releases a stream left open.
            closeQuietly(out);
        }

    }

    /**
     * Ignores null so callers can pass a stream that was never opened; close failures are only
     * logged.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.w("ImageHelper.close", e);
        }
    }

    public static ImageLoader getImageLoader(Context context) {
        if (mImageLoader==null) {
            mImageLoader = ImageLoader.getInstance();

            // Three worker threads below normal priority, one in-memory size per image, MD5-named
            // disk cache files, and LIFO order so the newest request is served first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(104857600 / 2) // 50 Mb
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs()
                    .build();

            ImageLoader.getInstance().init(config);
        }
        return mImageLoader;
    }

    public static void getImage(Context context, String url, SimpleImageLoadingListener callback) {

        // Fetches the image without a view and reports to callback; the image is scaled exactly to
        // the target size and kept on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();


        getImageLoader(context).loadImage(url, options, callback);
    }


    public static void getImage(Context context, String url, ImageView imageView) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        getImageLoader(context).displayImage(url, imageView, options);
    }

    public static void getImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {

        getImageLoader(context).displayImage(url, imageView, options);
    }

    /**
     * Glide path: shows defaultImage while loading and defaultErrorImage on failure, while
     * DiskCacheStrategy.SOURCE keeps the downloaded source data on disk; the request follows the
     * Activity's lifecycle.
     */
    public static void getImage(Activity activity, String image, ImageView img,boolean skipMemory,int defaultImage, int defaultErrorImage){
        Glide.with(activity)
                .load(image)
                .placeholder (defaultImage)
                .error(defaultErrorImage)
                .skipMemoryCache(skipMemory)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    public static void getImage(Fragment fragment, String image, ImageView img){
        getImage(fragment,image,img, true,R.drawable.placeholder, R.drawable.placeholder_error);
    }

    public static void getImage(Fragment fragment, String image, ImageView img,boolean skipMemory,int defaultImage, int defaultErrorImage){
        Glide.with(fragment)
                .load(image)
                .placeholder (defaultImage)
                .error(defaultErrorImage)
                .skipMemoryCache(skipMemory)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    public static void getImage(Context context, String image, ImageView img,boolean skipMemory,int defaultImage,
                                int defaultErrorImage,RequestListener requestListener){
        Glide.with(context)
                .load(image)
                .listener(requestListener)
                .placeholder (defaultImage)
                .error(defaultErrorImage)
                .skipMemoryCache(skipMemory)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    public static void getImage(Activity activity, String image, ImageView img){
        getImage(activity,image,img, true,R.drawable.placeholder, R.drawable.placeholder_error);
    }

    /**
     * emptyUri is a drawable resource shown when url is null or empty.
     */
    public static void getImage(Context context, String url, ImageView imageView, int emptyUri) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(emptyUri)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        getImageLoader(context).displayImage(url, imageView, options);
    }

    /**
     * Builds basePath + filename + "." + format + "." + ext, falling back to "original" when
     * format is not in the formats array or that array is missing. Example: basePath "img/",
     * filename "abc", ext "jpg" and a listed format "thumb" give "img/abc.thumb.jpg"; if "thumb"
     * is not listed the result is "img/abc.original.jpg". Throws JSONException if basePath,
     * filename or ext is absent.
     */
    public static String getURLfromBaseImage(JSONObject baseImage, String format) throws JSONException {
        JSONArray formats = baseImage.optJSONArray("formats");

        boolean validFormat = false;
        for (int i = 0; formats != null && i < formats.length(); i++) {
            String currentFormat = formats.getString(i);
            if (currentFormat.equals(format))
                validFormat = true;
        }

        if (!validFormat)
            format = "original";

        return baseImage.getString("basePath") +
                baseImage.getString("filename") + "." +
                format + "." +
                baseImage.getString("ext");
    }

    /**
     * With an imageView, makes it visible and displays the image there, using error for both an
     * empty URL and a failed load; without one, it only fetches the image into the disk cache.
     * Returns the URL in both cases.
     */
    public static String loadBaseImage (Context context,JSONObject baseImage, final ImageView imageView, Drawable error, String format) throws JSONException {

        String URL = getURLfromBaseImage(baseImage,format);
        Log.d("loadBaseImage.url",URL);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(error)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(error)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        if (imageView!=null) {
            Log.d("loadBaseImage","from url");
            imageView.setVisibility(View.VISIBLE);
            getImageLoader(context).displayImage(URL, imageView, options);
        }
        else {
            Log.d("loadBaseImage","fetch");
            getImageLoader(context).loadImage(URL, options, new SimpleImageLoadingListener());
        }

        return URL;
    }

}
