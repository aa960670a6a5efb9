package com.ralvirix.interactivo.utilities;

/**
 * The pixels of one answer image of an image-pattern poll (RGBA bytes), with the pattern found in
 * it and its answer's index and text.
 */
class AnswerBitmap {
    byte[] buffer;
    byte[] patternBuffer;
    int width;
    int height;
    int number;
    String text;
}
