/*
 * Fetches the exhibitors of one event from Salesforce and hands them to whichever exhibitor list
 * view is attached. Loading starts from the onRestServiceAvailable hook. The query and JSON
 * mapping run on a worker thread, and the result is then posted to the UI thread. There the view
 * receives either the list or an inline empty message.
 */
package com.elbelio.hitachievents.ui.exhibitors;

import android.text.TextUtils;
import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ExhibitorPresenter extends SalesforcePresenter implements ExhibitorListContract.Presenter {

    /**
     * Only the event's id is used, to fill the query template.
     */
    private final Event event;

    public ExhibitorPresenter(Event event) {
        this.event = event;
    }

    @Override
    protected void onRestServiceAvailable() {
        loadExhibitors();
    }

    private void loadExhibitors() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The event id is substituted into the query template.
                String query = String.format(
                                SOQLQuery.EXHIBITOR_LIST_QUERY, event.getId());
                Log.d("HitachiRita", "getSOQLQuery : query = " + query);
                try {
                    JSONArray records = query(query);
                    // Arrays.asList wraps the mapped array in a fixed-size list. The loop below
                    // edits the elements in place, not the list.
                    List<Exhibitor> exhibitors = Arrays.asList(JsonHelper.fromJson(records, Exhibitor[].class));
                    for(Exhibitor exhibitor: exhibitors) {
                        // Exhibitors with an empty image document id are left untouched, and the
                        // adapter falls back to its placeholder when the URL is empty.
                        if (!TextUtils.isEmpty(exhibitor.getExhibitorImageDocId())) {
                            exhibitor.setExhibitorImageUrl(getResourceUrl(RestApi.DOCUMENT_API,
                                    exhibitor.getExhibitorImageDocId()));
                        }
                    }
                    onExhibitorsAvailable(exhibitors);
                }
                catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void onExhibitorsAvailable(final List<Exhibitor> exhibitors) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // An empty result shows the no_exhibitors text instead of an empty list.
                if(exhibitors.size() > 0) {
                    ((ExhibitorListContract.View)getBaseView()).setExhibitorList(exhibitors);
                } else {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_exhibitors));
                }
            }
        });
    }

    @Override
    public void onExhibitorSelected(Exhibitor exhibitor) {
        ((ExhibitorListContract.View)getBaseView()).showExhibitorDetails(exhibitor);
    }
}
