/*
 * Writes a Bitmap as a JPEG file to a folder under the external storage root and returns the File
 * or its path. Any failure is logged and turned into a null return rather than thrown.
 */
package com.ralvirix.generica.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {

    public static String saveImageToExternalStorageGetPath(Bitmap bitmap, String directoryName, String imageFileName) {
        File file = saveImageToExternalStorage(bitmap, directoryName, imageFileName);
        return file != null ? file.getPath() : null;
    }

    public static File saveImageToExternalStorage(Bitmap bitmap, String directoryName, String imageFileName) {

        // Builds the folder path from the storage root plus directoryName; for example a root of
        // /storage/emulated/0 and directoryName Pics gives /storage/emulated/0/Pics.
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directoryName;

        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(fullPath, imageFileName);

            // Deleting any earlier file first makes a save under the same name replace the old
            // image.
            if (file.exists ()) file.delete ();
            file.createNewFile();
            OutputStream fOutputStream = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting. The finally block closes the stream
                // even when compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                fOutputStream.flush();
            } finally {
                fOutputStream.close();
            }

            return file;
        } catch (Exception e) {
            // Covers the directory, file and stream steps alike, so the caller only sees null.
            Log.e("saveToExternalStorage", e.getMessage());
        }
        return null;
    }

}
