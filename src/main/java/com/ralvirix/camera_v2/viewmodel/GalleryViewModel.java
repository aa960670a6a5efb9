/*
 * Lists media file paths from the MediaStore for a gallery screen. loadItemsMedia picks the image
 * or video collection from galleryType, and getAllShownMediaPath queries the content resolver for
 * each row's file path. The list, in reverse of the cursor order, is then handed to the
 * DataListener.
 */
package com.ralvirix.camera_v2.viewmodel;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewModel {

    public int galleryType; // 0 = image | 1 = video

    Context context;

    DataListener dataListener;

    public GalleryViewModel (Context context, DataListener dataListener, int galleryType){
        this.context = context;
        this.dataListener = dataListener;
        this.galleryType = galleryType;
    }

    public void loadItemsMedia(){
        List<String> listMediaPath = new ArrayList<>();

        // Any galleryType other than 0 or 1 leaves the list empty, and the listener still receives
        // it.
        if(galleryType == 0){
            listMediaPath =  getAllShownMediaPath(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        if(galleryType == 1){
            listMediaPath =  getAllShownMediaPath(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }

        if(dataListener != null){
            dataListener.onListChange(listMediaPath);
        }
    }

    public List<String> getAllShownMediaPath(String albumName, Uri uri) {
        ArrayList<String> listOfAllImages;
        listOfAllImages = new ArrayList<>();
        String absolutePathOfImage = null;

        // The album column is requested only so its presence can be checked below; its values are
        // never read.
        String[] projection = {MediaStore.MediaColumns.DATA,albumName};
        Cursor cursor =  context.getContentResolver().query(uri,
                projection, null, null , null);

        try {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

            // Fails early if the album column is missing
            cursor.getColumnIndexOrThrow(albumName);

            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);
                listOfAllImages.add(absolutePathOfImage);
            }
        } finally {
            cursor.close();
        }

        List<String> list = new ArrayList<>();
        // Copies from the last index down, so rows [a, b, c] yield [c, b, a], and an empty cursor
        // gives an empty list.
        for (int i = listOfAllImages.size();i>0;i--){
            list.add(listOfAllImages.get(i-1));
        }

        return list;
    }

    public interface DataListener {
        void onListChange(List<String> items);
    }
}
