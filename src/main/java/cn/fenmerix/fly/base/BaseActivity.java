/*
 * Base Activity that subclasses extend to get a portrait-locked screen with a main-color status
 * bar and shared loading indicators. onCreate registers the activity with ActivityCollector and
 * onDestroy removes it and cancels OkHttp requests tagged with this activity, so subclasses that
 * override either must still call super. setContentView applies the status bar color after each
 * layout is set. One ShapeLoadingDialog and one KProgressHUD are created lazily, reused across
 * calls, and both closed by dismiss().
 */
package cn.fenmerix.fly.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.utils.ActivityCollector;

import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mingle.widget.ShapeLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseActivity extends Activity {

    /**
     * Paging state for subclasses: the page counter starts at 1, with 20 items per page.
     */
    public int page = 1;
    public int pageSize = 20;
    public boolean isRef = true;
    public boolean isMore = true;
    public ShapeLoadingDialog shapeLoadingDialog;
    public KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this, getClass());

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the color is applied once the layout is in place;
        // subclasses can override setStatusBar to change it.
        setStatusBar();
    }

    /**
     * 沉浸式状态栏
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.mainColor), 10);
    }


    public void show() {
        // The first call builds the dialog with a fully transparent background (#00000000). Later
        // calls reuse it and keep whatever text it already shows.
        if (shapeLoadingDialog == null) {
            shapeLoadingDialog = new ShapeLoadingDialog(this);
            shapeLoadingDialog.setLoadingText("加载中...");
            shapeLoadingDialog.setBackground(Color.parseColor("#00000000"));
            shapeLoadingDialog.show();
        }
        shapeLoadingDialog.show();
    }


    /**
     * The passed context is used only when the dialog is first built; once it exists, later
     * arguments are ignored.
     */
    public void show(Activity context) {
        if (shapeLoadingDialog == null) {
            shapeLoadingDialog = new ShapeLoadingDialog(context);
            shapeLoadingDialog.setLoadingText("加载中...");
            shapeLoadingDialog.setBackground(Color.parseColor("#00000000"));
            shapeLoadingDialog.show();

        }
        shapeLoadingDialog.show();
    }

    public void show(String text) {
        if (shapeLoadingDialog == null) {
            shapeLoadingDialog = new ShapeLoadingDialog(this);
            shapeLoadingDialog.setLoadingText(text);
            shapeLoadingDialog.setBackground(Color.parseColor("#00000000"));
            shapeLoadingDialog.show();
        }
        // The text is set again here so that a dialog which already exists also shows the new
        // text.
        shapeLoadingDialog.setLoadingText(text);
        shapeLoadingDialog.show();
    }

    /**
     * Closes both indicators but keeps the objects, so the next show or showLogin reuses them.
     */
    public void dismiss() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }


    public void showLogin() {
        // Built once against this activity and marked cancellable, then reused on every later
        // call.
        if (hud == null) {
            hud = KProgressHUD.create(BaseActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("登录中...")
                    .setCancellable(true);

        }
        hud.show();
    }

    ForegroundColorSpan span;

    /*得到SpannableStringBuilder对象*/
    public SpannableStringBuilder getBuilder(TextView tv) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText().toString());
        return builder;
    }

    /*设置文本颜色*/
    public void setSpan(int color, TextView tv, int start, int end) {
        // getBuilder copies only the plain text, so spans already on tv are dropped and only this
        // color remains. start and end must lie within the text or setSpan throws. For example, on
        // "abcdef" with start 1 and end 3 only "bc" is colored, and EXCLUSIVE_EXCLUSIVE leaves
        // text inserted at either edge uncolored.
        span = new ForegroundColorSpan(color);
        SpannableStringBuilder builder = getBuilder(tv);
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        ActivityCollector.removeActivity(this);
    }
}
