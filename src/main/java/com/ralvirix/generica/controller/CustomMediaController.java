package com.ralvirix.generica.controller;

import android.content.Context;
import android.widget.MediaController;

/**
 * The play/pause and seek controls of the app's video views.
 */
public class CustomMediaController extends MediaController {

    public CustomMediaController(Context context) {
        super(context);
    }
}
