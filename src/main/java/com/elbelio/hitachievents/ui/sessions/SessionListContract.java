package com.elbelio.hitachievents.ui.sessions;

import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.Date;
import java.util.List;

/**
 * Contract between the session screens and SessionPresenter.
 */
public interface SessionListContract {

    interface View extends BaseView {
        void setSessionList(List<Session> sessions);
        void showSessionDetails(Session session);
        void setEventDays(List<Date> dates);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        /**
         * dayNumber is the 1-based day number matched against Day__c, not a number of days.
         */
        void loadSessions(int dayNumber);
        void onSessionSelected(Session session);
        void loadEventDays();
    }

}
