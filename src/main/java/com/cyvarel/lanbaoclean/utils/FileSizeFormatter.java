/*
 * Turns a byte count into a number string plus a Unit for display, as CleanItem and AppListItem
 * use it.
 */
package com.cyvarel.lanbaoclean.utils;

import java.util.Locale;

public class FileSizeFormatter {

    public enum Unit {
        B("B"), KB("KB"), MB("MB"), GB("GB"), TB("TB");

        public final String mFullValue;

        Unit(String fullValue) {
            mFullValue = fullValue;
        }
    }

    public static class FormattedSize {
        public String number;
        public Unit unit;
    }

    /**
     * Picks the largest unit not above the value, in steps of 1024. One decimal place, none for B.
     */
    public static FormattedSize format(long bytes) {
        Unit[] units = Unit.values();
        double value = bytes;
        int index = 0;
        // Stops at TB, so 1024 TB or more stays in TB; 1536 divides once, giving 1.5 and KB.
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        FormattedSize size = new FormattedSize();
        size.unit = units[index];
        // Bytes print whole, so 1023 gives "1023", and a negative count never enters the loop.
        // Locale.US keeps a dot as the decimal separator.
        size.number = index == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", value);
        return size;
    }
}
