/*
 * Keeps only the zoom-controls flag.
 */
package com.google.android.gms.maps;

/** Stand-in for Google Maps' UI settings. */
public class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
