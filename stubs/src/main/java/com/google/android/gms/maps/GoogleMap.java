// Stand-in for Google Maps' GoogleMap: no tiles; keeps its settings, camera and markers, and
// lists the markers' titles in the TextView its SupportMapFragment shows.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final TextView texto;
    private CameraUpdate camara;

    GoogleMap(TextView texto) {
        this.texto = texto;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate update) { camara = update; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        texto.append((texto.length() > 0 ? "\n" : "") + options.getTitle());
        return marker;
    }
}
