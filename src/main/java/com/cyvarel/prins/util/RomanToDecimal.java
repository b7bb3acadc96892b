package com.cyvarel.prins.util;

/**
 * Value of a Roman numeral such as "XII" (12) or "XIV" (14). Characters that are not Roman digits
 * count as 0.
 */
public class RomanToDecimal {

    public static int romanToDecimal(String romanNumber) {
        int decimal = 0;
        int lastValue = 0;

        // Right to left: a digit smaller than the one after it is subtracted (the I in IV).
        for (int i = romanNumber.length() - 1; i >= 0; i--) {
            int value = digitValue(romanNumber.charAt(i));
            if (value < lastValue) {
                decimal -= value;
            } else {
                decimal += value;
                lastValue = value;
            }
        }
        return decimal;
    }

    private static int digitValue(char digit) {
        switch (digit) {
            case 'I':
                return 1;
            case 'V':
                return 5;
            case 'X':
                return 10;
            case 'L':
                return 50;
            case 'C':
                return 100;
            case 'D':
                return 500;
            case 'M':
                return 1000;
            default:
                return 0;
        }
    }
}
