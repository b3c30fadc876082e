/*
 * Shows the shop's coordinates from the intent extras. The button opens a geo: URI built from them
 * in any app that can handle it, and shows a message when no app can.
 */
package cn.fenmerix.fly;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * Where a shop is (extras "lat", "lng"): the place, handed on to the device's map app.
 */
public class MapActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "商家位置");
        // Both values are read as strings and put into the label and the URI unchanged.
        final String lat = getIntent().getStringExtra("lat");
        final String lng = getIntent().getStringExtra("lng");
        ((TextView) findViewById(R.id.tv_location)).setText("纬度 " + lat + "  经度 " + lng);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The q part repeats the point as a query; e.g. lat 30.5 and lng 114.3 give
                // geo:30.5,114.3?q=30.5,114.3.
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
                // resolveActivity returns null when no installed app accepts the intent; calling
                // startActivity then would throw ActivityNotFoundException.
                if (map.resolveActivity(getPackageManager()) != null) {
                    startActivity(map);
                } else {
                    T.showMessage(MapActivity.this, "请先安装地图应用!");
                }
            }
        });
    }
}
