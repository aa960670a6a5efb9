/*
 * Shows poll answers in a RecyclerView as poll_normal_list_item rows, each backed by a
 * PollNormalViewModel made from the answer, the event and response strings, and the row's context.
 * A row click sends its position to CallbackAnswer.onVote when a callback has been set. Recycled
 * holders keep their view model and refresh it on rebind.
 */
package com.ralvirix.generica.timeline.polls;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.databinding.PollNormalListItemBinding;
import com.ralvirix.interactivo_v2.viewModel.polls.answer.PollNormalViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

import java.util.ArrayList;

public class AnswerNormalAdapter extends RecyclerView.Adapter<AnswerNormalAdapter.PollsViewHolder> {


    private ArrayList<PollAnswer> answers;
    private String event;
    private String response;
    CallbackAnswer callbackAnswer;

    /**
     * Replaces the list reference without a notify call, so the rows update only once the adapter
     * is notified or rebound.
     */
    public void setAnswers(ArrayList<PollAnswer> answers) {
        this.answers = answers;
    }

    public void setCallbackAnswer(CallbackAnswer callbackAnswer){
        this.callbackAnswer = callbackAnswer;
    }


    /**
     * With this constructor event and response stay null for every row.
     */
    public AnswerNormalAdapter(ArrayList<PollAnswer> answers) {
        this.answers = answers;
    }


    public AnswerNormalAdapter(ArrayList<PollAnswer> answers, String event, String response) {
        this.answers = answers;
        this.event = event;
        this.response = response;
    }

    @Override
    public PollsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PollNormalListItemBinding repositoryBinding = DataBindingUtil.inflate(inflater, R.layout.poll_normal_list_item, parent, false);

        return new PollsViewHolder(repositoryBinding);
    }

    @Override
    public void onBindViewHolder(PollsViewHolder holder, final int position) {
        // The listener is set again on each bind and captures the position from that bind.
        holder.bindRepository(answers.get(position),event, response, holder.binding.getRoot().getContext());
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callbackAnswer!=null) callbackAnswer.onVote(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if the answers list is null, so a list must be supplied to the constructor.
        return answers.size();
    }

    public class PollsViewHolder extends RecyclerView.ViewHolder {
        PollNormalListItemBinding binding;

        public PollsViewHolder(final PollNormalListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        /**
         * The holder's first bind builds the view model; rebinding only calls setModel with the
         * new answer, event and response, and passes no context.
         */
        void bindRepository(PollAnswer answer, String event, String response, Context context) {
            if(binding.getViewModel() == null){
                binding.setViewModel(new PollNormalViewModel(answer, event,response, context));
            }else {
                binding.getViewModel().setModel(answer, event, response);
            }
        }
    }
}
