/*
 * Runs a survey as a horizontal pager of questions. onCreate attaches a SurveyPresenter, which is
 * also registered as the activity's Salesforce presenter, and then shows loading. The presenter
 * later calls setSurveyQuestions, which builds the list, the progress bar and the counter. The
 * prev and next buttons step through the questions by scrolling the list, keeping button
 * visibility and the counter in step with the current position. Submit hands the adapter's answers
 * to the presenter after a confirmation dialog.
 */
package com.elbelio.hitachievents.ui.survey;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.SurveyQuestion;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class SurveyActivity extends SalesforceAppCompatActivity implements SurveyContract.View, View.OnClickListener {

    private SurveyContract.Presenter presenter;
    private RecyclerView recyclerView;
    private AlertDialog mAlertDialog;
    private ProgressBar progressBar;
    private LinearLayoutManager mLayoutManager;

    private SurveyQuestionsAdapter surveyQuestionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.survey);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        presenter = new SurveyPresenter();
        // The cast holds because SurveyPresenter extends SalesforcePresenter.
        setSalesforcePresenter((SalesforcePresenter)presenter);
        presenter.onAttach(this);

        findViewById(R.id.prev_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        findViewById(R.id.submit_button).setOnClickListener(this);
        // Submit starts hidden; setSurveyQuestions or reaching the last question reveals it.
        findViewById(R.id.submit_button).setVisibility(View.GONE);


        applyTheme();
        // Loading stays visible until the presenter hides it when the questions are delivered.
        showLoading();
    }

    private void applyTheme() {
        FontHelper fontHelper = FontHelper.getInstance(this);

        fontHelper.applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView)findViewById(R.id.template) , Typeface.BOLD);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.no_of_answers) , Typeface.BOLD);

        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, (TextView)findViewById(R.id.submit_button_lable));
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, (TextView)findViewById(R.id.prev_button_label));
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, (TextView)findViewById(R.id.next_button_label));
    }

    @Override
    public void setSurveyQuestions(List<SurveyQuestion> surveyQuestions) {

        // progressBar, mLayoutManager and surveyQuestionsAdapter are first set here, so
        // updateCounter and the button handlers rely on this method having run.
        progressBar = (ProgressBar)findViewById(R.id.progress);
        // Max equals the question count, so a progress of position+1 fills the bar on the last
        // question; for example, with 4 questions the last index 3 gives 4 of 4.
        progressBar.setMax(surveyQuestions.size());
        surveyQuestionsAdapter = new SurveyQuestionsAdapter(this, surveyQuestions);

        recyclerView = (RecyclerView) findViewById(R.id.question_list);
        // Horizontal list whose paging is driven only by the prev/next buttons
        mLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally() {
               return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(surveyQuestionsAdapter);


        // Next is shown when there is more than one question; with exactly one, submit shows at
        // once.
        if (surveyQuestions.size() > 1){
            findViewById(R.id.next_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.submit_button).setVisibility(View.VISIBLE);
        }


        // The presenter passes only non-empty lists, but this guard also keeps an empty list from
        // showing question 1 of 0.
        if (surveyQuestions.size() > 0){
            updateCounter(0);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){


            case R.id.next_button:{


                // The last visible position is taken as the current question, and stepping stops
                // at the final index; for example, with 3 questions next moves only from 0 and 1.
                if (mLayoutManager.findLastVisibleItemPosition() < surveyQuestionsAdapter.getItemCount()-1){

                    int index = mLayoutManager.findLastVisibleItemPosition() + 1;
                    recyclerView.getLayoutManager().scrollToPosition(index);
                    updateCounter(index);
                    findViewById(R.id.prev_button).setVisibility(View.VISIBLE);

                    // Reaching the last index swaps next for submit: with 3 questions, moving to
                    // index 2 hides next and shows submit.
                    if (index == surveyQuestionsAdapter.getItemCount()-1){
                        findViewById(R.id.next_button).setVisibility(View.GONE);
                        findViewById(R.id.submit_button).setVisibility(View.VISIBLE);
                    }
                }

            }
            break;
            case R.id.prev_button:{

                // This mirrors next: moving back re-shows next and hides submit, and arriving at
                // index 0 hides prev.
                if (mLayoutManager.findLastVisibleItemPosition() > 0){

                    int index = mLayoutManager.findLastVisibleItemPosition() - 1;
                    recyclerView.getLayoutManager().scrollToPosition(index);
                    updateCounter(index);
                    findViewById(R.id.next_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.submit_button).setVisibility(View.GONE);

                    if (index == 0){
                        // INVISIBLE keeps the space prev takes in the layout, unlike the GONE used
                        // for next and submit.
                        findViewById(R.id.prev_button).setVisibility(View.INVISIBLE);
                    }
                }
            }
            break;
            case R.id.submit_button:{
                showConfirmationAlert();
            }
            break;
        }
    }

    private void showConfirmationAlert(){

        // The custom dialog is built from dialog_default and kept in mAlertDialog so that the
        // button listeners can dismiss it.
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_default, null);
        builderSingle.setView(dialogView);

        TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
        TextView infoTV = (TextView) dialogView.findViewById(R.id.info);

        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, titleTV);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, infoTV);

        titleTV.setText(getString(R.string.survey));
        infoTV.setText(getString(R.string.submit_your_answers));

        TextView leftBtn = (TextView) dialogView.findViewById(R.id.left_button);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, leftBtn);
        leftBtn.setText(getString(R.string.action_cancel));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAlertDialog is read at click time, after show() below has assigned it.
                mAlertDialog.dismiss();
            }
        });
        TextView rightBtn = (TextView) dialogView.findViewById(R.id.right_button);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, rightBtn);
        rightBtn.setText(getString(R.string.submit));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // Answers are read from the adapter only at confirmation, after the dialog is
                // dismissed.
                presenter.submitSurvey(surveyQuestionsAdapter.getSurveyResult());
            }
        });

        // The dialog is not cancelable, so back or outside taps cannot close it; only its two
        // buttons do.
        builderSingle.setCancelable(false);

        mAlertDialog = builderSingle.show();
    }

    private void updateCounter(int position){
        // Positions are zero-based while the shown number and progress are one-based; for example,
        // position 1 displays question 2 of the total.
        int updatedPosition = position+1;
        progressBar.setProgress(position+1);
        ((TextView)findViewById(R.id.no_of_answers)).setText(getString(R.string.question) + " " + (updatedPosition) +" of " + surveyQuestionsAdapter.getItemCount());

    }
}
