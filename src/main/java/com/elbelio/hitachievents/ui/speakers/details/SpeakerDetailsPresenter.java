/*
 * Presenter for the speaker details screen, whose behaviour all comes from BasePresenter and
 * SpeakerDetailsContract.Presenter.
 */
package com.elbelio.hitachievents.ui.speakers.details;

import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.BasePresenter;

class SpeakerDetailsPresenter extends BasePresenter implements SpeakerDetailsContract.Presenter {

    public SpeakerDetailsPresenter(Speaker speaker) {

    }
}
