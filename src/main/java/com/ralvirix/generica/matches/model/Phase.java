/*
 * Serializable phase with a label, a required start, and an offset and end that may be null.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;

public class Phase implements Serializable {
    public String label;
    public long start;
    public Long offset;
    public Long end;
}
