/*
 * Presenter for the exhibitor details screen; all its behaviour comes from BasePresenter, and the
 * constructor stores no state.
 */
package com.elbelio.hitachievents.ui.exhibitors.details;

import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.ui.base.BasePresenter;

public class ExhibitorDetailsPresenter extends BasePresenter implements ExhibitorDetailsContract.Presenter {

    public ExhibitorDetailsPresenter(Exhibitor exhibitor) {
    }
}
