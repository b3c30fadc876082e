/*
 * Uploads an image file and reports its URL string, or an exception, through a callback.
 */
package cn.fenmerix.fly.model;

import java.io.File;

public interface IImgModel {

    interface ICallBack{
        void onResult(String imgUrl);
        void onException(Exception e);
    }

    void upload(File img, ICallBack callBack);
}
