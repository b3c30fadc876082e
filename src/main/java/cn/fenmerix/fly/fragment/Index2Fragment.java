/*
 * Builds a home screen as one ListView: a header holds two horizontal RecyclerViews, three image
 * tiles and a "more" text, and themed shop groups fill the list body. initView creates the list,
 * builds the header, clears the adapters, requests index data for the stored area and installs a
 * touch listener. The network callback fills the header and body in four steps. Each step either
 * creates an adapter or, if one exists, appends to it. Taps start other activities, picked from
 * fields such as vr_status and type, while the touch listener and onResume share the direction
 * field.
 */
package cn.fenmerix.fly.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.index.ShopListActivity;
import cn.fenmerix.fly.activity.index.ShopTypeListActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.activity.vr.WebActivity;
import cn.fenmerix.fly.adapter.HotShopAdapter;
import cn.fenmerix.fly.adapter.ItemIndexShopAdapter;
import cn.fenmerix.fly.adapter.TypeAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.model.IIndexModel;
import cn.fenmerix.fly.model.impl.IndexModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.SPUtils;

import java.util.ArrayList;

public class Index2Fragment extends MyBaseFragment implements View.OnClickListener {
    private ListView listView;
    private TypeAdapter typeAdapter;
    private HotShopAdapter hotShopAdapter;
    private ItemIndexShopAdapter indexShopAdapter;
    private RecyclerView hrecyclerView1, hrecyclerView2;
    private ImageView imgH1, imgH2, imgH3;
    private ImageView imgVr1, imgVr2, imgVr3;
    private TextView tvMore;
    private boolean isFirstClick = true;

    @Override
    protected View initView(LayoutInflater inflater) {
        // The list is made in code, not inflated, so setHead must run before getDataByNet: the
        // callback writes into the RecyclerViews and image views that setHead looks up.
        listView = new ListView(getActivity());
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        setHead();
        // A recreated view gets adapters of its own.
        typeAdapter = null;
        hotShopAdapter = null;
        indexShopAdapter = null;
        getDataByNet();
        listViewOnTouch();
        return listView;
    }

