/*
 * Lists one question's choices as single-select radio rows. mSelectedChoice is the only selection
 * state. Binding checks a row when its text matches that value ignoring case. Tapping a row
 * replaces the value, rebinds every row so the old radio clears, then reports the choice to the
 * listener.
 */
package com.elbelio.hitachievents.ui.survey;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.util.FontHelper;
import com.elbelio.hitachievents.util.ViewUtils;

import java.util.List;

public class SurveyChoicesAdapter extends RecyclerView.Adapter<SurveyChoicesAdapter.MyViewHolder> {

    private List<String> choices;

    private final OnItemClickListener listener;
    /**
     * Null means nothing is selected yet, and then no row is checked.
     */
    private String mSelectedChoice;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    private final Context context;

    public SurveyChoicesAdapter(Context context, List<String> choices, OnItemClickListener listener) {
        this.context = context;
        this.choices = choices;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choice_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final String choice = choices.get(position);
        // Choice text is rendered as HTML, so any markup in it is formatted rather than shown
        // literally.
        holder.choiceTitle.setText(Html.fromHtml(choice));
        holder.checkbox.setChecked(mSelectedChoice != null ? mSelectedChoice.equalsIgnoreCase(choice) : false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the row already selected does nothing: mSelectedChoice holds that same
                // string, so no refresh or callback fires.
                if (mSelectedChoice != choice){
                    mSelectedChoice = choice;
                    // A full refresh is needed because the previously checked row lives in another
                    // holder.
                    notifyDataSetChanged();
                    listener.onItemClick(mSelectedChoice);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    public String getSelectedChoice() {
        return mSelectedChoice;
    }

    /**
     * This does not refresh rows; they show the new value on their next bind.
     */
    public void setSelectedChoice(String selectedChoice) {
        mSelectedChoice = selectedChoice;
    }

    /**
     * This is an inner class so that it can use the adapter's context for fonts and the dp
     * conversion.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView choiceTitle;
        private final RadioButton checkbox;


        public MyViewHolder(View view) {

            super(view);

            checkbox = (RadioButton) view.findViewById(R.id.checked_text_item);
            choiceTitle = ((TextView) view.findViewById(R.id.choice_title));
            choiceTitle.setTextColor(Color.parseColor("#6E6E6E"));

            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, choiceTitle);

            // The shared choice_list_item layout also holds progress and percentage views, which
            // are hidden here.
            view.findViewById(R.id.progress).setVisibility(View.GONE);
            view.findViewById(R.id.percentage_view).setVisibility(View.GONE);
            // 30 dp is converted to pixels for the current screen density.
            view.findViewById(R.id.question_container).setMinimumHeight(ViewUtils.getPixelsFromDPs(context, 30));
        }
    }
}
