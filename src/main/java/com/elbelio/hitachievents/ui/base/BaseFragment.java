/*
 * Lets fragments act as a BaseView by forwarding calls to their host activity, which must be a
 * BaseActivity. showInlineMessage and setNavigationMenu are empty, so from a fragment they do
 * nothing, while hideInlineMessage still reaches the activity. getContext comes from Fragment
 * itself. Subclasses must implement reload.
 */
package com.elbelio.hitachievents.ui.base;

import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.elbelio.hitachievents.ui.home.navigation.model.BottomMenu;

import java.util.List;

public abstract class BaseFragment extends Fragment implements BaseView {

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    /**
     * The cast throws ClassCastException if the host is not a BaseActivity. getActivity returns
     * null while the fragment is detached, so the forwarding methods need an attached fragment.
     */
    private BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        getBaseActivity().showMessage(msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        getBaseActivity().showErrorMessage(msg);
    }

    @Override
    public void showEmailView(String emailSub, String emailId) {
        getBaseActivity().showEmailView(emailSub, emailId);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showDialView(String title, String number) {
        getBaseActivity().showDialView(title, number);
    }

    @Override
    public void showInlineMessage(String msg) {

    }

    @Override
    public void hideInlineMessage() {
        getBaseActivity().hideInlineMessage();
    }

    @Override
    public void showSnackbar(String msg) {
        getBaseActivity().showSnackbar(msg);
    }

    @Override
    public void showSubmenu(List<String> item) {
        getBaseActivity().showSubmenu(item);
    }


    @Override
    public void showInfoView(String title, String info, String btnTitle) {
        getBaseActivity().showInfoView(title, info, btnTitle);
    }

    @Override
    public void setNavigationMenu(BottomMenu[] bottomMenu) {

    }

    /**
     * Needs the activity to have a support action bar, such as one installed by setToolbar.
     */
    protected void setToolbarTitle(int id) {
        getBaseActivity().getSupportActionBar().setTitle(getString(id));
    }

    @Override
    public void showWebView(String title, String url) {
        getBaseActivity().showWebView(title, url);
    }

    /**
     * Each subclass defines how it refreshes its content.
     */
    public abstract void reload();
}
