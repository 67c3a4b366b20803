/*
 * Maps each device platform to an app name string, read through getAppName.
 */
package com.elbelio.hitachievents.data.model;

public enum DeviceType {

    ANDROID("HitachiEventsAndroid"),
    IOS("HitachiEvents");

    private final String appName;

    DeviceType(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
