/*
 * Reuses the input-ok layout to confirm a refund request. The header says the request was sent,
 * the text names the goods of the OrderDescInfo passed as bean, the back button is hidden, and the
 * remaining button only closes the screen.
 */
package cn.fenmerix.fly.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * Says that the refund of the card order (extra "bean") was asked for.
 */
public class NewRefundOkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_ok);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "申请退款");
        OrderDescInfo bean = (OrderDescInfo) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.tv1)).setText("退款申请已提交");
        ((TextView) findViewById(R.id.text)).setText(bean.getGoods_name() + " 的退款审核通过后将原路退回");
        // GONE also frees the button's space, so the layout shows a single button.
        findViewById(R.id.button_back).setVisibility(View.GONE);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
