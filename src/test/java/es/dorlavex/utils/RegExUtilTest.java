package es.dorlavex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rule the order, certify and traveler screens check a typed number against. */
public class RegExUtilTest {

    @Test
    public void phoneIsElevenDigitsStartingWith13To19() {
        assertTrue(RegExUtil.checkPhone("13812345678"));
        assertTrue(RegExUtil.checkPhone("19912345678"));
        assertFalse(RegExUtil.checkPhone("12812345678"));
        assertFalse(RegExUtil.checkPhone("1381234567"));
        assertFalse(RegExUtil.checkPhone("138123456789"));
        assertFalse(RegExUtil.checkPhone("1381234567a"));
        assertFalse(RegExUtil.checkPhone(""));
        assertFalse(RegExUtil.checkPhone(null));
    }
}
