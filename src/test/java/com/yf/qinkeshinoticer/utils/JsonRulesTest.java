/*
 * Checks two helpers: StringUtils.isNullorWhiteSpace over its arguments, and JacksonUtil reading
 * into Item, whose public fields are matched to JSON keys by name.
 */
package com.yf.qinkeshinoticer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class JsonRulesTest {

	public static class Item {
		public String devId;
		public String devType;
	}

	@Test
	public void blankOrWhiteSpaceStringsAreNull() {
		// True when any argument is null or blank, and also with no arguments at all; false when
		// each has text, even padded text.
		assertTrue(StringUtils.isNullorWhiteSpace());
		assertTrue(StringUtils.isNullorWhiteSpace("a", "  "));
		assertTrue(StringUtils.isNullorWhiteSpace("a", null));
		assertFalse(StringUtils.isNullorWhiteSpace("a", " b "));
	}

	@Test
	public void jacksonReadsListsIgnoresUnknownFieldsAndRefusesBlank() {
		// The unknown key x is skipped rather than treated as an error.
		List<Item> items = JacksonUtil.json2List("[{\"devId\":\"m1\",\"devType\":\"Mattress\",\"x\":1}]", Item.class);
		assertEquals(1, items.size());
		assertEquals("Mattress", items.get(0).devType);
		assertNull(JacksonUtil.json2Obj(" ", Item.class));
		// Blank or malformed text gives null instead of throwing.
		assertNull(JacksonUtil.json2Obj("{bad", Item.class));
	}
}
