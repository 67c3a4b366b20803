package com.elbelio.hitachievents.ui.more;

import com.elbelio.hitachievents.ui.base.BasePresenter;
import com.elbelio.hitachievents.ui.more.model.MoreItem;

import java.util.Arrays;

/**
 * Serves the entries from the MoreItem enum, so the list needs no loading.
 */
public class MorePresenter extends BasePresenter implements MoreContract.Presenter {

    /**
     * values() gives the entries in declaration order, and Arrays.asList wraps them in a
     * fixed-size list, so the view must not add or remove entries.
     */
    @Override
    public void loadMoreItems() {
        ((MoreContract.View) getBaseView()).setMoreItems(Arrays.asList(MoreItem.values()));
    }

    @Override
    public void onMoreItemSelected(MoreItem item) {
        ((MoreContract.View) getBaseView()).showMoreItem(item);
    }
}
