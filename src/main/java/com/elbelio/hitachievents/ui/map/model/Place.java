package com.elbelio.hitachievents.ui.map.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A marker on the event map: a located session or the event itself.
 */
public class Place {

    private String name;

    /**
     * Both fields are null until set; nothing here checks them.
     */
    private LatLng latLng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
