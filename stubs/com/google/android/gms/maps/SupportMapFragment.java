/*
 * Shows no map and keeps only the last callback set before attach, unlike the real fragment.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** Stand-in for Google Maps' map fragment: an empty view that hands its one GoogleMap to the callback once attached. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback waiting;

    public void getMapAsync(OnMapReadyCallback callback) {
        if (isAdded()) callback.onMapReady(map);
        else waiting = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (waiting != null) {
            waiting.onMapReady(map);
            waiting = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
