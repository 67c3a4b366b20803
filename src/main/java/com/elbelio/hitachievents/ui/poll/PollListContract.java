/*
 * Pairs a presenter that loads poll posts, opens one, or adds a post with a view that only renders
 * the list and shows the chosen poll's details.
 */
package com.elbelio.hitachievents.ui.poll;

import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public interface PollListContract {

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

        void loadPolls();

        void onPollSelected(Post poll);

        void addPost(String msgText);
    }

    interface View extends BaseView {

        void setPolls(List<Post> posts);

        void showPollDetails(Post poll);
    }
}
