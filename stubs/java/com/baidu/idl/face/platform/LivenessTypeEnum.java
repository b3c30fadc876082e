/*
 * Plain stand-in for the Baidu face SDK: the liveness actions a capture may ask for.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight
}
