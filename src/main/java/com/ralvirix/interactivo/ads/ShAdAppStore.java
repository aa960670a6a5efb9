package com.ralvirix.interactivo.ads;

import com.ralvirix.interactivo_v2.viewModel.ads.AdsModel;

/**
 * A store ad card's data (sh_ad_img_store) as the v1 timeline reads it: the app to open in
 * "android", as in the v2 timeline's ad model.
 */
public class ShAdAppStore extends AdsModel {
}
