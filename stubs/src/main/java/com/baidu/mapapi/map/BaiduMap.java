/*
 * Stand-in for the Baidu map SDK's BaiduMap, the controller of a map drawn from Baidu's map server.
 * Here nothing is drawn: it keeps the status it is given and the overlays (markers) added to it,
 * and calls the map-loaded callback once its TextureMapView has been laid out.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    private OnMapLoadedCallback loadedCallback;
    private final TextureMapView view;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (callback != null && view.loaded) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoaded();
                }
            });
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The status is only stored, and at once; the real map moves its view to it with an
        // animation.
        mapStatus = update.status;
    }

    void notifyLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }
}
