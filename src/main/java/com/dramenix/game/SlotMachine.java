package com.dramenix.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Logique pure de la machine à sous : place une grille 3x3, évalue les cinq lignes
 * de paiement et met à jour les crédits + la cagnotte jackpot.
 *
 * <p>Aucune dépendance graphique ne vit ici. La mise est bornée par
 * les constantes de la classe {@code MIN_BET} / {@code MAX_BET}. Le pot jackpot
 * augmente via {@link #JACKPOT_CONTRIBUTION_RATE} du montant de chaque mise et
 * retombe à {@link #JACKPOT_BASE} quand un jackpot est remporté.
 */
public class SlotMachine {

    public static final long DEFAULT_CREDITS = 1000;
    public static final long MIN_BET = 5;
    public static final long MAX_BET = 200;
    public static final long BET_STEP = 5;
    public static final long JACKPOT_BASE = 2500;
    /**
     * 5% of each bet feeds the pot, rounded. Bet 20 adds 1, bet 10 adds 1 (0.5 rounds up), and bet
     * 5 adds 0.
     */
    public static final double JACKPOT_CONTRIBUTION_RATE = 0.05;

    private final Random random;

    private long credits;
    private long bet;
    private long jackpotPot;

    /** Pool de tirage pondéré — construit une seule fois. */
    private final Symbol[] weightedPool;

    public SlotMachine() {
        this(new Random(), DEFAULT_CREDITS, JACKPOT_BASE);
    }

    /**
     * Credits and pot are not clamped here, unlike in setCredits and setJackpotPot. The starting
     * bet of 20 lies inside MIN_BET..MAX_BET and is a multiple of BET_STEP.
     */
    public SlotMachine(Random random, long startingCredits, long startingJackpotPot) {
        this.random = random;
        this.credits = startingCredits;
        this.bet = 20;
        this.jackpotPot = startingJackpotPot;
        this.weightedPool = buildWeightedPool();
    }

    /**
     * Each symbol fills as many slots as its weight. With a total weight of 100, a uniform index
     * picks CHERRY with probability 21/100 per cell.
     */
    private static Symbol[] buildWeightedPool() {
        Symbol[] pool = new Symbol[Symbol.totalWeight()];
        int idx = 0;
        for (Symbol s : Symbol.values()) {
            for (int k = 0; k < s.getWeight(); k++) {
                pool[idx++] = s;
            }
        }
        return pool;
    }

    private Symbol randomSymbol() {
        return weightedPool[random.nextInt(weightedPool.length)];
    }

    public boolean canSpin() {
        return credits >= bet;
    }

    public long getCredits() { return credits; }
    public long getBet() { return bet; }
    public long getJackpotPot() { return jackpotPot; }

    public void setCredits(long credits) {
        this.credits = Math.max(0, credits);
    }

    public void setJackpotPot(long jackpotPot) {
        this.jackpotPot = Math.max(JACKPOT_BASE, jackpotPot);
    }

    public void increaseBet() {
        this.bet = Math.min(MAX_BET, bet + BET_STEP);
    }

    public void decreaseBet() {
        this.bet = Math.max(MIN_BET, bet - BET_STEP);
    }

    public void setMaxBet() {
        // Takes the largest multiple of BET_STEP not above credits, kept within the bet range. 137
        // credits give 135, 1000 give 200, and 3 give 5, in which case canSpin stays false.
        this.bet = Math.min(MAX_BET, Math.max(MIN_BET, credits - (credits % BET_STEP)));
        if (bet < MIN_BET) bet = MIN_BET;
    }

    public void reload(long amount) {
        // The amount is added without bounds.
        this.credits += amount;
    }

    /**
     * Effectue un tour complet : porte la mise contre les crédits, place la grille,
     * évalue les cinq payelines et ajoute les gains aux crédits.
     *
     * @return le résultat du tour (grille, lignes gagnantes, montants remportés…)
     * @throws IllegalStateException si les crédits sont insuffisants
     */
    public SpinResult spin() {
        if (!canSpin()) {
            throw new IllegalStateException("Credits insuffisants pour miser " + bet);
        }

        credits -= bet;
        // The contribution is added before the lines are checked, so a jackpot won on this spin
        // includes this spin's contribution.
        long jackpotContribution = Math.round(bet * JACKPOT_CONTRIBUTION_RATE);
        jackpotPot += jackpotContribution;

        // Génère une grille aléatoire. Les colonnes sont indexées en premier :
        //   grid[col][row] donne le symbole à cette cellule.
        Symbol[][] grid = new Symbol[PaylineDefinitions.COLUMNS][PaylineDefinitions.ROWS];
        // The column-by-column fill order decides which draw of a seeded Random lands in each
        // cell. Changing the order changes the grid produced for a given seed.
        for (int c = 0; c < PaylineDefinitions.COLUMNS; c++) {
            for (int r = 0; r < PaylineDefinitions.ROWS; r++) {
                grid[c][r] = randomSymbol();
            }
        }

        List<WinLine> winningLines = new ArrayList<>();
        long totalWin = 0;
        boolean jackpotWon = false;
        long jackpotAmountWon = 0;

        for (int lineIdx = 0; lineIdx < PaylineDefinitions.LINES.length; lineIdx++) {
            int[] rows = PaylineDefinitions.LINES[lineIdx];
            Symbol first = grid[0][rows[0]];
            boolean allMatch = true;
            for (int c = 1; c < PaylineDefinitions.COLUMNS; c++) {
                // Every column must match the leftmost symbol; a partial line pays nothing.
                if (grid[c][rows[c]] != first) {
                    allMatch = false;
                    break;
                }
            }
            if (allMatch) {
                if (first.isJackpotSymbol()) {
                    jackpotWon = true;
                    // A jackpot line pays the whole pot, with no bet multiplier. The pot resets
                    // only after the loop, so two jackpot lines on one spin each add the full pot.
                    jackpotAmountWon += jackpotPot;
                    // rows.clone() keeps WinLine from sharing the PaylineDefinitions.LINES arrays.
                    winningLines.add(new WinLine(lineIdx,
                            PaylineDefinitions.LINE_NAMES[lineIdx],
                            first, 0, jackpotPot, true, rows.clone()));
                } else {
                    // For example, a bet of 20 on three BELL pays 20 × 10 = 200.
                    long amount = bet * first.getPayoutMultiplier();
                    totalWin += amount;
                    winningLines.add(new WinLine(lineIdx,
                            PaylineDefinitions.LINE_NAMES[lineIdx],
                            first, first.getPayoutMultiplier(), amount, false, rows.clone()));
                }
            }
        }

        if (jackpotWon) {
            jackpotPot = JACKPOT_BASE;
        }

        // Winnings are credited only after every line is checked and the pot is reset, so
        // creditsAfter already includes this spin's payout.
        credits += totalWin + jackpotAmountWon;
        return new SpinResult(grid, winningLines, totalWin, jackpotWon,
                jackpotAmountWon, bet, credits, jackpotPot);
    }
}
