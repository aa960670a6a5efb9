package com.ralvirix.interactivo_v2.viewModel.polls.answer;

import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

/**
 * An answer row of a poll, styled by the poll's event and the user's result.
 */
public abstract class BaseAnswerViewModel {

    abstract void setSelectedItem(PollAnswer model, String event, String result);
}
