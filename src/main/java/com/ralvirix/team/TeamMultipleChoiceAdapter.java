/*
 * Shows one card per survey question, each with a radio button per option, and records the chosen
 * option id for each question. onBindViewHolder rebuilds the buttons on every bind and rechecks
 * the one whose id matches the entry stored for that position. Each click stores the option id
 * under the position and passes the id to the optional listener. getSelectedItem hands out the
 * live map, so callers see every answer clicked so far, at most one per position.
 */
package com.ralvirix.team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvirix.team.models.Encuesta;
import com.ralvirix.team.models.EncuestaOpcion;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamMultipleChoiceAdapter extends RecyclerView.Adapter<TeamMultipleChoiceAdapter.ViewHolder> {
    private ArrayList<Encuesta> mDataset;
    Context mContext;
    View mView;
    /**
     * Maps the adapter position, written as a decimal string such as "2", to the _id of the last
     * option clicked in that question; a later click in the same question replaces the entry.
     */
    HashMap<String, String> selectedItems = new HashMap<>();
    static final int TAG_RADIO_BUTTON = 100;
    /**
     * Last option clicked in any question, read back from the clicked button's tag.
     */
    private EncuestaOpcion mSelectedItem;
    OnTeamSelected mOnTeamSelected;

    public TeamMultipleChoiceAdapter(Context context, ArrayList<Encuesta> dataset) {
        this.mDataset = dataset;
        this.mContext = context;
    }

    @Override
    public TeamMultipleChoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                int i) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.team_multiple_choice_card, viewGroup, false);
        ViewHolder vh = new ViewHolder(mView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mQuestion.setText(mDataset.get(position).pregunta);

        // Un holder reciclado todavía tiene las opciones de la pregunta anterior
        holder.mChoices.removeAllViews();

        // Every option gets a newly created RadioButton; the RadioGroup keeps at most one of them
        // checked within a question.
        for(EncuestaOpcion opcion : mDataset.get(position).opciones) {
            RadioButton radio = new RadioButton(mContext);
            radio.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
            radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_small));

            // The option itself is the tag, so the click handler can recover its _id without
            // indexing back into the dataset.
            radio.setTag(opcion);
            radio.setPadding(0, 5, 0, 5);
            radio.setText(opcion.name);
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = (EncuestaOpcion) v.getTag();
                    // Keyed by the position captured at bind time; a click in the third card
                    // stores under "2".
                    selectedItems.put("" + position, mSelectedItem._id);
                    if(mOnTeamSelected != null) {
                        mOnTeamSelected.OnTeamSelected(mSelectedItem._id);
                    }
                }
            });

            holder.mChoices.addView(radio);
            // Restores the stored answer after a rebind; with no entry for this position, the new
            // buttons stay unchecked.
            String selected = selectedItems.get("" + position);
            if(selected != null && selected.equals(opcion._id)) {
                radio.setChecked(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mQuestion;
        public RadioGroup mChoices;

        public ViewHolder(View v) {
            super(v);
            mQuestion = (TextView) v.findViewById(R.id.tvQuestion);
            mChoices = (RadioGroup) v.findViewById(R.id.radiogroup);
        }
    }

    /**
     * Returns the map itself, not a copy, so later clicks keep changing what the caller holds.
     */
    public HashMap<String, String> getSelectedItem() {
        return selectedItems;
    }

    public void setOnTeamSelected(OnTeamSelected listener) {
        mOnTeamSelected = listener;
    }

    public interface OnTeamSelected {
        public void OnTeamSelected(String selectedTeam);
    }

}
