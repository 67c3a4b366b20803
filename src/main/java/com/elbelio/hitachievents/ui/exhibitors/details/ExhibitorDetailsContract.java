/*
 * Declares the view and presenter roles for the exhibitor details screen; neither adds methods to
 * its base interface.
 */
package com.elbelio.hitachievents.ui.exhibitors.details;

import com.elbelio.hitachievents.ui.base.BaseView;

public interface ExhibitorDetailsContract {
    interface View extends BaseView {
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
    }
}
