/*
 * Shows a portrait wallet screen with three parts: the balance, fetched once from UserModel.cash;
 * a paged list of wallet records from UserModel.walletList; and a withdraw entry that chooses its
 * next screen by whether an account exists. A filter panel picks which record type is listed. The
 * fields page, isRef, isMore and cash_type are shared state: refresh, load-more and filter changes
 * set them before calling getDataByNet, and its callback reads them to choose how rows are handed
 * to the adapter and which loading indicator to stop. The first result creates the adapter and
 * later results go through it.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.my.TxActivity;
import cn.fenmerix.fly.activity.my.UserSetActivity;
import cn.fenmerix.fly.adapter.PayRecordAdapter;
import cn.fenmerix.fly.entitty.AccountInfo;
import cn.fenmerix.fly.entitty.WalletInfo;
import cn.fenmerix.fly.model.IAccountModel;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.AccountModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.RXUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 钱包
 */
public class WalletActivity extends AppCompatActivity implements View.OnClickListener {

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView tv;
    private ImageView imgBack;
    private XRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView tvTixian;
    private TextView tvPrice;
    private TextView tvSx;
    private LinearLayout llType;
    private LinearLayout img1;
    private LinearLayout img2;
    private LinearLayout img3;
    private LinearLayout img4;
    private LinearLayout img5;
    private View view;
    /**
     * Page number sent to walletList, starting at 1; load-more raises it before the request and a
     * failed load-more lowers it back.
     */
    public int page = 1;
    /**
     * Rows requested per page; a response shorter than this marks the last page.
     */
    public int pageSize = 20;
    /**
     * True while the pending request is a first page (initial load, pull-to-refresh or filter
     * change), false for load-more; the result and error callbacks branch on it.
     */
    public boolean isRef = true;
    /**
     * Cleared once a page returns fewer than pageSize rows; after that, load-more only shows the
     * no-more footer.
     */
    public boolean isMore = true;
    private PayRecordAdapter adapter;
    /**
     * Type filter sent with every list request; empty is the img1 choice, otherwise one of "1" to
     * "4" set in onClick.
     */
    private String cash_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_wallet);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        tv = (TextView) findViewById(R.id.tv);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        tvTixian = (TextView) findViewById(R.id.tv_tixian);
        tvTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
            }
        });
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvSx = (TextView) findViewById(R.id.tv_sx);
        tvSx.setOnClickListener(this);

        llType = (LinearLayout) findViewById(R.id.ll_type);
        // The filter panel starts hidden; tv_sx toggles it open and closed.
        llType.setVisibility(View.GONE);
        img1 = (LinearLayout) findViewById(R.id.img1);
        img2 = (LinearLayout) findViewById(R.id.img2);
        img3 = (LinearLayout) findViewById(R.id.img3);
        img4 = (LinearLayout) findViewById(R.id.img4);
        img5 = (LinearLayout) findViewById(R.id.img5);
        view = (View) findViewById(R.id.view);
        // The overlay view and the five filter options all share this activity's onClick.
        view.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        initXRecyclerView();
        // The balance is requested once per creation and shown as the returned string; a failure
        // leaves tvPrice unchanged.
        new UserModel().cash(new IUserModel.ICallBack() {
            @Override
            public void onResult(String cash) {
                tvPrice.setText(cash);
            }

            @Override
            public void onException(Exception e) {

            }
        });
        // Initial load with page 1, isRef true and the empty filter.
        getDataByNet(cash_type);
    }

    /**
     * Looks up withdrawal accounts first. With at least one, it opens TxActivity with the first
     * account as extra "bean"; with none or null, it opens UserSetActivity with "isFrist" true. An
     * exception opens nothing.
     */
    private void choose() {
        //首先判断是否设置提现账号
        new AccountModel().list(new IAccountModel.IListCallBack() {
            @Override
            public void onResult(ArrayList<AccountInfo> accounts) {
                if (accounts != null && accounts.size() > 0) {
                    startActivity(new Intent(WalletActivity.this, TxActivity.class).putExtra("bean", accounts.get(0)));
                } else {
                    //需要设置提现账号
                    startActivity(new Intent(WalletActivity.this, UserSetActivity.class).putExtra("isFrist", true));
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    private void initXRecyclerView() {
        RXUtils.setDecoration(this, recyclerView);
        // The empty layout stands in for the list while the adapter has no rows.
        recyclerView.setEmptyView(emptyLayout);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging so the next result is treated as page 1.
                page = 1;
                isRef = true;
                isMore = true;
                getDataByNet(cash_type);
            }

            @Override
            public void onLoadMore() {
                // Once the last page has arrived, no further request is sent.
                if (!isMore) {
                    recyclerView.setNoMore(true);
                } else {
                    isRef = false;
                    // Example: after page 2 has loaded, load-more requests page 3 and hands its
                    // rows to addItem.
                    page++;
                    getDataByNet(cash_type);
                }
            }
        });
    }

    private void getDataByNet(String type) {
        new UserModel().walletList("" + page, "" + pageSize, type, new IUserModel.IWalletCallBack() {
            @Override
            public void onResult(ArrayList<WalletInfo> list) {
                // Example: with pageSize 20, a page of 7 rows sets isMore false, while exactly 20
                // keeps it true, so one more request is made. A null list leaves isMore unchanged.
                if (list != null && list.size() < pageSize) {
                    isMore = false;
                }
                // The first result builds the adapter. Each later result calls addAll after a
                // refresh or filter change, or addItem after load-more, and then stops the
                // matching indicator.
                if (adapter == null) {
                    adapter = new PayRecordAdapter(WalletActivity.this, list);
                    recyclerView.setAdapter(adapter);
                } else {
                    if (isRef) {
                        adapter.addAll(list);
                        recyclerView.refreshComplete();
                    } else {
                        adapter.addItem(list);
                        recyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (isRef) {
                    recyclerView.refreshComplete();
                } else {
                    // Rolls the page back so the next load-more asks for the same page again.
                    page--;
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // img1 to img5 choose a filter and reload. tv_sx toggles the panel and its arrow. The
        // overlay view hides the panel and restores tv_sx to the current filter's label.
        switch (v.getId()) {
            case R.id.img1:
                //全部
                cash_type = "";
                upAndDown();
                break;
            case R.id.img2:
                // Each option stores its code in cash_type before upAndDown, so both the reload
                // and the label use the new value.
                cash_type = "2";
                upAndDown();
                break;
            case R.id.img3:
                cash_type = "1";
                upAndDown();
                break;
            case R.id.img4:
                cash_type = "3";
                upAndDown();
                break;
            case R.id.img5:
                cash_type = "4";
                upAndDown();
                break;
            case R.id.tv_sx:
                // Opening highlights tv_sx and shows the up arrow; closing restores the grey text
                // and the down arrow.
                if (llType.getVisibility() == View.GONE) {
                    tvSx.setTextColor(Color.parseColor("#32c8cd"));
                    tvSx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_up, 0);
                    llType.setVisibility(View.VISIBLE);
                } else {
                    llType.setVisibility(View.GONE);
                    tvSx.setTextColor(Color.parseColor("#999999"));
                    tvSx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_down1, 0);
                }
                break;
            case R.id.view:
                llType.setVisibility(View.GONE);
                String name = "";
                // Same code-to-label mapping as in upAndDown, so both must change together; a
                // cash_type outside these five leaves the label empty.
                switch (cash_type) {
                    case "":
                        name = "全部";
                        break;
                    case "2":
                        name = "消费";
                        break;
                    case "1":
                        name = "获赠";
                        break;
                    case "3":
                        name = "提现";
                        break;
                    case "4":
                        name = "收入";
                        break;
                }
                tvSx.setText(name);
                tvSx.setTextColor(Color.parseColor("#999999"));
                tvSx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_down1, 0);
                break;
        }
    }

    /**
     * Reloads from page 1 with the new cash_type, then closes the panel and sets tv_sx to that
     * type's label in grey with the down arrow.
     */
    private void upAndDown() {
        //切换类型后从第一页重新加载
        page = 1;
        isRef = true;
        isMore = true;
        getDataByNet(cash_type);
        llType.setVisibility(View.GONE);
        String name = "";
        switch (cash_type) {
            case "":
                name = "全部";
                break;
            case "2":
                name = "消费";
                break;
            case "1":
                name = "获赠";
                break;
            case "3":
                name = "提现";
                break;
            case "4":
                name = "收入";
                break;
        }
        tvSx.setText(name);
        tvSx.setTextColor(Color.parseColor("#999999"));
        tvSx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_down1, 0);
    }
}