    //解决listView滑动冲突的问题
    public boolean isListViewReachTopEdge(final ListView listView) {
        boolean result = false;
        // True only when adapter position 0, which counts the header, is the first visible row and
        // its top edge sits exactly at the list's top. For example, a header scrolled up by 5 px
        // has getTop() of -5, so the result is false.
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
            result = topChildView.getTop() == 0;
        }
        return result;
    }

    protected float mFirstY;//滑动时的第一个Y值
    protected float mCurrentY;//滑动时当前Y值
    protected int direction = 1;//用户的滑动方向，1：上滑，0：下滑
    private int mTouchSlop;//判断是否移动的阈值

    private void listViewOnTouch() {
        // Density-scaled distance a finger must travel before the direction changes, so small
        // jitter keeps the previous direction.
        mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //滑动时第一个Y值
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        Log.e("mFirstY", mFirstY + "");
                        break;
                    //滑动时当前的Y值
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();


                        // Worked example with a slop of 16: mFirstY 100 and mCurrentY 120 gives 20
                        // > 16, so direction becomes 0. mCurrentY 110 gives 10, which matches
                        // neither branch, so direction keeps its old value.
                        if ((mCurrentY - mFirstY) > mTouchSlop) {
                            direction = 0;//下滑
                        } else if ((mFirstY - mCurrentY) > mTouchSlop) {
                            direction = 1;//上滑
                        }
                        // 下滑且已到顶部时消费事件
                        if (direction == 0 && isListViewReachTopEdge(listView)) {
                            // Returning true keeps this move from the ListView's own touch
                            // handling, so a downward drag at the top is not passed to the list.
                            return true;
                        }
                        break;
                }
                // Down events, upward moves and every other action fall through to the ListView
                // unchanged.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstClick = true;
        // Resets to upward so a downward value left from an earlier gesture cannot consume moves
        // after the screen returns.
        direction = 1;
    }

    private void getDataByNet() {
        // The bean stored under "area" supplies the area code that selects which index data the
        // model returns.
        AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
        new IndexModel().list(areaInfo.getArea_code(), new IIndexModel.ICallBack() {
            @Override
            public void onResult(IndexInfo info) {
                // One IndexInfo response feeds all four sections: industries to the first row, VR
                // recommendations to the second, activities to the tiles and themed shop groups to
                // the list body.
                initType(info.getIndustryList());
                initHotShop(info.getRecommendVrList());
                initCustomizedShop(info.getActivityList());
                initLove(info.getThemeWithShopsList());
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    private void gotoShopList(String id) {
        // The id travels under the "id" extra. This path is used both by industry items and by
        // activity tiles of type 2.
        startActivity(new Intent(getActivity(), ShopTypeListActivity.class).putExtra("id", id));
    }

    private void initType(ArrayList<IndexInfo.IndustryListBean> list) {
        // The first response creates the adapter, binds its click handler and attaches it. Later
        // responses only append. Because initView nulls the adapters, a recreated view always
        // builds fresh ones.
        if (typeAdapter == null) {
            typeAdapter = new TypeAdapter(getActivity(), list);
            typeAdapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads from the adapter's own datas rather than the captured list, so
                    // positions still match after addAll has appended items.
                    IndexInfo.IndustryListBean bean = typeAdapter.datas.get(position);
                    gotoShopList(bean.getIndustry_id());
                }
            });
            hrecyclerView1.setAdapter(typeAdapter);
        } else {
            typeAdapter.addAll(list);
        }
    }

    private void initHotShop(ArrayList<IndexInfo.RecommendVrListBean> list) {
        if (hotShopAdapter == null) {
            hotShopAdapter = new HotShopAdapter(getActivity(), list);
            hotShopAdapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    IndexInfo.RecommendVrListBean bean = hotShopAdapter.datas.get(position);
                    // Only vr_status 2 opens VrShopActivity with the VR url. Any other value opens
                    // NewShopDescActivity.
                    if (2 == bean.getVr_status()) {
                        startActivity(new Intent(getActivity(), VrShopActivity.class)
                                .putExtra("url", bean.getVr_url()).putExtra("id", bean.getMerchants_id()));
                    } else {
                        startActivity(new Intent(getActivity(), NewShopDescActivity.class).putExtra("id", bean.getMerchants_id()));
                    }
                }
            });
            hrecyclerView2.setAdapter(hotShopAdapter);
        } else {
            hotShopAdapter.addAll(list);
        }
    }

    private void initCustomizedShop(ArrayList<IndexInfo.ActivityListBean> list) {
        // Only indexes 0 to 2 are used, mapping to imgH1..imgH3 and imgVr1..imgVr3. Extra entries
        // are ignored. With only two entries, the third tile keeps its layout state and gets no
        // click listener.
        for (int i = 0; i < list.size(); i++) {
            // Declared final so each click listener captures its own bean.
            final IndexInfo.ActivityListBean bean = list.get(i);
            switch (i) {
                case 0:
                    // The VR badge uses the same rule as the hot-shop row: it shows only for
                    // vr_status 2 and is removed from layout otherwise.
                    if (2 == bean.getVr_status()) {
                        imgVr1.setVisibility(View.VISIBLE);
                    } else {
                        imgVr1.setVisibility(View.GONE);
                    }
                    // Loads the image with rounded corners, using mr_default_big as the default
                    // drawable.
                    PicassoUtil.displayRound(getActivity(), bean.getImg_url(), imgH1, R.drawable.mr_default_big);
                    imgH1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivity(bean);

                        }
                    });
                    break;
                case 1:
                    if (2 == bean.getVr_status()) {
                        imgVr2.setVisibility(View.VISIBLE);
                    } else {
                        imgVr2.setVisibility(View.GONE);
                    }
                    PicassoUtil.displayRound(getActivity(), bean.getImg_url(), imgH2, R.drawable.mr_default_big);
                    imgH2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivity(bean);
                        }
                    });
                    break;
                case 2:
                    if (2 == bean.getVr_status()) {
                        imgVr3.setVisibility(View.VISIBLE);
                    } else {
                        imgVr3.setVisibility(View.GONE);
                    }
                    PicassoUtil.displayRound(getActivity(), bean.getImg_url(), imgH3, R.drawable.mr_default_big);
                    imgH3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivity(bean);
                        }
                    });
                    break;
            }
        }
    }

    private void initLove(ArrayList<IndexInfo.ThemeWithShopsListBean> list) {

        // The header was added in setHead before this first setAdapter call, which older ListView
        // versions require for header views to be accepted.
        if (indexShopAdapter == null) {
            indexShopAdapter = new ItemIndexShopAdapter(getActivity(), list);
            listView.setAdapter(indexShopAdapter);
        } else {
            indexShopAdapter.addAll(list);
        }
    }

    @Override
    protected void loadData() {

    }

    private void setHead() {
        // Inflated with no parent because the ListView takes it as a header, so the whole block
        // scrolls with the list body.
        final View mHeadView = View.inflate(getActivity(), R.layout.fragment_head2, null);
        tvMore = (TextView) mHeadView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        //热门类型
        hrecyclerView1 = (RecyclerView) mHeadView.findViewById(R.id.hrecyclerView1);
        // Each RecyclerView gets its own LayoutManager instance, set horizontal, because one
        // manager cannot be shared between two RecyclerViews.
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        hrecyclerView1.setLayoutManager(ms);
        //热门商铺
        hrecyclerView2 = (RecyclerView) mHeadView.findViewById(R.id.hrecyclerView2);
        LinearLayoutManager lms = new LinearLayoutManager(getActivity());
        lms.setOrientation(LinearLayoutManager.HORIZONTAL);
        hrecyclerView2.setLayoutManager(lms);
        imgH1 = (ImageView) mHeadView.findViewById(R.id.img_h1);
        imgH2 = (ImageView) mHeadView.findViewById(R.id.img_h2);
        imgH3 = (ImageView) mHeadView.findViewById(R.id.img_h3);
        imgVr1 = (ImageView) mHeadView.findViewById(R.id.img_vr1);
        imgVr2 = (ImageView) mHeadView.findViewById(R.id.img_vr2);
        imgVr3 = (ImageView) mHeadView.findViewById(R.id.img_vr3);
        listView.addHeaderView(mHeadView);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void gotoActivity(IndexInfo.ActivityListBean bean) {
        // Type 1 opens WebActivity with the activity name as title and the link as url. Type 2
        // treats the link as an industry id. Type 3 opens ShopListActivity with activity_id and
        // the name. Any other type starts nothing.
        switch (bean.getType()) {
            case 1:
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", bean.getActivity_name()).putExtra("url", bean.getLink()));
                break;
            case 2:
                gotoShopList(bean.getLink());
                break;

            case 3:
                startActivity(new Intent(getActivity(), ShopListActivity.class).putExtra("id", bean.getActivity_id()).putExtra("title",bean.getActivity_name()));
                break;
        }
    }
}
