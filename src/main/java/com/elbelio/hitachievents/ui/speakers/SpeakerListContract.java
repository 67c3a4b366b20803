/*
 * Pairs the speaker list view, which shows a list or one speaker's details, with a presenter that
 * handles a selection.
 */
package com.elbelio.hitachievents.ui.speakers;

import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public class SpeakerListContract {
    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        /**
         * Called by the view when a row is tapped.
         */
        void onSpeakerSelected(Speaker speaker);
    }

    interface View extends BaseView {
        void setSpeakerList(List<Speaker> speakers);

        void showSpeakerDetails(Speaker speaker);
    }
}
