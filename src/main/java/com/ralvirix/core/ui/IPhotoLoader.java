package com.ralvirix.core.ui;

import android.widget.ImageView;

/**
 * Loads users' photos into the views of the lists that hand the loading to their host.
 */
public interface IPhotoLoader {
    void loadImage(String url, ImageView target);

    void loadCircularImage(String url, ImageView target);
}
