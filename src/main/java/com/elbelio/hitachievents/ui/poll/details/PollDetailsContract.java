/*
 * Pairs a presenter that builds a poll's choices and submits an answer with a view that shows the
 * choices and the preselected one.
 */
package com.elbelio.hitachievents.ui.poll.details;

import com.elbelio.hitachievents.data.model.Choice;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public class PollDetailsContract {

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

        void loadPollDetails();

        void submitPollAnswer(Choice selectedChoice);
    }

    interface View extends BaseView {

        void setPollChoices(List<Choice> choices, Choice selectedChoice);
    }
}
