/*
 * Drives the app's shop lists under Robolectric against the test backend: keyword search with its
 * history, the shops tab in MainActivity, the industry pager, activity and theme lists, the
 * distance format on a row, and paging. Before each test, @Before signs a user in and fixes the
 * device position, and the backend rule makes sure the server is running. Screens are driven by
 * clicks, text changes or direct calls to the XRecyclerView's loading listener. Each test then
 * runs the main looper with waitFor or settle until replies are delivered, and only then asserts
 * on rows, started intents and the page counters the screens expose.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.paging;
import static cn.fenmerix.fly.TestSupport.settle;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenmerix.fly.activity.index.SearchActivity;
import cn.fenmerix.fly.activity.index.ShopListActivity;
import cn.fenmerix.fly.activity.index.ShopTypeListActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.adapter.ShopAdapter;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.fragment.ShopFragment;
import cn.fenmerix.fly.fragment.ShopListFragment;

import com.google.gson.Gson;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shop search, shops by industry (the shops tab), activity and theme shop lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    /**
     * Starts the backend, or reuses it, before each test, and settles outstanding requests after
     * it, so that a late reply cannot change the next test's screens.
     */
    @Rule
    public final TestRule backend = TestSupport.backend();

    @Before
    public void signedIn() {
        // signIn creates the user with balance "0" if new, and saves its token, isLogin, profile
        // and the 330104 area, so the screens below run signed in.
        signIn("13600000003", "0");
        // The lists measure shop distances from this fixed position, so the "735m" expected in the
        // search test depends on it.
        MyApplication.getInstance().setAddress(30.2650, 120.2050, "江干区", "杭州市");
    }

    /** The text of view id in the list's row for position (row 0 is the list's header). */
    private static String row(RecyclerView list, int position, int id) {
        // findViewByPosition gives null for a row not yet laid out, so callers wait for the row
        // before reading it. Position 0 is the list's header, which makes the first shop row 1.
        View row = list.getLayoutManager().findViewByPosition(position);
        return text(row, id);
    }

    @Test
    public void searchListsShopsOpensOneAndKeepsTheKeyword() {
        // The controller is kept so this screen can be paused, stopped and destroyed before a
        // second search screen is opened.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        XRecyclerView list = (XRecyclerView) search.findViewById(R.id.xrecyclerView);
        ((EditText) search.findViewById(R.id.search)).setText("火锅");
        // A count of 2 is the header plus one matching shop. The test also waits for that row to
        // be laid out, because row() reads it.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("西溪火锅", row(list, 1, R.id.tv_title));
        assertEquals("735m", row(list, 1, R.id.tv_distance));
        // A shop without VR hides its VR icon, and clicking its row opens the shop page with the
        // merchant id in "id".
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.img_vr1).getVisibility());

        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(NewShopDescActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("m002", shop.getStringExtra("id"));
        controller.pause().stop().destroy();

        // The new search screen starts on its history list, whose row 1 holds the name of the shop
        // opened above.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        XRecyclerView history = (XRecyclerView) again.findViewById(R.id.xrecyclerView);
        assertEquals("西溪火锅", row(history, 1, R.id.tv_name));
        again.findViewById(R.id.tv_history).performClick();
        // After tv_history is clicked, only the header is left and tv_history itself is gone.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(View.GONE, again.findViewById(R.id.tv_history).getVisibility());
    }

    @Test
    public void aVrShopFoundOpensItsVrView() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        XRecyclerView list = (XRecyclerView) search.findViewById(R.id.xrecyclerView);
        ((EditText) search.findViewById(R.id.search)).setText("咖啡");
        // The test waits on the title as well as the row, so the assertions run only once the
        // coffee shop is bound in row 1.
        waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null
                && "湖畔咖啡馆".equals(row(list, 1, R.id.tv_title)));
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.img_vr1).getVisibility());
        // For a VR shop the row opens VrShopActivity with the shop's VR address in "url", not the
        // shop page.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent vr = shadowOf(search).getNextStartedActivity();
        assertEquals(VrShopActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("https://vr.shopping.example/pano?id=m001", vr.getStringExtra("url"));
    }

    @Test
    public void theShopsTabHasATabPerIndustry() {
        // visible() attaches the window so the tab fragments' views get laid out and their rows
        // can be found by position.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_shop).performClick();
        // The tab's views exist only after the click has been processed, so the test waits for the
        // indicator, the list and its adapter.
        waitFor(() -> main.findViewById(R.id.magic_indicator) != null && main.findViewById(R.id.xrecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.xrecyclerView)).getAdapter() != null);
        // The indicator's titles are the children of the first LinearLayout under it: one per
        // industry, four in all, starting with 美食.
        ViewGroup titles = TestSupport.find(main.findViewById(R.id.magic_indicator), LinearLayout.class);
        assertEquals(4, titles.getChildCount());
        assertEquals("美食", ((TextView) titles.getChildAt(0)).getText().toString());
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.xrecyclerView);
        // The first industry's list shows its two shops in rows 1 and 2.
        waitFor(() -> shops.getLayoutManager().findViewByPosition(2) != null);
        assertEquals("湖畔咖啡馆", row(shops, 1, R.id.tv_title));
        assertEquals("西溪火锅", row(shops, 2, R.id.tv_title));
    }

    @Test
    public void theIndustryListOpensOnTheIndustryGiven() {
        ShopTypeListActivity list = Robolectric.buildActivity(ShopTypeListActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        ViewPager pager = (ViewPager) list.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // The extra "id" "2" puts the pager on its second page, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void activityAndThemeListsShowTheirShops() {
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class,
                new Intent().putExtra("id", "a003").putExtra("title", "VR探店")).setup().get();
        assertEquals("VR探店", text(activity, R.id.window_title));
        // The list is found by type, the first XRecyclerView in the window, rather than by id.
        XRecyclerView shops = TestSupport.find(activity.getWindow().getDecorView(), XRecyclerView.class);
        waitFor(() -> shops.getAdapter() != null && shops.getLayoutManager().findViewByPosition(2) != null);
        assertEquals("湖畔咖啡馆", row(shops, 1, R.id.tv_title));
        assertEquals("星光KTV", row(shops, 2, R.id.tv_title));

        // With isTheme true, the same screen loads the theme's shops. A count of 3 is the header
        // plus two shops.
        ShopListActivity theme = Robolectric.buildActivity(ShopListActivity.class,
                new Intent().putExtra("id", "t002").putExtra("title", "人气美食").putExtra("isTheme", true)).setup().get();
        XRecyclerView themeShops = TestSupport.find(theme.getWindow().getDecorView(), XRecyclerView.class);
        waitFor(() -> themeShops.getAdapter() != null && themeShops.getLayoutManager().findViewByPosition(1) != null);
        assertEquals(3, themeShops.getAdapter().getItemCount());
        assertEquals("西溪火锅", row(themeShops, 1, R.id.tv_title));
        themeShops.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(next(theme) instanceof NewShopDescActivity);
    }

    @Test
    public void distancesOverAKilometreAreCutToOneDecimal() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Gson's fromJson accepts this single-quoted, unquoted-key JSON. The row is bound straight
        // through the adapter, with no request made.
        ShopAdapter adapter = new ShopAdapter(screen, new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{full_name:'远方小馆',distance:'2300'}", ShopInfo.class))));
        ShopAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        // Traced: distance "2300" metres is over a kilometre, 2300 / 1000 = 2.3, shown as "2.3km".
        assertEquals("2.3km", text(row.itemView, R.id.tv_distance));
    }

    @Test
    public void anActivityListStopsAfterItsLastPageAndAsksAgainForAFailedOne() {
        // The controller is built without setup so that pageSize can be set before create sends
        // the first request.
        ActivityController<ShopListActivity> controller = Robolectric.buildActivity(ShopListActivity.class,
                new Intent().putExtra("id", "a003").putExtra("title", "VR探店"));
        ShopListActivity activity = controller.get();
        // With one row a page, the two shops of list a003 take two pages, which lets paging and
        // its end be seen.
        activity.pageSize = 1;
        controller.setup();
        XRecyclerView shops = TestSupport.find(activity.getWindow().getDecorView(), XRecyclerView.class);
        settle();
        // pageThrough fails the first further page, checks page is still 1, then loads until a
        // short page. It expects page 3 and an adapter count of 4 for two rows.
        TestSupport.pageThrough(shops, () -> activity.page, "activityShopList", 2);
        assertEquals("星光KTV", row(shops, 2, R.id.tv_title));
    }

    /**
     * Searches only the manager's own fragments, not nested ones, so the industry list is looked
     * up again in the tab's child manager. It throws AssertionError when none matches.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theShopsTabPagesAndComesBackToItsFirstPage() {
        // The controller is kept for the pause and resume further down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_shop).performClick();
        settle();
        ShopFragment tab = fragment(main.getSupportFragmentManager(), ShopFragment.class);
        ShopListFragment food = fragment(tab.getChildFragmentManager(), ShopListFragment.class);
        XRecyclerView shops = (XRecyclerView) food.getView().findViewById(R.id.xrecyclerView);
        // There is no settle before the check, so page is read before any reply to this call is
        // delivered.
        paging(shops).onLoadMore();
        assertEquals(1, food.page);

        // A refresh with one row a page restarts the list from its first page under the new size.
        food.pageSize = 1;
        paging(shops).onRefresh();
        settle();
        // With industryList pointed at a closed port, the load fails and page stays 1. The retry
        // after the endpoint is restored succeeds, giving 4 items.
        TestSupport.failing("industryList", () -> {
            paging(shops).onLoadMore();
            settle();
        });
        assertEquals(1, food.page);
        paging(shops).onLoadMore();
        settle();
        assertEquals(4, shops.getAdapter().getItemCount());
        // Pausing and resuming the activity reloads the list, whose count drops from 4 to 3.
        controller.pause().resume();
        settle();
        assertEquals(3, shops.getAdapter().getItemCount());

        // commitNow applies each transaction at once. Detaching and attaching rebuilds the tab's
        // view, and the pager must still have exactly four industry pages.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        settle();
        assertEquals(4, ((ViewPager) tab.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
