package com.ralvirix.core.models.history;

import com.ralvirix.core.models.Atcode;

/**
 * The data of an image history item: the picture and its caption.
 */
public class HistoryImage implements IHistoryData {
    public Atcode.Base base;
    public String text;
}
