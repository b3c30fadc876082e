package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.model.IImgModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

public class ImgModel extends BaseModel implements IImgModel {
	public void upload(File file, final ICallBack callBack) {
		// The file is always sent under the part name "file" with the name "file.jpg", whatever
		// its real name is. On success the callback gets the "data" string. The system property
		// "fly.upload" points it at another server.
		OkHttpUtils.post().url(System.getProperty("fly.upload", "https://upload.sample.example/tools/upload/file.do")).addFile("file","file.jpg",file).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					callBack.onResult(result.getResult().optString("data"));
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				callBack.onException(e);
			}
		});
	}
}
