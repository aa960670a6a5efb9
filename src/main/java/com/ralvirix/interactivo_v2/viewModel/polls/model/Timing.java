package com.ralvirix.interactivo_v2.viewModel.polls.model;

import java.io.Serializable;

/**
 * When a poll runs, in ms: start is the server time it was sent, countdown the wait before it
 * opens and open how long answers are taken.
 */
public class Timing implements Serializable {
    public long start;
    public long countdown;
    public long open;
}
