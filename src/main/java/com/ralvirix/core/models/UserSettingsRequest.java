package com.ralvirix.core.models;

import com.google.gson.JsonElement;

/**
 * Body of a user setting: the value stored under the key.
 */
public class UserSettingsRequest {
    public JsonElement value;
}
