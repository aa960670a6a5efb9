package com.ralvirix.interactivo.polls.models;

import java.io.Serializable;

/**
 * The ranking a poll may carry; the cards read nothing of it, Poll2$$Parcelable only keeps it.
 */
public class Ranking implements Serializable {
}
