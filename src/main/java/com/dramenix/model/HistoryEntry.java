/*
 * Holds one spin's bet, payout, jackpot flag, grid text and resulting balance, and derives display
 * values from them: the time as hours, minutes and seconds, the net result, and whether the spin
 * came out ahead.
 */
package com.dramenix.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Immutable snapshot of a single spin, kept in the recent history list.
 */
public final class HistoryEntry {

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final LocalDateTime timestamp;
    private final long bet;
    private final long totalWin;
    private final boolean jackpotWon;
    private final String gridSummary;
    private final long creditsAfter;

    public HistoryEntry(LocalDateTime timestamp, long bet, long totalWin,
                        boolean jackpotWon, String gridSummary, long creditsAfter) {
        this.timestamp = timestamp;
        this.bet = bet;
        this.totalWin = totalWin;
        this.jackpotWon = jackpotWon;
        this.gridSummary = gridSummary;
        this.creditsAfter = creditsAfter;
    }

    public String getFormattedTime() {
        return timestamp.format(TIME_FORMAT);
    }

    public long getBet() {
        return bet;
    }

    public long getTotalWin() {
        return totalWin;
    }

    public boolean isJackpotWon() {
        return jackpotWon;
    }

    /**
     * Can be negative; a bet of 20 with a win of 5 gives -15.
     */
    public long getNet() {
        return totalWin - bet;
    }

    public String getGridSummary() {
        return gridSummary;
    }

    public long getCreditsAfter() {
        return creditsAfter;
    }

    /**
     * Stricter than a nonzero win: winning 10 back on a bet of 10 is not a win here, though
     * GameStatistics counts that spin as a winning spin.
     */
    public boolean isWin() {
        return totalWin > bet;
    }
}
