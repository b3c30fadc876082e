/*
 * Opens MainActivity for a signed-in user in home() and waits until the industry row
 * hrecyclerView1 has laid-out children, so feed data is present before each test reads or clicks
 * rows. Tests read row text through the local text(list, child, id) helper and follow clicks with
 * next or through the started intent.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import cn.fenmerix.fly.activity.index.BigImageActivity;
import cn.fenmerix.fly.activity.index.ShopTypeListActivity;
import cn.fenmerix.fly.activity.vr.WebActivity;
import cn.fenmerix.fly.fragment.Index2Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home feed and opening a home card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Rule
    public final TestRule backend = TestSupport.backend();

    @Before
    public void home() {
        signIn("13600000001", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The view can still be null before the feed fragment has inflated, so it is checked
        // before the cast.
        waitFor(() -> main.findViewById(R.id.hrecyclerView1) != null
                && ((RecyclerView) main.findViewById(R.id.hrecyclerView1)).getChildCount() > 0);
    }

    /**
     * child is the index of a laid-out child view, not an adapter position.
     */
    private String text(RecyclerView list, int child, int id) {
        return TestSupport.text(list.getChildAt(child), id);
    }

    @Test
    public void theHomeTabShowsTheAreasFeed() {
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyclerView);
        // All four cards are laid out, and the child at index 3 shows "1/4".
        assertEquals(4, cards.getChildCount());
        assertEquals("1/4", text(cards, 3, R.id.tv_page));
        RecyclerView industries = (RecyclerView) main.findViewById(R.id.hrecyclerView1);
        assertEquals("美食", text(industries, 0, R.id.tv_name));
        assertEquals(4, industries.getAdapter().getItemCount());
        // getItemCount counts adapter items, including rows that are not laid out.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.hrecyclerView2)).getAdapter().getItemCount());
        assertEquals("周末好去处 / 江干区钱江路1号", TestSupport.text(main, R.id.tv_msg));
    }

    @Test
    public void theTopCardOpensWhatItsTypeNames() {
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The last child, the one labelled 1/4, is clicked. BigImageActivity finishes itself and
        // starts WebActivity with that card's title and url.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        BigImageActivity big = next(main);
        waitFor(big::isFinishing);
        Intent web = shadowOf(big).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("城市指南", web.getStringExtra("title"));
        assertEquals("https://guide.shopping.example/", web.getStringExtra("url"));
    }

    @Test
    public void anIndustryOpensItsShops() {
        RecyclerView industries = (RecyclerView) main.findViewById(R.id.hrecyclerView1);
        industries.getChildAt(1).performClick();
        Activity list = next(main);
        assertTrue(list instanceof ShopTypeListActivity);
        // The second industry passes id "2" to its shop list.
        assertEquals("2", list.getIntent().getStringExtra("id"));
    }

    @Test
    public void aRecreatedFeedViewIsFilledAgain() {
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment feed = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof Index2Fragment) feed = f;
        }
        // Detaching and attaching destroy and recreate the fragment's view, and commitNow runs
        // each step at once; the view is looked up again on every poll because the old one is
        // gone.
        manager.beginTransaction().detach(feed).commitNow();
        manager.beginTransaction().attach(feed).commitNow();
        waitFor(() -> {
            RecyclerView industries = (RecyclerView) main.findViewById(R.id.hrecyclerView1);
            return industries.getAdapter() != null && industries.getChildCount() == 4;
        });
    }
}
