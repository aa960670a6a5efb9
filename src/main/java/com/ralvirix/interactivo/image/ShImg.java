package com.ralvirix.interactivo.image;

import com.ralvirix.core.models.Atcode;

/**
 * An sh_img history item as the socket and the history send it: the picture (base) and its caption
 * (text) come in data.
 */
public class ShImg {
    public Data data;

    public class Data {
        public Atcode.Base base;
        public String text;
    }
}
