/*
 * Builds the array given as shared elements to an activity transition, keeping only entries whose
 * view exists. The system bar backgrounds are looked up in the decor view, which answers null when
 * the window has none, and null entries from the caller are dropped too.
 */
package com.ralvirix.peoples;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared elements of a screen transition, without those whose view is missing: the status
 * and navigation bars (when asked for and the window has them) and the given pairs.
 */
public class TransitionHelper {

    @SuppressWarnings("unchecked")
    public static Pair<View, String>[] createSafeTransitionParticipants(Activity activity, boolean includeStatusBar,
                                                                       Pair... otherParticipants) {
        View decor = activity.getWindow().getDecorView();
        List<Pair<View, String>> participants = new ArrayList<>();
        if (includeStatusBar) {
            addIfPresent(participants, decor.findViewById(android.R.id.statusBarBackground),
                    android.view.Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME);
        }
        // The navigation bar background is always tried, while the status bar is tried only when
        // includeStatusBar is true.
        addIfPresent(participants, decor.findViewById(android.R.id.navigationBarBackground),
                android.view.Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME);
        if (otherParticipants != null) {
            for (Pair pair : otherParticipants) {
                // A null pair or one with a null view, such as (null, "photo"), is skipped. The
                // unchecked cast assumes each pair holds a View and a String.
                if (pair != null && pair.first != null) {
                    participants.add((Pair<View, String>) pair);
                }
            }
        }
        // The array can be empty when no bar and no given pair survive.
        return participants.toArray(new Pair[participants.size()]);
    }

    private static void addIfPresent(List<Pair<View, String>> participants, View view, String name) {
        if (view != null) {
            participants.add(new Pair<>(view, name));
        }
    }
}
