package com.ralvirix.interactivo.ads;

import com.ralvirix.interactivo_v2.viewModel.ads.AdsModel;

/**
 * An ad card's data (sh_ad_img_link, sh_ad_img_store) as the v1 timeline reads it: the same
 * fields as the v2 timeline's ad model.
 */
public class ShAd extends AdsModel {
}
