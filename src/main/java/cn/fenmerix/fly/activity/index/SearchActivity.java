/*
 * Searches shops as the user types and keeps a list of names of shops the user opened from the
 * results. Every text change hides the list and, when the box is not empty, sends a query built
 * from the current location, the stored area and the typed text. The reply puts the shop adapter
 * onto the same recycler that first showed the history. The history list is read from preferences
 * once at creation, grows when a result is tapped, and is written back in onStop, so it lives in
 * the field between those two points.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.adapter.HistoryAdapter;
import cn.fenmerix.fly.adapter.ShopAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.model.IShopModel;
import cn.fenmerix.fly.model.impl.ShopModel;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.SPUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

    private TextView tvCancel;
    private ImageView imgDel;
    private XRecyclerView xRecyclerView;
    private ShopAdapter adapter;
    private TextView tvHistory;
    private LinearLayout emptyLayout;
    private HistoryAdapter historyAdapter;
    private ArrayList<String> historyList;
    /**
     * Loop flag for the duplicate check in the result click handler; it is a field so the
     * anonymous listener can write it, and it is reset to false before each scan.
     */
    private Boolean isExist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏窗口标体栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        imgDel = (ImageView) findViewById(R.id.img_del);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which sees an empty string and sends no
                // query; the recycler is hidden here as well.
                getSearch().getText().clear();
                xRecyclerView.setVisibility(View.GONE);
            }
        });
        tvHistory = (TextView) findViewById(R.id.tv_history);
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyAdapter.clear();
                tvHistory.setVisibility(View.GONE);
                // Removing the stored key means the next initHistoryList finds nothing saved and
                // starts with an empty list.
                SPUtils.remove(SearchActivity.this, "search_list");
            }
        });
        xRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        // The recycler must be found before both init calls, since each one touches it; the
        // history adapter is installed first and stays until a search reply arrives.
        initXRecyclerView();
        initHistoryList();
        getSearch().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both views stay hidden until onResult makes the recycler visible again; an empty
                // box sends no query, so nothing comes back to show them.
                tvHistory.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s.toString())) {
                    getDataByNet(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The no-results view was attached as the recycler's empty view by an earlier
                // reply, so it is hidden here once the box is emptied.
                if(TextUtils.isEmpty(s.toString())){
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initHistoryList() {
        // Missing or empty stored data is replaced by a new list, so historyList is never null
        // after this, and the label that clears history is hidden when there is nothing to clear.
        historyList = (ArrayList<String>) SPUtils.getBean(this, "search_list");
        if (historyList == null || historyList.size() == 0) {
            historyList = new ArrayList<String>();
            tvHistory.setVisibility(View.GONE);
        }
        historyAdapter = new HistoryAdapter(this, historyList);
        historyAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener's position is one higher than the data index, hence the minus one.
                // Setting the text fires the watcher, so choosing an entry runs a search for it;
                // the cursor is then put after the last character.
                String name = historyAdapter.datas.get(position - 1);
                getSearch().setText(name);
                getSearch().setSelection(name.length());
            }
        });
        xRecyclerView.setAdapter(historyAdapter);

    }

    //初始化xrecyclerview
    private void initXRecyclerView() {
        // Pull refresh and load more are both off, because this screen shows one reply per query
        // and never pages.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
        RXUtils.setDecoration(this, xRecyclerView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists the history each time the screen stops, which also covers the moment a result
        // tap opens another activity, so a name added there is saved.
        SPUtils.saveBean(this, "search_list", historyList);
    }

    private void getDataByNet(String name) {
        // Longitude and latitude come from the app's address map and the area code from the
        // AreaInfo stored under "area"; all three go to the search with the typed name.
        Map<String, String> map = MyApplication.getInstance().getAddress();
        AreaInfo areaInfo = SPUtils.getBean(this, "area", AreaInfo.class);
        ShopModel model = new ShopModel();
        model.search(map.get("lon"), map.get("lat"), areaInfo.getArea_code(), name, new IShopModel.IListCallBack() {
            @Override
            public void onResult(final ArrayList<ShopInfo> list) {
                xRecyclerView.setVisibility(View.VISIBLE);
                // Shows emptyLayout in place of the rows when the reply holds no shops.
                xRecyclerView.setEmptyView(emptyLayout);
                // The first reply builds the shop adapter and replaces the history adapter on the
                // recycler; later replies feed the same adapter through addAll.
                if (adapter == null) {
                    adapter = new ShopAdapter(SearchActivity.this, list);
                    adapter.setOnItemClickListener(new MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            final ShopInfo info = adapter.datas.get(position - 1);
                            if (info != null) {
                                // A shop with vr_status 2 opens the VR view with its url and id;
                                // any other status opens the detail page with only the id.
                                if (2 == info.getVr_status()) {
                                    startActivity(new Intent(SearchActivity.this, VrShopActivity.class).putExtra("url", info.getVr_url()).putExtra("id", info.getMerchants_id()));
                                } else {
                                    startActivity(new Intent(SearchActivity.this, NewShopDescActivity.class).putExtra("id", info.getMerchants_id()));
                                }

                                // Adds the tapped shop's full name to the front of the history
                                // unless an equal string is already there. Example: with history
                                // [A, B], tapping B leaves it unchanged and tapping C gives [C, A,
                                // B].
                                if (historyList != null && historyList.size()>0) {
                                    isExist = false;
                                    for (int i = 0; i < historyList.size(); i++) {
                                        if (historyList.get(i).equals(info.getFull_name())) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        historyList.add(0, info.getFull_name());
                                    }
                                } else {
                                    historyList.add(0, info.getFull_name());
                                }
                            }
                        }
                    });
                    xRecyclerView.setAdapter(adapter);
                } else {
                    adapter.addAll(list);
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    private EditText getSearch() {
        // Looks the box up on every call instead of keeping it in a field.
        return (EditText) findViewById(R.id.search);
    }
}
