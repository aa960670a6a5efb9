package com.ralvirix.core.models;

/**
 * Marker for the credentials of a social network, sent as the body of a registration.
 */
public interface ISocialCredentials {
}
