package com.ralvirix.core.models;

/**
 * Body of a push subscription; no field is set.
 */
public class SubscriptionsTokenRequest {
}
