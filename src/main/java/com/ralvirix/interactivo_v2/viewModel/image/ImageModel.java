package com.ralvirix.interactivo_v2.viewModel.image;

import com.ralvirix.core.models.Atcode;

import java.io.Serializable;

/**
 * Data of an sh_img card: the image renditions and its caption.
 */
public class ImageModel implements Serializable {
    public String text;
    public String subtitle;
    public Atcode.Base base;
}
