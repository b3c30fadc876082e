/*
 * Lists the user's orders from OrderModel through an OrderAdapter inside an XRecyclerView that has
 * an empty-state layout. Paging state (page, isRef, isMore) is reset to the first page on each
 * onResume and on pull-to-refresh. Load-more advances it until a short page arrives.
 * getDataByNet's callback creates the adapter once, giving it a click listener that opens the
 * order detail screen. Later results replace the rows on refresh or append them on load-more, and
 * close the matching indicator.
 */
package cn.fenmerix.fly.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.OrderDescActivity;
import cn.fenmerix.fly.adapter.OrderAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.OrderInfo;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.RXUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class OrderFragment extends MyBaseFragment {
     private LinearLayout emptyLayout;
     private OrderAdapter adapter;
     private XRecyclerView xRecyclerView;

     @Override
     protected View initView(LayoutInflater inflater) {
          View view = inflater.inflate(R.layout.fragment_order, null);
          xRecyclerView = (XRecyclerView) view.findViewById(R.id.xrecyclerView);
          emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
          initXRecyclerView();
          return view;
     }

     @Override
     public void onResume() {
          super.onResume();
          // Restarting at page 1 on every resume reloads the list, for example after returning
          // from the detail screen.
          page = 1;
          isRef = true;
          isMore = true;
          getDataByNet();
     }

     private void initXRecyclerView() {
          // Sets up the list without item dividers.
          RXUtils.setNoDecoration(getActivity(), xRecyclerView);
          xRecyclerView.setEmptyView(emptyLayout);
          xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
               @Override
               public void onRefresh() {
                    page =1;
                    isRef = true;
                    isMore = true;
                    getDataByNet();
               }


               @Override
               public void onLoadMore() {
                    // isMore is cleared by a short page, after which load-more only marks the
                    // footer as having no more items.
                    if (!isMore) {
                         xRecyclerView.setNoMore(true);
                    } else {
                         isRef = false;
                         // Moves to the next page and switches the callback into append mode.
                         page++;
                         getDataByNet();
                    }
               }
          });
     }

     private void getDataByNet() {
          show();
          new OrderModel().list(page,pageSize,new IOrderModel.IListCallBack(){

               @Override
               public void onResult(ArrayList<OrderInfo> list) {
                    dismiss();
                    // With a pageSize of 10, a 4-item page stops paging and a 10-item page allows
                    // another request. A null result changes nothing here.
                    if (list != null && list.size() < pageSize) {
                         isMore = false;
                    }
                    // The click listener is attached only when the adapter is first created, so it
                    // is registered once.
                    if(adapter == null){
                         adapter = new OrderAdapter(getActivity(),list);
                         adapter.setOnItemClickListener(new MyItemClickListener() {
                              @Override
                              public void onItemClick(View v, int position) {
                                   // The click position is shifted down by one before indexing
                                   // datas, so position 1 maps to the first order.
                                   OrderInfo order = adapter.datas.get(position -1);
                                   if(order != null){
                                        // Sends the order's fly id under "id" and an empty
                                        // "user_type" extra.
                                        startActivity(new Intent(getActivity(),OrderDescActivity.class).putExtra("id",order.getOrder_fly_id()).putExtra("user_type",""));
                                   }
                              }
                         });
                         xRecyclerView.setAdapter(adapter);
                    }else{
                         if(isRef){
                              // In refresh mode the new page goes through addAll, and the
                              // pull-to-refresh indicator is closed.
                              adapter.addAll(list);
                              xRecyclerView.refreshComplete();
                         }else{
                              adapter.addItem(list);
                              xRecyclerView.loadMoreComplete();
                         }
                    }
               }

               @Override
               public void onException(Exception e) {
                // On failure the indicators are closed, and a failed further page is asked for
                // again on the next load.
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

     /**
      * Left empty; data is fetched in onResume.
      */
     @Override
     protected void loadData() {

     }
}
