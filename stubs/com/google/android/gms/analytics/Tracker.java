/*
 * Stand-in for Google Play services' analytics tracker, which no registry here serves. It keeps
 * only the members that MemeFragment calls and records no hits.
 */
package com.google.android.gms.analytics;

public class Tracker {
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
    }
}
