/*
 * Drives data-bound tutorial overlays: one visibility for the overlay as a whole, one per section,
 * a background drawable and the tutorialDone visibility. showTutorial shows a section only the
 * first time its key is requested for an atcode, and records that in shared preferences before
 * showing it. tutorialClick hides the overlay and forwards UGC or fans clicks to the listener.
 * hasToDisplayTutorial reads the same preference without changing it.
 */
package com.ralvirix.generica.home;

import android.content.Context;
import android.databinding.ObservableInt;
import android.util.Log;
import android.view.View;

import com.ralvirix.generica.R;
import com.ralvirix.generica.util.Utilities;

public class TutorialViewModel {

    /**
     * Prefix of the preference key, with the section key appended: "showTutorial" plus "news"
     * gives "showTutorialnews".
     */
    public static final String SHOW_TUTORIAL = "showTutorial";
    public static final String PERFIL = "perfil";
    public static final String NEWS = "news";
    public static final String INTERACTIVO = "interactivo";
    public static final String FANS = "fans";
    public static final String UGC = "ugc";

    public TutorialClickListener listener;

    public interface TutorialClickListener {

        void onUGCTutorialClick();

        void onFansTutorialClick();
    }


    public ObservableInt tutorialVisible = new ObservableInt(View.GONE);

    public ObservableInt tutorialVisiblePerfil = new ObservableInt(View.GONE);

    public ObservableInt tutorialVisibleNews = new ObservableInt(View.GONE);

    public ObservableInt tutorialVisibleInteractivo = new ObservableInt(View.GONE);

    public ObservableInt tutorialVisibleFans = new ObservableInt(View.GONE);

    public ObservableInt tutorialVisibleUgc = new ObservableInt(View.GONE);

    /**
     * Starts at the fans background; showTutorial replaces it with the drawable of the section
     * shown.
     */
    public ObservableInt tutorialBackground = new ObservableInt(R.drawable.tutorial_bg_fans);

    /**
     * Visible by default; only the UGC tutorial hides it, and tutorialClick restores it when the
     * UGC section was showing.
     */
    public ObservableInt tutorialDone = new ObservableInt(View.VISIBLE);

    public void showTutorial(Context context, String atcode, String key) {
        // A missing preference counts as true, so each key shows once per atcode; the flag is
        // stored as false before any section is displayed.
        boolean show = Utilities.loadBooleanFromSharedPrefs(context, atcode, SHOW_TUTORIAL + key, true);

        if (show) {
            Log.d("Tutorial", "showing tutorial " + key);
            // An unknown key still shows the overlay and marks the key as seen, but after hideAll
            // every section stays hidden and the background is unchanged.
            tutorialVisible.set(View.VISIBLE);
            Utilities.saveBooleanToSharedPrefs(context, atcode, SHOW_TUTORIAL + key, false);
            //Close all tutorials
            hideAll();
            switch (key) {
                case FANS:
                    tutorialVisibleFans.set(View.VISIBLE);
                    tutorialBackground.set(R.drawable.tutorial_bg_fans);
                    break;
                case NEWS:
                    tutorialVisibleNews.set(View.VISIBLE);
                    tutorialBackground.set(R.drawable.tutorial_bg_news);
                    break;
                case INTERACTIVO:
                    tutorialVisibleInteractivo.set(View.VISIBLE);
                    tutorialBackground.set(R.drawable.tutorial_bg_interactivo);
                    break;
                case PERFIL:
                    tutorialVisiblePerfil.set(View.VISIBLE);
                    tutorialBackground.set(R.drawable.tutorial_bg_perfil);
                    break;
                case UGC:
                    tutorialVisibleUgc.set(View.VISIBLE);
                    tutorialBackground.set(R.drawable.tutorial_bg_ugc);
                    tutorialDone.set(View.GONE);
                    break;
            }
        }

    }

    public boolean hasToDisplayTutorial(Context context, String atcode, String key) {
        return Utilities.loadBooleanFromSharedPrefs(context, atcode, SHOW_TUTORIAL + key, true);
    }

    private void hideAll() {
        tutorialVisibleFans.set(View.GONE);
        tutorialVisibleNews.set(View.GONE);
        tutorialVisibleInteractivo.set(View.GONE);
        tutorialVisiblePerfil.set(View.GONE);
        tutorialVisibleUgc.set(View.GONE);
    }

    /**
     * The overlay hides even with no listener set. UGC is checked before fans; since hideAll
     * leaves only the last shown section visible, that section decides which callback fires.
     */
    public void tutorialClick(View view) {
        tutorialVisible.set(View.GONE);

        if (listener != null) {
            if (tutorialVisibleUgc.get() == View.VISIBLE) {
                tutorialDone.set(View.VISIBLE);
                listener.onUGCTutorialClick();
            } else if (tutorialVisibleFans.get() == View.VISIBLE) {
                listener.onFansTutorialClick();
            }
        }
    }
}
