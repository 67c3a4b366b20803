/*
 * Pairs the exhibitor list view with its presenter: the presenter pushes the loaded list and a
 * chosen exhibitor to the view, and the view reports selections back.
 */
package com.elbelio.hitachievents.ui.exhibitors;

import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public class ExhibitorListContract {

    interface View extends BaseView {

        void setExhibitorList(List<Exhibitor> exhibitors);

        void showExhibitorDetails(Exhibitor exhibitor);

    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

        void onExhibitorSelected(Exhibitor exhibitor);

    }
}
