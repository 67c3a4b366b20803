/*
 * Declares empty view and presenter contracts for the speaker details screen, extending the shared
 * base types.
 */
package com.elbelio.hitachievents.ui.speakers.details;

import com.elbelio.hitachievents.ui.base.BaseView;

public interface SpeakerDetailsContract {

    interface View extends BaseView {

    }

    interface  Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

    }
}
