/*
 * Exercises the area picker that opens from the home title. openThePopup signs in, shows
 * MainActivity, taps the title, keeps the dialog that appears in popup and waits until its
 * district grid has rows, so every test starts with the popup open. Tests pick a district by its
 * label through clickRow, then check the title, the AreaInfo that SPUtils saved under "area", and
 * the backend's records.
 */
package cn.fenmerix.fly;

import static cn.fenmerix.fly.TestSupport.clickRow;
import static cn.fenmerix.fly.TestSupport.find;
import static cn.fenmerix.fly.TestSupport.next;
import static cn.fenmerix.fly.TestSupport.server;
import static cn.fenmerix.fly.TestSupport.signIn;
import static cn.fenmerix.fly.TestSupport.text;
import static cn.fenmerix.fly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenmerix.fly.activity.index.HelpOkActivity;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Choosing a city and district from the home title, asking for a closed district.
 */
@RunWith(RobolectricTestRunner.class)
public class CityTest {
    /**
     * main and popup are rebuilt for each test; grid() looks the GridView up in the current popup
     * each time.
     */
    private MainActivity main;
    private Dialog popup;

    @Rule
    public final TestRule backend = TestSupport.backend();

    @Before
    public void openThePopup() {
        signIn("13600000002", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> main.findViewById(R.id.tv_title) != null);
        main.findViewById(R.id.tv_title).performClick();
        // The popup is taken to be the latest dialog shown after the title click.
        popup = ShadowDialog.getLatestDialog();
        // The wait needs laid-out child views, not just an adapter, because clickRow picks a row
        // by its text.
        waitFor(() -> grid().getAdapter() != null && grid().getChildCount() > 0);
    }

    private GridView grid() {
        return (GridView) popup.findViewById(R.id.gridview);
    }

    private void pick(String district) {
        clickRow(grid(), district);
    }

    private String title() {
        return text(main, R.id.tv_title);
    }

    @Test
    public void anOpenedDistrictBecomesTheArea() {
        assertEquals("当前城市: 杭州市", ((TextView) popup.findViewById(R.id.tv_city)).getText().toString());
        // The current city offers three districts.
        assertEquals(3, grid().getCount());
        pick("西湖区");
        // Picking an open district both sets the title and closes the popup; the saved area code
        // is 330106.
        waitFor(() -> "西湖区".equals(title()) && !popup.isShowing());
        assertEquals("330106", SPUtils.getBean(main, "area", AreaInfo.class).getArea_code());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void aClosedDistrictCanBeAskedFor() {
        pick("滨江区");
        // A district that is not open shows the re_zl panel instead. Its button records a help
        // vote keyed by area code 330108 before HelpOkActivity starts.
        waitFor(() -> main.findViewById(R.id.re_zl).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(server().helpVotes.containsKey("330108"));
        HelpOkActivity ok = next(main);
        waitFor(() -> ((ListView) ok.findViewById(R.id.listView)).getCount() == 3);
        assertEquals("杭州市滨江区开通后我们会第一时间通知你", text(ok, R.id.tv_city));
    }

    @Test
    public void anotherCityLoadsItsDistricts() {
        popup.findViewById(R.id.tv_gh).performClick();
        // tv_gh opens a second dialog. The wait runs until the latest dialog is no longer popup,
        // and then the city ListView is found in that dialog's decor view.
        waitFor(() -> ShadowDialog.getLatestDialog() != popup);
        ListView cities = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        clickRow(cities, "宁波市");
        // Choosing 宁波市 sets the title to 海曙区 and saves both the city code 330200 and the area code
        // 330203.
        waitFor(() -> "海曙区".equals(title()));
        AreaInfo area = SPUtils.getBean(main, "area", AreaInfo.class);
        assertEquals("330200", area.getCity_code());
        assertEquals("330203", area.getArea_code());
    }
}
