package com.ralvirix.interactivo.textmessage;

/**
 * The data of a text card (sh_text_command).
 */
public class ShText {
    public String text;
}
