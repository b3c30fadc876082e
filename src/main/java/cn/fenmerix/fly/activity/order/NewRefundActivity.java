/*
 * Lets the user choose a refund reason for the order passed in as the serializable "bean" extra
 * and submits it. Reasons come from the refund string array, each wrapped in an unchosen
 * RefundInfo for the adapter on listView2. The button reads the chosen reason from that adapter,
 * and back sends it with the order id. On success it opens NewRefundOkActivity with the same bean.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.ItemRefundAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.entitty.RefundInfo;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.fenmerix.fly.widget.MyListView;

import java.util.ArrayList;

public class NewRefundActivity extends BaseActivity implements View.OnClickListener {
    private OrderDescInfo info;
    private TextView tvTips;
    private TextView tvTitle;
    private MyListView listView;
    private MyListView listView2;
    private ItemRefundAdapter adapter;
    private ItemRefundAdapter adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_refund);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "申请退款");
        tvTips = findViewById(R.id.tv_tips);
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.listView);
        listView2 = findViewById(R.id.listView2);
        findViewById(R.id.button).setOnClickListener(this);
        // Must be set before any click, since back reads the order id from it; the order screen
        // passes its OrderDescInfo under "bean".
        info = (OrderDescInfo) getIntent().getSerializableExtra("bean");
        init();
    }

    /**
     * Builds one unchosen row per refund string, in array order, so nothing is preselected.
     */
    private void init() {
        //退款原因
        ArrayList<RefundInfo> list = new ArrayList<>();
        String[] refund = getResources().getStringArray(R.array.refund);
        for (int i = 0; i < refund.length; i++) {
            RefundInfo info = new RefundInfo();
            info.setChose(false);
            info.setText(refund[i]);
            list.add(info);
        }
        adapter = new ItemRefundAdapter(this, list);
        listView2.setAdapter(adapter);
    }

    private void back(String reason) {
        // A progress dialog covers the request and both callbacks dismiss it. On failure the
        // screen stays open so the user can try again.
        show("退款中...");
        new OrderModel().back(info.getOrder_fly_id(),reason, new IOrderModel.IBackCallBack() {
            @Override
            public void onResult(JsonResult response) {
                dismiss();
                if(response.isSuccess()){
                    finish();
                    startActivity(new Intent(NewRefundActivity.this, NewRefundOkActivity.class).putExtra("bean", info));
                }
            }

            @Override
            public void onException(Exception e) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // An empty or null reason blocks submission and shows a prompt instead.
                String reason = adapter.getChoseName();
                if (TextUtils.isEmpty(reason)) {
                    T.showMessage(this, "请选择退款原因");
                } else {
                    back(reason);

                }
                break;
            default:
                break;
        }
    }
}
