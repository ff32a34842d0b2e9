/*
 * Builds the game window. It loads the saved session into a fresh SlotMachine and PlayerProfile,
 * applies the saved mute and theme settings, lays out the panels and wires their buttons to model
 * calls. A spin runs in two steps: onSpinRequested takes the bet and starts the reel animation
 * with controls disabled, and onSpinSettled, called when the animation ends, shows the outcome,
 * records statistics and history, and re-enables controls. Reloads, spins, mute and theme changes
 * are saved at once, and closing the window saves again before exiting.
 */
package com.dramenix.ui;

import com.dramenix.audio.SoundManager;
import com.dramenix.game.SlotMachine;
import com.dramenix.game.SpinResult;
import com.dramenix.game.Symbol;
import com.dramenix.model.HistoryEntry;
import com.dramenix.model.PlayerProfile;
import com.dramenix.persistence.SaveManager;
import com.dramenix.ui.panels.ControlPanel;
import com.dramenix.ui.panels.HistoryPanel;
import com.dramenix.ui.panels.SlotMachinePanel;
import com.dramenix.ui.panels.StatsPanel;
import com.dramenix.ui.panels.SymbolIconRenderer;
import com.dramenix.ui.panels.TopBarPanel;
import com.dramenix.ui.theme.Theme;
import com.dramenix.ui.theme.ThemeManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalDateTime;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Top-level application window. Wires the slot-machine model, the player
 * profile, the sound and theme services, and the UI panels together, and owns
 * the per-spin orchestration logic around {@link #onSpinRequested},
 * {@link #onSpinSettled} and {@link #onThemeChanged}.
 */
public class MainFrame extends JFrame {

    private final SlotMachine machine = new SlotMachine();
    private final PlayerProfile profile = new PlayerProfile();
    private final SoundManager soundManager = new SoundManager();
    private final ThemeManager themeManager = ThemeManager.getInstance();

    private final JPanel rootPanel = new JPanel(new BorderLayout());
    private final TopBarPanel topBar;
    private final SlotMachinePanel slotMachinePanel;
    private final ControlPanel controlPanel;
    private final StatsPanel statsPanel;
    private final HistoryPanel historyPanel;
    private final JLabel messageLabel = new JLabel(" ", SwingConstants.CENTER);

    public MainFrame() {
        super("Machine Jackpot");

        // Loading must come before the panels are built, because they are created from the
        // restored theme and mute state, and refreshFromMachine reads the restored credits, bet
        // and pot.
        SaveManager.loadInto(machine, profile);
        soundManager.setMuted(profile.isMuted());
        themeManager.setDark(profile.isDarkTheme());

        Theme theme = themeManager.getCurrentTheme();

        // Closing is handled by the window listener below, so the session can be saved and audio
        // shut down before exit.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setIconImage(buildAppIcon());
        setMinimumSize(new Dimension(980, 700));

        topBar = new TopBarPanel(theme, theme.isDark(), soundManager.isMuted());
        slotMachinePanel = new SlotMachinePanel(theme, soundManager);
        controlPanel = new ControlPanel(theme);
        statsPanel = new StatsPanel(theme);
        historyPanel = new HistoryPanel(theme);

        buildLayout(theme);
        wireActions();

        // Syncs every display with the loaded state. When credits can't cover the bet, spin is
        // disabled and reload is shown from the start.
        refreshFromMachine();

        // Registered only after every panel exists, so onThemeChanged never touches an unset
        // field.
        themeManager.addListener(this::onThemeChanged);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                persist();
                soundManager.shutdown();
                dispose();
                System.exit(0);
            }
        });

        setContentPane(rootPanel);
        pack();
        setLocationRelativeTo(null);
    }

    private void buildLayout(Theme theme) {
        rootPanel.setBorder(BorderFactory.createEmptyBorder(14, 16, 14, 16));
        rootPanel.add(topBar, BorderLayout.NORTH);

        JPanel centerColumn = new JPanel();
        centerColumn.setOpaque(false);
        centerColumn.setLayout(new BoxLayout(centerColumn, BoxLayout.Y_AXIS));
        centerColumn.add(Box.createRigidArea(new Dimension(0, 10)));
        centerColumn.add(slotMachinePanel);
        centerColumn.add(Box.createRigidArea(new Dimension(0, 10)));
        messageLabel.setFont(theme.headingFont().deriveFont(Font.BOLD, 16f));
        messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        centerColumn.add(messageLabel);
        centerColumn.add(Box.createRigidArea(new Dimension(0, 6)));
        controlPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        centerColumn.add(controlPanel);

        JPanel sidebar = new JPanel();
        sidebar.setOpaque(false);
        sidebar.setLayout(new BoxLayout(sidebar, BoxLayout.Y_AXIS));
        // Only the width of 400 matters here: BorderLayout.EAST honours the preferred width and
        // stretches the height to fill.
        sidebar.setPreferredSize(new Dimension(400, 10));
        sidebar.add(statsPanel);
        sidebar.add(Box.createRigidArea(new Dimension(0, 12)));
        historyPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        sidebar.add(historyPanel);

        JPanel contentRow = new JPanel(new BorderLayout(16, 0));
        contentRow.setOpaque(false);
        contentRow.add(centerColumn, BorderLayout.CENTER);
        contentRow.add(sidebar, BorderLayout.EAST);

        rootPanel.add(contentRow, BorderLayout.CENTER);
        applyBackground(theme);
    }

    private void applyBackground(Theme theme) {
        rootPanel.setBackground(theme.background());
        getContentPane().setBackground(theme.background());
    }

    private void wireActions() {
        controlPanel.getSpinButton().addActionListener(e -> onSpinRequested());

        // Bet buttons update only the model and the label. The new bet is saved with the next
        // spin, reload, mute or theme change, or on close.
        controlPanel.getBetMinusButton().addActionListener(e -> {
            machine.decreaseBet();
            controlPanel.setBet(machine.getBet());
            soundManager.playUiClick();
        });
        controlPanel.getBetPlusButton().addActionListener(e -> {
            machine.increaseBet();
            controlPanel.setBet(machine.getBet());
            soundManager.playUiClick();
        });
        controlPanel.getMaxBetButton().addActionListener(e -> {
            machine.setMaxBet();
            controlPanel.setBet(machine.getBet());
            soundManager.playUiClick();
        });

        controlPanel.getReloadButton().addActionListener(e -> {
            machine.reload(500L);
            controlPanel.setCredits(machine.getCredits());
            controlPanel.setReloadVisible(false);
            controlPanel.setSpinEnabled(true);
            setMessage("Credits rechargés — bonne chance !", null);
            soundManager.playUiClick();
            persist();
        });

        topBar.getMuteButton().addActionListener(e -> {
            soundManager.toggleMuted();
            profile.setMuted(soundManager.isMuted());
            topBar.setMutedLabel(soundManager.isMuted());
            persist();
        });

        topBar.getThemeToggle().addListener(dark -> {
            themeManager.setDark(dark);
            profile.setDarkTheme(dark);
            persist();
        });
    }

    /**
     * Pushes the new theme to every child panel, refreshes the statistics and
     * the message color, then revalidates and repaints the root panel.
     */
    private void onThemeChanged(Theme theme) {
        topBar.applyTheme(theme);
        slotMachinePanel.applyTheme(theme);
        controlPanel.applyTheme(theme);
        statsPanel.applyTheme(theme);
        statsPanel.refresh(profile.getStatistics());
        historyPanel.applyTheme(theme);
        messageLabel.setForeground(theme.textPrimary());
        applyBackground(theme);
        // Revalidating before repainting lets changed fonts or borders be laid out again before
        // the new colors are drawn.
        rootPanel.revalidate();
        rootPanel.repaint();
    }

    private void refreshFromMachine() {
        controlPanel.setCredits(machine.getCredits());
        controlPanel.setBet(machine.getBet());
        topBar.getJackpotDisplay().setAmount(machine.getJackpotPot());
        statsPanel.refresh(profile.getStatistics());
        // Reload and spin are complementary: exactly one of them is available, depending on
        // canSpin.
        controlPanel.setReloadVisible(!machine.canSpin());
        controlPanel.setSpinEnabled(machine.canSpin());
    }

    private void onSpinRequested() {
        if (slotMachinePanel.isSpinning()) {
            return; // guard against double-click while a spin is already in progress
        }
        if (!machine.canSpin()) {
            setMessage("Credits insuffisants pour miser " + machine.getBet(),
                    themeManager.getCurrentTheme().danger());
            // The bet is not taken and the spin button is left as it was; only reload is shown.
            controlPanel.setReloadVisible(true);
            return;
        }

        controlPanel.setSpinEnabled(false);
        controlPanel.setBetControlsEnabled(false);
        setMessage("Bonne chance...", null);

        // Credits are read before the spin so the label can show only the bet taken off while the
        // reels turn; the full result from getCreditsAfter appears in onSpinSettled. For example,
        // 300 credits with a bet of 20 shows 280 during the animation.
        long creditsBeforeWin = machine.getCredits();
        SpinResult result = machine.spin();
        // Affiche la réduction de crédit immédiatement
        controlPanel.setCredits(creditsBeforeWin - result.getBetAmount());

        // onSpinSettled runs only through this callback, so the spin and bet controls stay
        // disabled until the animation reports completion.
        slotMachinePanel.playSpin(result, 650L, () -> onSpinSettled(result));
    }

    private void onSpinSettled(SpinResult result) {
        controlPanel.setCredits(result.getCreditsAfter());
        topBar.getJackpotDisplay().setAmount(result.getJackpotPotAfter());

        Theme theme = themeManager.getCurrentTheme();
        // The jackpot payout is added to the line win, matching GameStatistics.recordSpin, so
        // messages and history show the full amount.
        long totalGain = result.getTotalWin() + result.getJackpotAmountWon();
        // Jackpot is checked first, so a jackpot spin gets the jackpot sound and message and never
        // the ordinary win branch.
        if (result.isJackpotWon()) {
            soundManager.playJackpot();
            topBar.getJackpotDisplay().pulse();
            setMessage("*** JACKPOT *** Vous remportez " + totalGain + " credits !", theme.jackpotGlow());
        } else if (totalGain > 0) {
            soundManager.playWin();
            setMessage("Gagne ! +" + totalGain + " credits", theme.success());
        } else {
            soundManager.playLose();
            setMessage("Perdu — retentez votre chance !", theme.textSecondary());
        }

        profile.getStatistics().recordSpin(result);
        statsPanel.refresh(profile.getStatistics());

        // The entry stores totalGain as its win, so HistoryEntry.isWin and getNet include the
        // jackpot.
        historyPanel.addEntry(new HistoryEntry(
                LocalDateTime.now(),
                result.getBetAmount(),
                totalGain,
                result.isJackpotWon(),
                gridSummary(result),
                result.getCreditsAfter()));

        // Bet controls come back even when credits run out, so the player can lower the bet. Spin
        // stays off and reload is shown while canSpin is false.
        boolean canContinue = machine.canSpin();
        controlPanel.setSpinEnabled(canContinue);
        controlPanel.setBetControlsEnabled(true);
        controlPanel.setReloadVisible(!canContinue);

        persist();
    }

    /**
     * Joins the middle row (index 1) of each column with " / "; three columns showing A, B and C
     * give "A / B / C". Each column must have at least two rows.
     */
    private String gridSummary(SpinResult result) {
        Symbol[][] grid = result.getGrid();
        StringBuilder sb = new StringBuilder();
        for (int col = 0; col < grid.length; col++) {
            if (col > 0) {
                sb.append(" / ");
            }
            sb.append(grid[col][1].getDisplayName());
        }
        return sb.toString();
    }

    private void setMessage(String text, Color color) {
        messageLabel.setText(text);
        // A null color means the current theme's primary text color, taken at the time the message
        // is set.
        if (color != null) {
            messageLabel.setForeground(color);
        } else {
            messageLabel.setForeground(themeManager.getCurrentTheme().textPrimary());
        }
    }

    private void persist() {
        SaveManager.save(machine, profile);
    }

    /**
     * Draws the jackpot symbol at 64 by 64 pixels onto a transparent image with anti-aliasing, for
     * use as the window icon.
     */
    private static Image buildAppIcon() {
        java.awt.image.BufferedImage image =
                new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,
                java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        SymbolIconRenderer.paint(g2, Symbol.JACKPOT, 0, 0, 64);
        // Disposing the Graphics2D releases its resources; the image keeps the drawn pixels.
        g2.dispose();
        return image;
    }
}
