/*
 * Confirms the area support request: it shows the city and area names from the intent followed by
 * a notice text, and fills a list with hot cities fetched from AddressModel.
 */
package cn.fenmerix.fly.activity.index;

import android.os.Bundle;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.ItemHotCityAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.HotCityInfo;
import cn.fenmerix.fly.model.IAddressModel;
import cn.fenmerix.fly.model.impl.AddressModel;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.fenmerix.fly.widget.MyListView;

import java.util.ArrayList;

public class HelpOkActivity extends BaseActivity {
    private TextView tvCity;
    private MyListView listView;
    private ItemHotCityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_ok);
        WindowTitleManager titleManager = new WindowTitleManager(this);
        TitleHelper.simpleTitle(titleManager, "助力成功");
        tvCity = (TextView) findViewById(R.id.tv_city);
        // City name comes first, then area name, then the notice, matching the extras
        // CityInputActivity forwards.
        tvCity.setText(getIntent().getStringExtra("city_name") + getIntent().getStringExtra("area_name") + "开通后我们会第一时间通知你");
        listView = (MyListView) findViewById(R.id.listView);
        IAddressModel addressModel = new AddressModel();
        addressModel.hotCity(new IAddressModel.IHotListCallBack() {
            @Override
            public void onResult(ArrayList<HotCityInfo> list) {
                // The adapter is built only from the first list received; a later result is
                // ignored once an adapter is set, and an exception leaves the list empty.
                if (adapter == null) {
                    adapter = new ItemHotCityAdapter(HelpOkActivity.this, list);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

}
