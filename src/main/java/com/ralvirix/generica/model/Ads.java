/*
 * Serializable ad settings: an on/off flag, two string identifiers and a frequency.
 */
package com.ralvirix.generica.model;

import java.io.Serializable;

public class Ads implements Serializable {
    public boolean enabled;
    public String idDFP;
    public String firstDFP;
    public int frequency;
}
