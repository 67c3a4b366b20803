/*
 * Holds the attached view and two handlers: one on a worker thread started in the constructor, and
 * one for UI work. Subclasses post background work with postOnWorkerThread and hand results back
 * with postOnUIThread. onError and showError hide loading and report failures on the UI handler.
 * After onDetach, every post is silently skipped because both handlers are null.
 */
package com.elbelio.hitachievents.ui.base;

import android.os.Handler;
import android.os.HandlerThread;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.home.navigation.model.BottomMenu;

import java.io.IOException;

public abstract class BasePresenter implements Presenter {

    private BaseView view;
    private Handler mWorkerHandler;
    /**
     * new Handler() binds to the constructing thread's looper, so presenters must be created on
     * the main thread, as AuthActivity does in onCreate.
     */
    private Handler mUIHandler = new Handler();

    public BasePresenter() {

        HandlerThread handlerThread = new HandlerThread("WORKER_THREAD");
        handlerThread.start();

        // Creates a handler to be associated with the worker thread.
        mWorkerHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onAttach(BaseView view) {
        // The view is stored before setNavigationMenu is called, so the view can already reach the
        // presenter while building tabs.
        this.view = view;
        view.setNavigationMenu(BottomMenu.values());

    }

    /**
     * After detach the worker looper has quit and both handlers are null, so pending and later
     * posts are silently dropped; the presenter cannot be reattached.
     */
    @Override
    public void onDetach() {
        view = null;
        mWorkerHandler.removeCallbacksAndMessages(null);
        mWorkerHandler.getLooper().quit();
        mWorkerHandler = null;
        mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler = null;
    }

    @Override
    public BaseView getBaseView() {
        return view;
    }

    /*
     * Posts the runnable on workhandler thread
     */
    protected void postOnWorkerThread(Runnable r) {
        if (mWorkerHandler != null)
            mWorkerHandler.post(r);
    }

    /*
     * Posts the runnable on main thread
     */
    protected void postOnUIThread(Runnable r) {
        if (mUIHandler != null)
            mUIHandler.post(r);
    }

    /**
     * An IOException shows the connect_to_network inline message; any other exception shows
     * no_records.
     */
    protected void onError(final Exception e) {
        if (mUIHandler != null)
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the update when the view has been detached.
                    if (view != null) {
                        view.hideLoading();
                        if (e instanceof IOException)
                            view.showInlineMessage(view.getContext().getString(R.string.connect_to_network));
                        else
                            view.showInlineMessage(view.getContext().getString(R.string.no_records));
                    }
                }
            });
    }

    protected void showError(final String message) {
        if (mUIHandler != null)
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.hideLoading();
                        view.showSnackbar(message);
                    }
                }
            });
    }
}
