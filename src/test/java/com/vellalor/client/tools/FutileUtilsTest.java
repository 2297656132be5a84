/*
 * Pins FutileUtils with fixed inputs: rounding of amount strings, three input validators, and four
 * fare formulas fed by a PriceList whose fields are strings. Each fare test states its tariff in a
 * comment and probes its boundaries: exactly the included amount, one unit past it, and a fraction
 * past it. Those cases show that every started unit beyond the included part is charged in full.
 */
package com.vellalor.client.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vellalor.client.entity.PriceList;

import org.junit.Test;

/**
 * The FutileUtils rules the screens rest on: amount formatting, input checks and the fare estimates
 * (same rules as the price table PriceListdetActivity shows). Plain JUnit: none of these need a
 * Context.
 */
public class FutileUtilsTest {

    @Test
    public void getbignumFormatsToScaleRoundingHalfUp() {
        // scale 0 must stay Integer.parseInt-able (waiting minutes, WeChat fee in cents)
        assertEquals("45", FutileUtils.getbignum("45.4", 0));
        assertEquals("15", FutileUtils.getbignum("14.6", 0));
        // 2.5 rounds up to 3 under half-up, where half-even would give 2.
        assertEquals("3", FutileUtils.getbignum("2.5", 0));
        // scale 1: "8.0" for 8 (CouponsActivity strips the ".0"), rounding to one place
        assertEquals("8.0", FutileUtils.getbignum("8", 1));
        assertEquals("12.3", FutileUtils.getbignum("12.345", 1));
        // 12.35 is exactly halfway as a decimal string, so it rounds up to 12.4.
        assertEquals("12.4", FutileUtils.getbignum("12.35", 1));
        // scale 2, and no scientific notation for a double's text
        assertEquals("3.00", FutileUtils.getbignum("3", 2));
        // As a string, 1.005 is exactly halfway and becomes 1.01; the binary double 1.005 lies
        // just below that.
        assertEquals("1.01", FutileUtils.getbignum("1.005", 2));
        // "" + 0.0001 is "1.0E-4" in Java, so exponent notation must parse and round to 0.00.
        assertEquals("0.00", FutileUtils.getbignum("" + 0.0001, 2));
    }

