/*
 * Draws one reel column of three cells. startSpin builds a 28-symbol strip of 25 random symbols
 * followed by the three final ones. A 16 ms Swing Timer then calls tick, which eases scrollY with
 * a cubic ease-out until the final three fill the view. paintComponent draws the moving strip
 * while the timer runs, and otherwise draws the settled symbols with any row highlights. When the
 * spin ends, tick stores the settled symbols, plays sounds if a SoundManager is set, and runs the
 * callback.
 */
package com.dramenix.ui.panels;

import com.dramenix.audio.SoundManager;
import com.dramenix.game.Symbol;
import com.dramenix.ui.Themeable;
import com.dramenix.ui.theme.Theme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Visual representation of a single reel. A {@code Timer} scrolls a strip
 * of random symbols past the viewport with eased movement: fast at the start,
 * decelerating to the final stop -- mirroring a real spinning reel. When the
 * spin completes the visible symbols are the final symbols passed
 * in. The reel also owns the glow highlights applied to winning rows.
 */
public class ReelPanel extends JPanel implements Themeable {

    /**
     * Also sets the preferred height. The final-symbol slots in startSpin and tick are written as
     * separate indices, so they must change together with this value.
     */
    private static final int VISIBLE_ROWS = 3;
    private static final int STRIP_LENGTH = 28;
    /**
     * One static Random fills the strips for every reel.
     */
    private static final Random RANDOM = new Random();

    private final int cellSize;
    private Theme theme;
    private SoundManager soundManager;
    /**
     * Painted whenever the reel is not spinning, including before the first spin; tick replaces it
     * at the end of each spin.
     */
    private Symbol[] settled = {Symbol.CHERRY, Symbol.LEMON, Symbol.ORANGE};

    private Symbol[] strip;
    /**
     * Pixel offset of the view's top edge from the start of the strip.
     */
    private double scrollY;
    /**
     * Starting at -1 makes the first tick count as entering a new cell, so a tick sound plays as
     * the spin begins.
     */
    private int lastCellIndex = -1;
    private Timer animationTimer;
    private long startTime;
    private long durationMillis;
    /**
     * Maps a visible row (0 to 2) to its highlight colour; painted only while the reel is still.
     */
    private final Map<Integer, Color> rowHighlights = new HashMap<>();
    private Runnable onSettledCallback;

    public ReelPanel(int cellSize, Theme theme) {
        this.cellSize = cellSize;
        this.theme = theme;
        setOpaque(false);
        // The reel is one cell wide and three cells tall; a cell size of 96 gives 96×288.
        setPreferredSize(new Dimension(cellSize, cellSize * VISIBLE_ROWS));
    }

