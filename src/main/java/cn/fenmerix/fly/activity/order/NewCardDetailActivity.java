/*
 * Shows the full picture-and-text detail of a card passed in as the "bean" extra, reusing the
 * description screen's layout. onCreate hides the header block and the description link, reveals
 * the price strip and the web view card, configures the WebView, and then reads the card and fills
 * the views. initView makes the same banner-or-logo choice and fills the same text fields as the
 * description screen. It then renders goods_detail in the WebView after translation decodes its
 * entities and getNewContent cleans and resizes it. The buy button passes the card and the
 * forwarded "areaCode" to NewGoodPayActivity, and onDestroy tears the WebView down.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.ShareUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class NewCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private BGABanner banner;
    private ImageView imgLogo;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvPrice2;
    private TextView tvCount;
    private TextView tvDesc;
    private ScrollView scrollView;
    private CardView cvWebView;
    private WebView webview;
    private RelativeLayout rlHead;
    private TextView tvName;
    private TextView tvCardPrice;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private CardInfo cardInfo;
    private ImageView imgBack;
    private ImageView imgShare;
    private LinearLayout llPrice;
    private TextView tvDescPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as NewCardDescActivity is inflated, so the visibility calls below decide
        // which of its sections this screen shows.
        setContentView(R.layout.activity_new_card_desc);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "图文详情");
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        llPrice.setVisibility(View.VISIBLE);
        tvDescPrice = (TextView) findViewById(R.id.tv_desc_price);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cvWebView = (CardView) findViewById(R.id.cv_webView);
        cvWebView.setVisibility(View.VISIBLE);
        webview = (WebView) findViewById(R.id.webView);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        rlHead.setVisibility(View.GONE);
        banner = (BGABanner) findViewById(R.id.banner_guide_content);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.showShare(NewCardDetailActivity.this);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice2 = (TextView) findViewById(R.id.tv_price2);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.GONE);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCardPrice = (TextView) findViewById(R.id.tv_card_price);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        findViewById(R.id.button).setOnClickListener(this);
        // initWebView runs before getDataByNet because initView loads the HTML at once, and the
        // settings need to be in place before that load starts.
        initWebView();
        getDataByNet();
    }


    private void initWebView() {
//设置WebView属性，能够执行Javascript脚本
        webview.getSettings().setJavaScriptEnabled(true);
//设置可以支持缩放
        webview.getSettings().setBuiltInZoomControls(true);
//隐藏缩放按钮
        webview.getSettings().setDisplayZoomControls(false);

        //滚动条覆盖在内容之上，不占用布局宽度

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
//      默认文本编码
        webview.getSettings().setDefaultTextEncodingName("UTF-8");

        // Network image loading is left on explicitly so the img tags in the detail HTML can fetch
        // their pictures.
        webview.getSettings().setBlockNetworkImage(false);

//      5.0以上允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, so the call is guarded; ALWAYS_ALLOW
            // lets http resources load alongside https ones.
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // cardInfo is whatever the "bean" extra held, forwarded as is with the incoming
                // "areaCode".
                startActivity(new Intent(this, NewGoodPayActivity.class).putExtra("bean", cardInfo).putExtra("areaCode", getIntent().getStringExtra("areaCode")));
                break;
        }
    }

    /**
     * 读取传入的卡信息
     */
    private void getDataByNet() {
        // No request is made here: the card is read from the "bean" extra, such as the one
        // NewCardDescActivity sends, and a missing extra leaves every view as laid out.
        cardInfo = (CardInfo) getIntent().getSerializableExtra("bean");
        if (cardInfo != null) {
            initView(cardInfo);
        }
    }

    private void initView(final CardInfo cardInfo) {
        if (!TextUtils.isEmpty(cardInfo.getGoods_url())) {
            // Same picture rule as the description screen: a comma in goods_url means several URLs
            // for the banner, otherwise one logo image. An empty goods_url changes neither view.
            if (cardInfo.getGoods_url().contains(",")) {
                banner.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                final String[] pics = cardInfo.getGoods_url().split(",");
                banner.setAutoPlayAble(true);
                banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                        PicassoUtil.display(NewCardDetailActivity.this, pics[position], itemView, R.drawable.mr_default_big);
                    }
                });
                banner.setData(Arrays.asList(pics), null);

            } else {
                banner.setVisibility(View.GONE);
                imgLogo.setVisibility(View.VISIBLE);
                PicassoUtil.display(this, cardInfo.getGoods_url(), imgLogo, R.drawable.mr_default_big);
            }
        }
        tvTitle.setText(cardInfo.getGoods_name());
        tvPrice.setText("¥" + cardInfo.getGoods_price());
        tvPrice2.setText(cardInfo.getGoods_original_price() + "");
        tvCount.setText("已售" + cardInfo.getTotal_sales_count() + "份");
        tv1.setText("• 购买后" + cardInfo.getUse_days() + "天内有效");
        tv2.setText("• " + cardInfo.getUse_hours());
        tv3.setText("• " + cardInfo.getUse_rule());
        // tvName shows goods_name here. tvCardPrice, revealed only on this screen, shows the
        // original price followed by 元, so 99 becomes "99元".
        tvName.setText(cardInfo.getGoods_name());
        tvCardPrice.setVisibility(View.VISIBLE);
        tvCardPrice.setText(cardInfo.getGoods_original_price() + "元");
        tvDescPrice.setText("¥" + cardInfo.getGoods_price());
        // Entities are decoded first so that escaped markup becomes real tags, and only then
        // cleaned and resized. A null goods_detail passes translation as null and gives an empty
        // page. The base "about:blank" gives relative URLs no
        // site to resolve against, so only absolute image URLs load.
        webview.loadDataWithBaseURL("about:blank", getNewContent(translation(cardInfo.getGoods_detail())), "text/html", "UTF-8", null);
    }

    private String getNewContent(String htmltext) {
        // Null or empty input returns an empty string, so the WebView gets a blank page.
        if (TextUtils.isEmpty(htmltext)) {
            return "";
        }
        // clean keeps only the tags and attributes allowed by Jsoup's relaxed whitelist and
        // returns a body fragment. parse then wraps it in a full html, head and body document, so
        // the body element used below exists.
        Document doc = Jsoup.parse(Jsoup.clean(htmltext, Whitelist.relaxed()));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // These attributes are added after cleaning, so the whitelist never filters them. A
            // width of 100% draws each image at the WebView's width, so a picture 1200 pixels wide
            // shrinks to fit a phone screen.
            element.attr("width", "100%").attr("height", "auto");

        }
        doc.getElementsByTag("body").attr("margin", "0").attr("padding", "0");
        return doc.toString();
    }

    /**
     * Only these five entities are decoded by hand; others such as &nbsp; stay as they are for the
     * HTML parser. For example, "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>", which Jsoup then
     * reads as a paragraph.
     */
    private String translation(String content) {
        if (content == null) {
            return null;
        }
        // &amp; is decoded after &lt; and &gt;, so only one level is undone. "&amp;lt;" becomes
        // "&lt;", not "<".
        return content.replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"")
                .replace("&copy;", "©");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so it is released while the activity
        // still exists; the null check covers a webView that was never found.
        if (webview != null)
            webview.destroy();
        super.onDestroy();
    }
}
