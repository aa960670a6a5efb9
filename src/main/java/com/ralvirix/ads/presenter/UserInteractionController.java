/*
 * Process-wide counter that calls its listener each time the interaction count reaches the
 * configured frequency, then restarts from zero.
 */
package com.ralvirix.ads.presenter;

import android.util.Log;

import com.ralvirix.ads.model.UserInteraction;

public class UserInteractionController {


    UserInteraction userInteraction;
    UserInteractionListener listener;
    private static UserInteractionController instance;


    public interface UserInteractionListener {
        void onExecuteAction();
    }

    public void setFrequency(int frequency) {
        // Only the first frequency is kept; later calls leave the existing counter unchanged.
        if (instance.userInteraction == null) {
            instance.userInteraction = new UserInteraction(frequency, 0);
        }
    }

    public void setListener(UserInteractionListener listener) {
        this.listener = listener;
    }

    public void changeUserInterction() {

        // Needs setFrequency to have run first. With frequency 3, calls one and two only count;
        // the third resets the count to 0 and fires the listener.
        instance.userInteraction.currentIteraction++;
        Log.d("UserInteraction", "currentIteraction: " + userInteraction.currentIteraction);
        if (instance.userInteraction.isFrequencyEquealCurrent()) {

            instance.userInteraction.currentIteraction = 0;
            if (instance.listener != null) {
                instance.listener.onExecuteAction();
            }
        }
    }

    public static UserInteractionController getInstance() {

        if (instance == null) {
            instance = new UserInteractionController();
        }
        return instance;
    }
}
