/*
 * Shows a stack of swipeable cards built from a list passed in through newInstance. initView
 * inflates the layout, wires the look-more text to move MainFragment's vertical pager, then reads
 * the list back from the arguments and hands it to initCard, which sets the card layout manager,
 * adapter, CardConfig and a FlyCallback touch helper. Tapping a card opens BigImageActivity with
 * that card's bean. loadData does nothing, so all content comes from the arguments.
 */
package cn.fenmerix.fly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.index.BigImageActivity;
import cn.fenmerix.fly.adapter.IndexCardAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.widget.FlyCallback;
import cn.fenmerix.fly.widget.VerticalViewPager;

import com.mcxtzhang.layoutmanager.swipecard.CardConfig;
import com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;

import java.util.ArrayList;

public class HeadFragment extends MyBaseFragment {


    private RecyclerView mRv;
    private IndexCardAdapter indexCardAdapter;
    private TextView tvLookMore;

    @Override
    protected View initView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.activity_first_head, null);
        mRv = view.findViewById(R.id.recyclerView);
        tvLookMore = view.findViewById(R.id.tv_look_more);
        tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both casts assume the host is MainActivity and that getFragment returns a
                // MainFragment; any other host throws ClassCastException on tap.
                MainActivity mainActivity = (MainActivity) getActivity();
               MainFragment mainFragment = (MainFragment) mainActivity.getFragment();
                // The callback is registered before skipToFragment is called, and it moves the
                // pager to index 1, the second page, with smooth scrolling.
                mainFragment.setFragmentSkipInterface(new MainFragment.FragmentSkipInterface() {
                    @Override
                    public void gotoFragment(VerticalViewPager viewPager) {
                        viewPager.setCurrentItem(1,true);
                    }
                });
                mainFragment.skipToFragment();

            }
        });
        // getArguments is null when the fragment was built without newInstance, which throws here;
        // a null list under "list" is allowed and makes initCard do nothing.
        ArrayList<IndexInfo.PlaceholderListBean> placeholderList = (ArrayList<IndexInfo.PlaceholderListBean>) getArguments().getSerializable("list");
        initCard(placeholderList);
        return view;
    }

    public static HeadFragment newInstance(ArrayList<IndexInfo.PlaceholderListBean> placeholderList) {
        HeadFragment headFragment = new HeadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", placeholderList);
        headFragment.setArguments(bundle);
        return headFragment;
    }

    @Override
    protected void loadData() {

    }


    private Boolean isRef = false;

    private void initCard(ArrayList<IndexInfo.PlaceholderListBean> placeholderList) {
        if (placeholderList != null) {
            if (!isRef) {
                mRv.setLayoutManager(new OverLayCardLayoutManager());
                if (indexCardAdapter == null) {
                    indexCardAdapter = new IndexCardAdapter(getActivity(), placeholderList);
                    indexCardAdapter.setOnItemClickListener(new MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Looks the bean up in the adapter's own datas list by position, so
                            // the tapped card matches what the adapter currently holds.
                            IndexInfo.PlaceholderListBean bean = indexCardAdapter.datas.get(position);
                            startActivity(new Intent(getActivity(), BigImageActivity.class).putExtra("bean", bean));
                        }
                    });
                    mRv.setAdapter(indexCardAdapter);
                    CardConfig.initConfig(getActivity());
                    // MAX_SHOW_COUNT is a static field shared by every CardConfig user in the
                    // process; for example, 2 items give 3, 5 items give 5, and an empty list
                    // gives 0.
                    if (placeholderList.size() == 2) {
                        CardConfig.MAX_SHOW_COUNT = 3;
                    } else {
                        CardConfig.MAX_SHOW_COUNT = placeholderList.size();
                    }
                    ItemTouchHelper.Callback callback = new FlyCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, mRv, indexCardAdapter, placeholderList);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(mRv);
                } else {
                    // An adapter already exists, so the new items go to it and no second adapter
                    // or touch helper is created.
                    indexCardAdapter.addAll(placeholderList);
                }
            } else {
                indexCardAdapter.addAll(placeholderList);
            }


        }
    }

}
