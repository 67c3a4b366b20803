package com.elbelio.hitachievents.ui.base;

/**
 * Base interface for presenters.
 */
public interface Presenter {

    /**
     * Binds the view; BasePresenter also pushes the navigation menu here.
     */
    void onAttach(BaseView view);

    /**
     * Releases the view and ends background work.
     */
    void onDetach();

    BaseView getBaseView();
}
