/*
 * Plain stand-in for the Baidu face SDK (com.baidu.idl.face.platform), a camera device that
 * cannot be had here: the statuses a capture ends with.
 */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
