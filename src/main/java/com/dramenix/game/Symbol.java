package com.dramenix.game;

/**
 * Symbole d'un rouleau d'une machine à sous, avec sa distribution pondérée et son
 * multiplicateur de mise de paiement. Le multiplicateur {@link #JACKPOT} déclenche
 * le pot jackpot lorsque les trois rouleaux d'une payline correspondent.
 *
 * <p>Distribution des pondérations (total 100) :
 * <ul>
 *   <li>Communs         (82) — Cerise, Citron, Orange, Raisin, Cloche, Trèfle</li>
 *   <li>Rares           (14) — Étoile, Sept, Diamant</li>
 *   <li>Légendaire      (4)  — Jackpot</li>
 * </ul>
 */
public enum Symbol {
    /**
     * totalWeight sums these weights to size the draw pool; at a total of 100, each weight is a
     * percent per cell. Three CHERRY on a line come up with probability 0.21³ ≈ 0.93%, and three
     * JACKPOT with 0.04³ = 0.0064%.
     */
    CHERRY("🍒", "Cerise",   21, 2,  false),
    LEMON("🍋", "Citron",   17, 3,  false),
    ORANGE("🍊", "Orange",   14, 4,  false),
    GRAPES("🍇", "Raisin",   12, 6,  false),
    BELL("🔔", "Cloche",   10, 10, false),
    CLOVER("🍀", "Trefle",    8, 15, false),
    STAR("⭐", "Etoile",   6, 25, false),
    SEVEN("7️⃣", "Sept",     4, 50, false),
    DIAMOND("💎", "Diamant",  4, 100, false),
    /**
     * The multiplier is 0 because a jackpot line pays the pot, not a multiple of the bet.
     */
    JACKPOT("🎰", "JACKPOT",   4, 0,  true);

    private final String glyph;
    private final String displayName;
    private final int weight;
    private final int payoutMultiplier;
    private final boolean jackpotSymbol;

    Symbol(String glyph, String displayName, int weight, int payoutMultiplier, boolean jackpotSymbol) {
        this.glyph = glyph;
        this.displayName = displayName;
        this.weight = weight;
        this.payoutMultiplier = payoutMultiplier;
        this.jackpotSymbol = jackpotSymbol;
    }

    public String getGlyph() { return glyph; }
    public String getDisplayName() { return displayName; }
    public int getWeight() { return weight; }
    public int getPayoutMultiplier() { return payoutMultiplier; }
    public boolean isJackpotSymbol() { return jackpotSymbol; }

    /**
     * Recomputed on every call; SlotMachine calls it once per machine, to size its draw pool.
     */
    public static int totalWeight() {
        int total = 0;
        for (Symbol s : values()) {
            total += s.weight;
        }
        return total;
    }
}
