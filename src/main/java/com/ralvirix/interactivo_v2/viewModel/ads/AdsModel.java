package com.ralvirix.interactivo_v2.viewModel.ads;

import com.ralvirix.core.models.Atcode;

import java.io.Serializable;

/**
 * Data of an ad card (sh_ad_img_link, sh_ad_img_store): the image, where a tap goes and the URL
 * that counts each showing. Store ads carry the app to open in android.
 */
public class AdsModel implements Serializable {
    public String text;
    public String url_img;
    public String url_click_through;
    public String url_track;
    public Atcode.Base base;
    public AndroidApp android;

    public class AndroidApp implements Serializable {
        public String app_uri;
        public String id_store;
    }
}
