package com.ralvirix.interactivo.polls.models;

import org.parceler.Parcel;

/**
 * One answer of a v1 poll: the answer of the timeline v2 with the vote count and the comment the
 * poll's metadata gives it. PollAnswer$$Parcelable writes and reads its fields.
 */
@Parcel
public class PollAnswer extends com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer {
    public int count;
    public String comment;
}
