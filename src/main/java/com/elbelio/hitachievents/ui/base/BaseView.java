/*
 * Lists the callbacks a presenter uses to drive its screen: loading and inline-message overlays,
 * dialogs, snackbars, email, dial and web intents, and the bottom navigation menu. getContext
 * supplies resources; for BaseActivity it returns the activity itself.
 */
package com.elbelio.hitachievents.ui.base;

import android.content.Context;

import com.elbelio.hitachievents.ui.home.navigation.model.BottomMenu;

import java.util.List;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showErrorMessage(String msg);

    Context getContext();

    void showEmailView(String title, String emailId);

    void showDialView(String title, String mobile);

    void showInlineMessage(String msg);

    void hideInlineMessage();

    void showSnackbar(String msg);

    void showSubmenu(List<String> item);

    void showInfoView(String title, String info, String btnTitle);

    void showWebView(String title, String url);
    void setNavigationMenu(BottomMenu[] bottomMenus);

}
