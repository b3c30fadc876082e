/*
 * Hosts five tab pages in one content frame and switches between them with hide and show, never
 * replace, so a page keeps its state once it has been made. onCreate registers the activity with
 * ActivityCollector, connects IM when the stored isLogin flag is true, sets this activity as the
 * click listener of each tab view and selects tab 0. onClick turns a view id into its index in
 * TABS and passes it to select, which is the only place that changes current and fragments.
 */
package cn.fenmerix.fly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.fragment.MainFragment;
import cn.fenmerix.fly.fragment.MyFragment;
import cn.fenmerix.fly.fragment.NewOrderFragment;
import cn.fenmerix.fly.fragment.ShopFragment;
import cn.fenmerix.fly.fragment.VrFragment;
import cn.fenmerix.fly.utils.ActivityCollector;
import cn.fenmerix.fly.utils.SPUtils;

/**
 * The tab host: home, shops, VR, orders and me. Each tab's page is made the first time the tab
 * is chosen. On the VR tab the tab bar lies over the full-screen pages. A signed-in user's IM
 * connects here.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Order matters: an index into this array is the tab index used by select, by newTab and by
     * the index 2 check for VR.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_shop, R.id.tab_vr, R.id.tab_order, R.id.tab_my};
    /**
     * Filled lazily by select; a null slot means that tab has never been shown, so its fragment
     * must be added rather than shown.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * -1 means no tab has been chosen yet, so the first select has nothing to hide.
     */
    private int current = -1;
    private LinearLayout bottom;
    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCollector.addActivity(this, getClass());
        if ((Boolean) SPUtils.get(this, "isLogin", false)) {
            MyApplication.getInstance().connectIM();
        }
        bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        content = findViewById(R.id.fl_content);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        select(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Tapping the open tab again does nothing, which also stops the same fragment from being
        // added a second time.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped only on the first call from onCreate, when current is still -1.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Hide, add or show are applied together in this one commit, so two pages are never
        // visible at once.
        transaction.commit();
        current = index;
        // Every label is recoloured on each switch; e.g. index 3 paints tab_order in the main
        // colour and the other four grey.
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == index ? R.color.mainColor : R.color.text_gray));
        }
        // Tab 2 is VR: removing the bottom padding lets its page run under the tab bar, and the
        // bar takes the overlay colour.
        if (index == 2) {
            content.setPadding(0, 0, 0, 0);
            bottom.setBackgroundColor(getResources().getColor(R.color.bar_over));
        } else {
            setBottom();
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new ShopFragment();
            case 2:
                return new VrFragment();
            case 3:
                return new NewOrderFragment();
            default:
                // Index 4, the last tab, lands here; so would any index outside 0 to 3.
                return new MyFragment();
        }
    }

    /**
     * The home page.
     */
    public Fragment getFragment() {
        // Null until tab 0 has been selected; onCreate selects it, so it is set from then on.
        return fragments[0];
    }

    /**
     * Puts the tab bar back below the page, as on every tab but VR.
     */
    public void setBottom() {
        // A bottom padding of one tab height keeps page content clear of the bar.
        content.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.tab_height));
        bottom.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the collector no longer holds this activity.
        ActivityCollector.removeActivity(this);
    }
}
