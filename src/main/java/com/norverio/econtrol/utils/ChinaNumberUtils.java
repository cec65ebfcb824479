package com.norverio.econtrol.utils;

/**
 * Reads a whole number written in Chinese numerals ("一百二十" gives 120, "两" gives 2) or in
 * Arabic digits ("110"). Text with no number gives 0, which callers take as "no match".
 */
public class ChinaNumberUtils {
    private static final String DIGITS = "零一二三四五六七八九";

    public static int numberCN2Arab(String text) {
        String digits = text.replaceAll("^\\D*(\\d+).*$", "$1");
        if (digits.matches("\\d+")) {
            return Integer.parseInt(digits);
        }
        int total = 0;
        int section = 0;
        int num = 0;
        boolean found = false;
        for (char c : text.replace('两', '二').replace('〇', '零').toCharArray()) {
            int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : 0;
            if (DIGITS.indexOf(c) >= 0) {
                num = DIGITS.indexOf(c);
            } else if (unit > 0) {
                // "十五" has no digit before 十
                section += (num == 0 && unit == 10 ? 1 : num) * unit;
                num = 0;
            } else if (c == '万') {
                total += (section + num) * 10000;
                section = 0;
                num = 0;
            } else if (found) {
                break;
            } else {
                continue;
            }
            found = true;
        }
        return total + section + num;
    }
}
