/*
 * Contract between the survey screen and its presenter: the view receives the loaded questions,
 * and the presenter takes answers to submit or save.
 */
package com.elbelio.hitachievents.ui.survey;

import com.elbelio.hitachievents.data.model.SurveyAnswer;
import com.elbelio.hitachievents.data.model.SurveyQuestion;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public interface SurveyContract {

    interface View extends BaseView {

        void setSurveyQuestions(List<SurveyQuestion> surveyQuestions);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter{

        void submitSurvey(List<SurveyAnswer> surveyAnswers);
        void saveSurvey(List<SurveyAnswer> surveyAnswers);
    }
}
