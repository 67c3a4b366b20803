package com.elbelio.hitachievents.ui.base.salesforce;

import android.app.Activity;

import com.elbelio.hitachievents.ui.base.BaseFragment;
import com.salesforce.androidsdk.rest.RestClient;

/**
 * A {@link Fragment} that requires an
 * {@link com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity Activity}
 * with logged in user and loaded Salesforce SDK
 *
 */
public abstract class SalesforceFragment extends BaseFragment implements SalesforceView {

    private SalesforcePresenter presenter;

    /**
     * Sets the specified presenter to be used for this Fragment.
     * @param presenter
     */
    protected void setSalesforcePresenter(SalesforcePresenter presenter){
        this.presenter = presenter;
        // Attach before handing over the client, because onRestClientAvailable reads the view
        // through getBaseView().
        presenter.onAttach(this);
        // If the Activity is already in a logged in state
        if(((SalesforceAppCompatActivity) getActivity()).client != null){
            // The presenter keeps only the first client it gets, so a later call from onResume
            // does nothing.
            presenter.onRestClientAvailable(((SalesforceAppCompatActivity) getActivity()).client);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the Activity's Salesforce.client is available
        RestClient client = ((SalesforceAppCompatActivity) getActivity()).client;
        if (client != null) {
            // Without a presenter set before onResume this throws; subclasses must call
            // setSalesforcePresenter earlier.
            presenter.onRestClientAvailable(client);
        }
    }

    @Override
    public void onDestroy() {
        // Detach before the superclass teardown so the presenter releases the view while it still
        // exists.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void setClientInfo(RestClient.ClientInfo clientInfo) {
        // Available if needed
    }

    @Override
    public void reload(){
        Activity activity = getActivity();
        if( activity != null ) {
            RestClient restClient = ((SalesforceAppCompatActivity) activity).client;
            if (restClient != null) {
                // Unlike onRestClientAvailable, this runs the load again even when a client was
                // already stored.
                presenter.onRestServiceAvailable();
            }
        }
    }
}
