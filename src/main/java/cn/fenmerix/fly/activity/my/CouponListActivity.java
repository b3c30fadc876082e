/*
 * Lists the user's coupons from CouponModel page by page in an XRecyclerView, with
 * pull-to-refresh, load-more and an empty layout for no results. Paging state (page, pageSize,
 * isRef, isMore) comes from BaseActivity. The loading listener updates it before calling
 * getDataByNet, and the callback uses it to decide whether the new page replaces or extends the
 * list.
 */
package cn.fenmerix.fly.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.NewCouponAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.PayCouponInfo;
import cn.fenmerix.fly.model.ICouponModel;
import cn.fenmerix.fly.model.impl.CouponModel;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity {

    private TextView rc_empty_tv;
    private LinearLayout emptyLayout;
    private NewCouponAdapter adapter;
    private RelativeLayout title;
    private XRecyclerView xRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order);
        xRecyclerView=(XRecyclerView)findViewById(R.id.xrecyclerView);
        emptyLayout=(LinearLayout)findViewById(R.id.empty_layout);
        title=(RelativeLayout)findViewById(R.id.title);
        rc_empty_tv=(TextView)findViewById(R.id.rc_empty_tv);
        rc_empty_tv.setText("暂无相关数据");
        // The layout's title bar is hidden because the window title set below takes its place.
        title.setVisibility(View.GONE);

        TitleHelper.simpleTitle(new WindowTitleManager(this), "优惠券");
        initXRecyclerView();
        getDataByNet();
    }

    private void initXRecyclerView() {
        RXUtils.setNoDecoration(this, xRecyclerView);
        xRecyclerView.setEmptyView(emptyLayout);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh goes back to page 1 and re-enables load-more in case a short page
                // had ended paging.
                page = 1;
                isRef = true;
                isMore=true;
                getDataByNet();
            }

            @Override
            public void onLoadMore() {
                // With isMore false no request is made; the footer switches to its no-more state
                // instead.
                if (!isMore) {
                    xRecyclerView.setNoMore(true);
                } else {
                    isRef = false;
                    page++;
                    getDataByNet();
                }
            }

        });
    }

    private void getDataByNet() {
        show();
        // The first four filters are passed as null, and page and pageSize are sent as strings, so
        // page 2 with size 10 becomes "2" and "10".
        new CouponModel().myList(null,null,null,null
                ,page + ""
                , pageSize + ""
                , new ICouponModel.IMyListCallBack() {
            @Override
            public void onResult(ArrayList<PayCouponInfo> datas) {
                dismiss();
                // Fewer coupons than pageSize marks the final page, for example 3 coupons with
                // pageSize 10.
                if (datas != null && datas.size() < pageSize) {
                    isMore = false;
                }
                // Only the first response builds the adapter; afterwards isRef selects addAll for
                // a refresh or addItem for a further page, along with the matching spinner stop.
                if (adapter == null) {
                    adapter = new NewCouponAdapter(CouponListActivity.this, datas);
                    xRecyclerView.setAdapter(adapter);
                } else {
                    if (isRef) {
                        adapter.addAll(datas);
                        xRecyclerView.refreshComplete();
                    } else {
                        adapter.addItem(datas);
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                dismiss();
                if (isRef) {
                    xRecyclerView.refreshComplete();
                } else {
                    // Rolling page back after a failed load-more means the next attempt requests
                    // the same page number rather than skipping it.
                    page--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
