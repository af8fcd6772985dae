/*
 * Checks PayApi.formatMoney(digits, amount): commas split the integral digits into threes counted
 * from the right. The fraction is padded on the right with zeros to the first argument's length,
 * and with 0 no fraction is written.
 */
package com.alvilia.sdk.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** PayApi.formatMoney groups the integral part by thousands and pads the fraction. */
public class PayApiFormatMoneyTest {

    @Test
    public void lengthMultipleOfThreeHasFullGroups() {
        assertEquals("123,456", PayApi.formatMoney(0, "123456"));
    }

    @Test
    public void lengthOneOverAGroupLeadsWithOneDigit() {
        assertEquals("1,234,567.00", PayApi.formatMoney(2, "1234567"));
    }

    @Test
    public void lengthTwoOverAGroupPadsTheFraction() {
        assertEquals("12,345.60", PayApi.formatMoney(2, "12345.6"));
    }

    @Test
    public void zeroIntegralPartKeepsItsZero() {
        assertEquals("0.50", PayApi.formatMoney(2, "0.5"));
    }
}
