/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. The map renderer and its services are not rebuilt: camera changes. Zoom levels are kept between 3 and 21. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).target(latLng).build();
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).target(latLng).zoom(clamp(zoom)).build();
            }
        };
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                MapStatus.Builder builder = new MapStatus.Builder(current).zoom(clamp(status.zoom));
                if (status.target != null) {
                    builder.target(status.target);
                }
                return builder.build();
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).zoom(clamp(current.zoom + 1)).build();
            }
        };
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).zoom(clamp(current.zoom - 1)).build();
            }
        };
    }
}