    @Test
    public void getbignumThrowsOnBadInput() {
        // callers catch this and fall back to "0"
        for (String bad : new String[]{"", "abc", "12a", " "}) {
            // fail throws AssertionError, which the NumberFormatException catch does not swallow,
            // so an input that does not throw fails the test.
            try {
                FutileUtils.getbignum(bad, 1);
                fail("no exception for \"" + bad + "\"");
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void contentisphoneAcceptsMainlandMobileNumbersOnly() {
        assertTrue(FutileUtils.contentisphone("13812345678"));
        assertTrue(FutileUtils.contentisphone("19912345678"));
        // the test number the login screen lets through on its own
        assertFalse(FutileUtils.contentisphone("12345678901"));
        assertFalse(FutileUtils.contentisphone("1381234567"));
        assertFalse(FutileUtils.contentisphone("138123456789"));
        assertFalse(FutileUtils.contentisphone("23812345678"));
        assertFalse(FutileUtils.contentisphone("138 1234 567"));
        assertFalse(FutileUtils.contentisphone(""));
        // null gives false rather than an exception.
        assertFalse(FutileUtils.contentisphone(null));
    }

    @Test
    public void contentisNumerAcceptsIntegersAndDecimals() {
        for (String ok : new String[]{"0", "12", "12.5", "-3", "0.05"}) {
            // A leading minus and a leading 0 before the point are both accepted.
            assertTrue(ok, FutileUtils.contentisNumer(ok));
        }
        for (String no : new String[]{"", " ", "abc", "12a", "1.2.3", "null", null}) {
            // The text "null" is rejected like any other non-number.
            assertFalse(String.valueOf(no), FutileUtils.contentisNumer(no));
        }
    }

    @Test
    public void contentisintegerNumerAcceptsDigitsOnly() {
        for (String ok : new String[]{"0", "7", "2017"}) {
            assertTrue(ok, FutileUtils.contentisintegerNumer(ok));
        }
        for (String no : new String[]{"", "1.5", "-1", "a1", " 1", null}) {
            // Sign, decimal point and a leading space each fail.
            assertFalse(String.valueOf(no), FutileUtils.contentisintegerNumer(no));
        }
    }

    @Test
    public void getDriverMoneryChargesEachStartedDistanceUnitBeyondBasic() {
        // 起步10元含5公里，续费2元/1公里
        PriceList p = new PriceList();
        p.setPrice("10");
        p.setBasic_distance("5");
        p.setUnit_distance_out_of_basic("1");
        p.setUnit_price_out_of_basic("2");
        // 3 km is within the 5 km included, so only the base 10.
        assertEquals(10.0, FutileUtils.getDriverMonery("3", p), 1e-9);
        assertEquals(10.0, FutileUtils.getDriverMonery("5", p), 1e-9);
        // 7 km is 2 km beyond: 10 + 2 × 2 = 14.
        assertEquals(14.0, FutileUtils.getDriverMonery("7", p), 1e-9);
        // 1.2 km beyond starts a second 1 km unit, so it costs the same 14 as 7 km.
        assertEquals(14.0, FutileUtils.getDriverMonery("6.2", p), 1e-9);
        // a table without the beyond-basic fields ("" by default) charges the base fare only
        PriceList bare = new PriceList();
        bare.setPrice("8");
        assertEquals(8.0, FutileUtils.getDriverMonery("12", bare), 1e-9);
    }

    @Test
    public void getDriverTimePriceChargesEachStartedTimeUnitBeyondBasic() {
        // 起步20元含30分钟，续费5元/10分钟
        PriceList p = new PriceList();
        p.setPrice("20");
        p.setBasic_time("30");
        p.setUnit_out_of_basic_time("10");
        p.setUnit_price_basic_time("5");
        // Exactly 30 minutes is still the base fare.
        assertEquals(20.0, FutileUtils.getDriverTimePrice("30", p), 1e-9);
        // One minute over starts a 10-minute unit: 20 + 5 = 25.
        assertEquals(25.0, FutileUtils.getDriverTimePrice("31", p), 1e-9);
        // 20 minutes over is exactly 2 units: 20 + 10 = 30.
        assertEquals(30.0, FutileUtils.getDriverTimePrice("50", p), 1e-9);
        // 21 minutes over starts a third unit: 20 + 15 = 35.
        assertEquals(35.0, FutileUtils.getDriverTimePrice("51", p), 1e-9);
    }

    @Test
    public void getWaitMoneyTakesSecondsAgainstMinuteRules() {
        // 免费等待10分钟，之后每5分钟2元；时间按秒传入
        PriceList p = new PriceList();
        p.setFree_waiting_time("10");
        p.setUnit_time_out_of_basic("5");
        p.setUnit_price_waiting("2");
        // 600 s is exactly the 10 free minutes, so nothing is charged.
        assertEquals(0.0, FutileUtils.getWaitMoney("600", p), 1e-9);
        // 1 s over starts a 5-minute unit: 2.
        assertEquals(2.0, FutileUtils.getWaitMoney("601", p), 1e-9);
        // 900 s is 15 min, exactly one unit over: still 2.
        assertEquals(2.0, FutileUtils.getWaitMoney("900", p), 1e-9);
        // 901 s starts a second unit: 4.
        assertEquals(4.0, FutileUtils.getWaitMoney("901", p), 1e-9);
    }

    @Test
    public void getPtweightMoneyIsTheSurchargeBeyondBasicWeight() {
        // 起步重量5公斤，超出每1公斤2元；起步价不含在内（调用方另加price）
        PriceList p = new PriceList();
        p.setPrice("10");
        p.setBasic_weight("5");
        p.setUnit_weight_out_of_basic("1");
        p.setUnit_price_weight_out_of_basic("2");
        // Zero weight charges nothing extra.
        assertEquals(0.0, FutileUtils.getPtweightMoney("0", p), 1e-9);
        assertEquals(0.0, FutileUtils.getPtweightMoney("5", p), 1e-9);
        // 7 kg is 2 kg beyond 5: 2 × 2 = 4, with the 10 base price not included.
        assertEquals(4.0, FutileUtils.getPtweightMoney("7", p), 1e-9);
    }
}
