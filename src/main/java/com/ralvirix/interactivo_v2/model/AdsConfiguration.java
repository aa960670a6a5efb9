package com.ralvirix.interactivo_v2.model;

/**
 * How the timeline interleaves ad banners: one every frequency items, and optionally a first one
 * at the top, each with its DFP unit id.
 */
public class AdsConfiguration {
    public boolean enabled;
    public boolean showFirst;
    public String firstDFP;
    public String idDFP;
    public int frequency;
}
