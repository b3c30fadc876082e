/*
 * Shows shops in tabs, one tab per industry type. Inflating the view starts a TypeModel request.
 * When it returns, mDataList is replaced, the private initView() builds the MagicIndicator tab
 * strip, and initViewPage() builds one ShopListFragment page per type in the same order. Tabs and
 * pages are kept in step both ways: a page change listener forwards scroll events to the
 * indicator, and tapping a title sets the ViewPager's current item. If the request fails, neither
 * tabs nor pages are built.
 */
package cn.fenmerix.fly.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.TypeInfo;
import cn.fenmerix.fly.model.ITypeModel;
import cn.fenmerix.fly.model.impl.TypeModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ShopFragment extends MyBaseFragment {

     // 用户要显示的数据集合
     private List<TypeInfo> mDataList = new ArrayList<TypeInfo>();
     private MagicIndicator magicIndicator;
     private ViewPager mViewPager;
     /**
      * Page fragments are kept in the same order as mDataList, so a tab index is also a page
      * index.
      */
     private ArrayList<MyBaseFragment > list = new ArrayList<>();

     @Override
     protected View initView(LayoutInflater inflater) {
          View view = inflater.inflate(R.layout.fragment_shop, null);
          magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
          mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
          getDataByNet();
          return view;
     }

     /**
      * Each call rebuilds list but adds another page change listener, so this must run once per
      * loaded set of types.
      */
     public void initViewPage() {
          // Clearing first keeps a repeated call from adding pages next to the old ones.
          list.clear();

          for (TypeInfo type : mDataList){
               // The industry id is turned into text for newInstance; for example, id 3 becomes
               // "3", which the page reads back from its "id" argument.
               list.add(ShopListFragment.newInstance(""+type.getIndustry_id() ));
          }
          // Passes each scroll, selection and state change to the indicator so the tab underline
          // follows the swipe.
          mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
               }

               @Override
               public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
               }

               @Override
               public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
               }
          });
          // Uses the child fragment manager so the pages are nested under this fragment. getCount
          // and getItem read list at call time.
          mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

               @Override
               public int getCount() {
                    return list.size();
               }

               @Override
               public Fragment getItem(int position) {
                    return list.get(position);
               }
          });
          // Starts on the first tab.
          mViewPager.setCurrentItem(0);
     }

     /**
      * Builds the tab strip from mDataList. It is separate from the inflater overload that creates
      * the view.
      */
     private void initView(){
          magicIndicator.setBackgroundColor(Color.WHITE);
          CommonNavigator commonNavigator = new CommonNavigator(getActivity());
          commonNavigator.setAdapter(new CommonNavigatorAdapter() {
               @Override
               public int getCount() {
                    // The tab count is read from mDataList each time, so it matches the number of
                    // loaded types.
                    return mDataList.size();
               }

               @Override
               public IPagerTitleView getTitleView(Context context, final int index) {
                    // The title colour moves between the grey normal colour and the accent colour
                    // as the page scrolls.
                    SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#32c8cd"));
                    simplePagerTitleView.setText(mDataList.get(index).getIndustry_name());
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                              // Tapping a title jumps to the page at the same index; index is
                              // final so the listener can capture it.
                              mViewPager.setCurrentItem(index);
                         }
                    });
                    return simplePagerTitleView;
               }

               @Override
               public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_WRAP_CONTENT makes the underline as wide as the title's content rather
                    // than the whole tab.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(Color.parseColor("#32c8cd"));
                    return indicator;
               }
          });
          magicIndicator.setNavigator(commonNavigator);
     }

     private void getDataByNet() {
          new TypeModel().list(new ITypeModel.ITypeCallBack(){

               @Override
               public void onResult(ArrayList<TypeInfo> list) {
                         // mDataList has to be replaced before both builders run, because both
                         // read it.
                         mDataList = list;
                    // The tab strip is built before the pages so the indicator exists when the
                    // page listener starts forwarding events to it.
                    initView();
                    initViewPage();
               }

               // Failures are ignored, so the screen keeps whatever tabs it had, or none on the
               // first load.
               @Override
               public void onException(Exception e) {

               }
          });
     }

     /**
      * Left empty; loading starts when the view is inflated.
      */
     @Override
     protected void loadData() {
     }
}
