/*
 * Serializable team with a name, a logo, global text and a numeric score.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;

public class Team implements Serializable {
    public String name;
    public String logo;
    public String global;
    public long score;
}
