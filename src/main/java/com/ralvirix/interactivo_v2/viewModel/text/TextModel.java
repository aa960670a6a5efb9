package com.ralvirix.interactivo_v2.viewModel.text;

import java.io.Serializable;

/**
 * Data of an sh_text_command card.
 */
public class TextModel implements Serializable {
    public String text;
}
