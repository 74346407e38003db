// Stand-in for Google Maps' UiSettings: keeps which map controls are on.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    /**
     * Only stored here, unlike Google Maps, which shows or hides the control.
     */
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
}
