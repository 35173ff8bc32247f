/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. The map renderer and its services are not rebuilt: what is added to a map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
