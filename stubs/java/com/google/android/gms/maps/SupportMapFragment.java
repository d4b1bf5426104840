// Stand-in for Google Maps' SupportMapFragment (the served one is AndroidX-based and needs Google
// Play services). Its view maps a long press linearly onto a fixed latitude/longitude box: the top
// edge is NORTH, the bottom SOUTH, the left edge WEST and the right EAST.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private static final double NORTH = 33.0, SOUTH = 32.7, WEST = 13.0, EAST = 13.4;

    private GoogleMap map;
    private float touchX, touchY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFB3D9A6);
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            return false;
        });
        view.setOnLongClickListener(v -> {
            double lat = NORTH - (NORTH - SOUTH) * touchY / Math.max(1, v.getHeight());
            double lng = WEST + (EAST - WEST) * touchX / Math.max(1, v.getWidth());
            getMap().longClick(new LatLng(lat, lng));
            return true;
        });
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(getMap());
    }

    private GoogleMap getMap() {
        if (map == null)
            map = new GoogleMap(getActivity());
        return map;
    }
}