    public void setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        repaint();
    }

    public void clearHighlights() {
        rowHighlights.clear();
        repaint();
    }

    public void addHighlight(int row, Color color) {
        rowHighlights.put(row, color);
        repaint();
    }

    public boolean isSpinning() {
        return animationTimer != null && animationTimer.isRunning();
    }

    /**
     * Starts a spin animation that settles on {@code finalSymbols}. The reel
     * builds a synthetic strip containing random symbols followed by the final
     * three symbols so the scroll always lands cleanly. {@code durationMillis}
     * controls how long the scroll takes to decelerate to a stop.
     */
    public void startSpin(Symbol[] finalSymbols, long durationMillis, Runnable onSettled) {
        // Clears the previous win borders, which would otherwise reappear when the reel settles.
        clearHighlights();
        this.onSettledCallback = onSettled;
        this.durationMillis = durationMillis;

        strip = new Symbol[STRIP_LENGTH];
        Symbol[] pool = Symbol.values();
        // Fills slots 0 to 24 at random, leaving 25 to 27 for the final symbols.
        for (int i = 0; i < STRIP_LENGTH - VISIBLE_ROWS; i++) {
            strip[i] = pool[RANDOM.nextInt(pool.length)];
        }
        strip[STRIP_LENGTH - VISIBLE_ROWS] = finalSymbols[0];
        strip[STRIP_LENGTH - 2] = finalSymbols[1];
        strip[STRIP_LENGTH - 1] = finalSymbols[2];

        scrollY = 0;
        lastCellIndex = -1;
        startTime = System.currentTimeMillis();
        // A timer that is stopped here never reaches its settle branch, so the earlier spin's
        // callback does not run.
        if (animationTimer != null && animationTimer.isRunning()) {
            animationTimer.stop();
        }

        // 16 ms gives about 60 frames per second; each tick reads the wall clock, so a late timer
        // skips ahead instead of slowing the spin.
        animationTimer = new Timer(16, e -> tick());
        animationTimer.start();
    }

    private void tick() {
        long elapsed = System.currentTimeMillis() - startTime;
        double progress = Math.min(1.0, (double) elapsed / durationMillis);
        // Cubic ease-out: at half time the progress is 0.5, which gives 1 − 0.125 = 0.875, so
        // 87.5% of the distance is already covered.
        double eased = 1 - Math.pow(1 - progress, 3); // cubic out = fast start, smooth stop
        // Scrolling 25 cells puts strip index 25, the first final symbol, at the top of the view;
        // with 96 px cells that is 2400 px.
        double target = (STRIP_LENGTH - VISIBLE_ROWS) * (double) cellSize;
        scrollY = eased * target;

        // A tick sound plays each time the view crosses into a new cell, but never on the last
        // frame, which gets the stop sound instead.
        int cellIndex = (int) Math.floor(scrollY / cellSize);
        if (cellIndex != lastCellIndex) {
            lastCellIndex = cellIndex;
            if (soundManager != null && progress < 1.0) {
                soundManager.playReelTick();
            }
        }

        if (progress >= 1.0) {
            // Snapping to the exact target removes any leftover from the easing math, so the last
            // frame lines up with the cells.
            scrollY = target;
            settled = new Symbol[]{
                strip[STRIP_LENGTH - VISIBLE_ROWS],
                strip[STRIP_LENGTH - 2],
                strip[STRIP_LENGTH - 1]
            };
            // The timer stops before the callback runs, so isSpinning already returns false inside
            // it and paintComponent switches to the settled view.
            animationTimer.stop();
            if (soundManager != null) {
                soundManager.playReelStop();
            }
            repaint();
            if (onSettledCallback != null) {
                onSettledCallback.run();
            }
        } else {
            repaint();
        }
    }

    public Symbol[] getSettled() {
        return settled;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth();
        int h = getHeight();

        g2.setColor(theme.reelBackground());
        g2.fillRoundRect(0, 0, w, h, 14, 14);

        g2.setClip(new RoundRectangle2D.Float(0, 0, w, h, 14, 14));

        if (isSpinning() && strip != null) {
            // Splits scrollY into a whole-cell index and a pixel remainder: with a scrollY of 250
            // and 96 px cells, firstIndex is 2 and fractional is 58, so row 0 is drawn at y = −58.
            int firstIndex = (int) Math.floor(scrollY / cellSize);
            double fractional = scrollY - firstIndex * (double) cellSize;
            // Rows −1 through 3 cover the cells partly visible above and below the three full rows
            // while the strip moves.
            for (int row = -1; row <= VISIBLE_ROWS; row++) {
                int idx = firstIndex + row;
                // Skips slots past either end of the strip: row −1 at the start and row 3 at the
                // end.
                if (idx < 0 || idx >= strip.length) {
                    continue;
                }
                int y = row * cellSize - (int) fractional;
                drawCellDivider(g2, y, w);
                // Centres a square icon cellSize − 12 wide, inset 6 px from the cell's edges.
                SymbolIconRenderer.paint(g2, strip[idx], (w - cellSize) / 2 + 6, y + 6, cellSize - 12);
            }
        } else {
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int y = row * cellSize;
                drawCellDivider(g2, y, w);
                SymbolIconRenderer.paint(g2, settled[row], (w - cellSize) / 2 + 6, y + 6, cellSize - 12);

                Color highlight = rowHighlights.get(row);
                if (highlight != null) {
                    g2.setColor(highlight);
                    g2.setStroke(new BasicStroke(3f));
                    g2.drawRoundRect(3, y + 3, w - 6, cellSize - 6, 12, 12);
                    // An alpha of 40 turns the highlight colour into a faint fill inside the 3 px
                    // border.
                    Color glow = new Color(highlight.getRed(), highlight.getGreen(), highlight.getBlue(), 40);
                    g2.setColor(glow);
                    g2.fillRoundRect(3, y + 3, w - 6, cellSize - 6, 12, 12);
                }
            }
        }

        // Removing the clip lets the outer border and the edge shades cover the full bounds.
        g2.setClip(null);
        g2.setColor(theme.reelBorder());
        g2.setStroke(new BasicStroke(2f));
        g2.drawRoundRect(1, 1, w - 2, h - 2, 14, 14);

        // Gentle fade at the top/bottom edges selling a "reel spinning into
        // the distance" feel without a 3D transform.
        g2.setColor(new Color(0, 0, 0, 60));
        // A 10 px translucent black band at the top and the bottom darkens the edges of the reel.
        g2.fillRect(0, 0, w, 10);
        g2.fillRect(0, h - 10, w, 10);

        // Frees the copy made by g.create(), so the hints and the stroke set here do not reach the
        // caller's Graphics.
        g2.dispose();
    }

    private void drawCellDivider(Graphics2D g2, int y, int w) {
        g2.setColor(theme.border());
        g2.drawLine(0, y, w, y);
    }
}
