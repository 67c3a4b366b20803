package com.elbelio.hitachievents.ui.more;

import com.elbelio.hitachievents.ui.base.BaseView;
import com.elbelio.hitachievents.ui.more.model.MoreItem;

import java.util.List;

/**
 * Contract between the More screen and its presenter.
 */
public interface MoreContract {
    interface View extends BaseView {
        /**
         * Receives every entry, in enum declaration order.
         */
        void setMoreItems(List<MoreItem> items);

        /**
         * Receives the entry the user picked, passed through from onMoreItemSelected unchanged.
         */
        void showMoreItem(MoreItem item);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        /**
         * Answers at once with every entry; nothing is read from storage.
         */
        void loadMoreItems();

        void onMoreItemSelected(MoreItem item);
    }
}
