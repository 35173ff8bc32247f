/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. The map renderer and its services are not rebuilt: a change of the camera, applied to the current status. */
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus applyTo(MapStatus current);
}
