/*
 * Shows each survey question as a list row with its number, text, an optional comment box and,
 * when the question has comma-separated choices, a nested list of choices. Input from every row is
 * gathered in one map of answers keyed by question, so text typed in a row that scrolls away is
 * kept after its holder is reused. A holder acts as the text watcher for its comment field and the
 * click listener for its choices, and routes both into addComment and addAnswer. Those create the
 * question's answer on first use, while bind first tries the map and then DataManager for a stored
 * answer. getSurveyResult returns a copy of all gathered answers.
 */
package com.elbelio.hitachievents.ui.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.QuestionType;
import com.elbelio.hitachievents.data.model.SurveyAnswer;
import com.elbelio.hitachievents.data.model.SurveyQuestion;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurveyQuestionsAdapter extends RecyclerView.Adapter<SurveyQuestionsAdapter.MyViewHolder> {

    private final Context context;
    private List<SurveyQuestion> surveyQuestions;

    /**
     * One answer per question, holding both answers loaded from DataManager during bind and
     * answers created by user input; only the values are handed out.
     */
    private HashMap<SurveyQuestion, SurveyAnswer> surveyResult;

    public SurveyQuestionsAdapter(Context context, List<SurveyQuestion> surveyQuestions) {
        this.context = context;
        this.surveyQuestions = surveyQuestions;
        surveyResult = new HashMap<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.survey_question_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SurveyQuestion surveyQuestion = surveyQuestions.get(position);
        holder.bind(surveyQuestion);
    }


    /**
     * Writes the trimmed choice text to both response fields, so " Yes " is stored as "Yes"; bind
     * reads the response back to preselect the choice.
     */
    private void addAnswer(SurveyQuestion surveyQuestion, String answer) {
        SurveyAnswer surveyAnswer = getSurveyAnswer(surveyQuestion);
        surveyAnswer.setResponse(answer.trim());
        surveyAnswer.setResponse2(answer.trim());
    }

    /**
     * Returns the question's existing answer, or creates one tagged with the question id and
     * stores it, so a later answer and comment land on the same object; never returns null.
     */
    @NonNull
    private SurveyAnswer getSurveyAnswer(SurveyQuestion surveyQuestion) {
        SurveyAnswer surveyAnswer = surveyResult.get(surveyQuestion);
        if (surveyAnswer == null) {
            surveyAnswer = new SurveyAnswer();
            surveyAnswer.setSurveyId(surveyQuestion.getId());
            surveyResult.put(surveyQuestion, surveyAnswer);
        }
        return surveyAnswer;
    }

    /**
     * The comment is stored untrimmed, and clearing the box stores an empty string; either way an
     * answer entry exists from then on.
     */
    private void addComment(SurveyQuestion surveyQuestion, String comment) {
        SurveyAnswer surveyAnswer = getSurveyAnswer(surveyQuestion);
        surveyAnswer.setComment(comment);
    }

    @Override
    public int getItemCount() {
        return surveyQuestions.size();
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * One holder per visible row; surveyQuestion tracks the question currently bound so the
     * watcher and click callbacks write to that question's entry.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements TextWatcher, SurveyChoicesAdapter.OnItemClickListener {
        private final TextView questionNo;
        public TextView question;
        private final TextView commentsHeader;
        public TextView comments;
        private final View commentView;
        private final RecyclerView answerListView;
        private boolean spinnerState;
        private SurveyQuestion surveyQuestion;
        private final View divider;

        public MyViewHolder(View view) {
            super(view);
            questionNo = (TextView) view.findViewById(R.id.question_no);
            question = (TextView) view.findViewById(R.id.question);
            commentsHeader = (TextView) view.findViewById(R.id.comments_header);
            comments = (TextView) view.findViewById(R.id.comments);
            commentView = view.findViewById(R.id.comment_view);
            answerListView = (RecyclerView) view.findViewById(R.id.choice_list);

            // The nested list gets its layout manager once here, since the holder and its list are
            // reused across binds.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            answerListView.setLayoutManager(mLayoutManager);
            answerListView.setItemAnimator(new DefaultItemAnimator());

            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_BOLD, questionNo, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, question);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, comments);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, commentsHeader);
            divider = view.findViewById(R.id.divider);
        }

        public void bind(SurveyQuestion surveyQuestion) {
            this.surveyQuestion = surveyQuestion;
            // Detached before the comment text is set, because the new question is already bound:
            // setText would otherwise fire afterTextChanged and create an answer entry for every
            // question merely scrolled past.
            comments.removeTextChangedListener(this);
            spinnerState = false;

            // The order number is cast to int, so 3.0 shows as "3".
            questionNo.setText(((int) surveyQuestion.getOrderNumber()) + "");
            question.setText(surveyQuestion.getQuestion());

            SurveyAnswer surveyAnswer = surveyResult.get(surveyQuestion);
            if (surveyAnswer != null) {
                comments.setText(surveyAnswer.getComment());
            } else {
                //load answers from db
                surveyAnswer = DataManager.getInstance(context).getSurveyAnswer(surveyQuestion.getId());
                if (surveyAnswer != null) {
                    // Caching the stored answer means the next bind skips DataManager and
                    // getSurveyResult includes it.
                    surveyResult.put(surveyQuestion, surveyAnswer);
                    comments.setText(surveyAnswer.getComment());
                } else {
                    comments.setText("");
                }
            }


            // The comment box shows for free-text questions or when the question allows comments.
            boolean commentsVisible = QuestionType.get(surveyQuestion.getType()) == QuestionType.FREE_TEXT
                    || surveyQuestion.isAllowComment();
            commentView.setVisibility(commentsVisible ? View.VISIBLE : View.GONE);

            // Both branches set the anchor rule and height explicitly because reused rows keep the
            // layout params of their previous question: with no choices the comment box sits below
            // the question text and fills the row.
            if (TextUtils.isEmpty(surveyQuestion.getChoices())) {
                answerListView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) commentView.getLayoutParams());
                layoutParams.addRule(RelativeLayout.BELOW, this.question.getId());
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) commentView.getLayoutParams());
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Split on commas and trimmed, so "Yes, No ,Maybe" gives Yes, No and Maybe.
                String[] choiceTexts = surveyQuestion.getChoices().split(",");

                ArrayList<String> choiceList = new ArrayList<>();
                for (String choice : choiceTexts) {
                    choiceList.add(choice.trim());
                }
                // A new choices adapter is built per bind, with this holder as its click listener.
                SurveyChoicesAdapter choicesAdapter = new SurveyChoicesAdapter(context, choiceList, this);

                if (surveyAnswer != null && surveyAnswer.getResponse() != null) {
                    // Trimmed so the stored response matches the trimmed choice texts.
                    choicesAdapter.setSelectedChoice(surveyAnswer.getResponse().trim());
                }
                answerListView.setAdapter(choicesAdapter);
                answerListView.setVisibility(View.VISIBLE);
            }

            // The watcher is detached above, so the colour it gives is set here for this question.
            question.setTextColor(TextUtils.isEmpty(comments.getText()) ? Color.BLACK : Color.WHITE);
            comments.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on each edit, updating the question colour and storing the comment.
            String value = editable.toString();
            question.setTextColor(TextUtils.isEmpty(value) ? Color.BLACK : Color.WHITE);
            addComment(surveyQuestion, value);
        }

        @Override
        public void onItemClick(String item) {
            addAnswer(surveyQuestion, item);
        }
    }

    /**
     * The copy follows HashMap order, not question order, and holds only questions that were given
     * input or whose stored answer was found during a bind.
     */
    public List<SurveyAnswer> getSurveyResult() {
        return new ArrayList<>(surveyResult.values());
    }
}
