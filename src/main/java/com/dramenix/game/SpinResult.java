package com.dramenix.game;

import java.util.Collections;
import java.util.List;

/**
 * Instantané immuable d'un seul tour. Transmis de la logique à l'UI pour que
 * celle-ci puisse animer les rouleaux, flasher les lignes gagnantes et afficher
 * les totaux sans contact direct avec {@link SlotMachine}.
 */
public final class SpinResult {
    /**
     * The grid array is held as passed, without a copy, and getGrid returns that same array.
     */
    private final Symbol[][] grid;          // [colonne][ligne]
    private final List<WinLine> winningLines;
    private final long totalWin;
    private final boolean jackpotWon;
    private final long jackpotAmountWon;
    private final long betAmount;
    private final long creditsAfter;
    private final long jackpotPotAfter;

    public SpinResult(Symbol[][] grid, List<WinLine> winningLines,
                      long totalWin, boolean jackpotWon,
                      long jackpotAmountWon, long betAmount,
                      long creditsAfter, long jackpotPotAfter) {
        this.grid = grid;
        // This is a read-only view over the passed list, not a copy of it.
        this.winningLines = Collections.unmodifiableList(winningLines);
        this.totalWin = totalWin;
        this.jackpotWon = jackpotWon;
        this.jackpotAmountWon = jackpotAmountWon;
        this.betAmount = betAmount;
        this.creditsAfter = creditsAfter;
        this.jackpotPotAfter = jackpotPotAfter;
    }

    /** Grille de symboles [colonne][ligne]. */
    public Symbol[][] getGrid() { return grid; }

    public List<WinLine> getWinningLines() { return winningLines; }

    public long getTotalWin() { return totalWin; }

    public boolean isJackpotWon() { return jackpotWon; }

    public long getJackpotAmountWon() { return jackpotAmountWon; }

    public long getBetAmount() { return betAmount; }

    public long getCreditsAfter() { return creditsAfter; }

    public long getJackpotPotAfter() { return jackpotPotAfter; }

    /**
     * jackpotWon is tested separately because jackpot lines add nothing to totalWin.
     */
    public boolean isWin() { return totalWin > 0 || jackpotWon; }

    /** Gain net du tour — positif si gagné, négatif si perdu. */
    public long getNet() {
        // For example, a bet of 20 with one CHERRY line gives 40 − 20 = +20, and no winning line
        // gives −20.
        return totalWin + jackpotAmountWon - betAmount;
    }
}
