package com.ralvirix.interactivo.polls.models;

/**
 * When a v1 vote was given, sent as in the timeline v2: the device time and the server offset.
 */
public class AnsweredTiming extends com.ralvirix.interactivo_v2.viewModel.polls.model.AnsweredTiming {

    public AnsweredTiming(long clientTime, long serverOffset) {
        super(clientTime, serverOffset);
    }
}
