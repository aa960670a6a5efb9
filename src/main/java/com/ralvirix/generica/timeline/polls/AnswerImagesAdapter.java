/*
 * Shows poll answers in a RecyclerView as poll_images_list_item rows, each bound to a
 * PollImagesViewModel built from the answer, the event and response strings, and the row's
 * context. Clicking a row reports its position through CallbackAnswer.onVote if a callback is set.
 * Because rows are recycled, each holder creates its view model once and refreshes it with
 * setModel on later binds.
 */
package com.ralvirix.generica.timeline.polls;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.databinding.PollImagesListItemBinding;
import com.ralvirix.interactivo_v2.viewModel.polls.answer.PollImagesViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

import java.util.ArrayList;

public class AnswerImagesAdapter extends RecyclerView.Adapter<AnswerImagesAdapter.PollsViewHolder> {


    private ArrayList<PollAnswer> answers;
    private String event;
    private String response;
    CallbackAnswer callbackAnswer;

    /**
     * Only swaps the list reference and calls no notify method, so the visible rows change only
     * when the adapter is next notified or rebound.
     */
    public void setAnswers(ArrayList<PollAnswer> answers) {
        this.answers = answers;
    }

    public void setCallbackAnswer(CallbackAnswer callbackAnswer){
        this.callbackAnswer = callbackAnswer;
    }

    /**
     * This constructor leaves event and response null, and those nulls are passed to every view
     * model.
     */
    public AnswerImagesAdapter(ArrayList<PollAnswer> answers) {
        this.answers = answers;
    }

    public AnswerImagesAdapter(ArrayList<PollAnswer> answers, String event, String response) {
        this.answers = answers;
        this.event = event;
        this.response = response;
    }

    @Override
    public PollsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PollImagesListItemBinding repositoryBinding = DataBindingUtil.inflate(inflater, R.layout.poll_images_list_item, parent, false);

        return new PollsViewHolder(repositoryBinding);
    }

    @Override
    public void onBindViewHolder(PollsViewHolder holder, final int position) {
        // The click listener is replaced on every bind and reports the position the row was bound
        // at.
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
        // The answers list must not be null, because both constructors store it as given and
        // size() is called on it here.
        return answers.size();
    }

    public class PollsViewHolder extends RecyclerView.ViewHolder {
        private String event;
        private String response;
        PollImagesListItemBinding binding;

        public PollsViewHolder(final PollImagesListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        /**
         * The first bind of a holder creates the view model with the context. Later binds call
         * setModel with no context, so the row is refreshed without building a new model.
         */
        void bindRepository(PollAnswer answer, String event, String response, Context context) {
            if(binding.getViewModel() == null){
                binding.setViewModel(new PollImagesViewModel(answer, event,response,context));
            }else {
                binding.getViewModel().setModel(answer, event, response);
            }
        }
    }
}
