/*
 * Shows one shop's detail screen, keyed by the "id" intent extra. onCreate binds the views and
 * click handlers, then starts two independent requests: one for the shop's coupons and one for the
 * shop details. The detail callback stores the result in the shopInfo field and calls initView,
 * which fills the pictures, texts, goods list and the about-HTML shown in the WebView, and may
 * disable the pay button. The pay and address handlers read that shared field, so they do nothing
 * useful until the detail request has returned. Shop HTML is first entity-decoded by translation,
 * then sanitized and reshaped by getNewContent before it is loaded.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MapActivity;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.login.FaceLoginActivity;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.adapter.ItemCouponAdapter;
import cn.fenmerix.fly.adapter.ItemNewCardAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.CouponInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.ICouponModel;
import cn.fenmerix.fly.model.IShopModel;
import cn.fenmerix.fly.model.impl.CouponModel;
import cn.fenmerix.fly.model.impl.ShopModel;
import cn.fenmerix.fly.utils.FUtil;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.ShareUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.widget.HorizontalListView;
import cn.fenmerix.fly.widget.MyListView;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class NewShopDescActivity extends BaseActivity {

    private WebView webview;
    private TextView tvTitle;
    private ImageView imgBack;
    private ImageView imgShare;
    private Button button;
    /**
     * Null until the detail request returns a non-null ShopInfo; the pay and address click
     * handlers check it before use.
     */
    private ShopInfo shopInfo;
    private TextView tvPhone;

    private TextView tvAddress;

    private LinearLayout llCoupon;
    private LinearLayout llListView;

    private MyListView listView;
    private BGABanner banner;
    private HorizontalListView horizontalListView;
    private ItemCouponAdapter adapter;
    private ItemNewCardAdapter newCardAdapter;
    private TextView tvType;
    private TextView tvTime;
    private ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_desc);

        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);

        llListView = (LinearLayout) findViewById(R.id.ll_listView);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        imgLogo = (ImageView) findViewById(R.id.img_logo);

        listView = (MyListView) findViewById(R.id.listView);
        listView.setFocusable(false);
        banner = (BGABanner) findViewById(R.id.banner_guide_content);
        button = (Button) findViewById(R.id.button);
        // Raises the button above overlapping siblings in its parent so it stays visible and
        // clickable.
        button.bringToFront();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLogin defaults to false when it was never stored. A logged-out user with a
                // stored UserInfo whose face count is exactly 1 goes to face login; with no stored
                // user or any other count, the user goes to the first login screen.
                Boolean isLogin = (Boolean) SPUtils.get(NewShopDescActivity.this, "isLogin", false);
                UserInfo userInfo = SPUtils.getBean(NewShopDescActivity.this, "UserInfo", UserInfo.class);
                if (!isLogin) {
                    if (userInfo != null && 1 == userInfo.getFaceCount()) {
                        startActivity(new Intent(NewShopDescActivity.this, FaceLoginActivity.class));
                    } else {
                        startActivity(new Intent(NewShopDescActivity.this, LoginFristActivity.class));
                    }
                } else if (shopInfo != null) {
                    // The shop's address value is sent under the "areaCode" key, the same value
                    // initView gives the goods adapter as its area code.
                    startActivity(new Intent(NewShopDescActivity.this, ChoicePayActivity.class)
                            .putExtra("merchants_id", shopInfo.getMerchants_id())
                            .putExtra("areaCode", shopInfo.getAddress())
                            .putExtra("title", shopInfo.getFull_name()));
                }
            }
        });
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.showShare(NewShopDescActivity.this);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopInfo != null) {
                    // Before details arrive the tap does nothing, because shopInfo is still null.
                    startActivity(new Intent(NewShopDescActivity.this, MapActivity.class)
                            .putExtra("lat", shopInfo.getLat())
                            .putExtra("lng", shopInfo.getLng()));
                }
            }
        });

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read back from the TextView, not from shopInfo, so nothing opens
                // before load or when the shop has no service phone.
                if (!TextUtils.isEmpty(tvPhone.getText().toString().trim())) {
                    showDialog(tvPhone.getText().toString().trim());
                }
            }
        });
        webview = (WebView) findViewById(R.id.webView);
        findViewById(R.id.scrollView).scrollTo(0, 0);
        // The WebView is configured before either request starts, so its settings are in place
        // when initView later loads the HTML.
        initWebView();
        initRecyclerView();
        getDataByNet();
    }

    /**
     * 获取优惠券
     */
    private void initRecyclerView() {
        ICouponModel couponModel = new CouponModel();
        couponModel.list(getIntent().getStringExtra("id"), new ICouponModel.IListCallBack() {
            @Override
            public void onResult(ArrayList<CouponInfo> result) {
                if (result != null && result.size() > 0) {
                    llCoupon.setVisibility(View.VISIBLE);
                    horizontalListView.setVisibility(View.VISIBLE);
                    // The adapter is built only on the first non-empty result; a later result
                    // keeps the existing adapter and its list.
                    if (adapter == null) {
                        adapter = new ItemCouponAdapter(NewShopDescActivity.this, result);
                        horizontalListView.setAdapter(adapter);
                    }
                } else {
                    // Only the coupon container is hidden; the horizontal list inside it keeps its
                    // current visibility.
                    llCoupon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * 对webview中的图片进行锁放并以宽度自适应手机宽度
     */
    private String getNewContent(String htmltext) {
        // Null or empty input yields an empty string, so the WebView loads a blank page.
        if (TextUtils.isEmpty(htmltext)) {
            return "";
        } else {
            // clean keeps only relaxed-whitelist tags and adds a style attribute on every element;
            // parse then wraps the fragment in a full html/head/body document.
            Document doc = Jsoup.parse(Jsoup.clean(htmltext, Whitelist.relaxed().addAttributes(":all", "style")));
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                // Every image is set to 100% width and auto height, so wide pictures scale down to
                // the WebView width instead of forcing horizontal scrolling.
                element.attr("width", "100%").attr("height", "auto");
            }
            // margin and padding are set as body attributes, not as CSS.
            doc.getElementsByTag("body").attr("margin", "0").attr("padding", "0");
            return doc.toString();
        }
    }

    private void initWebView() {
        // Built-in zoom with hidden display controls allows pinch zoom without the on-screen zoom
        // buttons.
        webview.getSettings().setJavaScriptEnabled(true);
        //设置缩放
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode only exists from Lollipop, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许https和http混合加载
        }
    }

    /**
     * 获取商店详情
     */
    private void getDataByNet() {
        // The progress indicator is dismissed in both callbacks, so it never stays up after the
        // request ends.
        show();
        IShopModel shopModel = new ShopModel();
        shopModel.desc(getIntent().getStringExtra("id"), new IShopModel.IShopCallBack() {
            @Override
            public void onResult(ShopInfo shopInfo) {
                dismiss();
                // A null result only dismisses the progress; the screen stays unfilled with no
                // message.
                if (shopInfo != null) {
                    // The parameter shadows the field, so the qualified this is needed to store
                    // it.
                    NewShopDescActivity.this.shopInfo = shopInfo;
                    initView();
                }
            }

            @Override
            public void onException(Exception e) {
                dismiss();
            }
        });
    }

    private void initView() {
        // shop_pics is a comma-separated list. "a.jpg,b.jpg" gives a two-page auto-playing banner;
        // "a.jpg" shows one image in imgLogo. "a.jpg," still takes the banner branch, and split
        // drops the trailing empty piece, giving a one-page banner. A null or empty value changes
        // neither view.
        if (!TextUtils.isEmpty(shopInfo.getShop_pics())) {
            if (shopInfo.getShop_pics().contains(",")) {
                banner.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                final String[] pics = shopInfo.getShop_pics().split(",");
                banner.setAutoPlayAble(true);
                banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                        // The image URL comes from the captured array by position, matching the
                        // list given to setData.
                        PicassoUtil.display(NewShopDescActivity.this, pics[position], itemView, R.drawable.mr_default_big);
                    }
                });
                banner.setData(Arrays.asList(pics), null);
            } else {
                banner.setVisibility(View.GONE);
                imgLogo.setVisibility(View.VISIBLE);
                PicassoUtil.display(this,shopInfo.getShop_pics(), imgLogo, R.drawable.mr_default_big);
            }
        }

        tvTitle.setText(shopInfo.getFull_name());
        tvType.setText(shopInfo.getIndustry_name());
        // With "09:00" and "21:00" the label reads "09:00-21:00".
        tvTime.setText(shopInfo.getOpening_hour_start() + "-" + shopInfo.getOpening_hour_end());
        // When FUtil.isPay returns false the button turns grey, reads "休息中" and loses its click
        // listener, so the pay flow cannot start.
        if (!FUtil.isPay(shopInfo.getOpening_week(),shopInfo.getOpening_hour_start(),shopInfo.getOpening_hour_end())) {
            button.setBackgroundResource(R.drawable.btn_shape_hui00);
            button.setText("休息中");
            button.setOnClickListener(null);
        }
        tvAddress.setText(shopInfo.getDetail_address());
        tvPhone.setText(shopInfo.getService_tel());
        // translation runs before getNewContent so that markup stored as entities (&lt;p&gt;)
        // becomes real tags first; Jsoup.clean then keeps only whitelisted tags plus any style
        // attribute, and the img rewrite can see the images. In the reverse order the tags would
        // still be escaped text and would show as literal markup.
        webview.loadDataWithBaseURL("about:blank", getNewContent(translation(shopInfo.getShop_about())), "text/html", "UTF-8", null);
        // Any status other than the string "1" also disables the button. This check runs after the
        // opening-hours check, so its "下架中" text wins when both apply.
        if (!"1".equals(shopInfo.getStatus())) {
            button.setBackgroundResource(R.drawable.btn_shape_hui00);
            button.setText("下架中");
            button.setOnClickListener(null);
        }

        // With no goods the whole goods section is hidden rather than showing an empty list.
        if (shopInfo.getGoodsList() != null && shopInfo.getGoodsList().size() > 0) {
            newCardAdapter = new ItemNewCardAdapter(this, shopInfo.getGoodsList());
            newCardAdapter.setAreaCode(shopInfo.getAddress());
            listView.setAdapter(newCardAdapter);
        } else {
            llListView.setVisibility(View.GONE);
        }

    }

    /**
     * HTML格式转换
     */
    private String translation(String content) {
        // Null passes through; getNewContent then treats it as empty and returns "".
        if (content == null) {
            return null;
        }
        // &amp; is replaced after &lt; and &gt;, so each entity is decoded once: "&amp;lt;"
        // becomes "&lt;", not "<".
        content = content.replace("&lt;", "<");
        content = content.replace("&gt;", ">");
        content = content.replace("&amp;", "&");
        content = content.replace("&quot;", "\"");
        // Only these five entities are decoded here; others are left for the HTML parser in
        // getNewContent.
        content = content.replace("&copy;", "©");
        return content;
    }

    /**
     * 打电话
     */
    private void showDialog(String phone) {
        // The enter and exit animations are stored in static fields on T and then handed to this
        // dialog.
        T.mBasIn = new BounceTopEnter();//动画
        T.mBasOut = new SlideBottomExit();//出场动画
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(phone)
                .title("拨打店铺电话")
                .titleTextColor(Color.parseColor("#333333"))
                .style(1)
                .titleTextSize(18f)
                .showAnim(T.mBasIn).dismissAnim(T.mBasOut).show();
        // The first button only closes the dialog; the second opens the dialer and then closes it.
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The number is read from the TextView again at click time.
                        Uri data = Uri.parse("tel:" + tvPhone.getText().toString().trim());
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The WebView is destroyed before super.onDestroy so its native resources are released
            // with the activity.
            webview.destroy();
        }
        super.onDestroy();
    }
}
