/*
 * Shared base for the models, holding a context and one lazily built progress HUD. setContext must
 * be called before either show, because the HUD is inflated from that context.
 */
package cn.fenmerix.fly.model.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import cn.fenmerix.fly.R;

import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseModel {
	// 上下文
	public Context context;
	// 等待框
	public KProgressHUD hud;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void show() {
		// The HUD is built only once. After that, either show overload reuses it, so a later label
		// or style is ignored.
		if (hud == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.load_gif, null);
			hud = KProgressHUD.create(context)
					.setCustomView(view)
					.setWindowColor(Color.parseColor("#ffffff"))
					.setCancellable(true);
		}
		hud.show();
	}

	// 初始化等待框
	public void show(String msg) {
		if (hud == null) {
			hud = KProgressHUD.create(context)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel(msg)
					.setCancellable(true);
		}
		hud.show();
	}

	// 关闭等待框
	public void dismiss() {
		// Relies on a show call having created hud first.
		hud.dismiss();
	}
}
