// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps): the real library
// cannot be had here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
