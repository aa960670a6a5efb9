/*
 * Gson-mapped ads settings with one interstitial block and three placement blocks, each holding an
 * enabled flag and an id; the interstitial also carries a display frequency.
 */
package com.ralvirix.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsDFP implements Serializable {

    /**
     * Maps the JSON key "interstitial" onto the field as it is spelled.
     */
    @SerializedName("interstitial")
    public Interstitial insterstitial;
    public BaseConfigurationADS news;
    public BaseConfigurationADS vod;
    public BaseConfigurationADS live;

    public class BaseConfigurationADS implements Serializable {
        boolean enabled;
        String idDFP;

        public String getIdDFP() {
            // Never returns null: a missing id becomes an empty string, otherwise it is trimmed.
            return idDFP != null ? idDFP.trim() : "";
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public class Interstitial extends BaseConfigurationADS {
        int frequency;

        public int getFrequency() {
            return frequency;
        }
    }
}
