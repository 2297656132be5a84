/*
 * Robolectric test of the price tables reached from a signed-in home drawer. The sub screen lists
 * three tables, and each opens PriceListdetActivity, whose pricelist_ll rows are read as pairs of
 * left and right texts. The test checks the 代驾 table with its distance and time tabs, then the 跑腿
 * and 专车 tables. After a location fix at other coordinates, it checks a table that stays empty and
 * shows a toast.
 */
package com.vellalor.client.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.PriceListSubActivity;
import com.vellalor.client.activity.PriceListdetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10 price tables: drawer 价格表 → PriceListSubActivity → PriceListdetActivity for dj, pt and zc. */
public class PriceListTest extends HomeBase {

    /** Each row of the table: its left text, then its right text, spaces made plain. */
    private static List<String> rows(PriceListdetActivity table) {
        // Each child row adds two entries, so three rows give six. Even indexes hold left texts,
        // such as headings or time spans, and each odd index holds the text to its right.
        LinearLayout ll = table.findViewById(R.id.pricelist_ll);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            for (int id : new int[]{R.id.pricelist_mess1, R.id.pricelist_value1}) {
                // Non-breaking spaces become plain spaces, so prefixes written with ordinary
                // spaces still match.
                out.add(((TextView) ll.getChildAt(i).findViewById(id)).getText().toString().replace('\u00a0', ' '));
            }
        }
        return out;
    }

    /**
     * Clicks the sub screen's row for one service and returns the detail screen it starts.
     */
    private static PriceListdetActivity table(PriceListSubActivity sub, int row) {
        click(sub.findViewById(row));
        return next(sub, PriceListdetActivity.class);
    }

    @Test
    public void tablesForEachService() throws Exception {
        login("13800000009");
        MainActivity main = start().get();
        click(main.findViewById(R.id.myown_pricelist));
        PriceListSubActivity sub = next(main, PriceListSubActivity.class);
        assertTrue(texts(sub.getWindow().getDecorView()).containsAll(Arrays.asList("代驾价格表", "跑腿价格表", "专车价格表")));

        // 代驾: the profile offers both models; distance first, then the time tab
        PriceListdetActivity dj = table(sub, R.id.wdprice_djjgbll);
        // Six entries are three rows: the heading pair, then one pair per time span. Index 3 is
        // the day fee and index 4 the night span.
        waitFor(() -> rows(dj).size() == 6);
        assertEquals(View.VISIBLE, dj.findViewById(R.id.pricelist_dj_model).getVisibility());
        List<String> dist = rows(dj);
        assertEquals(Arrays.asList("时间", "费用", "06:00-22:00", "22:00-06:00"), Arrays.asList(dist.get(0), dist.get(1), dist.get(2), dist.get(4)));
        assertTrue(dist.get(3), dist.get(3).startsWith("起步 39 元 ( 10 公里 )"));
        assertEquals("司机到达后，可以免费等待10分钟。超过后，每10分钟收取10元。\n",
                ((TextView) dj.findViewById(R.id.pricelist_dj_explain)).getText().toString());
        // The time tab rebuilds the rows, so index 5, the night fee, now starts with a base
        // measured in minutes instead of kilometres.
        click(dj.findViewById(R.id.pricelist_time));
        assertTrue(rows(dj).get(5), rows(dj).get(5).startsWith("起步 69 元 ( 30 分钟 )"));

        // 跑腿: the three kinds, then the two that can be shared; 代排队 times in minutes
        PriceListdetActivity pt = table(sub, R.id.wdprice_ptjgbll);
        // Ten entries are five rows with no heading. Each even index names a kind and its hours,
        // and the odd index after it gives the fee. So index 5 is the 代排队 fee, counted in minutes.
        waitFor(() -> rows(pt).size() == 10);
        List<String> errands = rows(pt);
        assertEquals(Arrays.asList("帮我送(不可拼单)\n全天", "帮我买(不可拼单)\n全天", "代排队(不可拼单)\n全天", "帮我送(可拼单)\n全天", "帮我买(可拼单)\n全天"),
                Arrays.asList(errands.get(0), errands.get(2), errands.get(4), errands.get(6), errands.get(8)));
        assertTrue(errands.get(5), errands.get(5).startsWith("起步 20 元 ( 60 分钟 )\n+\n续费 10 元 ( 30 分钟 )"));

        // 专车
        PriceListdetActivity zc = table(sub, R.id.wdprice_zcjgbll);
        waitFor(() -> rows(zc).size() == 6);
        assertEquals("22:00-06:00", rows(zc).get(4));
        assertTrue(rows(zc).get(3), rows(zc).get(3).startsWith("起步 14 元 \n( 5 分钟 /3 公里 )"));

        // in a city without a branch the table says so
        giveFix(31.2304, 121.4737);
        settle(1);
        PriceListdetActivity none = table(sub, R.id.wdprice_zcjgbll);
        waitFor(() -> "该城市还没有价格信息...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(none).size());
    }
}
