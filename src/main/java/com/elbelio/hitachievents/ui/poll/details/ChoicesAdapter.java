/*
 * Lists a poll's choices as single-select rows, each with a radio button, title, percentage text
 * and progress bar, and holds the one selected choice for the screen to read. Tapping a row makes
 * it the selection and rebinds every row. Only the selected row shows a checked button and a
 * filled bar, while every row keeps its percentage label.
 */
package com.elbelio.hitachievents.ui.poll.details;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Choice;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class ChoicesAdapter extends RecyclerView.Adapter<ChoicesAdapter.MyViewHolder> {

    private List<Choice> choices;
    private final Context context;
    /**
     * The single selected choice, or null; set from outside through setSelectedChoice and by row
     * taps.
     */
    private Choice mSelectedChoice;

    public ChoicesAdapter(Context context, List<Choice> choices) {
        this.context = context;
        this.choices = choices;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choice_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Choice choice = choices.get(position);
        // Choice text is rendered as HTML, so markup in it is shown formatted.
        holder.choiceTitle.setText(Html.fromHtml(choice.getText()));
        holder.progressBar.setMax(100);
        // The ratio arrives as a string; for example "0.456" gives 45.6 and a progress of 45 after
        // truncation. A non-numeric string throws NumberFormatException and null throws
        // NullPointerException.
        float percentage =  Float.parseFloat(choice.getVoteCountRatio()) * 100;
        int progress = (int) percentage;
        // Selection is matched by id ignoring case, so a choice from another list instance with
        // the same id still counts as selected.
        if(mSelectedChoice!=null && mSelectedChoice.getId().equalsIgnoreCase(choice.getId())){
            holder.checkbox.setChecked(true);
            // A selected choice with a zero ratio gets a full bar, so a pick with no recorded
            // votes still shows a bar.
            holder.progressBar.setProgress(progress>0?progress:100);
        }else {
            holder.checkbox.setChecked(false);
            holder.progressBar.setProgress(0);
        }
        holder.percentage.setText(progress+"%");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-selected object does nothing; otherwise every row is
                // rebound, so the previous selection loses its check and bar.
                if(mSelectedChoice!=choice){
                    mSelectedChoice = choice;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final RadioButton checkbox;
        private final TextView choiceTitle;
        private final ProgressBar progressBar;
        private final TextView percentage;


        public MyViewHolder(View view) {
            super(view);
            checkbox = (RadioButton) view.findViewById(R.id.checked_text_item);
            choiceTitle = (TextView) view.findViewById(R.id.choice_title);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, choiceTitle, Typeface.BOLD);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            percentage = (TextView) view.findViewById(R.id.percentage_view);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, percentage, Typeface.BOLD);
        }
    }

    public Choice getSelectedChoice() {
        return mSelectedChoice;
    }

    /**
     * Does not notify the adapter, so it is called before the adapter is attached, as
     * PollDetailsActivity does.
     */
    public void setSelectedChoice(Choice selectedChoice) {
        this.mSelectedChoice = selectedChoice;
    }
}
