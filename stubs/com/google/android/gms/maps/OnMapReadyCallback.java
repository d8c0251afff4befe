package com.google.android.gms.maps;

/** Stand-in for Google Maps (a Google renderer and service): told when the map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
