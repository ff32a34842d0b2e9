/*
 * Feeds GameStatistics four hand-built spin results, one with a jackpot and two with no gain, and
 * checks every accumulated figure, including the win rate before any spin.
 */
package com.dramenix.model;

import com.dramenix.game.SpinResult;
import com.dramenix.game.Symbol;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Les statistiques cumulées. / The cumulative statistics. */
class GameStatisticsTest {

    /**
     * Builds a result with an empty 3 × 3 grid, no lines and a bet of 20. The jackpot flag is true
     * exactly when the jackpot amount is positive.
     */
    private static SpinResult spin(long lineWin, long jackpot) {
        return new SpinResult(new Symbol[3][3], List.of(), lineWin, jackpot > 0, jackpot, 20, 0, 2500);
    }

    @Test
    void jackpotsCountAsGainsAndAnyPositiveGainIsAWinningSpin() {
        GameStatistics stats = new GameStatistics();
        assertEquals(0.0, stats.getWinRatePercent(), "no spin, no division by zero");

        stats.recordSpin(spin(10, 0));
        stats.recordSpin(spin(40, 2600));
        stats.recordSpin(spin(0, 0));
        stats.recordSpin(spin(0, 0));

        assertEquals(4, stats.getTotalSpins());
        assertEquals(80, stats.getTotalWagered());
        // Won sums line wins and jackpots: 10 + 40 + 2600 = 2650. The biggest win, 2640, is the
        // second spin's 40 + 2600. Net profit is 2650 − 80 = 2570.
        assertEquals(2650, stats.getTotalWon());
        assertEquals(2640, stats.getBiggestWin());
        assertEquals(1, stats.getJackpotsWon());
        assertEquals(2570, stats.getNetProfit());
        assertEquals(50.0, stats.getWinRatePercent(), "a gain of 10 on a bet of 20 still counts");
    }
}
