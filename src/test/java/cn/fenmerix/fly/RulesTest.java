/*
 * Checks rules without the backend: how JsonResult reads parts of a reply, how FUtil.isPay decides
 * a shop is open from its days and hours, and how MoneyValueFilter limits typed amounts.
 */
package cn.fenmerix.fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.PaginationInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.utils.FUtil;
import cn.fenmerix.fly.utils.MoneyValueFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import com.google.gson.Gson;

/**
 * Rules the jobs rest on: reading a reply, a shop's opening hours, money typed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Parses with Gson, then sets the raw body, which getResult and the key-based readers work
     * from.
     */
    private static JsonResult reply(String body) {
        JsonResult result = new Gson().fromJson(body, JsonResult.class);
        result.setResult(body);
        return result;
    }

    @Test
    public void aReplysPartsAreReadWhereTheyStand() {
        JsonResult list = reply("{\"status\":1,\"showMessage\":\"ok\",\"rows\":[{\"full_name\":\"A\",\"vr_status\":2},"
                + "{\"full_name\":\"B\"}],\"pagination\":{\"pageCount\":3}}");
        assertTrue(list.isSuccess());
        // With a key, toList and toBean read the array or object under that key; without a key
        // they read a default part this reply lacks, giving an empty list and null.
        assertEquals(2, list.toList(ShopInfo.class, "rows").size());
        assertEquals(2, list.toList(ShopInfo.class, "rows").get(0).getVr_status());
        assertEquals(3, list.toBean(PaginationInfo.class, "pagination").getPageCount());
        assertTrue(list.toList(ShopInfo.class).isEmpty());
        assertNull(list.toBean(ShopInfo.class));

        // Status counts as success whether it is the number 1 or the string "1"; a scalar data
        // value is read through getResult, while getData comes back empty.
        JsonResult scalar = reply("{\"status\":\"1\",\"data\":\"12.50\",\"dataId\":\"o1\"}");
        assertEquals("12.50", scalar.getResult().optString("data"));
        assertEquals(0, scalar.getData().length());
        assertEquals("o1", scalar.getDataId());
        assertFalse(reply("{\"status\":\"2\"}").isSuccess());
    }

    @Test
    public void aShopIsOpenOnItsDaysWithinItsHours() {
        // Maps Calendar's Sunday-first days onto Monday 1 to Sunday 7: Monday (2) gives 7 % 7 + 1
        // = 1, Sunday (1) gives 6 + 1 = 7.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // A day list that leaves out today, so the shop is closed whatever its hours.
        String otherDays = today == 1 ? "2,3" : "1";
        assertTrue(FUtil.isPay("1,2,3,4,5,6,7", "00:00", "23:59"));
        // An empty day list counts as every day, as does null below.
        assertTrue(FUtil.isPay("", "00:00", "23:59"));
        assertFalse(FUtil.isPay(otherDays, "00:00", "23:59"));
        // Equal opening and closing times, or an empty opening time, mean closed.
        assertFalse(FUtil.isPay("1,2,3,4,5,6,7", "09:00", "09:00"));
        assertFalse(FUtil.isPay("1,2,3,4,5,6,7", "", "18:00"));
        Calendar now = Calendar.getInstance();
        String hour = String.format("%02d:00", now.get(Calendar.HOUR_OF_DAY));
        // Opening at the current hour and closing an hour earlier spans midnight, so now falls
        // inside: at 14:30 that is 14:00 to 13:00, while opening at 15:59 instead leaves 14:30
        // outside.
        String before = String.format("%02d:00", (now.get(Calendar.HOUR_OF_DAY) + 23) % 24);
        assertTrue(FUtil.isPay(null, hour, before));
        assertFalse(FUtil.isPay(null, String.format("%02d:59", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24), before));
    }

    @Test
    public void moneyTakesAtMostTwoDecimals() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new MoneyValueFilter()});
        amount.setText("12.34");
        assertEquals("12.34", amount.getText().toString());
        // A third decimal is refused, and text that is not a number is refused whole, leaving the
        // field empty.
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("1a");
        assertEquals("", amount.getText().toString());
    }
}
