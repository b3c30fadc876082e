/*
 * Builds the home screen: a title bar showing the saved area, scan and search buttons, and a
 * vertical pager whose pages come from index data fetched for the saved area code. The "area" bean
 * in SPUtils is the shared state. onResume, the popup's dismiss listener and isOpen read it to set
 * the title, while the city picker, the popup's area loader and isOpen write it. Tapping the title
 * opens SimpleCustomPop, which lists the areas of the saved city in a grid. Choosing an area calls
 * isOpen, which shows either the pager or the not-open panel, depending on the service's answer.
 */
package cn.fenmerix.fly.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.index.HelpOkActivity;
import cn.fenmerix.fly.activity.index.SearchActivity;
import cn.fenmerix.fly.activity.index.ZxingActivity;
import cn.fenmerix.fly.activity.login.FaceLoginActivity;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.adapter.FragAdapter;
import cn.fenmerix.fly.adapter.ItemCityAdapter;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.Country;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.IAddressModel;
import cn.fenmerix.fly.model.IIndexModel;
import cn.fenmerix.fly.model.impl.AddressModel;
import cn.fenmerix.fly.model.impl.IndexModel;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.widget.MyScroller;
import cn.fenmerix.fly.widget.VerticalViewPager;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.zaaach.citypicker.CharacterParser;
import com.zaaach.citypicker.CityComparator;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainFragment extends MyBaseFragment {

    private ImageView imgSao;
    private TextView tvTitle;
    private ImageView imgSearch;
    /**
     * Created on the first title tap and reused for every later tap.
     */
    private SimpleCustomPop pop;
    private RelativeLayout title;
    private TextView tvCityM;
    private Button button;
    /**
     * Panel shown in place of the pager when isOpen reports the chosen area as not open; tvCityM
     * and button are filled and wired by isOpen for that case.
     */
    private RelativeLayout reZl;


    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        button = view.findViewById(R.id.button);
        tvCityM = view.findViewById(R.id.tv_city);
        reZl = view.findViewById(R.id.re_zl);
        title = view.findViewById(R.id.title);
        tvTitle = view.findViewById(R.id.tv_title);
        imgSearch = view.findViewById(R.id.img_search);
        imgSao = view.findViewById(R.id.img_sao);
        imgSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs a login. When isLogin is false, a stored UserInfo bean sends the
                // user to face login, and no bean sends them to first-time login. Only a logged-in
                // user reaches ZxingActivity.
                Boolean isLogin= (Boolean) SPUtils.get(getActivity(),"isLogin",false);
                UserInfo userInfo=SPUtils.getBean(getActivity(),"UserInfo",UserInfo.class);
                if(!isLogin){
                    if(userInfo!=null) {
                        startActivity(new Intent(getActivity(), FaceLoginActivity.class));
                    }else {
                        startActivity(new Intent(getActivity(), LoginFristActivity.class));
                    }
                }else {
                    startActivity(new Intent(getActivity(), ZxingActivity.class));
                }
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // Must be assigned before setViewPagerScrollSpeed, which reads viewPager's context and
        // installs the scroller on it.
        viewPager = view.findViewById(R.id.view_pager);
        setViewPagerScrollSpeed();
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pagemargin));
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        // A limit of 2 covers both pages added in initData, so neither page is destroyed while the
        // user pages back and forth.
        viewPager.setOffscreenPageLimit(2);
        // Worked example for a 500x1000 page at position 0.05: scale is 0.95, vertMargin is 25,
        // horzMargin is 12.5, and translationY is -25 + 6.25 = -18.75. Alpha is 0.9 + (0.05 / 0.1)
        // * 0.1 = 0.95. Because MIN_SCALE equals MIN_ALPHA, alpha equals scale throughout.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                // Pages more than one page away from the current one are made fully transparent
                // rather than drawn.
                if (position < -1) {
                    page.setAlpha(0);
                } else if (position <= 1) {

                    // Scale falls linearly with distance but is clamped at MIN_SCALE, so any page
                    // 0.1 or more away is already at 0.9.
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // A negative position shifts the page down (positive Y) and a positive
                    // position shifts it up, each by vertMargin less half of horzMargin.
                    if (position < 0) {
                        page.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        page.setTranslationY(-vertMargin + horzMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    page.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                } else { // (1,+Infinity]
                    // This page is way off-screen.
                    page.setAlpha(0);
                }
            }
        });
        // The index is requested once each time the view is created; onResume only refreshes the
        // title and does not reload it.
        getDataByNet();
        return view;
    }
    /**
     * set ViewPager Scroller
     */
    private void setViewPagerScrollSpeed() {
        // Replaces the pager's private mScroller field with a MyScroller driven by an
        // AccelerateInterpolator, which changes the page-change animation. If the field cannot be
        // found or set, the exception is printed and the pager keeps its existing scroller.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            MyScroller mScroller = new MyScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * fragment interface
     */
    public interface FragmentSkipInterface {
        void gotoFragment(VerticalViewPager mainViewPager);
    }

    private FragmentSkipInterface mFragmentSkipInterface;

    public void setFragmentSkipInterface(FragmentSkipInterface fragmentSkipInterface) {
        mFragmentSkipInterface = fragmentSkipInterface;
    }

    /**
     * Does nothing when no listener is set. It passes viewPager as it stands, which is null before
     * initView has run.
     */
    public void skipToFragment() {
        if (mFragmentSkipInterface != null)
            mFragmentSkipInterface.gotoFragment(viewPager);
    }

    /**
     * With both values at 0.9, a page within one page of the current one is never drawn below 90%
     * size or opacity.
     */
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.9f;
    private VerticalViewPager viewPager;


    @Override
    public void onResume() {
        super.onResume();
        // The "area" bean is re-read on every resume so the title follows changes made elsewhere.
        // The area name wins, and the city name is used when the area name is empty, as it is
        // right after a city is picked.
        AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
        if (TextUtils.isEmpty(areaInfo.getArea_name())) {
            tvTitle.setText(areaInfo.getCity_name());
        } else {
            tvTitle.setText(areaInfo.getArea_name());
        }
    }

    private void getDataByNet() {
        AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
        // show() runs before the request, and both callbacks call dismiss(), so the progress
        // indicator is hidden even on failure. On failure the pager gets no adapter.
        show();
        new IndexModel().list(areaInfo.getArea_code(),new IIndexModel.ICallBack() {
            @Override
            public void onResult(IndexInfo indexInfo) {
                initData(indexInfo);
                dismiss();
            }

            @Override
            public void onException(Exception e) {
                dismiss();
            }
        });
    }

    private void initData(IndexInfo indexInfo) {
        ArrayList<MyBaseFragment> list = new ArrayList<>();
        // The pager gets exactly two pages: a header page built from the placeholder list, then
        // Index2Fragment.
        list.add(HeadFragment.newInstance(indexInfo.getPlaceholderList()));
        list.add(new Index2Fragment());
        FragAdapter baseAdapter = new FragAdapter(getActivity().getSupportFragmentManager(), list);
        viewPager.setAdapter(baseAdapter);
    }

    /**
     * Intentionally empty; loading happens from initView through getDataByNet.
     */
    @Override
    protected void loadData() {

    }

    private void showPopup() {
        // The first call configures the anchor, animations and dimming, then shows the popup. The
        // dismiss listener is attached after that first show, and later calls only re-show the
        // same instance.
        if (pop == null) {
            pop = new SimpleCustomPop(getActivity());
            pop.anchorView(tvTitle)
                    .gravity(Gravity.TOP)
                    .showAnim(new SlideTopEnter())
                    .dismissAnim(new SlideTopExit())
                    .offset(0,0)
                    .dimEnabled(true)
                    .show();
            pop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Choices made in the popup can rewrite the saved area, so on dismiss the
                    // fragment title is rebuilt from it using the same area-then-city rule as
                    // onResume.
                    AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
                    if (TextUtils.isEmpty(areaInfo.getArea_name())) {
                        tvTitle.setText(areaInfo.getCity_name());
                    } else {
                        tvTitle.setText(areaInfo.getArea_name());
                    }
                }
            });
        } else {
            pop.show();
        }
    }

    private void helpCity(String area_code, final String area_name, final String city_name) {
        // Only a true result opens HelpOkActivity, passing the area and city names as extras; a
        // false result or an exception does nothing.
        new AddressModel().helpCity( area_code, new IAddressModel.IOpenCallBack() {
            @Override
            public void onResult(boolean isOk) {
                if(isOk) {
                    startActivity(new Intent(getActivity(), HelpOkActivity.class).putExtra("area_name", area_name).putExtra("city_name", city_name));
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });

    }

    /**
     * Declared as an inner class so it can call the fragment's isOpen. Its own imgSearch, imgSao
     * and tvTitle fields shadow the fragment's fields, so inside this class they refer to views
     * from popup_city. Its getDataByNet(AreaInfo) likewise hides the fragment's getDataByNet, so
     * unqualified calls here load areas, not the index.
     */
    public class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private GridView gridview;
        private ItemCityAdapter adapter;
        private TextView tvCity;
        private TextView tvGh;
        private ImageView imgSearch;
        private ImageView imgSao;
        /**
         * The popup's own header view, which is separate from the fragment's title; the fragment's
         * title is resynced by the dismiss listener.
         */
        private TextView tvTitle;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View view = View.inflate(mContext, R.layout.popup_city, null);
            gridview = view.findViewById(R.id.gridview);
            tvCity = view.findViewById(R.id.tv_city);
            tvGh = view.findViewById(R.id.tv_gh);
            imgSearch = view.findViewById(R.id.img_search);
            tvTitle = view.findViewById(R.id.tv_title);
            imgSao = view.findViewById(R.id.img_sao);
            return view;
        }

        public void showCityPicker(List<City> list) {
            // The fragment manager comes from casting mContext to MainActivity, so the popup must
            // be created with that activity. The located city uses the application's stored "city"
            // address entry and the city code from the "dwarea" bean.
            CityPicker.getInstance()
                    .setFragmentManager(((MainActivity) mContext).getSupportFragmentManager())
                    .enableAnimation(true)
                    .setAllCities(list)
                    .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                    .setLocatedCity(new LocatedCity(MyApplication.getInstance().getAddress().get("city"), "浙江", SPUtils.getBean(mContext, "dwarea", AreaInfo.class).getCity_code()))
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            if (data != null) {
                                // The chosen city replaces the saved area with empty area fields.
                                // This lets getDataByNet below see an empty area code and
                                // auto-select the first area of the new city.
                                AreaInfo areaInfo = new AreaInfo();
                                areaInfo.setCity_name(data.getName());
                                areaInfo.setCity_code(data.getCode());
                                areaInfo.setArea_code("");
                                areaInfo.setArea_name("");
                                SPUtils.saveBean(mContext, "area", areaInfo);
                                tvTitle.setText(data.getName());
                                tvCity.setText("当前城市: " + data.getName());
                                getDataByNet(areaInfo);
                            }
                        }

                        @Override
                        public void onLocate() {
                            // Locating reuses the "dwarea" bean with its area fields cleared as
                            // the new saved area, which triggers the same first-area auto-select.
                            AreaInfo areaInfo = SPUtils.getBean(getActivity(), "dwarea", AreaInfo.class);
                            areaInfo.setArea_code("");
                            areaInfo.setArea_name("");
                            tvTitle.setText(areaInfo.getCity_name());
                            tvCity.setText("当前城市: " + areaInfo.getCity_name());
                            SPUtils.saveBean(getActivity(), "area", areaInfo);
                            getDataByNet(areaInfo);
                        }
                    })
                    .show();
        }

        @Override
        public void setUiBeforShow() {
            // Fills the city label and popup header from the saved area, then loads that city's
            // areas into the grid.
            final AreaInfo areaInfo = SPUtils.getBean(mContext, "area", AreaInfo.class);
            tvCity.setText("当前城市: " + areaInfo.getCity_name());
            if (TextUtils.isEmpty(areaInfo.getArea_name())) {
                tvTitle.setText(areaInfo.getCity_name());
            } else {
                tvTitle.setText(areaInfo.getArea_name());
            }
            getDataByNet(areaInfo);
            imgSao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ZxingActivity.class));
                    dismiss();
                }
            });
            imgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, SearchActivity.class));
                    dismiss();
                }
            });
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed at once, while isOpen's answer arrives later and then
                    // updates the title and the pager or panel.
                    Country country = adapter.getItem(position);
                    isOpen(country);
                    dismiss();
                }
            });
            tvGh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned list is converted by filledData and shown in the city picker; a
                    // failure does nothing.
                    new AddressModel().list("2", null, new IAddressModel.IListCallBack() {
                        @Override
                        public void onResult(ArrayList<Country> list) {
                            showCityPicker(filledData(list));
                        }

                        @Override
                        public void onException(Exception e) {

                        }
                    });
                }
            });
        }

        private void getDataByNet(final AreaInfo areaInfo) {
            // Requests the areas of the given city code, with the first argument null.
            new AddressModel().list(null, areaInfo.getCity_code(), new IAddressModel.IListCallBack() {
                @Override
                public void onResult(ArrayList<Country> list) {
                    if (list.size() > 0) {
                        // The saved bean is read fresh inside the callback, so it sees writes made
                        // after the request started. The first area is only auto-selected when no
                        // area code is saved, which keeps a user's explicit area choice.
                        AreaInfo areaInfo1 = SPUtils.getBean(MainFragment.this.context, "area", AreaInfo.class);
                        if (TextUtils.isEmpty(areaInfo1.getArea_code())) {
                            Country country = list.get(0);
                            areaInfo1.setArea_name(country.getArea_name());
                            areaInfo1.setArea_code(country.getArea_code());
                            SPUtils.saveBean(mContext, "area", areaInfo1);
                            isOpen(country);
                        }
                    }
                    // The grid adapter is created on the first result and then reused, with later
                    // results added to it through addAll.
                    if (adapter == null) {
                        adapter = new ItemCityAdapter(mContext, list);
                        gridview.setAdapter(adapter);
                    } else {
                        adapter.addAll(list);
                    }
                }

                @Override
                public void onException(Exception e) {

                }
            });
        }

        /**
         * Each Country becomes a City made of its area name, an empty second argument, its pinyin
         * and its area code. The list is then sorted with CityComparator for the picker's letter
         * index.
         */
        private List<City> filledData(List<Country> countries) {
            CharacterParser characterParser = CharacterParser.getInstance();
            List<City> cities = new ArrayList<>();
            for (int i = 0; i < countries.size(); i++) {
                String name = countries.get(i).getArea_name();
                String pinyin = characterParser.getSelling(name);
                pinyin.substring(0, 1).toUpperCase();
                cities.add(new City(countries.get(i).getArea_name(), "", pinyin, countries.get(i).getArea_code()));
            }
            // 根据a-z进行排序源数据
            Collections.sort(cities, new CityComparator());
            return cities;
        }
    }

    private void isOpen(final Country country) {
        // On either answer, the area is saved and set as the title while the earlier city name is
        // kept. An exception leaves the saved area unchanged.
        new AddressModel().isOpen(country.getArea_code(), new IAddressModel.IOpenCallBack() {
            @Override
            public void onResult(boolean isOk) {
                AreaInfo areaInfo = SPUtils.getBean(getActivity(), "area", AreaInfo.class);
                // The city name is captured before the bean is changed, so helpCity later receives
                // the city that the not-open area belongs to.
                final String cityName = areaInfo.getCity_name();
                areaInfo.setArea_name(country.getArea_name());
                areaInfo.setArea_code(country.getArea_code());
                SPUtils.saveBean(getActivity(), "area", areaInfo);
                tvTitle.setText(country.getArea_name());
                if (isOk) {//开通了，显示首页
                    viewPager.setVisibility(View.VISIBLE);
                    reZl.setVisibility(View.GONE);
                } else {//未开通，显示城市未开通
                    viewPager.setVisibility(View.GONE);
                    reZl.setVisibility(View.VISIBLE);
                    tvCityM.setText(country.getArea_name());
                    // Each not-open result replaces the button's listener, so the button always
                    // requests the most recently checked area.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpCity(country.getArea_code(), country.getArea_name(), cityName);
                        }
                    });
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }
}
