package com.dramenix.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Formats credit amounts with a narrow no-break space as thousands separator, e.g. "1 250 cr.". */
public final class CurrencyFormatter {

    private static final DecimalFormat FORMAT;

    static {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.FRANCE);
        // Replaces the France locale's grouping character with U+202F so the separator is fixed.
        symbols.setGroupingSeparator('\u202F');
        // Groups of three with no decimals: 1250 gives "1 250" and 0 gives "0".
        FORMAT = new DecimalFormat("#,##0", symbols);
    }

    private CurrencyFormatter() {
    }

    /** Formats a raw number, e.g. {@code 1250} → "1 250". */
    public static String format(long amount) {
        return FORMAT.format(amount);
    }

    /** Formats with an explicit sign for positive values: {@code +250}, {@code -100}. */
    public static String formatSigned(long amount) {
        // Zero gets no sign ("0"), and negatives keep the format's own minus ("-100").
        if (amount > 0) {
            return "+" + FORMAT.format(amount);
        }
        return FORMAT.format(amount);
    }

    /** Formats with the UI credit unit: "1 250 cr.". */
    public static String formatCredits(long amount) {
        return format(amount) + " cr.";
    }
}
