package com.ralvirix.interactivo_v2.viewModel.polls.model;

/**
 * The vote sent with the socket order poll_answered2: the poll, the index of the answer and when
 * it was given.
 */
public class PollAnswered2 {
    public String atcode;
    public String pollId;
    public String answer;
    public AnsweredTiming timing;

    public PollAnswered2(String atcode, String pollId, String answer, AnsweredTiming timing) {
        this.atcode = atcode;
        this.pollId = pollId;
        this.answer = answer;
        this.timing = timing;
    }
}
