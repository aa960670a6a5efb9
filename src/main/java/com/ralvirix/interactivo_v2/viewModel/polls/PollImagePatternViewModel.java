/*
 * Runs an image-pattern poll, where the user taps the poll picture to choose an answer. A helper
 * built from the Activity and poll downloads the answer images. On success the progress bar hides
 * and any answer already marked selected has its image shown. A tap, together with the view's
 * size, goes to the helper, which calls back with the answer hit. That swaps the picture and text
 * and reveals the accept bar. Accept passes the index to the listener, and cancel restores the
 * poll picture.
 */
package com.ralvirix.interactivo_v2.viewModel.polls;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;
import com.ralvirix.interactivo_v2.viewModel.polls.utilities.PollImagePatternHelper;

import java.util.ArrayList;

public class PollImagePatternViewModel {
    public interface PollImagePatternListener {
        void onVote(int answerSelectedIndex);
    }

    /**
     * -1 means nothing is chosen. Accepting without a successful hit passes -1 to the listener.
     */
    private int answerSelectedIndex = -1;
    public ObservableField<String> imageUrl, text;
    public ObservableInt showAcceptSelection, showProgress;
    Context context;
    PollImagePatternListener listener;
    private PollImagePatternHelper pollImagePatternHelper;
    Poll2 poll2;

    public PollImagePatternViewModel(Poll2 poll, Context context) {
        this.context = context;
        text = new ObservableField<>("");
        showAcceptSelection = new ObservableInt(View.GONE);
        showProgress = new ObservableInt(View.VISIBLE);
        // Context must be an Activity or this cast throws. This helper is replaced in
        // loadImagesAnswers, reached through setValues, so taps always use the helper built for
        // the latest poll.
        pollImagePatternHelper = new PollImagePatternHelper((Activity) context, poll);
        imageUrl = new ObservableField<>();
        // poll.image is dereferenced without a null check, so every poll given here needs an
        // image.
        imageUrl.set(poll.image.getURL("small"));
        setValues(poll, context);
    }

    /**
     * Re-shows the progress bar and restarts the image download for the new poll. The poll is
     * stored first because the loader and its callbacks read poll2.
     */
    public void setValues(Poll2 poll, Context context) {
        this.poll2 = poll;
        showProgress.set(View.VISIBLE);
        imageUrl.set(poll.image.getURL("small"));
        loadImagesAnswers();
    }

    /**
     * x and y are the tap position, and w and h the view's size, which the helper uses to map the
     * tap onto the pattern. If no answer matches, the failure callback leaves the display
     * unchanged.
     */
    public void getAnswerSelected(float x, float y, int w, int h) {
        pollImagePatternHelper.getAnswerSelected(x, y, w, h, new PollImagePatternHelper.CalculateAnswer() {
            @Override
            public void onAnswerCalculated(PollAnswer pollAnswer, int selectedIndex, Bitmap bitmap) {
                showAcceptSelection.set(View.VISIBLE);
                text.set(pollAnswer.text);
                imageUrl.set(pollAnswer.image.getURL("small"));
                answerSelectedIndex = selectedIndex;
            }

            @Override
            public void onAnswerFailed() {

            }
        });
    }

    private void loadImagesAnswers() {
        //descargar las imagenes
        pollImagePatternHelper = new PollImagePatternHelper((Activity) context, poll2);
        pollImagePatternHelper.loadImages(new PollImagePatternHelper.FinishedLoading() {
            @Override
            public void onFinishLoadingOk() {
                Log.d("ImagePattern", "LoadOK: " + poll2.id);
                showProgress.set(View.GONE);
                selectImageAnswere(poll2);
            }

            @Override
            public void onFinishLoadingError() {
                Log.d("ImagePattern", "LoadFailure: " + poll2.id);
                showProgress.set(View.GONE);
            }
        });
    }

    /**
     * The first answer marked selected wins, and the loop stops there even when that answer has no
     * usable image. The picture is only replaced when the image has at least one format.
     */
    private void selectImageAnswere(Poll2 poll) {
        ArrayList<PollAnswer> pollAnswers = poll.answers;
        if (pollAnswers != null) {
            for (int i = 0; i < pollAnswers.size(); i++) {
                if (pollAnswers.get(i).selected) {
                    Atcode.Base image = pollAnswers.get(i).image;
                    if (image != null && image.formats != null && image.formats.length > 0) {
                        String imageUrl = image.getURL("small");
                        this.imageUrl.set(imageUrl);
                    }
                    return;
                }
            }

        }
    }

    public void onSelectionAnswerOK(View view) {
        if (listener != null) {
            listener.onVote(answerSelectedIndex);
        }
    }

    /**
     * Clears the choice and restores the poll's own "small" picture and the hidden accept bar.
     */
    public void onSelectionAnswerCancel(View view) {
        answerSelectedIndex = -1;
        imageUrl.set(poll2.image.getURL("small"));
        showAcceptSelection.set(View.GONE);
    }

    public void setListener(PollImagePatternListener listener) {
        this.listener = listener;
    }
}
