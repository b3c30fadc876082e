/*
 * Shows a vertically paging RecyclerView backed by VrAdapter2 that holds a fixed list of image
 * URLs instead of the returned shop records. It sends the same shop request as the web view
 * screen, but the result only decides between showing the list and the empty layout and supplies
 * pagination; each response adds the entries of imgs to the adapter. The page listener reacts only
 * to reaching the bottom, requesting the next result page or wrapping to page 1. playVr and
 * release follow the same tag_status convention and scroll lock handling for web view pages.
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
import cn.fenmerix.fly.adapter.VrAdapter2;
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

public class VrFragment2 extends MyBaseFragment {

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
    private VrAdapter2 mAdapter;
    /**
     * Latest pagination from the server. The bottom-of-list check reads its page count, so an
     * onResult must have set it before the bottom is reached.
     */
    public PaginationInfo pagination;
    private Handler handler;
    private LinearLayout emptyLayout;

    @Override
    protected View initView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_vr, null);
        xRecyclerView = (RecyclerView) view.findViewById(R.id.xrecyclerView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

        // initListener needs the layout manager that initXRecyclerView creates, and both run
        // before the request, so paging events are handled once items appear.
        initXRecyclerView();
        initListener();
        getDataByNet();

        return view;
    }

    /**
     * Seven fixed image URLs. Each response copies all of them into a fresh list, so every fetched
     * page adds the same seven images.
     */
    public String[] imgs = {"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544783561807&di=f5d460476c3377fb98aa4705eab31039&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimage%2Fc0%253Dshijue1%252C0%252C0%252C294%252C40%2Fsign%3D6fc76ef47cc6a7efad2ba0659593c524%2Fcf1b9d16fdfaaf517b084a94865494eef01f7a36.jpg",
            "https://bbs-fd.zol-img.com.cn/t_s1200x5000/g1/M09/06/05/Cg-4jVK88hiIIXONABj09oqC4-YAAAZWwGZihYAGPUO417.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544783685734&di=86e61c49db7ecdc3a1abdd8cebaa0820&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2Fd043ad4bd11373f0de19dda6af0f4bfbfbed04e0.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544783709028&di=6190910d42d62a58c33ac9aea9988ff2&imgtype=jpg&src=http%3A%2F%2Fimg3.imgtn.bdimg.com%2Fit%2Fu%3D3041368968%2C1722524531%26fm%3D214%26gp%3D0.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544783722178&di=4ed9ad32b1860f9a2d07274495969eaa&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2Fe824b899a9014c08c715779f017b02087bf4f4da.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544783753123&di=1a6762804d2f679b7fad1ee715fbde99&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F8718367adab44aed76fd27f2b81c8701a18bfb71.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544783763664&di=1cc0fec39d58e7874d221cd558a601f6&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F7aec54e736d12f2e10a1555944c2d56285356867.jpg"};

    /**
     * Requests the current page of shops with the stored coordinates, the area code saved under
     * "area", and page and pageSize as strings. The response sets pagination and decides what is
     * displayed; exceptions are only printed.
     */
    private void getDataByNet() {
        Map<String, String> params = MyApplication.getInstance().getAddress();
        AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
        new IndexModel().vrList(params.get("lon"), params.get("lat"), areaInfo.getArea_code(), "", "2", page + "", pageSize + "", new IIndexModel.IVrCallBack() {
            @Override
            public void onResult(final ArrayList<ShopInfo> list, PaginationInfo bean) {
                pagination = bean;

                // The list is rebuilt on each response, so the adapter gets a new list each time
                // instead of the imgs array.
                ArrayList<String> imglist = new ArrayList<>();
                for (String s : imgs) {
                    imglist.add(s);
                }

                // mAdapter stays null until a non-empty result arrives, so if the first result is
                // empty, the next result is handled as the first again.
                if (mAdapter == null) {

                    // The shop list only gates the first display: a non-empty list shows the
                    // images and an empty one shows the placeholder. Its items are not passed on.
                    if (list != null && list.size() > 0) {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        mAdapter = new VrAdapter2(getActivity(), imglist);
                        xRecyclerView.setAdapter(mAdapter);
                        setMaxFlingVelocity(xRecyclerView, 2000);//适当加快滑动速度
                    } else {
                        // With no shops, MainActivity is told to setBottom and the empty
                        // placeholder replaces the list.
                        ActivityCollector.getActivity(MainActivity.class).setBottom();
                        emptyLayout.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Later responses append another copy of the seven images however many shops
                    // came back, even if the list is empty or null.
                    mAdapter.addItem(imglist);
                }


            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private boolean sIsScrolling = false;

    MyLayoutManager myLayoutManager;

    /**
     * MyLayoutManager lays pages out vertically. Only two off-screen item views are cached, so
     * pages further away are rebound when they return.
     */
    private void initXRecyclerView() {
        myLayoutManager = new MyLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        xRecyclerView.setLayoutManager(myLayoutManager);

        xRecyclerView.setItemViewCacheSize(2);

    }

    private void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View hadView) {

                // At the last loaded page, more data is fetched. With a page count of 4, pages 1
                // to 3 advance; at page 4 the difference is 0, so page resets to 1 and another
                // seven images are appended.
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
            }
        });
    }

    /**
     * Sets the web view's tag_status to 1, which playVr reads as a signal to skip setup for that
     * view.
     */
    private void release(View view) {
        if (view != null) {
            X5WebView x5WebView = view.findViewById(R.id.X5webview);
            RelativeLayout rl_loading = view.findViewById(R.id.rl_loading);
            x5WebView.setTag(R.id.tag_status, 1);
        }


    }

    /**
     * Sets up the page's web view and loads its URL unless tag_status is 1. JavaScript, DOM
     * storage, database, app cache and file access are enabled, with their files under the
     * activity's private directories. Cookies are synced, and the URL is taken from the title
     * view's tag_url tag.
     */
    private void playVr(int position, View view) {

        if (view != null) {
            final RelativeLayout rl_loading = view.findViewById(R.id.rl_loading);
            final X5WebView x5WebView = view.findViewById(R.id.X5webview);
            TextView tvText = view.findViewById(R.id.tv_title);

            // Tag 1 marks a released view, which is left as it is; any other value gets the full
            // setup below.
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
                        // keeps the URL loaded below.
                        return true;
                    }

                    private ProgressDialog pDialog;

                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // A load error lifts the scroll lock that onPageStarted set, so paging
                        // works again after a failed load.
                        myLayoutManager.setScrollEnabled(true);
                    }

                    // 页面加载完成
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("onPageFinished", url);
                        // When loading finishes, paging is re-enabled before the overlay is
                        // hidden.
                        myLayoutManager.setScrollEnabled(true);

                        if (x5WebView != null) {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            // A zero-length fade with fill-after hides the overlay at once; GONE
                            // then takes it out of layout.
                            setHideAnimation(rl_loading, 0);
                            rl_loading.setVisibility(View.GONE);
                            // Defines changeBackGround, which sizes the element with id pano to 0
                            // by 0 pixels; onPageStarted later calls it by name.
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
                        // Paging stays locked until onPageFinished or onReceivedError re-enables
                        // it, so a page cannot be left mid-load.
                        myLayoutManager.setScrollEnabled(false);
                        rl_loading.setVisibility(View.VISIBLE);
                        // Invokes the function defined in onPageFinished; it only exists in a page
                        // where that script has already run.
                        x5WebView.loadUrl("javascript:changeBackGround();");
                    }


                    @Override
                    public void onScaleChanged(WebView view, float oldScale, float newScale) {
                        super.onScaleChanged(view, oldScale, oldScale);

                    }


                });

                // The suffix starts with '&', so the tagged URL must already have a query; a tag
                // of 'pano?id=7' becomes 'pano?id=7&mode=index'.
                String url = tvText.getTag(R.id.tag_url) + "&mode=index";

                x5WebView.loadUrl(url);
                // Another listener is added on each setup. It pauses this web view's timers during
                // drag or settle and resumes them on idle, coordinating through the shared
                // sIsScrolling flag.
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // Timers resume only when a drag or fling preceded this idle
                                // state, so repeated idle events do not resume them twice.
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
     * Fades a view from opaque to transparent over duration milliseconds and keeps the final
     * state. A null view or negative duration returns early. Any fade still held in mHideAnimation
     * is cancelled first, since that one field is reused for every call.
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
        // Sets the private mMaxFlingVelocity field by reflection on the runtime class. Any
        // failure, such as the field not being declared on that class, is printed and the default
        // limit stays in effect.
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocityLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
