/*
 * Checks that CurrencyFormatter groups thousands with the narrow no-break space U+202F. It also
 * checks that formatSigned puts "+" only before positive amounts, leaves zero bare and keeps the
 * minus on losses.
 */
package com.dramenix.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Le format des montants. / The format of amounts. */
class CurrencyFormatterTest {

    @Test
    void groupsThousandsWithANarrowSpaceAndSignsOnlyGains() {
        assertEquals("1\u202F250", CurrencyFormatter.format(1250));
        assertEquals("+250", CurrencyFormatter.formatSigned(250));
        assertEquals("0", CurrencyFormatter.formatSigned(0));
        assertEquals("-1\u202F100", CurrencyFormatter.formatSigned(-1100));
    }
}
