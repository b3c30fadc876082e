/*
 * Shows one paged list of shops for a single industry id, used as one page of ShopFragment.
 * newInstance stores the id in the fragment's arguments. The root view is inflated once, cached in
 * fragmentView and handed back on later view creations. getDataByNet combines the inherited paging
 * fields with the coordinates from MyApplication's address map, the area code stored under "area"
 * and the id argument. Refresh and resume restart at page 1, and load-more advances the page.
 * Tapping a shop opens the VR screen or the detail screen depending on its VR status.
 */
package cn.fenmerix.fly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.adapter.ShopAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.model.IShopModel;
import cn.fenmerix.fly.model.impl.ShopModel;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.SPUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class ShopListFragment extends MyBaseFragment {

     private ShopAdapter adapter;
     /**
      * The cached root view, created on the first initView call and returned again on later calls.
      */
     private View fragmentView;
     private XRecyclerView xRecyclerView;


     /**
      * The id is kept in the arguments Bundle, which the fragment manager restores when it
      * recreates the fragment.
      */
     public static ShopListFragment newInstance(String id) {
          ShopListFragment fragment = new ShopListFragment();
          Bundle args = new Bundle();
          args.putString("id",id);
          fragment.setArguments(args);
          return fragment;
     }

     /**
      * Shows the loading indicator and then fetches with the current paging state.
      */
     @Override
     protected void loadData() {
          show();
          getDataByNet();
     }

     /**
      * Every resume restarts at page 1 and fetches again.
      */
     @Override
     public void onResume() {
          super.onResume();
          page = 1;
          isRef = true;
          isMore = true;
          getDataByNet();
     }

     /**
      * Closes any loading indicator that is still showing once the page is no longer visible.
      */
     @Override
     public void onStop() {
          super.onStop();
          dismiss();
     }

     @Override
     protected View initView(LayoutInflater inflater) {
          // Only the first call inflates the layout and wires the recycler, so the loading
          // listener is attached once.
          if (fragmentView == null) {
               fragmentView = inflater.inflate(R.layout.fragment_shop_list, null);
               xRecyclerView = (XRecyclerView) fragmentView.findViewById(R.id.xrecyclerView);
               initXRecyclerView();
          }
          // reuse the cached view: detach it from a previous parent first
          ViewGroup parent = (ViewGroup) fragmentView.getParent();
          if (parent != null) {
               parent.removeView(fragmentView);
          }
          return fragmentView;

     }

     private void initXRecyclerView() {
          // Unlike the order lists, this list is set up with item decoration.
          RXUtils.setDecoration(getActivity(), xRecyclerView);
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
          // The address map must hold "lon" and "lat", and the stored area bean must exist,
          // because both are read directly to build the request.
          Map<String, String> map = MyApplication.getInstance().getAddress();
          AreaInfo info = SPUtils.getBean(getActivity(),"area",AreaInfo.class);
          new ShopModel().list(page,pageSize,map.get("lon"),map.get("lat"),info.getArea_code(),getArguments().getString("id"),new IShopModel.IListCallBack(){

               @Override
               public void onResult(ArrayList<ShopInfo> list) {
                    dismiss();
                    // With a pageSize of 10, a page of 6 shops clears isMore, and a full page of
                    // 10 allows one more request. A null list leaves isMore unchanged.
                    if (list != null && list.size() < pageSize) {
                         isMore = false;
                    }
                    if(adapter == null){
                         adapter = new ShopAdapter(getActivity(),list);
                         adapter.setOnItemClickListener(new MyItemClickListener() {
                              @Override
                              public void onItemClick(View v, int position) {
                                   // The click position is shifted down by one before indexing
                                   // datas, so position 1 is the first shop.
                                   ShopInfo shop = adapter.datas.get(position -1);
                                   if(shop != null){
                                        // A VR status of 2 opens VrShopActivity with the VR url
                                        // and merchant id. Any other value opens
                                        // NewShopDescActivity with the merchant id only.
                                        if(2 == shop.getVr_status()){
                                             startActivity(new Intent(getActivity(), VrShopActivity.class).putExtra("url",shop.getVr_url()).putExtra("id", shop.getMerchants_id()));
                                        }else{
                                             startActivity(new Intent(getActivity(), NewShopDescActivity.class).putExtra("id", shop.getMerchants_id()));
                                        }
                                   }
                              }
                         });
                         xRecyclerView.setAdapter(adapter);
                    }else{
                         // In refresh mode the page goes through addAll and closes the refresh
                         // indicator. In load-more mode addItem appends the page and closes the
                         // footer.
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
                         // On failure the loading indicator is closed, and a failed further
                         // page is asked for again on the next load.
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
