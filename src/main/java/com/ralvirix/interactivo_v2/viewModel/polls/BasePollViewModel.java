/*
 * View model for one poll entry in the history list. It binds the question and an optional
 * picture, and it owns the status and timer sub-view-models. It also decides whether a vote may go
 * out, and sends it. The constructor reads timing and image once. setModel rebinds a reused
 * instance, and it ends in setStatusViewModel, which feeds the event and timing to both
 * sub-models, starts the timer and notifies the bindings. Vote sending and the two gate methods
 * share a per-atcode shared-preferences count keyed by the poll's consumable item, plus the socket
 * singleton for that atcode.
 */
package com.ralvirix.interactivo_v2.viewModel.polls;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.core.Utilities;
import com.ralvirix.interactivo_v2.BR;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.model.AnsweredTiming;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswered2;
import com.ralvirix.socketIO.SocketSingleton;

public class BasePollViewModel extends BaseHistoryViewModel {
    public interface DataListener extends BaseHistoryViewModel.DataListener {
    };

    public ObservableInt showImage;
    public ObservableField<String> question;
    public ObservableField<String> image;
    Context context;
    String atcode;
    HistoryItem<Poll2> historyItem;
    /**
     * Set only in the constructor, from timing.open, so setModel does not refresh it.
     */
    protected long mTimeToRespond;

    public BasePollViewModel(HistoryItem<Poll2> pollItem, Context context,String atcode) {
        this.context = context;
        this.atcode = atcode;
        historyItem = pollItem;
        statusViewModel = new PollStatusViewModel(context);
        timerViewModel = new PollTimerViewModel(context);

        //timing
        if(pollItem.data.timing != null){
            // When the poll carries no timing, these three fields keep their default of zero.
            mServerTime = pollItem.data.timing.start;
            mTimeToStart = pollItem.data.timing.countdown;
            mTimeToRespond = pollItem.data.timing.open;
        }
        showImage = new ObservableInt(View.GONE);
        question = new ObservableField<>(pollItem.data.question);
        image = new ObservableField<>("");
        // The picture shows only for a non-empty base path, using the "medium" format. There is no
        // else branch because showImage already starts as GONE.
        if(pollItem.data.image != null && pollItem.data.image.basePath != null && !pollItem.data.image.basePath.isEmpty()){
            showImage.set(View.VISIBLE);
            image.set(pollItem.data.image.getURL("medium"));
        }
    }

    /**
     * Unlike the constructor, this method resets the picture to GONE and "" when the new poll has
     * none, so a recycled instance never shows the previous poll's image. Timing fields are not
     * touched here.
     */
    public void setModel(HistoryItem<Poll2> pollItem, Context context,String atcode) {
        super.setBaseModel(pollItem,pollItem.user, context,atcode);
        question.set(pollItem.data.question);
        this.historyItem = pollItem;
        if(pollItem.data.image != null && pollItem.data.image.basePath != null && !pollItem.data.image.basePath.isEmpty()){
            showImage.set(View.VISIBLE);
            image.set(pollItem.data.image.getURL("medium"));
        }else{
            showImage.set(View.GONE);
            image.set("");
        }
        setStatusViewModel(pollItem);
    }

    @Bindable
    public PollStatusViewModel statusViewModel;

    @Bindable
    public PollTimerViewModel timerViewModel;


    /**
     * The history id is copied into the poll data before the status is computed. setData must run
     * before initTimer so the timer starts from this poll's timing and event. The two
     * notifications make layouts bound to the sub-models rebind after the change.
     */
    public void setStatusViewModel(HistoryItem<Poll2> pollItem) {
        super.setBaseModel(pollItem,pollItem.user, context,atcode);
        pollItem.data.historyId = pollItem.id;
        this.statusViewModel.setStatus(pollItem.data, pollItem.event);
        this.timerViewModel.setData(pollItem.data.timing,pollItem.event,atcode,pollItem.data.id);
        this.timerViewModel.initTimer();

        notifyPropertyChanged(BR.statusViewModel);
        notifyPropertyChanged(BR.timerViewModel);
    }

    /**
     * Does not call canVoteSocket itself, so callers must gate it. The local answer record and the
     * vote decrement happen before the socket send, so they stay in place even if sending fails.
     */
    public void sendVote(int answerIndex){
        //registrar la respuesta del poll
        Poll2.addPollAnswerToList(historyItem.data.id,answerIndex);
        //descontar el voto disponible
        consumeVote(historyItem.data);
        //armar el json y enviarlo al socket
        AnsweredTiming mTiming = new AnsweredTiming(System.currentTimeMillis(),SocketSingleton.getInstance(atcode).getServerOffset(context));
        // The answer index travels as a string, so index 2 is sent as "2".
        PollAnswered2 answered = new PollAnswered2(atcode,historyItem.data.id,answerIndex+"",mTiming);
        Gson gson = new GsonBuilder().create();
        String vote = gson.toJson(answered);
        SocketSingleton.getInstance(atcode).sendOrder("poll_answered2",vote);
    }

