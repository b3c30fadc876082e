/*
 * Shows one merchant's detail page. onCreate binds the views and wires the click handlers, then
 * starts two independent requests keyed by the "id" intent extra: a coupon list that fills a
 * horizontal RecyclerView, and the shop details. When the details arrive they are stored in
 * shopInfo. initView then fills the text fields and loads the decoded, cleaned description HTML
 * into the WebView, and setPayView uses the "isPay" extra to show or hide the pay button and goods
 * list. The pay button opens a login screen or ChoicePayActivity, depending on the saved login
 * flag.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MapActivity;
import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.login.FaceLoginActivity;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.adapter.CouponAdapter;
import cn.fenmerix.fly.adapter.ItemNewCardAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.CouponInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.ICouponModel;
import cn.fenmerix.fly.model.IShopModel;
import cn.fenmerix.fly.model.impl.CouponModel;
import cn.fenmerix.fly.model.impl.ShopModel;
import cn.fenmerix.fly.utils.FUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.ShareUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.widget.MyListView;
import cn.fenmerix.fly.widget.MyScrollView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tandong.switchlayout.BaseEffects;
import com.tandong.switchlayout.SwichLayoutInterFace;
import com.tandong.switchlayout.SwitchLayout;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class NewVrShopDescActivity extends BaseActivity implements SwichLayoutInterFace {
    /**
     * Null until the desc request returns a non-null ShopInfo; initView, setPayView and the click
     * handlers read it afterwards.
     */
    private ShopInfo shopInfo;
    private TextView tvTitle, tvType, tvTime, tvPhone, tvAddress;
    private WebView webview;
    private ImageView imgLogo;
    private RelativeLayout rlShopTitle;
    private RecyclerView recyclerView;
    private LinearLayout llCoupon;
    private MyListView listView;
    private RelativeLayout rl_title;
    private ImageView imgBack, imgShare;

    private int mTouchSlop;
    private TextView tv_back2;
    private Button button;
    /**
     * Copied from the "isPay" intent extra in setPayView; false when the extra is absent.
     */
    private boolean isPay = false;
    private ItemNewCardAdapter newCardAdapter;
    private MyScrollView scroll_view;
    protected float mCurrentY;
    protected int direction = 1;// 1：下，0：上
    /**
     * Created on the first non-empty coupon result only; later results do not replace it or its
     * data.
     */
    private CouponAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_desc2);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        listView = (MyListView) findViewById(R.id.listView);
        rlShopTitle = (RelativeLayout) findViewById(R.id.rl_shop_title);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        button = (Button) findViewById(R.id.button);
        // Keeps the button drawn above any sibling views that overlap it in the same parent.
        button.bringToFront();
        scroll_view = (MyScrollView) findViewById(R.id.scrollView);
        scroll_view.scrollTo(0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin falls back to false when nothing is saved, and userInfo is null when no
                // bean is saved.
                Boolean isLogin = (Boolean) SPUtils.get(NewVrShopDescActivity.this,"isLogin",false);
                UserInfo userInfo = SPUtils.getBean(NewVrShopDescActivity.this,"UserInfo",UserInfo.class);
                if(!isLogin){
                    // Only a face count of exactly 1 leads to face login; a null user or any other
                    // count goes to the regular login screen.
                    if(userInfo!=null&&1==userInfo.getFaceCount()){
                        startActivity(new Intent(NewVrShopDescActivity.this, FaceLoginActivity.class));

                    }else{
                        startActivity(new Intent(NewVrShopDescActivity.this, LoginFristActivity.class));
                    }
                }else {
                    // areaCode carries getAddress(), not getDetail_address(); setPayView hands the
                    // same value to the goods card adapter.
                    startActivity(new Intent(NewVrShopDescActivity.this, ChoicePayActivity.class).putExtra("merchants_id", shopInfo.getMerchants_id()).putExtra("areaCode", shopInfo.getAddress()).putExtra("title", shopInfo.getFull_name()));
                }

            }
        });
        tv_back2 = (TextView) findViewById(R.id.tv_back2);
        tv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.showShare(NewVrShopDescActivity.this);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvType = (TextView) findViewById(R.id.tv_type);

        tvTime = (TextView) findViewById(R.id.tv_time);

        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the desc response arrives shopInfo is null, so a tap does nothing.
                if (shopInfo != null) {
                    startActivity(new Intent(NewVrShopDescActivity.this, MapActivity.class).putExtra("lat", shopInfo.getLat()).putExtra("lng", shopInfo.getLng()));
                }
            }
        });

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only phone text opens no dialog.
                if (!TextUtils.isEmpty(tvPhone.getText().toString().trim())) {
                    showDialog(tvPhone.getText().toString().trim());
                }
            }
        });
        webview = (WebView) findViewById(R.id.webView);
        // initWebView must configure the settings before initView loads content; getDataByNet is
        // asynchronous, so initView runs later, from its callback.
        initWebView();
        initRecyclerView();
        getDataByNet();
        listViewOnTouch();
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
        recyclerView.setLayoutManager(mLinearLayoutManager);

        // Uses the same "id" extra that getDataByNet sends to ShopModel.desc.
        new CouponModel().list(getIntent().getStringExtra("id"), new ICouponModel.IListCallBack() {
            @Override
            public void onResult(ArrayList<CouponInfo> infos) {
                // A null or empty list hides the coupon section; onException leaves its visibility
                // as the layout defines it.
                if(infos !=null && infos.size()>0){
                    llCoupon.setVisibility(View.VISIBLE);
                    if(adapter==null){
                        adapter = new CouponAdapter(NewVrShopDescActivity.this, infos);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The coupon is looked up by position in adapter.datas at the time
                                // of the click.
                                CouponInfo couponInfo = adapter.datas.get(position);
                                getCoupon(couponInfo.getMerchantActivityId());
                            }
                        });
                    }
                }else{
                    llCoupon.setVisibility(View.GONE);

                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }
    private void getCoupon(String merchantActivityId) {
        new CouponModel().getCoupon(merchantActivityId, new ICouponModel.ICallBack() {
            @Override
            public void onResult(JsonResult result) {
                // Shows the server's message whatever the outcome; an exception shows nothing.
                T.showMessageLong(NewVrShopDescActivity.this,result.getShowMessage());
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    private void setPayView() {
        // Without the extra, isPay is false and both the button and the goods list are hidden.
        isPay = getIntent().getBooleanExtra("isPay", false);
        if (isPay) {
            button.setVisibility(View.VISIBLE);
            button.bringToFront();
            listView.setVisibility(View.VISIBLE);
            // In pay mode the shop title row and the share icon are hidden so the goods list and
            // pay button take their place.
            rlShopTitle.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            // Relies on shopInfo already being set; it is assigned in the desc callback just
            // before this method is called.
            newCardAdapter = new ItemNewCardAdapter(NewVrShopDescActivity.this, shopInfo.getGoodsList());
            newCardAdapter.setAreaCode(shopInfo.getAddress());
            listView.setAdapter(newCardAdapter);
        } else {
            button.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    private void listViewOnTouch() {
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //手指移动
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Compares the current Y with getmFirstY() using a 60 px threshold: first
                        // 100 and current 170 gives 70 > 60, so direction becomes 0; current 50
                        // gives 50 in the other direction, which is not > 60, so direction keeps
                        // its value.
                        if (mCurrentY - scroll_view.getmFirstY() > 60) {
                            direction = 0;
                        } else if (scroll_view.getmFirstY()
                                - mCurrentY > 60) {
                            direction = 1;
                        }
                        if (direction == 1) {
                        } else if (direction == 0) {
                            if (scroll_view.getScaleY() <= 5) {
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event for the scroll view's own scrolling.
                return false;
            }
        });
    }

    //图片宽度自适应，空内容返回空字符串
    private String getNewContent(String htmltext){
        // Non-empty HTML is cleaned, parsed again, and every img is given width 100% and height
        // auto so images fit the WebView width.
        String result;
        if(TextUtils.isEmpty(htmltext)){
            result = "";
        }else{
            // The relaxed whitelist drops tags and attributes outside it; the extra rule keeps
            // style attributes on every tag.
            String bodyHtml = Jsoup.clean(htmltext, Whitelist.relaxed().addAttributes(":all", "style"));
            Document doc= Jsoup.parse(bodyHtml);
            Elements elements=doc.getElementsByTag("img");
            for(Element element:elements){
                element.attr("width","100%")
                        .attr("height","auto");
            }
            // doc.toString() returns a whole document, with html, head and body wrappers around
            // the cleaned content.
            result=doc.toString();
        }
        return result;
    }

    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);//设置webview支持javascript脚本
        webview.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        webview.getSettings().setDisplayZoomControls(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 设置不使用滚动条,否则会留有空部分
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // Lets images referenced by the description load over the network.
        webview.getSettings().setBlockNetworkImage(false);
        //>=21加载加载一个HTTPS和HTTP混合内容使用的http
        if (Build.VERSION.SDK_INT >= 21) {
            //设置http和https混合的模式
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void getDataByNet() {
        // Both callbacks call dismiss(), so the progress indicator closes on success and on
        // failure.
        show();
        new ShopModel().desc(getIntent().getStringExtra("id"), new IShopModel.IShopCallBack() {
            @Override
            public void onResult(ShopInfo info) {
                dismiss();
                // A null result leaves every view in its layout state and shows no error.
                if (info != null) {
                    shopInfo = info;
                    initView();
                    // initView runs before setPayView; both read the shopInfo assigned just above.
                    setPayView();
                }
            }
            @Override
            public void onException(Exception e) {
                dismiss();
            }
        });
    }

    /**
     * Fills the views from shopInfo. The description goes through translation, then getNewContent,
     * and is loaded with an about:blank base URL, so a null description becomes an empty page.
     */
    private void initView() {
        tvTitle.setText(shopInfo.getFull_name());

        tvType.setText(shopInfo.getIndustry_name());

        // Start and end hours joined by a hyphen, for example "09:00" and "21:00" shown as
        // "09:00-21:00".
        tvTime.setText(shopInfo.getOpening_hour_start() + "-" + shopInfo.getOpening_hour_end());
        // When FUtil.isPay is false for the opening week and hours, the button is greyed and
        // relabelled, but its click listener stays in place.
        if (!FUtil.isPay(shopInfo.getOpening_week(),shopInfo.getOpening_hour_start(),shopInfo.getOpening_hour_end())) {
            button.setBackgroundColor(getResources().getColor(R.color.bg_color));
            button.setText("休息中");
        }

        tvAddress.setText(shopInfo.getDetail_address());

        tvPhone.setText(shopInfo.getService_tel());

        //配置详情图片
        webview.loadDataWithBaseURL("about:blank", getNewContent(translation(shopInfo.getShop_about())), "text/html", "UTF-8", null);
        // Any status other than "1", null included, marks the shop as off-shelf and removes the
        // listener. Because this runs after the opening-hours check, its label wins when both
        // apply.
        if(!"1".equals(shopInfo.getStatus())){
            button.setBackgroundColor(getResources().getColor(R.color.bg_color));
            button.setText("下架中");
            button.setOnClickListener(null);
        }
    }

    /**
     * Replaces one level of entity escaping. "&amp;" is replaced after "&lt;" and "&gt;", so
     * "&amp;lt;" becomes "&lt;" and not "<".
     */
    private String translation(String str) {
        // A null input passes through, and getNewContent then returns an empty string for it.
        if (str == null) {
            return null;
        }
        // Each replace covers every occurrence in one pass over the whole string.
        str = str.replace("&lt;", "<");
        str = str.replace("&gt;", ">");
        str = str.replace("&amp;", "&");
        str = str.replace("&quot;", "\"");
        str = str.replace("&copy;", "©");
        return str;
    }

    /**
     * Sets the shared static animations on T and then builds and shows a two-button dialog whose
     * content is the phone number.
     */
    private void showDialog(final String phone) {
        T.mBasIn = new BounceTopEnter();
        T.mBasOut = new SlideBottomExit();
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(phone)//
                .title("拨打店铺电话")
                .titleTextColor(Color.parseColor("#333333"))//
                .style(1)
                .titleTextSize(18)
                .showAnim(T.mBasIn)//
                .dismissAnim(T.mBasOut)//
                .show();

        // The left button only closes the dialog; the right one opens the dialer.
        dialog.setOnBtnClickL(
                new OnBtnClickL() { //left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() { //right btn click listener
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // Dials the text shown in tvPhone, which matches phone when the dialog
                        // opens. ACTION_DIAL only fills in the dialer and does not place the call.
                        Uri data = Uri.parse("tel:" + tvPhone.getText().toString().trim());
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so its resources are released while
        // the activity is still being torn down.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setEnterSwichLayout() {
        // Enter animation: the page slides in from the bottom.
        SwitchLayout.getSlideFromBottom(this, false, BaseEffects.getMoreSlowEffect());

    }

    @Override
    public void setExitSwichLayout() {
        // Exit animation: the page slides to the bottom; it is started from the back key handler
        // below.
        SwitchLayout.getSlideToBottom(this, true, BaseEffects.getMoreSlowEffect());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back, not key repeats, is handed to setExitSwichLayout and
        // consumed; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            setExitSwichLayout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
