/*
 * Loads the current event's floor maps and opens the chosen map's image document. loadFloorMaps
 * runs when the REST service becomes available: it shows the loading indicator, queries the maps
 * in a worker runnable and posts either the list or a no-floors message back to the view.
 * onFloorMapSelected looks for the document in local storage by its id and downloads and saves it
 * when it is absent. It then opens the document in the viewer, and any failure becomes a doc error
 * message.
 */
package com.elbelio.hitachievents.ui.map.floor;

import android.text.TextUtils;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.FloorMap;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.FileUtil;
import com.elbelio.hitachievents.util.JsonHelper;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Presenter for floor plans page.
 */

public class FloorMapsPresenter extends SalesforcePresenter implements FloorMapsContract.Presenter {

    @Override
    protected void onRestServiceAvailable() {
        loadFloorMaps();
    }

    @Override
    public void loadFloorMaps() {
        // The loading indicator is hidden in onFloorMapsAvailable, or by onError if the query
        // fails.
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    String query = String.format(SOQLQuery.FLOOR_MAPS_QUERY, event.getId());
                    JSONArray result = query(query);

                    FloorMap[] floorMapArr = JsonHelper.fromJson(result, FloorMap[].class);
                    // Arrays.asList wraps the parsed array as a fixed-size list; an empty result
                    // array gives a zero-size list, which leads to the no-floors message.
                    final List<FloorMap> floorMaps = Arrays.asList(floorMapArr);
                    onFloorMapsAvailable(floorMaps);
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }


    private void onFloorMapsAvailable(final List<FloorMap> floorMaps) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is hidden first, so it clears whether maps were found or
                // not.
                getBaseView().hideLoading();
                if (floorMaps == null || floorMaps.size() == 0) {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_floors));
                } else {
                    ((FloorMapsContract.View)getBaseView()).setFloorMaps(floorMaps);
                }
            }
        });
    }

    @Override
    public void onFloorMapSelected(final FloorMap floorMap) {
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A map with no document id stops here with a not-available message, and no
                    // download is tried.
                    String fileId = floorMap.getMapImageDocId();
                    if (TextUtils.isEmpty(fileId)) {
                        showError(getBaseView().getContext().getString(R.string.doc_not_available));
                    } else {
                        // The document id is the key for both the lookup and the write, so a map
                        // saved once is found on later taps and not downloaded again.
                        File file = FileUtil.checkIfExists(getBaseView().getContext(), fileId);
                        if (file == null) {
                            InputStream inputStream = getFile(fileId, null);
                            file = FileUtil.writeFileOnInternalStorage(getBaseView().getContext(), fileId, inputStream);
                        }
                        onFileAvailable(file, floorMap.getMapName());
                    }
                } catch (Exception e) {
                    // Any failure in the lookup, download or write shows the generic doc error
                    // rather than going through onError.
                    showError(getBaseView().getContext().getString(R.string.doc_error));
                }
            }
        });
    }

    private void onFileAvailable(final File file, final String mapName) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // A null file from the write step ends in the same doc error instead of opening
                // the viewer.
                if (file != null) {
                    Navigator navigator = new Navigator(getBaseView().getContext());
                    navigator.navigateToViewer(file, mapName);
                } else {
                    showError(getBaseView().getContext().getString(R.string.doc_error));
                }
            }
        });
    }
}
