package com.ralvirix.interactivo.deeplink.model;

import org.parceler.Parcel;

/**
 * Where a call-to-action leads inside the app. DeepLink$$Parcelable writes and reads these fields
 * in one fixed order.
 */
@Parcel
public class DeepLink {
    public String deeplink;
    public String interactive;
    public String type;

    public DeepLink() {
    }
}
