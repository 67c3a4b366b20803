package com.elbelio.hitachievents.ui.base.salesforce;

import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ClientManager;
import com.salesforce.androidsdk.rest.RestClient;

/**
 * A {@link BaseActivity} that gets the signed-in user's {@link RestClient} from the Salesforce SDK
 * on every resume and hands it to its presenter; its fragments read {@link #client}.
 */
public abstract class SalesforceAppCompatActivity extends BaseActivity implements SalesforceView {

    /**
     * Null until the SDK has handed over the client of the signed-in user.
     */
    public RestClient client;

    private SalesforcePresenter presenter;

    /**
     * Sets the presenter that receives the client; the caller attaches it itself.
     */
    protected void setSalesforcePresenter(SalesforcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so a client replaced while the screen was away still reaches the
        // presenter. The callback may come after onResume returns.
        SalesforceSDKManager.getInstance().getClientManager().getRestClient(this, new ClientManager.RestClientCallback() {
            @Override
            public void authenticatedRestClient(RestClient restClient) {
                // Assigned even when null, so fragments must check client before they use it.
                client = restClient;
                // A presenter set after this callback misses the client until the next resume.
                if (restClient != null && presenter != null) {
                    presenter.onRestClientAvailable(restClient);
                }
            }
        });
    }

    @Override
    public void setClientInfo(RestClient.ClientInfo clientInfo) {
        // Available if needed
    }
}
