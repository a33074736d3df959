/*
 * Checks price rounding, signed change formatting against a base price, the 万 and 亿 scaling of
 * large amounts, and zero padding of decimal strings.
 */
package com.zenretor.dialogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {
	@Test
	public void formatsPricesAndChanges() {
		assertEquals("12.35", FormatUtils.formatPrice(12.345f, 2));
		assertEquals("+10.50", FormatUtils.formatChange(10.5f, 10f, 2));
		assertEquals("-9.800", FormatUtils.formatChange(9.8f, 10f, 3));
		// When the value equals the base, a space takes the place of the sign.
		assertEquals(" 10.00", FormatUtils.formatChange(10f, 10f, 2));
		assertEquals("12.35万", FormatUtils.formatShortAmount(123456f));
		assertEquals("1.50亿", FormatUtils.formatShortAmount(150000000f));
		assertEquals("5.00", FormatUtils.formatDecimalString("5", 2));
	}
}
