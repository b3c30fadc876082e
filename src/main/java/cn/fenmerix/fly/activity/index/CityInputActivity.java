/*
 * Asks the user to support opening the service in an area: it shows the area name passed in, and
 * the button sends area_code to AddressModel.helpCity. On a true result it opens HelpOkActivity,
 * passing area_name and city_name on from its own intent. A false result or an exception leaves
 * the screen as it is.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.model.IAddressModel;
import cn.fenmerix.fly.model.impl.AddressModel;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

public class CityInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCity;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_input);
        WindowTitleManager titleManager = new WindowTitleManager(this);
        TitleHelper.simpleTitle(titleManager, "城市助力");
        tvCity = (TextView) findViewById(R.id.tv_city);
        findViewById(R.id.button).setOnClickListener(this);

        // The area name comes straight from the launching intent; a missing extra shows empty
        // text.
        tvCity.setText(getIntent().getStringExtra("area_name"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                IAddressModel addressModel = new AddressModel();
                // Each tap sends its own request; this screen is not finished, so it stays below
                // HelpOkActivity on the back stack.
                addressModel.helpCity(getIntent().getStringExtra("area_code"), new IAddressModel.IOpenCallBack() {
                    @Override
                    public void onResult(boolean isOk) {
                        if (isOk) {
                            startActivity(new Intent(CityInputActivity.this, HelpOkActivity.class)
                                    .putExtra("area_name", getIntent().getStringExtra("area_name"))
                                    .putExtra("city_name", getIntent().getStringExtra("city_name")));
                        }
                    }

                    @Override
                    public void onException(Exception e) {

                    }
                });
                break;
        }
    }

}
