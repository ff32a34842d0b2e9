package com.dramenix.ui.panels;

import com.dramenix.audio.SoundManager;
import com.dramenix.game.SpinResult;
import com.dramenix.game.Symbol;
import com.dramenix.game.WinLine;
import com.dramenix.ui.components.RoundedPanel;
import com.dramenix.ui.theme.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds the three reels side by side. Delegates the spin animation to each
 * {@link ReelPanel} then, once all three have settled, has the reels paint
 * glow borders on the winning cells.
 */
public class SlotMachinePanel extends RoundedPanel {

    private static final int REEL_COUNT = 3;
    /**
     * Each reel's preferred size is 96 x 288 px, covering three visible rows.
     */
    private static final int CELL_SIZE = 96;

    private final ReelPanel[] reels = new ReelPanel[REEL_COUNT];
    private Theme theme;
    /**
     * This counts reels that have stopped during the current playSpin and is reset at its start.
     */
    private int settledCount;

    public SlotMachinePanel(Theme theme, SoundManager soundManager) {
        super(22, true);
        this.theme = theme;

        JPanel reelRow = new JPanel();
        reelRow.setOpaque(false);
        reelRow.setLayout(new BoxLayout(reelRow, BoxLayout.X_AXIS));
        for (int i = 0; i < REEL_COUNT; i++) {
            ReelPanel reel = new ReelPanel(CELL_SIZE, theme);
            reel.setSoundManager(soundManager);
            reels[i] = reel;
            reelRow.add(reel);
            if (i < REEL_COUNT - 1) {
                // Reels are separated by 14 px gaps, with no gap after the last one.
                reelRow.add(Box.createRigidArea(new Dimension(14, 0)));
            }
        }

        setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
        add(reelRow);

        // Runs last, as in the other panels, so the background override holds the theme's
        // surface from the start.
        applyTheme(theme);
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        setBackgroundOverride(theme.surface());
        for (ReelPanel reel : reels) {
            reel.applyTheme(theme);
        }
        super.applyTheme(theme);
    }

    public boolean isSpinning() {
        for (ReelPanel reel : reels) {
            if (reel.isSpinning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animates every reel toward its part of the pre-resolved {@link SpinResult}.
     * The {@code onComplete} callback fires once the last reel has settled, at
     * which point winning lines are highlighted.
     */
    public void playSpin(SpinResult result, long baseDurationMs, Runnable onComplete) {
        settledCount = 0;
        // The grid is indexed [column][row], and each column needs three symbols.
        Symbol[][] grid = result.getGrid();
        for (int col = 0; col < REEL_COUNT; col++) {
            reels[col].clearHighlights();
            // Stop times are staggered by 350 ms per reel, so with a base of 1000 ms the reels
            // stop at 1000, 1350 and 1700 ms, left to right.
            long duration = baseDurationMs + col * 350L;
            reels[col].startSpin(grid[col], duration, () -> {
                // Swing timers fire on the event thread, so this counter needs no synchronisation.
                settledCount++;
                // Highlights wait for the last reel, because each startSpin clears its reel's
                // highlights.
                if (settledCount >= REEL_COUNT) {
                    applyHighlights(result);
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            });
        }
    }

    private void applyHighlights(SpinResult result) {
        for (WinLine line : result.getWinningLines()) {
            Color color = line.isJackpot() ? theme.jackpotGlow() : theme.success();
            // There is one row index per column, each in 0 to 2.
            int[] rows = line.getRowsPerColumn();
            for (int col = 0; col < REEL_COUNT; col++) {
                reels[col].addHighlight(rows[col], color);
            }
        }
    }

    public void showIdleGrid(Symbol[][] grid) {
        // Seed every reel with a static frame without playing the full animation.
        for (int col = 0; col < REEL_COUNT; col++) {
            // With a 1 ms duration the first timer tick, after 16 ms, settles the reel at once.
            // The null callback leaves settledCount and the highlights alone.
            reels[col].startSpin(grid[col], 1, null);
        }
    }
}
