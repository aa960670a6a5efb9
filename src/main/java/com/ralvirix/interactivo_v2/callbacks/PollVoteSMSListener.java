package com.ralvirix.interactivo_v2.callbacks;

import java.util.List;

/**
 * A poll answer voted by SMS: the numbers to send to and the message for each.
 */
public interface PollVoteSMSListener {
    void onVote(List<String> smsTo, List<String> smsMessage);
}
