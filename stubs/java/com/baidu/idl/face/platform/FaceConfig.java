/*
 * Plain stand-in for the Baidu face SDK: the capture settings; with no camera they change nothing.
 */
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * Every setter here ignores its argument and stores nothing, while the SDK's FaceConfig keeps each
 * value.
 */
public class FaceConfig {
    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
    }

    public void setLivenessRandom(boolean livenessRandom) {
    }

    public void setBlurnessValue(float blurnessValue) {
    }

    public void setBrightnessValue(float brightnessValue) {
    }

    public void setCropFaceValue(int cropFaceValue) {
    }

    public void setHeadPitchValue(int headPitchValue) {
    }

    public void setHeadRollValue(int headRollValue) {
    }

    public void setHeadYawValue(int headYawValue) {
    }

    public void setMinFaceSize(int minFaceSize) {
    }

    public void setOcclusionValue(float occlusionValue) {
    }

    public void setCheckFaceQuality(boolean checkFaceQuality) {
    }

    public void setLivenessRandomCount(int livenessRandomCount) {
    }

    public void setFaceDecodeNumberOfThreads(int faceDecodeNumberOfThreads) {
    }

    public void setNotFaceValue(float notFaceValue) {
    }
}
