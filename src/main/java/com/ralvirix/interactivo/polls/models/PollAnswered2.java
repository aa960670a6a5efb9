package com.ralvirix.interactivo.polls.models;

/**
 * A v1 vote, sent with the socket order poll_answered2 in the same form as the timeline v2's.
 */
public class PollAnswered2 extends com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswered2 {

    public PollAnswered2(String atcode, String pollId, String answer, AnsweredTiming timing) {
        super(atcode, pollId, answer, timing);
    }
}
