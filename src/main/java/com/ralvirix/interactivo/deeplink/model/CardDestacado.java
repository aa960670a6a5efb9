package com.ralvirix.interactivo.deeplink.model;

import com.ralvirix.core.models.Atcode;

/**
 * The data of an sh_card_deeplink item, read with Gson: image, title, description, the card's own
 * link and an optional call-to-action.
 */
public class CardDestacado {
    public Atcode.Base image;
    public String title;
    public String description;
    public String deepLink;
    public CallToAction callToAction;
}
