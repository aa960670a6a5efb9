package com.ralvirix.interactivo_v2.viewModel.html;

import java.io.Serializable;

/**
 * Data of an sh_html card: the HTML itself, or the id of the media that holds it.
 */
public class HtmlModel implements Serializable {
    public String html;
    public String _id;
}
