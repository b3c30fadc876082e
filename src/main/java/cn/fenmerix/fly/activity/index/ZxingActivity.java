/*
 * Scans QR codes, either live from the camera through an embedded CaptureFragment or from an image
 * picked in the system gallery, and turns a recognised merchant link into navigation. Both sources
 * apply the same check: the decoded text must contain the expected host fragment and parse as a
 * URL, and the value of its first query parameter is passed to choose(). choose() loads that shop
 * through ShopModel. The shop status, the VR status and the saved user's isSuper flag then decide
 * whether the payment, choice, VR or description screen opens. Any text that is not such a link is
 * shown back to the user as a message.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.ChoicePayActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.IShopModel;
import cn.fenmerix.fly.model.impl.ShopModel;
import cn.fenmerix.fly.utils.ImageTools;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.net.URL;

public class ZxingActivity extends AppCompatActivity {

    /**
     * 选择系统图片Request Code
     */
    public static final int REQUEST_IMAGE = 112;

    /**
     * 标题栏左边的返回按钮
     */
    private ImageView titleLeftimg;
    private RelativeLayout title;
    private TextView tvImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation( ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_code);
        // Sets up the scanner library's display settings from this activity, before the
        // CaptureFragment below is created.
        ZXingLibrary.initDisplayOpinion(this);
        title = (RelativeLayout) findViewById(R.id.title);
        // The title bar and the tv view are raised above their siblings in drawing order.
        title.bringToFront();
        findViewById(R.id.tv).bringToFront();

        titleLeftimg = (ImageView) findViewById(R.id.title_leftimg);
        // The back image only finishes the activity, returning to whatever started the scanner.
        titleLeftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZxingActivity.this.finish();
            }
        });
        tvImg = (TextView) findViewById(R.id.tv_img);
        tvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开系统相册的Intent
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");//选择图片
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });

        // The camera scanner is a CaptureFragment given the my_camera layout and analyzeCallback,
        // then placed into fl_my_container; replace() drops any fragment already there.
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    /**
     * Receives live camera decodes. As a field initializer it exists from construction, so it is
     * ready when onCreate passes it to the fragment.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Null or empty text, or text without the expected host fragment, is not treated as a
            // shop link and is only echoed as a message.
            if (!TextUtils.isEmpty(result) && result.contains("force.cn")) {
                try {
                    // Text that is not a valid URL throws here. A URL without a query makes
                    // getQuery return null, so the contains call throws. Both cases land in the
                    // catch below, which echoes the text.
                    URL url = new URL(result);
                    String query = url.getQuery();
                    if (query.contains("merchants_id=") || query.contains("id=")) {
                        // Only the first query pair is read, whatever its key:
                        // "?merchants_id=42&x=1" gives "42" and "?id=7" gives "7"; a first pair
                        // with no '=' throws and is caught.
                        String[] ids = query.split("&");
                        String[] id = ids[0].split("=");
                        Log.d("merchants_id", id[1]);
                        choose(id[1]);

                    } else {
                        T.showMessage(ZxingActivity.this, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showMessage(ZxingActivity.this, result);
                }
            } else {
                T.showMessage(ZxingActivity.this, result);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            T.showMessage(ZxingActivity.this, "解析二维码失败");
        }
    };

    /**
     * Fetches the shop by id through ShopModel and opens the screen that fits it. Only the two
     * status-1 routes finish the scanner; the VR and description screens open on top of it. A
     * failed lookup gives no feedback.
     */
    private void choose(String data) {
        ShopModel shopModel = new ShopModel();
        shopModel.desc(data, new IShopModel.IShopCallBack() {
            @Override
            public void onResult(ShopInfo shop) {
                // A null shop does nothing, leaving the scanner open.
                if (shop != null) {
                    // Status is compared as the string "1". For such shops the saved user's
                    // isSuper flag decides: with 1, ChoicePayActivity gets the merchant id, the
                    // address as areaCode and the full name as title; otherwise SaoChooseActivity
                    // gets the whole shop as "bean".
                    if ("1".equals(shop.getStatus())) {
                        if (1 == SPUtils.getBean(ZxingActivity.this, "UserInfo", UserInfo.class).getIsSuper()) {
                            startActivity(new Intent(ZxingActivity.this, ChoicePayActivity.class)
                                    .putExtra("merchants_id", shop
                                            .getMerchants_id())
                                    .putExtra("areaCode", shop.getAddress()).putExtra("title", shop
                                            .getFull_name()));
                            finish();
                        } else {
                            startActivity(new Intent(ZxingActivity.this, SaoChooseActivity.class)
                                    .putExtra("bean", shop));
                            finish();
                        }

                    } else if (2 == shop.getVr_status()) {
                        startActivity(new Intent(ZxingActivity.this, VrShopActivity.class)
                                .putExtra("url", shop.getVr_url()).putExtra("id", shop.getMerchants_id()));
                    } else {
                        startActivity(new Intent(ZxingActivity.this, NewShopDescActivity.class).putExtra("id",
                                shop.getMerchants_id()));
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }


    /**
     * Only REQUEST_IMAGE results with a non-null data intent are decoded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE){
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // The picked URI is turned into a file path by ImageTools, and that file is
                    // decoded by CodeUtils.analyzeBitmap with a callback that applies the same
                    // link rules as analyzeCallback.
                    CodeUtils.analyzeBitmap(ImageTools.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            if (!TextUtils.isEmpty(result) && result.contains("force.cn")) {
                                try {
                                    URL url = new URL(result);
                                    String query = url.getQuery();
                                    if (query.contains("merchants_id=") || query.contains("id=")) {
                                        String[] ids = query.split("&");
                                        String[] id = ids[0].split("=");
                                        Log.d("merchants_id", id[1]);
                                        choose(id[1]);

                                    } else {
                                        T.showMessage(ZxingActivity.this, result);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    T.showMessage(ZxingActivity.this, result);
                                }
                            } else {
                                T.showMessage(ZxingActivity.this, result);
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            // Gallery decode failures are reported with a long Toast rather than
                            // through T.
                            Toast.makeText(ZxingActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
