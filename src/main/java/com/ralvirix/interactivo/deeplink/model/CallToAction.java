package com.ralvirix.interactivo.deeplink.model;

import org.parceler.Parcel;

/**
 * The button of a featured card: its label and the link it opens. CallToAction$$Parcelable
 * writes and reads these fields in one fixed order.
 */
@Parcel
public class CallToAction {
    public String deepLink;
    public String title;
    public DeepLink deepLinkObject;

    public CallToAction() {
    }
}
