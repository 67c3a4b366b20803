/*
 * Pairs the session details screen with its presenter: the view receives loaded ratings and
 * speakers, and the presenter takes a rating with comments and requests to show the session's
 * document or location.
 */
package com.elbelio.hitachievents.ui.sessions.details;

import com.elbelio.hitachievents.data.model.SessionRating;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.BaseView;
import com.elbelio.hitachievents.ui.sessions.model.Ratings;

import java.util.List;

public interface SessionDetailsContract {
    interface View extends BaseView {
        void setSessionRatings(List<SessionRating> sessionRatings);

        void setSpeakerList(List<Speaker> speakerList);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        void rateSession(Ratings ratings, String comments);

        void showSessionDocs();

        void showSessionLocation();
    }
}
