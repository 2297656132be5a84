/*
 * Runs the 同城货运 flow from the home screen: the route lines list with its prices and periods, then
 * the freight form. On the form, the fee follows the weight, a car type is picked from a popup, a
 * delivery time from a dialog and the receiver from a fake address book. The placed order goes to
 * the courier matching the car type, and once accepted its tracking screen pins the line's two
 * ends. Two further tests load a fractional basic weight into the operator data and scroll the
 * route list on a small screen.
 */
package com.vellalor.client.errand;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.client.R;
import com.vellalor.client.activity.KnightOrderActivity;
import com.vellalor.client.activity.KnightWhereActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.PTCityLineActivity;
import com.vellalor.client.activity.PTFillinCityOrdActivity;
import com.vellalor.client.activity.WaitingDriverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 同城货运: a route line, the freight form, the order on the line and its tracking. */
public class CityFreightTest extends ErrandTestBase {

    /**
     * Opens the freight line list from home and waits until at least one row is laid out, because
     * getChildAt on a list with no children returns null.
     */
    private static PTCityLineActivity lines(MainActivity main) {
        click(main, R.id.pt_freight);
        PTCityLineActivity lines = next(main, PTCityLineActivity.class);
        waitFor(() -> ((ListView) lines.findViewById(R.id.carline_list)).getChildCount() > 0);
        return lines;
    }

    @Test
    public void freightOnALineIsPlacedAndTracked() throws Exception {
        String phone = "13800000041";
        String cid = login(phone);
        // 81 and 82 differ in their last value, which reappears as the car types' load limits.
        // Item 1 of the car popup is the 2000 kg car and leads to knight 81; item 0 is the 500 kg
        // car.
        onlineKnight("81", "张骑手", LAT + 0.004, LNG, "2", "0", "2000");
        onlineKnight("82", "李骑手", LAT + 0.008, LNG, "2", "0", "500");
        // Registers the fake address book under the real contacts authority, so the form's pick
        // result can be resolved to a name and a number.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainActivity main = home();

        PTCityLineActivity lines = lines(main);
        List<String> shown = texts(root(lines));
        assertTrue(shown.containsAll(Arrays.asList("北京市朝阳区", "天津市和平区", "120元", "北京市丰台区", "廊坊市广阳区",
                "06:00-12:00", "12:00-18:00")));
        assertFalse(shown.contains("18:00-06:00")); // the third period waits behind 更多时段
        ((ListView) lines.findViewById(R.id.carline_list)).getChildAt(1).performClick();
        PTFillinCityOrdActivity fill = next(lines, PTFillinCityOrdActivity.class);
        // Choosing a line closes the list screen as the form opens.
        assertTrue(lines.isFinishing());
        settle(1);

        // the line has a share price: the form opens shared, with the basic weight
        assertTrue(fill.findViewById(R.id.fillincityord_canpindan).isSelected());
        assertEquals("配送费:￥60.0", textOf(fill, R.id.fillincityord_psf));
        type(fill, R.id.fillincityord_weight, "300");
        assertEquals("配送费:￥100.0", textOf(fill, R.id.fillincityord_psf)); // 60 + 4 x 50 kg over at 10
        type(fill, R.id.fillincityord_goodname, "家具");
        type(fill, R.id.fillincityord_sendname, "王先生");
        click(fill, R.id.fillin_xiadan);
        // Goods and sender are filled but no car type is picked yet, so placing the order is
        // refused with this toast.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        click(fill, R.id.im_btn_pop);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView cars = pop.getContentView().findViewById(R.id.lv_pop_list);
        // The popup's list has to be populated through its shadow before its item count and item
        // clicks work.
        shadowOf(cars).populateItems();
        assertEquals(2, cars.getCount());
        shadowOf(cars).performItemClick(1);
        assertEquals("厢式货车", textOf(fill, R.id.tv_need_car));
        assertEquals("*该车辆做大荷载重量为2000千克", textOf(fill, R.id.tv_cat_explain));

        // the delivery time: the picker opens on 今天 / 立即发货; then tomorrow 08:30 is picked
        click(fill, R.id.fillincityord_timell);
        click(dialog(), "确定");
        assertEquals("立即发货", textOf(fill, R.id.fillincityord_etime));
        click(fill, R.id.fillincityord_timell);
        // The day label carries trailing spaces and is matched exactly, so they must stay.
        click(dialog(), "明天    ");
        click(dialog(), "08点30分");
        click(dialog(), "确定");
        assertEquals("明天-08点30分", textOf(fill, R.id.fillincityord_etime));

        // the receiver from the address book
        click(fill, R.id.fillin_receivechickphone);
        Intent pick = shadowOf(fill).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Request code 4 answers the receiver picker. The contact's number, +86 139-1234-5678, is
        // shown as 13912345678, so the form drops the country code, the spaces and the dashes.
        shadowOf(fill).callOnActivityResult(4, Activity.RESULT_OK, new Intent().setData(Contacts.contact()));
        assertEquals("赵女士", textOf(fill, R.id.fillincityord_receivename));
        assertEquals("13912345678", textOf(fill, R.id.fillincityord_receivephone));

        click(fill, R.id.fillin_xiadan);
        WaitingDriverActivity wait = started(fill, WaitingDriverActivity.class);
        assertTrue(fill.isFinishing());
        Map<String, String> order = server.orders(phone).get(0);
        // Freight orders carry knight_type 4. The car type is stored as its name with the picked
        // courier's load in brackets, and the subtotal matches the 100.0 fee computed for 300 kg.
        assertEquals("4", order.get("knight_type"));
        assertEquals("81", order.get("knight_id"));
        assertEquals("厢式货车(2000)", order.get("knight_car_type"));
        assertEquals("100.00", order.get("subtotal"));
        assertEquals("赵女士", order.get("reciever_name"));
        assertEquals("明天-08点30分", order.get("start_time"));
        assertEquals(order.get("id"), wait.getIntent().getStringExtra("order_id"));

        // accepted: 订单跟踪 shows the line's two ends
        settle(1);
        // Setting status 2 on the order's node is the acceptance that moves the waiting screen on
        // to order tracking.
        write("knight_orders/" + order.get("id"), "status", "2");
        KnightOrderActivity follow = started(wait, KnightOrderActivity.class);
        settle(1);
        click(follow, R.id.ddxq_ddgz);
        KnightWhereActivity where = next(follow, KnightWhereActivity.class);
        settle(1);
        List<String> pins = KnightOrderTest.pins(where);
        assertTrue(pins.contains(KnightOrderTest.at(39.8584, 116.2868)));
        assertTrue(pins.contains(KnightOrderTest.at(39.5239, 116.7036)));
    }

