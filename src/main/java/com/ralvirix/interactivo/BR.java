/*
 * Holds int constants numbered in sequence from 0 to 15, one per name, with _all at 0 and the rest
 * following in alphabetical order of their names, so other code can refer to each name by a fixed
 * number.
 */
package com.ralvirix.interactivo;

public class BR {
    public static final int _all = 0;
    public static final int answerViewModel = 1;
    public static final int answerdViewModel = 2;
    public static final int audioViewModel = 3;
    public static final int cameraModel = 4;
    public static final int commentViewModel = 5;
    public static final int hideProgress = 6;
    public static final int likeViewModel = 7;
    public static final int likesViewModel = 8;
    public static final int recordModel = 9;
    public static final int statusViewModel = 10;
    public static final int timerViewModel = 11;
    public static final int tutorialViewModel = 12;
    public static final int url = 13;
    public static final int viewFanAvatar = 14;
    public static final int viewModel = 15;
}