    /**
     * Reads the stored vote count, and if it is positive, writes back one less. "3" becomes "2",
     * while "0", missing or unparsable text writes nothing, so the count never drops below zero. A
     * poll without a consumable item is left alone. From sendVote, poll and historyItem.data are
     * the same object, so the load and save keys match.
     */
    private void consumeVote(Poll2 poll) {
        Log.d("poll2",poll.id + " consumeVote item " + poll.consumableItem);
        if (poll.consumableItem != null && !poll.consumableItem.isEmpty()) {
            //existe el consumable item
            int availableVotes = 0;
            try {
                String availableVotesStr = Utilities.loadStringFromSharedPrefs(context, atcode, historyItem.data.consumableItem);
                if (availableVotesStr != null && !availableVotesStr.isEmpty()) {
                    availableVotes = Integer.parseInt(availableVotesStr);
                }
            } catch (Exception e) {
                Log.e("poll2", "availableVotesStr error");
            }
            Log.d("poll2",poll.id + " consumeVote availableVotes " + availableVotes);
            if (availableVotes > 0) {
                Utilities.saveStringToSharedPrefs(context, atcode, poll.consumableItem, String.valueOf(--availableVotes));
            }
        }
    }

    /**
     * Filled only by the constructor, from timing.start and timing.countdown.
     */
    protected long mServerTime;
    protected long mTimeToStart;

    /**
     * Every check must pass in order: the timer reports voting available, time remains, and socket
     * time sync is finished. After that, a multivote poll without a final response is allowed when
     * it has no consumable item or more than zero stored votes. Any other poll is allowed only on
     * the "sh_poll2" event when no answer is recorded (-2).
     */
    public boolean canVoteSocket() {

        //el timer del poll mantiene este control , esta abierto y es tiempo de enviar pool_anwsered
        boolean isOpen = timerViewModel.isAvailableToVote();
        if (!isOpen) {
            Log.d("poll2",historyItem.data.id + " canVoteSocket false");
            return false;
        }

        if(timerViewModel.getCurrentOpenTime() <= 0){
            return false;
        }

        //el socket no ha terminado de sincronizar el tiempo enviado socket poll2
        if (!SocketSingleton.getInstance(atcode).isSyncTimeFinished()) {
            Log.d("poll2",historyItem.data.id + " canVoteSocket isSyncTimeFinished false");
            return false;
        }

        //poll multivote que aun no tiene respuesta final
        if (!historyItem.event.equals("poll_final_response2") && historyItem.data.multivote) {
            Log.d("poll2",historyItem.data.id + " canVoteSocket multivote consumableItem " + historyItem.data.consumableItem);
            //si solo tienen x votos para participar
            if (historyItem.data.consumableItem != null && !historyItem.data.consumableItem.isEmpty()) {
                //tiene un item consumable
                int availableVotes = 0;
                try {
                    // Looked up under the consumable item key, as consumeVote keeps it. A missing,
                    // empty or unparsable value counts as zero and blocks the vote.
                    String availableVotesStr = Utilities.loadStringFromSharedPrefs(context, atcode, historyItem.data.consumableItem);
                    if (availableVotesStr != null && !availableVotesStr.isEmpty()) {
                        availableVotes = Integer.parseInt(availableVotesStr);
                    }
                    Log.d("poll2",historyItem.data.id + " canVoteSocket multivote availableVotes " + availableVotes);
                } catch (Exception e) {
                    Log.e("poll2", "availableVotesStr error");
                }
                // A stored "1" allows the vote. A stored "0", a missing value or a parse failure
                // yields false.
                return availableVotes > 0;
            } else {
                //puede participar
                return true;
            }
        } else {
            // The answered check runs once here for the log and again in the condition below.
            Log.d("poll2",historyItem.data.id + " canVoteSocket checkIfPollAlreadyAnswered " + (Poll2.checkIfPollAlreadyAnswered(historyItem.data.id) == -2));
            if (historyItem.event.equals("sh_poll2") && Poll2.checkIfPollAlreadyAnswered(historyItem.data.id) == -2) {
                return true;
            }
        }
        return false;
    }

    /**
     * A looser check than canVoteSocket. It ignores the timer's availability flag, multivote and
     * any recorded answer, and rejects only a final response, an expired open time or unfinished
     * time sync.
     */
    public boolean isOpen() {
        //timer ya se agoto ya no es socket
        if (historyItem.event.equals("poll_final_response2")) {
            return false;
        }

        if(timerViewModel.getCurrentOpenTime() <= 0){
            Log.d("poll2",historyItem.id + " canVoteSocket " + (timerViewModel.getCurrentOpenTime() <= 0));
            return false;
        }

        //el socket no ha terminado de sincronizar el tiempo enviado socket poll2
        if (!SocketSingleton.getInstance(atcode).isSyncTimeFinished()) {
            Log.d("poll2",historyItem.id + " canVoteSocket isSyncTimeFinished false");
            return false;
        }

        return true;
    }

}
