/*
 * Which side of the device a camera faces: back or front.
 */
package com.selnofen.global.core.zxing.camera.open;

public enum CameraFacing {

    BACK, FRONT
}
