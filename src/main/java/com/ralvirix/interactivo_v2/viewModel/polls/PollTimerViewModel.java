/*
 * Drives the countdown shown for one poll through data-bound fields: first a starts-in message
 * with whole seconds left, then a clock and progress bar for the answering window. setData stores
 * the timing, event and code, then configureTimer paints a static first state. initTimer must
 * follow setData, because it reads the event and builds the answer timer that the start timer
 * later starts. Times are millisecond offsets from timing.start, moved onto the device clock by
 * subtracting the server offset from SocketSingleton, so both timers share one reference point.
 * isAvailableToVote becomes true on the answer timer's first tick and false again when it finishes
 * or initTimer restarts.
 */
package com.ralvirix.interactivo_v2.viewModel.polls;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.Utilities;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Timing;
import com.ralvirix.socketIO.SocketSingleton;

import java.util.Date;

public class PollTimerViewModel {

    public ObservableInt maxTime;
    public ObservableInt progress;
    public ObservableInt showPollClock;
    public ObservableInt showPollStart;
    public ObservableField<Boolean> progressFinishing;
    public ObservableField<String> pollClock;
    public ObservableField<String> pollStart;

    /**
     * Set by the answer timer's ticks and cleared by its onFinish or by initTimer; read through
     * isAvailableToVote().
     */
    boolean isAvailableToVote;
    /**
     * Server start timestamp, followed by the delay until answering opens and the delay until it
     * closes, both measured in milliseconds from that same start.
     */
    long serverTime;
    long timeToStart;
    long timeToRespond;
    String atcode;
    String questionId;
    Context context;

    String event;

    /**
     * Both timers are kept in fields so initTimer can cancel them when the view model is reused
     * for another poll.
     */
    protected CountDownTimer timeToStartCountDown;
    protected CountDownTimer timeToAnswerCountDown;

    public PollTimerViewModel(Context context){
        this.context = context;
        maxTime = new ObservableInt(100);
        progress = new ObservableInt(0);
        showPollClock = new ObservableInt(View.GONE);
        showPollStart = new ObservableInt(View.GONE);
        progressFinishing = new ObservableField<>(false);
        pollClock = new ObservableField<>("");
        pollStart = new ObservableField<>("");
    }


    /**
     * When timing is null the previous timing values stay in place, so a reused view model keeps
     * the last poll's times.
     */
    public void setData(Timing timing, String event, String atcode, String questionId) {
        this.questionId = questionId;
        if(timing != null) {
            serverTime = timing.start;
            timeToStart = timing.countdown;
            timeToRespond = timing.open;
        }
        this.event = event;
        this.atcode = atcode;
        configureTimer();
    }

    /**
     * Only sets the initial texts and no timer runs here. Example: timeToStart 4500 on sh_poll2
     * shows the starts-in text followed by 5, since 4500/1000 rounds up.
     */
    private void configureTimer() {
        //conmprobamos si tenemos que mostrar mensaje con tiempo para que se inicie
        if (timeToStart > 0 && event.equals("sh_poll2")) {
            showPollClock.set(View.GONE);
            pollStart.set(this.context.getString(R.string.poll2_starts_in)+(int) Math.ceil((double) timeToStart / 1000));
            showPollStart.set(View.VISIBLE);
            // Scaling the bar now means it already has the answering window as its range when the
            // answer timer starts.
            if (timeToRespond > 0) setMaxTime((int) timeToRespond);
        }
        //comprobamos si tenemos que mostrar el tiempo para contestar
        else if (timeToRespond > 0  && !event.equals("poll_final_response2")) {
            setMaxTime((int) timeToRespond);
            // Until the server time sync has finished, no remaining time is computed and the
            // calculating text is shown instead.
            if (SocketSingleton.getInstance(atcode).isSyncTimeFinished()) {
                long actualOpenTime = getCurrentOpenTime();
                // getCurrentOpenTime clamps to zero, so zero here means the window has already
                // closed.
                if (actualOpenTime > 0) {
                    pollClock.set(Utilities.milisToPrettyFormat(actualOpenTime));
                    progressFinishing.set(false);
                }
                else {
                    progressFinishing.set(true);
                    pollClock.set(this.context.getString(R.string.poll2_timer_finished));
                }
            }
            else {
                pollClock.set(this.context.getString(R.string.poll2_timer_calculating));
            }
        }
    }

