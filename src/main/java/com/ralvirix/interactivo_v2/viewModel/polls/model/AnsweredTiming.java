package com.ralvirix.interactivo_v2.viewModel.polls.model;

/**
 * When a vote was given: the device time and the offset of the server clock from it, so the
 * server can place the vote on its own clock.
 */
public class AnsweredTiming {
    public long clientTime;
    public long serverOffset;

    public AnsweredTiming(long clientTime, long serverOffset) {
        this.clientTime = clientTime;
        this.serverOffset = serverOffset;
    }
}
