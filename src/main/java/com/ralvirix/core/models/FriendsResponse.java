package com.ralvirix.core.models;

/**
 * Answer of the friends upload; no field is read.
 */
public class FriendsResponse {
}
