package com.ralvirix.interactivo_v2.viewModel.deeplink;

import com.ralvirix.core.models.Atcode;

import java.io.Serializable;

/**
 * Data of an sh_card_deeplink card. The call to action's own link, when there is one, wins over
 * deepLink.
 */
public class DeeplinkModel implements Serializable {
    public Atcode.Base image;
    public String title;
    public String description;
    public String deepLink;
    public CallToAction callToAction;

    public class CallToAction implements Serializable {
        public String title;
        public String deepLink;
    }
}
