package com.norverio.econtrol.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the first whole number in spoken English text, in words or digits: " one hundred twenty"
 * gives "120", " to 70" gives "70". Words before the number are skipped and the number ends at the
 * first word after it that is not part of it. Text with no number comes back unchanged, which
 * callers take as "no match".
 */
public class EnglishWordsToNumber {
    private static final List<String> UNITS = Arrays.asList("zero", "one", "two", "three", "four",
            "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen",
            "fifteen", "sixteen", "seventeen", "eighteen", "nineteen");
    private static final List<String> TENS = Arrays.asList("", "", "twenty", "thirty", "forty",
            "fifty", "sixty", "seventy", "eighty", "ninety");

    public static String parse(String text) {
        long total = 0;
        long current = 0;
        boolean found = false;
        for (String word : text.toLowerCase().trim().split("[\\s-]+")) {
            if (word.matches("\\d+")) {
                current += Long.parseLong(word);
            } else if (UNITS.contains(word)) {
                current += UNITS.indexOf(word);
            } else if (TENS.indexOf(word) > 1) {
                current += TENS.indexOf(word) * 10L;
            } else if (word.equals("hundred")) {
                current = (current == 0 ? 1 : current) * 100;
            } else if (word.equals("thousand")) {
                total += (current == 0 ? 1 : current) * 1000;
                current = 0;
            } else {
                // "a hundred", "a hundred and five"
                if (!found || word.equals("and") || word.equals("a")) {
                    continue;
                }
                break;
            }
            found = true;
        }
        return found ? String.valueOf(total + current) : text;
    }
}
