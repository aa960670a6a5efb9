package com.ralvirix.interactivo_v2.viewModel.audio;

import java.io.Serializable;

/**
 * Data of an sh_media_audio card: the stream address and its length in seconds.
 */
public class AudioModel implements Serializable {
    public String text;
    public String src;
    public float duration;
}
