/*
 * Shows VR shop pages one per screen in a vertically paging RecyclerView, where each page loads
 * its URL into an X5 web view. initView sets up the layout manager, registers the page listener
 * and requests the first page of shop data. The callback either creates VrAdapter or shows the
 * empty layout; later pages are appended to the same adapter. The page listener calls playVr when
 * a page becomes current and release when one leaves, and it fetches the next result page at the
 * bottom, wrapping back to page 1 after the last. The tag_status tag on each web view and the
 * layout manager's scroll lock are the state these steps share.
 */
package cn.fenmerix.fly.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.VrAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.PaginationInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.model.IIndexModel;
import cn.fenmerix.fly.model.impl.IndexModel;
import cn.fenmerix.fly.utils.ActivityCollector;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.widget.MyLayoutManager;
import cn.fenmerix.fly.widget.OnViewPagerListener;
import cn.fenmerix.fly.widget.X5WebView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class VrFragment extends MyBaseFragment {

    private RecyclerView xRecyclerView;
    /**
     * Result page to request next. It starts at 1, onPageSelected raises it at the bottom of the
     * list and resets it to 1 after the last page.
     */
    public int page = 1;
    /**
     * Rows asked for per request; it is sent as a string together with page.
     */
    public int pageSize = 20;
    public int index = 0;
    private VrAdapter mAdapter;
    /**
     * Latest pagination from the server. onPageSelected reads its page count, so an onResult must
     * have set it before the bottom is reached.
     */
    public PaginationInfo pagination;
    private Handler handler;
    private LinearLayout emptyLayout;

    @Override
    protected View initView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_vr, null);
        xRecyclerView = (RecyclerView) view.findViewById(R.id.xrecyclerView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

        // Order matters: initListener attaches to the layout manager that initXRecyclerView
        // creates, and the listener is registered before the request is sent, so it is in place
        // when the first items are laid out.
        initXRecyclerView();
        initListener();
        getDataByNet();

        return view;
    }

    /**
     * Shared by every scroll listener added in playVr. It records whether a drag or fling is in
     * progress, so timers are resumed only after one.
     */
    private boolean sIsScrolling = false;
    MyLayoutManager myLayoutManager;

    /**
     * Requests the current page of VR shops for the stored location and area. Coordinates come
     * from the application's address map and the area code from the bean saved under "area"; page
     * and pageSize are sent as strings. Errors are only printed, so the list stays as it was.
     */
    private void getDataByNet() {
        Map<String, String> params = MyApplication.getInstance().getAddress();
        AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
        new IndexModel().vrList(params.get("lon"), params.get("lat"), areaInfo.getArea_code(), "", "2", page + "", pageSize + "", new IIndexModel.IVrCallBack() {
            @Override
            public void onResult(final ArrayList<ShopInfo> list, PaginationInfo bean) {
                pagination = bean;
                // mAdapter stays null until a non-empty result arrives, so if the first result is
                // empty, the next result is handled as the first again.
                if (mAdapter == null) {

                    if (list != null&&list.size()>0) {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        mAdapter = new VrAdapter(getActivity(), list);
                        xRecyclerView.setAdapter(mAdapter);
                        setMaxFlingVelocity(xRecyclerView, 2000);//适当加快滑动速度
                    } else {
                        // With no items, MainActivity is told to setBottom and the empty
                        // placeholder replaces the list.
                        ActivityCollector.getActivity(MainActivity.class).setBottom();
                        emptyLayout.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // New items are appended after the existing ones, so wrapping back to page 1
                    // adds the first page again at the end instead of replacing the list.
                    mAdapter.addItem(list);
                }


            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * MyLayoutManager lays pages out vertically. Only two off-screen item views are cached, so
     * pages further away are rebound when they come back.
     */
    private void initXRecyclerView() {
        myLayoutManager = new MyLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        xRecyclerView.setLayoutManager(myLayoutManager);

        xRecyclerView.setItemViewCacheSize(2);

    }

    private void initListener() {
        // Maps the layout manager's paging events onto playVr and release.
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
                // Starts the page that is shown when layout first completes.
                playVr(0, view);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View hadView) {

                playVr(position, hadView);
                // At the last loaded page, more data is fetched. With a page count of 3, pages 1
                // and 2 advance to the next page; at page 3 the difference is 0, so page resets to
                // 1 and the first page is requested again.
                if (isBottom) {
                    if (pagination.getPageCount() - page > 0) {
                        page++;
                        getDataByNet();
                    } else {
                        page = 1;
                        getDataByNet();
                    }
                }
            }


            public void onPageRelease(boolean isNext, int position, View view) {
                // Marks the leaving page's web view so that playVr will not set it up again.
                release(view);
            }
        });
    }

    /**
     * Only sets tag_status to 1 and leaves the web view's loaded page in place. playVr reads this
     * value as a signal to skip setup.
     */
    private void release(View view) {
        if (view != null) {
            X5WebView x5WebView = view.findViewById(R.id.X5webview);
            x5WebView.setTag(R.id.tag_status, 1);
        }


    }

    /**
     * Configures the page's web view and loads its URL unless tag_status is 1. The settings enable
     * JavaScript, DOM storage, database, app cache and file access, with cache and database files
     * kept under the activity's private directories. Cookies are synced before the load, and the
     * URL comes from the title view's tag_url tag.
     */
    private void playVr(int position, View view) {

        if (view != null) {
            final RelativeLayout rl_loading = view.findViewById(R.id.rl_loading);
            final X5WebView x5WebView = view.findViewById(R.id.X5webview);
            TextView tvText = view.findViewById(R.id.tv_title);

            // A released view (tag 1) is left untouched; any other value gets a full setup and a
            // fresh load.
            if ((int) x5WebView.getTag(R.id.tag_status) == 1) {

            } else {


                WebSettings webSetting = x5WebView.getSettings();
                webSetting.setAllowFileAccess(true);
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSetting.setSupportZoom(true);
                webSetting.setBuiltInZoomControls(true);
                webSetting.setUseWideViewPort(true);
                webSetting.setSupportMultipleWindows(false);
                webSetting.setAppCacheEnabled(true);
                webSetting.setDatabaseEnabled(true);
                webSetting.setDomStorageEnabled(true);
                webSetting.setJavaScriptEnabled(true);
                webSetting.setGeolocationEnabled(true);
                webSetting.setAppCacheMaxSize(209715200L);
                webSetting.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
                webSetting.setDatabasePath(getActivity().getDir("databases", 0).getPath());
                webSetting.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0)
                        .getPath());
                webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
                CookieSyncManager.createInstance(getActivity());
                CookieSyncManager.getInstance().sync();

                x5WebView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message,
                                             JsResult result) {
                        return super.onJsAlert(view, url, message, result);
                    }

                });

                x5WebView.setWebViewClient(new WebViewClient() {

                    // 拦截网页内的链接跳转，不在当前webView中打开，也不跳到浏览器
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true drops navigations started by the page itself, so the view
                        // stays on the URL loaded below.
                        return true;
                    }

                    private ProgressDialog pDialog;

                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // A load error lifts the scroll lock set in onPageStarted, so the user can
                        // page away from a failed page.
                        myLayoutManager.setScrollEnabled(true);
                    }

                    // 页面加载完成
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("onPageFinished", url);
                        // When loading finishes, paging is allowed again and the loading overlay
                        // is hidden.
                        myLayoutManager.setScrollEnabled(true);

                        if (x5WebView != null) {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            // A zero duration with fill-after makes the overlay transparent at
                            // once; GONE then removes it from layout.
                            setHideAnimation(rl_loading, 0);
                            rl_loading.setVisibility(View.GONE);
                            // Defines changeBackGround in the page, which sizes the element with
                            // id pano to 0 by 0 pixels; onPageStarted calls it by name.
                            String javaScrip1 = "function changeBackGround(){\n" +
                                    "document.querySelector(\"#pano\").style.height='0px';\n" +
                                    " document.querySelector(\"#pano\").style.width='0px'; }";
                            x5WebView.loadUrl("javascript:" + javaScrip1);
                            super.onPageFinished(view, url);
                        }

                    }

                    //开始加载页面
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        super.onPageStarted(view, url, favicon);
                        // Paging is locked from page start until onPageFinished or onReceivedError
                        // re-enables it, so the user cannot swipe away mid-load.
                        myLayoutManager.setScrollEnabled(false);
                        rl_loading.setVisibility(View.VISIBLE);
                        // Calls the function that onPageFinished defines. The call only has an
                        // effect in a page where that script has already run.
                        x5WebView.loadUrl("javascript:changeBackGround();");
                    }


                    @Override
                    public void onScaleChanged(WebView view, float oldScale, float newScale) {
                        super.onScaleChanged(view, oldScale, oldScale);

                    }


                });

                // The suffix starts with '&', so the tagged URL is expected to carry a query
                // already; for example, a tag of 'pano?id=5' becomes 'pano?id=5&mode=index'.
                String url = tvText.getTag(R.id.tag_url) + "&mode=index";

                x5WebView.loadUrl(url);
                // Each playVr call adds another listener. Each one pauses its own web view's
                // timers while the list drags or settles and resumes them on idle, using the
                // shared sIsScrolling flag.
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // Timers resume only if a drag or fling came before this idle
                                // state, so repeated idle events do not resume them again.
                                if (sIsScrolling) {
                                    x5WebView.resumeTimers();
                                }
                                sIsScrolling = false;
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                sIsScrolling = true;
                                x5WebView.pauseTimers();
                                break;
                        }
                    }
                });
            }
        }

    }

    private final int SPLASH_DISPLAY_LENGHT = 200;

    private AlphaAnimation mHideAnimation = null;

    /**
     * Fades a view from opaque to transparent over duration milliseconds and keeps it transparent
     * afterwards. A null view or negative duration does nothing. A fade from an earlier call is
     * cancelled first, because the single mHideAnimation field is reused.
     */
    private void setHideAnimation(final View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
    }

    /**
     * Left empty; all loading starts from initView.
     */
    @Override
    protected void loadData() {

    }

    /**
     * 设置RecyclerView的最大滑动速度
     *
     * @param recyclerView  recyclerView
     * @param velocityLimit 最大限制
     */
    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocityLimit) {
        // Writes the private mMaxFlingVelocity field by reflection on the runtime class. Any
        // failure, such as that class not declaring the field, is printed and the default limit
        // stays.
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocityLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
