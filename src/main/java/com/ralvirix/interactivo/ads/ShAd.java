package com.ralvirix.interactivo.ads;

import com.ralvirix.core.models.Atcode;

/**
 * The data of an ad card (sh_ad_img_link, sh_ad_img_store): the picture as a base image or a plain
 * url_img, an optional text over it, the URL called when the ad is shown (url_track) and the one
 * opened on a tap (url_click_through).
 */
public class ShAd {
    public Atcode.Base base;
    public String url_img;
    public String text;
    public String url_track;
    public String url_click_through;
}
