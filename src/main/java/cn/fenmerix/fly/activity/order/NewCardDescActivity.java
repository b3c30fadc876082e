/*
 * Shows one card product fetched by the "id" extra and lets the user buy it or open its full
 * details. onCreate binds the views and wires back, share and buy; getDataByNet then asks
 * CardModel for the card. Its result is kept in bean and drawn by initView. The buy button
 * forwards bean plus the incoming "areaCode" extra to NewGoodPayActivity. Tapping the description
 * text hands the same CardInfo to NewCardDetailActivity, so both actions depend on the lookup
 * having finished first.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.model.ICardModel;
import cn.fenmerix.fly.model.impl.CardModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.ShareUtils;
import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.Arrays;

public class NewCardDescActivity extends BaseActivity implements View.OnClickListener {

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
    private WebView webView;
    private RelativeLayout rlHead;
    private TextView tvName;
    private TextView tvCardPrice;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private CardInfo bean;
    private ImageView imgBack;
    private ImageView imgShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_card_desc);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cvWebView = (CardView) findViewById(R.id.cv_webView);
        webView = (WebView) findViewById(R.id.webView);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        banner = (BGABanner) findViewById(R.id.banner_guide_content);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        imgBack = ((ImageView) findViewById(R.id.img_back));
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShare = ((ImageView) findViewById(R.id.img_share));
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.showShare(NewCardDescActivity.this);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice2 = (TextView) findViewById(R.id.tv_price2);
        // setFlags replaces the paint's flags rather than adding to them, so anti-aliasing is set
        // again alongside the strike-through on this original-price field.
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCardPrice = (TextView) findViewById(R.id.tv_card_price);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        findViewById(R.id.button).setOnClickListener(this);
        // Called last so every view field is bound before the lookup's callback can reach
        // initView.
        getDataByNet();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // bean holds whatever the lookup returned. Until that callback runs, or if the
                // lookup failed, it is still null and nothing opens.
                if (bean != null) {
                    startActivity(new Intent(this, NewGoodPayActivity.class).putExtra("bean", bean).putExtra("areaCode", getIntent().getStringExtra("areaCode")));
                }
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void getDataByNet() {
        // show() here is paired with a dismiss() in each of the two callbacks, so the call is
        // balanced whether the lookup returns or throws.
        show();
        new CardModel().desc(getIntent().getStringExtra("id"), new ICardModel.IDescCallBack() {
            @Override
            public void onResult(final CardInfo cardInfo) {
                dismiss();
                bean = cardInfo;
                // A null result only updates bean; every view stays as the layout defined it.
                if (bean != null) {
                    initView(bean);

                }
            }

            @Override
            public void onException(Exception e) {
                dismiss();
            }
        });
    }

    private void initView(final CardInfo cardInfo) {
        // The detail link on tvDesc is attached only when there is a goods_url, so a card without
        // pictures cannot open NewCardDetailActivity from this screen.
        if (!TextUtils.isEmpty(cardInfo.getGoods_url())) {
            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(NewCardDescActivity.this, NewCardDetailActivity.class).putExtra("bean", cardInfo));
                }
            });
            // goods_url holds one or more comma-separated image URLs. "a.jpg,b.jpg" gives a
            // two-page auto-playing banner, while "a.jpg" hides the banner and loads the single
            // logo image. A trailing comma, as in "a.jpg,", still takes the banner branch, but
            // split drops the trailing empty entry and leaves one page.
            if (cardInfo.getGoods_url().contains(",")) {
                banner.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                final String[] pics = cardInfo.getGoods_url().split(",");
                banner.setAutoPlayAble(true);
                banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                        // position indexes pics directly, which lines up because setData is given
                        // the same array as a list, so banner item n reads pics[n].
                        PicassoUtil.display(NewCardDescActivity.this, pics[position], itemView, R.drawable.mr_default_big);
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
        // Values are concatenated as they come, with no formatting: a goods_price of 9.9 shows
        // "¥9.9" and a total_sales_count of 12 shows "已售12份".
        tvPrice.setText("¥" + cardInfo.getGoods_price());
        tvPrice2.setText(cardInfo.getGoods_original_price() + "");
        tvCount.setText("已售" + cardInfo.getTotal_sales_count() + "份");
        // For a use_days of 30 this reads "• 购买后30天内有效"; tv2 and tv3 put the hours and the rule
        // text after the same bullet.
        tv1.setText("• 购买后" + cardInfo.getUse_days() + "天内有效");
        tv2.setText("• " + cardInfo.getUse_hours());
        tv3.setText("• " + cardInfo.getUse_rule());
        // tvName gets goods_desc here, whereas the detail screen fills it with goods_name.
        tvName.setText(cardInfo.getGoods_desc());

    }
}
