/*
 * Stand-in for the Baidu map SDK's Overlay: something the map holds. It keeps the options it came from.
 */
package com.baidu.mapapi.map;

/**
 * There is no remove(), unlike the SDK's Overlay.
 */
public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
