package com.ralvirix.core.models;

/**
 * Answer of the user info request; no field is read.
 */
public class InfoIamatUser {
}
