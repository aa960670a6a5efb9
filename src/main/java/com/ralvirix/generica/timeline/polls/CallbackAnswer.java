package com.ralvirix.generica.timeline.polls;

/**
 * A tap on a poll's answer, by its position in the answer list.
 */
public interface CallbackAnswer {
    void onVote(int position);
}
