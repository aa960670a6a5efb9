package com.ralvirix.interactivo_v2.viewModel.banner;

/**
 * A DFP banner the timeline puts between cards: its unit id and size ("320x50", "320x250").
 */
public class BannerModel {
    public String idDFP;
    public String adSize;

    public BannerModel() {
    }
}
