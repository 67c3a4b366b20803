/*
 * Pairs the auth screen's view, which can show a login view, with a presenter offering login and
 * logout.
 */
package com.elbelio.hitachievents.ui.auth;

import com.elbelio.hitachievents.ui.base.BaseView;

public interface AuthContract {

    interface View extends BaseView {

        void showLoginView();

    }


    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

        void login();

        void logout();
    }
}
