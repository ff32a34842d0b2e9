/*
 * Accumulates counters from each SpinResult passed to recordSpin, and derives net profit and win
 * rate from them. restore overwrites all six counters at once, so loaded values replace what was
 * recorded rather than adding to it.
 */
package com.dramenix.model;

import com.dramenix.game.SpinResult;

/**
 * Cumulative statistics of a player for the current session and across
 * reloads. Values are stored as primitive longs.
 */
public final class GameStatistics {

    private long totalSpins;
    private long totalWagered;
    private long totalWon;
    private long biggestWin;
    private long jackpotsWon;
    private long winningSpins;

    public void recordSpin(SpinResult result) {
        totalSpins++;
        totalWagered += result.getBetAmount();

        // A spin's gain counts the jackpot payout on top of the line win. A spin that wins only
        // the jackpot therefore still counts as a winning spin and can set biggestWin.
        long spinGain = result.getTotalWin() + result.getJackpotAmountWon();
        totalWon += spinGain;
        if (spinGain > biggestWin) {
            biggestWin = spinGain;
        }
        if (result.isJackpotWon()) {
            jackpotsWon++;
        }
        if (spinGain > 0) {
            winningSpins++;
        }
    }

    public long getTotalSpins() {
        return totalSpins;
    }

    public long getTotalWagered() {
        return totalWagered;
    }

    public long getTotalWon() {
        return totalWon;
    }

    public long getBiggestWin() {
        return biggestWin;
    }

    public long getJackpotsWon() {
        return jackpotsWon;
    }

    public long getNetProfit() {
        return totalWon - totalWagered;
    }

    public double getWinRatePercent() {
        if (totalSpins == 0) {
            return 0.0;
        }
        // Multiplying by 100.0 first forces floating-point division; for example, 3 winning spins
        // out of 8 gives 37.5.
        return (winningSpins * 100.0) / totalSpins;
    }

    /** Restaure les compteurs depuis une sauvegarde. */
    public void restore(long spins, long wagered, long won, long biggest, long jackpots, long wins) {
        this.totalSpins = spins;
        this.totalWagered = wagered;
        this.totalWon = won;
        this.biggestWin = biggest;
        this.jackpotsWon = jackpots;
        this.winningSpins = wins;
    }

    public long getWinningSpins() {
        return winningSpins;
    }
}
