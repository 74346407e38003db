// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is a FrameLayout
// with a TextView listing the markers; getMapAsync hands its GoogleMap over once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pendientes = new ArrayList<>();
    private GoogleMap mapa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout marco = new FrameLayout(inflater.getContext());
        TextView texto = new TextView(inflater.getContext());
        marco.addView(texto);
        mapa = new GoogleMap(texto);
        for (OnMapReadyCallback callback : pendientes) callback.onMapReady(mapa);
        pendientes.clear();
        return marco;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapa != null) callback.onMapReady(mapa);
        else pendientes.add(callback);
    }
}
