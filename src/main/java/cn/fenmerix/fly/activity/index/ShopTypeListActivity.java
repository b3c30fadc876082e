/*
 * Shows shop lists split by industry as swipeable tabs. The industry types are fetched first, and
 * only when they arrive does the callback store them and build the tab strip and then the pager,
 * with one ShopListFragment per type keyed by its industry id as text. Tabs and pages share the
 * index into mDataList, so the pager's scroll events are forwarded to the indicator and a tab
 * click moves the pager. An "id" extra picks the starting tab.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.TypeInfo;
import cn.fenmerix.fly.fragment.ShopListFragment;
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

public class ShopTypeListActivity extends AppCompatActivity {

    /**
     * Starts empty and is replaced by the fetched list; both the tab adapter and the pager loop
     * read whatever it holds at call time.
     */
    private List<TypeInfo> mDataList = new ArrayList<TypeInfo>();
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Holds fragments in tab order; the pager adapter hands out these same instances by position.
     */
    private ArrayList<MyBaseFragment> list = new ArrayList<MyBaseFragment>();
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        // The back button is made visible and simply closes the activity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        getDataByNet();
    }

    public void initViewPage() {
        for (TypeInfo info : mDataList) {
            // Appending to an empty string turns the industry id into the text form that the
            // fragment takes and that the id extra is compared against.
            list.add(ShopListFragment.newInstance(info.getIndustry_id() + ""));
        }
        // Forwarding all three pager events keeps the tab strip's highlight and line in step with
        // swipes.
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
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }
        });
        // Selects the tab whose industry id equals the id extra. With no match the pager stays on
        // its first page; the loop does not stop at a match, so if several matched the last would
        // win.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (getIntent().getStringExtra("id").equals(mDataList.get(i).getIndustry_id() + "")) {
                    mViewPager.setCurrentItem(i);
                }
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void initView() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Titles blend between the normal and selected colors as the pager scrolls, and
                // the wrap-content line under the selected title uses the selected color.
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#32c8cd"));
                simplePagerTitleView.setText(mDataList.get(index).getIndustry_name());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, which then updates the indicator
                        // through the listener in initViewPage.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#32c8cd"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    private void getDataByNet() {
        TypeModel model = new TypeModel();
        model.list(new ITypeModel.ITypeCallBack() {
            @Override
            public void onResult(ArrayList<TypeInfo> list) {
                // The reply replaces mDataList before either builder runs, since both size
                // themselves from it.
                mDataList = list;
                initView();
                initViewPage();
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }
}
