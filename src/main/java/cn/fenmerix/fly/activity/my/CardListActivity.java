/*
 * Lists the user's cards from CardModel page by page in an XRecyclerView, with pull-to-refresh,
 * load-more and an empty layout when nothing comes back. The paging state (page, pageSize, isRef
 * and isMore) is not declared here and comes from BaseActivity. The loading listener sets that
 * state before each getDataByNet call. The result callback reads isRef to choose between replacing
 * and appending and to decide which spinner to stop.
 */
package cn.fenmerix.fly.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.NewOrderAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.OrderInfo;
import cn.fenmerix.fly.model.ICardModel;
import cn.fenmerix.fly.model.impl.CardModel;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity {

    private TextView rc_empty_tv;
    private LinearLayout emptyLayout;
    private NewOrderAdapter adapter;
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
        // The layout's own title bar is hidden, and the window title is set through
        // WindowTitleManager instead.
        title.setVisibility(View.GONE);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "卡券");
        initXRecyclerView();
        getDataByNet();
    }

    private void initXRecyclerView() {
        RXUtils.setNoDecoration(this, xRecyclerView);
        xRecyclerView.setEmptyView(emptyLayout);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns load-more back on, since a short earlier
                // page may have switched isMore off.
                page = 1;
                isRef = true;
                isMore=true;
                getDataByNet();
            }

            @Override
            public void onLoadMore() {
                // After a short page has arrived, no request is sent; the list only shows its
                // no-more footer.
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
        new CardModel().myList(page, pageSize, new ICardModel.IMyListCallBack() {
            @Override
            public void onResult(ArrayList<OrderInfo> datas) {
                dismiss();
                // A page shorter than pageSize counts as the last one: with pageSize 10 and 7
                // cards returned, isMore becomes false.
                if (datas != null && datas.size() < pageSize) {
                    isMore = false;
                }
                // The first response creates the adapter, so no refresh or load-more spinner is
                // stopped on that path.
                if (adapter == null) {
                    adapter = new NewOrderAdapter(CardListActivity.this, datas);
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
                    // Undoing the increment from onLoadMore makes the retry ask for the same page:
                    // a failed page 3 leaves page at 2, and the next load-more requests 3 again.
                    page--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