    /*Set time to start poll*/
    private void setTimeToStartTimer(){
        // Example: a start mapped to local time 2000 ms ago with timeToStart 5000 gives a 3000 ms
        // countdown that ticks every 100 ms.
        long timeToEnd = serverTime - SocketSingleton.getInstance(atcode).getServerOffset(context) + timeToStart - new Date().getTime();
        Log.d("synctime.poll2", "timelefttostart=" + timeToEnd);
        timeToStartCountDown = new CountDownTimer(timeToEnd, 100) {
            @Override
            public void onTick(long timeInMiliseconds) {
                // Remaining time is recomputed from the clock on every tick, rather than taken
                // from the timer's own argument, so a server offset that changes during the
                // countdown is picked up.
                long serverTime2 = serverTime - SocketSingleton.getInstance(atcode).getServerOffset(context);
                long remainingTime = ((serverTime2 + timeToStart) - (new Date()).getTime());

                int timeToStartSeconds = (int) Math.ceil((double) remainingTime / 1000);

                // The rounded-up seconds only drop below zero once remainingTime reaches -1000 ms.
                // Between 0 and -999 it rounds to 0 and the starts-in text stays, so the usual
                // hand-off to answering is onFinish.
                if(timeToStartSeconds < 0){
                    timeToStartCountDown.cancel();
                    showPollStart.set(View.GONE);
                    showPollClock.set(View.VISIBLE);
                    timeToAnswerCountDown.start();
                } else {
                    showPollClock.set(View.GONE);
                    pollStart.set(context.getString(R.string.poll2_starts_in) + timeToStartSeconds);
                    showPollStart.set(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // With no answering window the start text stays as it is and nothing else starts.
                if(timeToRespond > 0) {
                    showPollStart.set(View.GONE);
                    showPollClock.set(View.VISIBLE);
                    timeToAnswerCountDown.start();
                }
            }
        };
        timeToStartCountDown.start();
    }


    private void setTimeToAnswerTimer(){
        // Only built here; it is started by initTimer or by the start timer's tick or finish.
        long timeToEnd = serverTime - SocketSingleton.getInstance(atcode).getServerOffset(context) + timeToRespond - new Date().getTime();

        timeToAnswerCountDown = new CountDownTimer(timeToEnd, 100) {
            @Override
            public void onTick(long timeInMiliseconds) {
                isAvailableToVote = true;
                long serverTime2 = serverTime - SocketSingleton.getInstance(atcode).getServerOffset(context);
                long endTime = (serverTime2 + timeToRespond);
                long remainingTime = (endTime - (new Date()).getTime());

                if (remainingTime > 199) {//aunque es donde se calculaba el tiempo real, para mayor aproximación se cosideran últimos 200 ms ya terminados (llega a 0 antes del if del onFinish). De ahí el > 199 y no > 0
                    try {
                        // progress counts elapsed milliseconds against the maxTime of
                        // timeToRespond set earlier. For example, a 30000 window with 12000 left
                        // gives 18000.
                        int progress = (int) (timeToRespond - remainingTime);
                        // This uses the timer's own millisUntilFinished: 6000 left of 30000 gives
                        // 600000/30000 = 20, which turns on the finishing style for the last
                        // fifth.
                        long porcentaje = (timeInMiliseconds * 100);

                        long porcentajeP = (porcentaje / timeToRespond);

                        //actualizamos progreso
                        setProgress(progress);

                        if (porcentajeP <= 20) {
                            progressFinishing.set(true);
                        } else {
                            progressFinishing.set(false);
                        }
                    } catch (Exception e) {
                        Log.e("ShowPoll2Fragment", "problem setting de progress bar: pollId " + questionId, e);
                    }

                    pollClock.set(Utilities.milisToPrettyFormat(remainingTime));

                    if (event.equals("sh_poll2")) {
                        // While the poll is still shown open, each tick re-checks whether it has
                        // already been answered.
                        Poll2.checkIfPollAlreadyAnswered(questionId);
                    }
                } else {
                    //SI TERMINA EL TIEMPO PERO AÚN NO HEMOS TERMINADO DE SINCRONIZAR EL TIEMPO DEL SERVIDOR
                    if(SocketSingleton.getInstance(atcode).isSyncTimeFinished()) {
                        pollClock.set("Tiempo Finalizado");
                        progressFinishing.set(true);
                    } else {
                        pollClock.set("Calculando...");
                    }

                    //PARAMOS EL COUNTDOWN SI AUN FUNCIONA
                    if (timeToAnswerCountDown != null) {
                        timeToAnswerCountDown.cancel();
                        timeToAnswerCountDown.onFinish();//DOUBLE CHECKED PARA QUE SE DETENGA
                        timeToAnswerCountDown = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached through the countdown end or through the direct call from onTick. Both
                // paths end with the field null, so initTimer's cancel skips it.
                isAvailableToVote = false;
                if (timeToAnswerCountDown != null) {
                    //PARAMOS EL COUNTDOWN
                    timeToAnswerCountDown.cancel();
                    timeToAnswerCountDown = null;
                }
                Log.d("synctime.poll2", "on finish " + System.currentTimeMillis());
                try {
                    progressFinishing.set(true);
                } catch (Exception e) {
                    Log.e("ShowPoll2Fragment", "problem setting de progress bar: pollId " + questionId, e);
                }
            }
        };
    }

    public boolean isAvailableToVote() {
        return isAvailableToVote;
    }

    public void setMaxTime(int maxTime){
        this.maxTime.set(maxTime);
    }

    public void setProgress(int progress){
        this.progress.set(progress);
    }

    /**
     * Milliseconds left in the answering window on the device clock, never negative; 0 covers both
     * exactly closed and already past.
     */
    protected long getCurrentOpenTime(){
        long time = (serverTime - SocketSingleton.getInstance(atcode).getServerOffset(context) + timeToRespond) - (new Date()).getTime();
        return time >= 0 ? time : 0;
    }

    public void initTimer(){
        // The timers of the poll this row showed before stop, and its open state goes with them.
        if (timeToStartCountDown != null) timeToStartCountDown.cancel();
        if (timeToAnswerCountDown != null) timeToAnswerCountDown.cancel();
        isAvailableToVote = false;
        // For the final-results event no timer runs, and the bar is only styled as finishing.
        if(!event.equals("poll_final_response2")) {
            setTimeToAnswerTimer();

            // With a pending start delay the start timer runs first and later starts the answer
            // timer; otherwise answering begins at once.
            if(timeToStart > 0){
                setTimeToStartTimer();
            } else {
                timeToAnswerCountDown.start();
            }
        } else {
            progressFinishing.set(true);
        }

        // Fills the bar to its maximum until the first answer tick replaces it with the elapsed
        // time.
        progress.set(maxTime.get());
    }
}
