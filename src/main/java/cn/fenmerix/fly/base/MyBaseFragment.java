/*
 * Base for tab fragments: subclasses build their view in initView and fetch their data in
 * loadData, which runs at most once per fragment instance. Both setUserVisibleHint and onResume
 * try lazyLoad, because a pager may set visibility before or after the fragment resumes. The load
 * runs only when the page is both visible and resumed. show and dismiss drive a single loading
 * dialog that is built lazily.
 */
package cn.fenmerix.fly.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mingle.widget.ShapeLoadingDialog;

/**
 * Base for the tab pages: the fragment side of BaseActivity. Its view comes from initView;
 * loadData runs once, the first time the page is shown to the user.
 */
public abstract class MyBaseFragment extends Fragment {
    public int page = 1;
    public int pageSize = 20;
    public boolean isRef = true;
    public boolean isMore = true;
    protected Context context;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Set before loadData runs, so later visibility changes or resumes never reload.
     */
    private boolean loaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses and set at attach, before onCreateView runs.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    private void lazyLoad() {
        if (!loaded && getUserVisibleHint() && isResumed()) {
            loaded = true;
            loadData();
        }
    }

    protected abstract View initView(LayoutInflater inflater);

    protected abstract void loadData();

    public void show() {
        // The dialog is built only while attached to an activity; when the fragment is detached,
        // show does nothing.
        if (shapeLoadingDialog == null && getActivity() != null) {
            shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
            shapeLoadingDialog.setLoadingText("加载中...");
            shapeLoadingDialog.setBackground(Color.parseColor("#00000000"));
        }
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.show();
        }
    }

    public void dismiss() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
        }
    }
}
