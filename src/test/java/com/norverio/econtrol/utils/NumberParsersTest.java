/*
 * Unit tests of the two number parsers: EnglishWordsToNumber turns spoken English numbers or
 * digits into a digit string, and ChinaNumberUtils turns Chinese numerals or digits into an int.
 * The inputs keep the leading and trailing spaces a phrase has once its keyword is cut off.
 */
package com.norverio.econtrol.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The spoken-number rules the voice matchers rely on (what is left of a phrase after its keyword). */
public class NumberParsersTest {

    @Test
    public void englishWordsAndDigitsGivePlainDigits() {
        // The result keeps no surrounding spaces, and "and" and "a" inside the number are
        // accepted.
        assertEquals("120", EnglishWordsToNumber.parse(" one hundred twenty"));
        assertEquals("105", EnglishWordsToNumber.parse(" a hundred and five"));
        assertEquals("70", EnglishWordsToNumber.parse(" seventy "));
        assertEquals("10", EnglishWordsToNumber.parse(" ten "));
        assertEquals("100", EnglishWordsToNumber.parse(" 100"));
    }

    @Test
    public void englishSkipsStrayWordsAndReturnsTextWithoutNumberUnchanged() {
        assertEquals("70", EnglishWordsToNumber.parse(" to 70"));
        assertEquals("40", EnglishWordsToNumber.parse(" 40 es"));
        // Without any number, the text comes back unchanged, spaces included.
        assertEquals(" please ", EnglishWordsToNumber.parse(" please "));
    }

    @Test
    public void chineseNumeralsAndDigits() {
        assertEquals(120, ChinaNumberUtils.numberCN2Arab("一百二十"));
        assertEquals(110, ChinaNumberUtils.numberCN2Arab("一百一十"));
        assertEquals(70, ChinaNumberUtils.numberCN2Arab("七十"));
        // A bare ten gives 10, and "two" in its measure-word form gives 2.
        assertEquals(10, ChinaNumberUtils.numberCN2Arab("十"));
        assertEquals(15, ChinaNumberUtils.numberCN2Arab("十五"));
        assertEquals(2, ChinaNumberUtils.numberCN2Arab("两"));
        assertEquals(110, ChinaNumberUtils.numberCN2Arab("110"));
    }

    @Test
    public void chineseWithoutNumberGivesZero() {
        // The word for centimetre holds no numeral and gives 0.
        assertEquals(0, ChinaNumberUtils.numberCN2Arab("厘米"));
    }
}
