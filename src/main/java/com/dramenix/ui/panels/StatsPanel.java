/*
 * Shows session statistics as seven captioned tiles in a four-row, two-column grid, with an empty
 * cell filling the last slot. The constructor builds and adds the tiles, then themes them. refresh
 * copies values from a GameStatistics snapshot into the tiles and colours the net-profit value by
 * its sign. applyTheme stores the theme that refresh later reads for that colour, and passes the
 * theme to every tile before the panel's own superclass call.
 */
package com.dramenix.ui.panels;

import com.dramenix.model.GameStatistics;
import com.dramenix.ui.Themeable;
import com.dramenix.ui.components.RoundedPanel;
import com.dramenix.ui.theme.Theme;
import com.dramenix.util.CurrencyFormatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Session statistics dashboard: spins, wagered, won, net, biggest win,
 * jackpots and win rate, displayed as a grid of stat tiles.
 */
public class StatsPanel extends RoundedPanel implements Themeable {

    /**
     * Holds the seven tiles in grid order, so the same list drives both adding them to the layout
     * and re-theming them.
     */
    private final List<Tile> tiles = new ArrayList<>();
    /**
     * Kept because refresh picks the net-profit colour from it; each applyTheme call replaces it.
     */
    private Theme theme;

    private final Tile spinsTile = new Tile("<html>PARTIES<br>JOUEES</html>");
    private final Tile wageredTile = new Tile("<html>TOTAL<br>MISE</html>");
    private final Tile wonTile = new Tile("<html>TOTAL<br>GAGNE</html>");
    private final Tile netTile = new Tile("<html>PROFIT<br>NET</html>");
    private final Tile biggestTile = new Tile("<html>PLUS GROS<br>GAIN</html>");
    private final Tile jackpotsTile = new Tile("<html>JACKPOTS<br>GAGNES</html>");
    private final Tile winRateTile = new Tile("<html>TAUX DE<br>GAIN</html>");

    public StatsPanel(Theme theme) {
        super(22, true);
        this.theme = theme;
        // Four rows by two columns gives eight cells: seven tiles plus the filler, so the grid
        // stays full.
        setLayout(new GridLayout(4, 2, 12, 10));
        setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

        tiles.add(spinsTile);
        tiles.add(wageredTile);
        tiles.add(wonTile);
        tiles.add(netTile);
        tiles.add(biggestTile);
        tiles.add(jackpotsTile);
        tiles.add(winRateTile);

        // Adding order sets the reading order, left to right and then down: spins and wagered, won
        // and net, biggest and jackpots, then win rate beside the filler.
        for (Tile tile : tiles) {
            add(tile);
        }
        // Empty filler tile so the final row stays balanced.
        add(new JPanel() {
            {
                setOpaque(false);
            }
        });

        // Runs after every tile has been added, so all of them get fonts and colours during
        // construction.
        applyTheme(theme);
    }

    /** Updates every tile from the given statistics snapshot. */
    public void refresh(GameStatistics stats) {
        // The spin and jackpot counts go through the same formatter as the money totals.
        spinsTile.setValue(CurrencyFormatter.format(stats.getTotalSpins()));
        wageredTile.setValue(CurrencyFormatter.format(stats.getTotalWagered()));
        wonTile.setValue(CurrencyFormatter.format(stats.getTotalWon()));
        long net = stats.getNetProfit();
        netTile.setValue(CurrencyFormatter.formatSigned(net));
        // Zero counts as a success. The colour comes from the theme current at this call, and the
        // tile keeps it through later theme changes until refresh runs again.
        netTile.setValueColor(net >= 0 ? theme.success() : theme.danger());
        biggestTile.setValue(CurrencyFormatter.format(stats.getBiggestWin()));
        jackpotsTile.setValue(CurrencyFormatter.format(stats.getJackpotsWon()));
        // The French locale gives a comma decimal separator, and %% prints a literal percent sign.
        // For example, 42.0 becomes "42,0 %".
        winRateTile.setValue(String.format(Locale.FRANCE, "%.1f %%", stats.getWinRatePercent()));
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        setBackgroundOverride(theme.surface());
        for (Tile tile : tiles) {
            tile.applyTheme(theme);
        }
        super.applyTheme(theme);
    }

    /** A single statistic tile: small bold caption over a larger value. */
    private static final class Tile extends RoundedPanel implements Themeable {
        private final JLabel captionLabel;
        private final JLabel valueLabel;
        /**
         * Stays null until setValueColor is called, which in this panel happens only for the net
         * tile. While null, the value uses the theme's primary text colour.
         */
        private Color explicitValueColor;

        private Theme theme;

        Tile(String caption) {
            super(14, false);
            setShadowEnabled(false);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));

            captionLabel = new JLabel(caption);
            valueLabel = new JLabel("0");
            captionLabel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
            valueLabel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
            captionLabel.setHorizontalAlignment(SwingConstants.LEFT);
            valueLabel.setHorizontalAlignment(SwingConstants.LEFT);

            add(captionLabel);
            add(valueLabel);
        }

        void setValue(String text) {
            valueLabel.setText(text);
        }

        void setValueColor(Color color) {
            this.explicitValueColor = color;
            valueLabel.setForeground(color);
        }

        @Override
        public void applyTheme(Theme theme) {
            this.theme = theme;
            setBackgroundOverride(theme.surfaceElevated());
            captionLabel.setFont(theme.bodyFont().deriveFont(Font.BOLD, 10.5f));
            captionLabel.setForeground(theme.textMuted());
            valueLabel.setFont(theme.headingFont().deriveFont(17f));
            // An explicit colour takes precedence over the theme, so a re-theme does not reset a
            // value colour that refresh has set.
            valueLabel.setForeground(explicitValueColor != null
                    ? explicitValueColor : theme.textPrimary());
            super.applyTheme(theme);
        }
    }
}
