package com.dramenix.game;

/**
 * Contrats des cinq lignes de paiement d'une grille 3x3.
 *
 * <p>Chaque ligne est décrite par un tableau de 3 indices de ligne (0..2),
 * un par colonne (colonne gauche, milieu, droite). La grille placée
 * par {@link com.dramenix.game.SlotMachine} se compose de 3 colonnes y accédant
 * via {@code grid[col][row]}, et chaque ligne teste la correspondance parmi
 * ses trois indices de colonne.
 */
public final class PaylineDefinitions {

    /** Nombre de rangées de la grille. */
    public static final int ROWS = 3;

    /** Nombre de colonnes (rouleaux). */
    public static final int COLUMNS = 3;

    /**
     * Chaque ligne est définie comme un tableau de trois indices de ligne,
     * un par colonne. Ainsi LINES[1] == new int[] {1,1,1} lit la ligne
     * centrale de la rangée dans les trois colonnes.
     */
    public static final int[][] LINES = {
            {0, 0, 0},     // ligne supérieure
            {1, 1, 1},     // ligne centrale
            {2, 2, 2},     // ligne inférieure
            {0, 1, 2},     // diagonale descendante (haut-gauche vers bas-droite)
            {2, 1, 0}      // diagonale montante (bas-gauche vers haut-droite)
    };

    /**
     * Index-aligned with LINES: spin labels line i with LINE_NAMES[i], so every line added to
     * LINES needs a name here. Each LINES entry must hold COLUMNS row indices below ROWS, or spin
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] LINE_NAMES = {
            "Ligne haute",
            "Ligne centrale",
            "Ligne basse",
            "Diagonale ↘",
            "Diagonale ↗"
    };

    private PaylineDefinitions() {
        // Classe utilitaire uniquement.
    }
}
