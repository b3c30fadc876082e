/*
 * Full-screen banner viewer: it loads the image of the placeholder passed as the extra bean, plays
 * a scale-up entry animation, and when that animation ends opens the screen the banner links to
 * and finishes itself. The banner type picks the target: 2 opens a web page, 3 a shop list, 4 a
 * shop page; any other type just closes.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.activity.vr.WebActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.MySwitchLayout;
import cn.fenmerix.fly.utils.PicassoUtil;

import com.tandong.switchlayout.SwichLayoutInterFace;

public class BigImageActivity extends BaseActivity implements SwichLayoutInterFace {

    private IndexInfo.PlaceholderListBean bean;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        img = (ImageView) findViewById(R.id.img);
        bean = (IndexInfo.PlaceholderListBean) getIntent().getSerializableExtra("bean");
        // Without a bean the image keeps its layout default and the end of the animation only
        // finishes the activity.
        if (bean != null) {
            PicassoUtil.display(this, bean.getImg_url(), img, R.drawable.mr_banner);
        }
        setEnterSwichLayout();
    }

    @Override
    public void setEnterSwichLayout() {
        // Navigation waits for the entry animation so the image is seen in full; finish() runs
        // after any branch, so this screen only lives for the animation.
        MySwitchLayout.setAnimListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //1轮播 2 专场 3 品牌 4商家
                if (bean != null) {


                    switch (bean.getType()) {
                        case 2:
                            startActivity(new Intent(BigImageActivity.this, WebActivity.class)
                                    .putExtra("title", bean.getPlaceholder_name())
                                    .putExtra("url", bean.getLink()));
                            break;
                        case 3:
                            gotoShopList(bean.getLink());
                            break;
                        case 4:
                            // A VR status of 2 opens the VR shop view with its URL; any other
                            // status opens the ordinary shop page. Both receive the link as the
                            // shop id.
                            if (2 == bean.getVr_status()) {
                                startActivity(new Intent(BigImageActivity.this, VrShopActivity.class).putExtra("url", bean.getVr_url()).putExtra("id", bean.getLink()));
                            } else {
                                startActivity(new Intent(BigImageActivity.this, NewShopDescActivity.class).putExtra("id", bean.getLink()));
                            }

                            break;
                    }
                }

                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        MySwitchLayout.ScaleBig(this, true, null);

    }

    @Override
    public void setExitSwichLayout() {

    }

    /**
     * The link value is passed on as the id extra of the shop type list.
     */
    private void gotoShopList(String id) {

        startActivity(new Intent(this, ShopTypeListActivity.class).putExtra("id", id));
    }
}
