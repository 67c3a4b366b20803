/*
 * Defines the guide list screen's roles: the presenter loads the list and handles a selection, and
 * the view shows the list or opens one Guide.
 */
package com.elbelio.hitachievents.ui.guide;

import com.elbelio.hitachievents.ui.base.BaseView;
import com.elbelio.hitachievents.ui.guide.model.Guide;

import java.util.List;

public interface GuideContract {
    interface View extends BaseView {
        void setGuideList(List<Guide> guideList);
        void showGuideDetails(Guide guide);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        void loadGuideList();
        void onGuideSelected(Guide guide);
    }
}