    @Test
    public void aFractionalBasicWeightFillsTheForm() throws Exception {
        // Sets a fractional basic weight on the first share price of the second freight line, the
        // row clicked below, and restarts the server with that data.
        JSONObject data = JSON.parseObject(operatorData());
        data.getJSONArray("freight_lines").getJSONObject(1).getJSONArray("knight_share_price").getJSONObject(0)
                .put("basic_weight", "100.5");
        restartServerWith(data.toJSONString());
        login("13800000043");
        PTCityLineActivity lines = lines(home());
        ((ListView) lines.findViewById(R.id.carline_list)).getChildAt(1).performClick();
        PTFillinCityOrdActivity fill = next(lines, PTFillinCityOrdActivity.class);
        settle(1);
        // The form prefills the weight with the basic weight unchanged, and at exactly the basic
        // weight the fee stays the 60.0 base.
        assertEquals("100.5", textOf(fill, R.id.fillincityord_weight));
        assertEquals("配送费:￥60.0", textOf(fill, R.id.fillincityord_psf));

        click(fill, R.id.im_btn_pop);
        ListView cars = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_list);
        shadowOf(cars).populateItems();
        shadowOf(cars).performItemClick(0);
        // Item 0 of the car popup is the 500 kg car.
        assertEquals("*该车辆做大荷载重量为500千克", textOf(fill, R.id.tv_cat_explain));
    }

    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void routeRowsKeepTheirOwnPricesWhenScrolled() throws Exception {
        login("13800000042");
        MainActivity main = home();
        PTCityLineActivity lines = lines(main);
        ListView list = lines.findViewById(R.id.carline_list);
        list.setSelection(1);
        settle(1);
        list.setSelection(0);
        settle(1);
        View first = list.getChildAt(0);
        assertEquals("北京市朝阳区", ((TextView) first.findViewById(R.id.ptline_frome)).getText().toString());
        List<String> prices = texts(first);
        assertEquals(1, Collections.frequency(prices, "120元"));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.ptline_pricell)).getChildCount());
    }
}
