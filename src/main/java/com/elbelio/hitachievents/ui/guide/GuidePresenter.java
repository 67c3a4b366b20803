/*
 * Supplies the guide list as Guide.values() in declaration order and forwards a selected Guide
 * back to the view. Both calls cast the attached view to GuideContract.View and run synchronously.
 */
package com.elbelio.hitachievents.ui.guide;

import com.elbelio.hitachievents.ui.base.BasePresenter;
import com.elbelio.hitachievents.ui.guide.model.Guide;

import java.util.Arrays;

public class GuidePresenter extends BasePresenter implements GuideContract.Presenter {

    @Override
    public void loadGuideList() {
        ((GuideContract.View) getBaseView()).setGuideList(Arrays.asList(Guide.values()));
    }

    @Override
    public void onGuideSelected(Guide guide) {
        ((GuideContract.View) getBaseView()).showGuideDetails(guide);
    }
}
