package com.elbelio.hitachievents.ui.base.salesforce;

import com.elbelio.hitachievents.ui.base.BaseView;
import com.salesforce.androidsdk.rest.RestClient;

/**
 * A {@link BaseView} <code>View</code> that receives a {@link RestClient}.
 *
 */
public interface SalesforceView extends BaseView {

    /**
     * Saves Salesforce {@link RestClient.ClientInfo} to be used on request.
     *
     * @param clientInfo The {@link RestClient.ClientInfo} to be used on the requests
     */
    void setClientInfo(RestClient.ClientInfo clientInfo);
}
