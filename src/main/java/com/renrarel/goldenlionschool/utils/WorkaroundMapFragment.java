package com.renrarel.goldenlionschool.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that tells its listener when a touch starts or ends on the map, so a scrolling
 * parent can stop intercepting and let the map pan.
 */
public class WorkaroundMapFragment extends SupportMapFragment {
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapa = super.onCreateView(inflater, container, savedInstanceState);
        // The map is wrapped so each touch passes through dispatchTouchEvent before reaching it.
        FrameLayout envoltura = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                int accion = event.getAction();
                // Only down and up are reported, not moves, and onTouch carries no event, so the
                // listener cannot tell which one fired.
                if ((accion == MotionEvent.ACTION_DOWN || accion == MotionEvent.ACTION_UP) && mListener != null) {
                    mListener.onTouch();
                }
                // The event always continues to the map, so panning still works.
                return super.dispatchTouchEvent(event);
            }
        };
        envoltura.addView(mapa);
        return envoltura;
    }

    /**
     * With no listener set, touches are simply not reported.
     */
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public interface OnTouchListener {
        void onTouch();
    }
}
