/*
 * Lists orders from OrderModel through a NewOrderAdapter inside an XRecyclerView, with an
 * empty-state layout behind it. Both onResume and pull-to-refresh reset the inherited page, isRef
 * and isMore fields before calling getDataByNet. Load-more moves to the next page only while
 * isMore is true. The callback builds the adapter on the first result and reuses it afterwards,
 * and it uses isRef to choose between addAll and addItem and which indicator to close.
 */
package cn.fenmerix.fly.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.NewOrderAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.OrderInfo;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.RXUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * Order list with pull-to-refresh and paging. It fetches again from the first page on every
 * onResume.
 */
public class NewOrderFragment extends MyBaseFragment {
     private LinearLayout emptyLayout;
     private NewOrderAdapter adapter;
     private XRecyclerView xRecyclerView;

     @Override
     protected View initView(LayoutInflater inflater) {
          View view = inflater.inflate(R.layout.fragment_order, null);
          xRecyclerView = (XRecyclerView) view.findViewById(R.id.xrecyclerView);
          // The background is taken from a colour resource through getDrawable.
          xRecyclerView.setBackground(getActivity().getResources().getDrawable(R.color.bg_color));
          emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
          initXRecyclerView();
          return view;
     }

     @Override
     public void onResume() {
          super.onResume();
          page = 1;
          isRef = true;
          isMore = true;
          getDataByNet();
     }

     private void initXRecyclerView() {
          RXUtils.setNoDecoration(getActivity(), xRecyclerView);
          // XRecyclerView shows this layout in place of the list when the list has no items.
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
                    // Once a short page has cleared isMore, further pulls only show the no-more
                    // footer and send no request.
                    if (!isMore) {
                         xRecyclerView.setNoMore(true);
                    } else {
                         isRef = false;
                         // The page number is advanced before the request; the failure branch
                         // steps it back.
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
                    // A page shorter than pageSize ends paging. For example, with a pageSize of
                    // 10, 7 items clear isMore, while exactly 10 leave it set, so one more request
                    // is made. A null list leaves isMore unchanged.
                    if (list != null && list.size() < pageSize) {
                         isMore = false;
                    }
                    // The first result creates and attaches the adapter; later results go through
                    // the isRef branch.
                    if(adapter == null){
                         adapter = new NewOrderAdapter(getActivity(),list);
                         xRecyclerView.setAdapter(adapter);
                    }else{
                         if(isRef){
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
      * Left empty; fetching starts from onResume.
      */
     @Override
     protected void loadData() {

     }
}
