/*
 * Shows a paged list of shops for an id passed in the intent. When the isTheme extra is false the
 * list is fetched as an activity list, otherwise as a theme list. Both loaders send the same
 * location, area code, id, page and pageSize and handle the reply the same way, so they differ
 * only in the ShopModel call. Paging state lives in page, isRef and isMore: the recycler's refresh
 * and load-more callbacks set them before a request. The reply and error handlers then read them
 * to decide whether to replace or append rows and whether to undo the page step.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.adapter.ShopAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.model.IShopModel;
import cn.fenmerix.fly.model.impl.ShopModel;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商家列表
 */
public class ShopListActivity extends BaseActivity {

    private XRecyclerView xRecyclerView;
    private ShopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler is the whole content view, built in code with no layout file; the title
        // text comes from the "title" extra.
        xRecyclerView = new XRecyclerView(this);
        setContentView(xRecyclerView);
        TitleHelper.simpleTitle(new WindowTitleManager(this), getIntent().getStringExtra("title"));
        initXRecyclerView();
        // show starts the progress indicator for the first load; each reply and error handler
        // calls dismiss.
        show();
        if (!getIntent().getBooleanExtra("isTheme", false)) {
            activityList();
        } else {
            themeShopList();
        }
    }

    private void initXRecyclerView() {
        RXUtils.setDecoration(this, xRecyclerView);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and re-enables load more, which an earlier short
                // page may have turned off.
                page = 1;
                isRef = true;
                isMore = true;
                if (!getIntent().getBooleanExtra("isTheme", false)) {
                    activityList();
                } else {
                    themeShopList();
                }

            }

            @Override
            public void onLoadMore() {
                // Once a page has come back short no more requests are sent, and the recycler just
                // shows its no-more state.
                if (!isMore) {
                    xRecyclerView.setNoMore(true);
                } else {
                    isRef = false;
                    // The page is advanced before the request; the error handler steps it back if
                    // the request fails.
                    page++;
                    if (!getIntent().getBooleanExtra("isTheme", false)) {
                        activityList();
                    } else {
                        themeShopList();
                    }

                }
            }
        });
    }

    private void activityList() {
        Map<String, String> map = MyApplication.getInstance().getAddress();
        AreaInfo areaInfo = SPUtils.getBean(this, "area", AreaInfo.class);
        String id = getIntent().getStringExtra("id");
        ShopModel model = new ShopModel();
        model.activityList(page, pageSize, map.get("lon"), map.get("lat"), areaInfo.getArea_code(), id, new IShopModel.IListCallBack() {
            @Override
            public void onResult(final ArrayList<ShopInfo> list) {
                dismiss();
                // A page with fewer rows than pageSize is taken as the last one. Example: if
                // pageSize were 10, a reply of 7 rows sets isMore to false, while a reply of
                // exactly 10 leaves it true and the next load-more asks for another page. A null
                // list leaves isMore as it is.
                if (list != null && list.size() < pageSize) {
                    isMore = false;
                }
                // The first reply creates the adapter and its click handler; later replies reuse
                // it.
                if (adapter == null) {
                    adapter = new ShopAdapter(ShopListActivity.this, list);
                    adapter.setOnItemClickListener(new MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            final ShopInfo info = adapter.datas.get(position - 1);
                            if (info != null) {
                                // Status 2 opens the VR view with the shop's url and id; other
                                // statuses open the detail page with the id alone.
                                if (2 == info.getVr_status()) {
                                    startActivity(new Intent(ShopListActivity.this, VrShopActivity.class).putExtra("url", info.getVr_url()).putExtra("id", info.getMerchants_id()));
                                } else {
                                    startActivity(new Intent(ShopListActivity.this, NewShopDescActivity.class).putExtra("id", info.getMerchants_id()));

                                }
                            }
                        }
                    });
                    xRecyclerView.setAdapter(adapter);
                } else {

                    // A refresh reply goes through addAll and stops the pull spinner, while a
                    // load-more reply goes through addItem and stops the footer, matching the
                    // isRef flag set by the listener.
                    if (isRef) {
                        adapter.addAll(list);
                        xRecyclerView.refreshComplete();
                    } else {
                        adapter.addItem(list);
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
                    // Undoes the page++ from onLoadMore so a retry asks for the same page.
                    // Example: loading page 3 fails, page goes back to 2, and the next load-more
                    // requests 3 again.
                    page--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void themeShopList() {

        Map<String, String> map = MyApplication.getInstance().getAddress();
        AreaInfo areaInfo = SPUtils.getBean(this, "area", AreaInfo.class);
        String id = getIntent().getStringExtra("id");
        ShopModel model = new ShopModel();
        // Takes the same arguments and handles the reply the same way as activityList; only the
        // model method differs.
        model.themeShopList(page, pageSize, map.get("lon"), map.get("lat"), areaInfo.getArea_code(), id, new IShopModel.IListCallBack() {
            @Override
            public void onResult(final ArrayList<ShopInfo> list) {
                dismiss();
                if (list != null && list.size() < pageSize) {
                    isMore = false;
                }
                if (adapter == null) {
                    adapter = new ShopAdapter(ShopListActivity.this, list);
                    adapter.setOnItemClickListener(new MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            final ShopInfo info = adapter.datas.get(position - 1);
                            if (info != null) {
                                if (2 == info.getVr_status()) {
                                    startActivity(new Intent(ShopListActivity.this, VrShopActivity.class).putExtra("url", info.getVr_url()).putExtra("id", info.getMerchants_id()));
                                } else {
                                    startActivity(new Intent(ShopListActivity.this, NewShopDescActivity.class).putExtra("id", info.getMerchants_id()));

                                }
                            }
                        }
                    });
                    xRecyclerView.setAdapter(adapter);
                } else {

                    if (isRef) {
                        adapter.addAll(list);
                        xRecyclerView.refreshComplete();
                    } else {
                        adapter.addItem(list);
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
                    page--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
