package com.dramenix.game;

/**
 * Décrit une ligne de paiement gagnante d'un tour : quelle ligne s'est déclenchée,
 * quel symbole, quel montant paie-t-elle, et les coordonnées de la grille pour que
 * l'UI en fasse un halo.
 */
public final class WinLine {
    private final int lineIndex;
    private final String lineName;
    private final Symbol symbol;
    /**
     * For a jackpot line the multiplier is 0 and amount holds the credits paid from the pot.
     */
    private final int multiplier;
    private final long amount;
    private final boolean jackpot;
    /**
     * getRowsPerColumn returns this stored array itself; SlotMachine passes a fresh clone for each
     * line.
     */
    private final int[] rowsPerColumn;

    public WinLine(int lineIndex, String lineName, Symbol symbol,
                   int multiplier, long amount, boolean jackpot,
                   int[] rowsPerColumn) {
        this.lineIndex = lineIndex;
        this.lineName = lineName;
        this.symbol = symbol;
        this.multiplier = multiplier;
        this.amount = amount;
        this.jackpot = jackpot;
        this.rowsPerColumn = rowsPerColumn;
    }

    public int getLineIndex() { return lineIndex; }
    public String getLineName() { return lineName; }
    public Symbol getSymbol() { return symbol; }
    public int getMultiplier() { return multiplier; }
    public long getAmount() { return amount; }
    public boolean isJackpot() { return jackpot; }

    /** Indice de ligne pour chaque colonne (0..COLUMNS-1), correspondant à payline.row[c]. */
    public int[] getRowsPerColumn() { return rowsPerColumn; }
}
