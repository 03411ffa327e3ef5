// Stand-in for AMap's map-side AMapException, thrown when an offline-map download cannot start.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
