/*
 * Typed list of Match entries, usable wherever an ArrayList<Match> is expected.
 */
package com.ralvirix.generica.matches.model;

import java.util.ArrayList;

public class Matches extends ArrayList<Match> {
}
