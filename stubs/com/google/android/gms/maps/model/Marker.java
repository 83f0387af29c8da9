// Stand-in for Google Maps (no Play services here): a marker placed on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
