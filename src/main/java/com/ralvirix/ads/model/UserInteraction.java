/*
 * Counter of user actions, paired with the threshold at which an action is due.
 */
package com.ralvirix.ads.model;

import java.io.Serializable;

public class UserInteraction implements Serializable {

    public int frequencyAction;
    public int currentIteraction;

    public UserInteraction(int frequencyAction, int currentIteraction) {
        this.frequencyAction = frequencyAction;
        this.currentIteraction = currentIteraction;
    }


    public boolean isFrequencyEquealCurrent() {
        // Uses >=, so with frequency 3 the check passes once the count is 3 or more.
        return currentIteraction >= frequencyAction;
    }
}
