/*
 * Builds the application's top bar with a BorderLayout. The west side holds a painted
 * jackpot-symbol logo with a title and subtitle, the centre holds the jackpot display, and the
 * east side holds a mute button and a theme toggle with its label. The panel updates only label
 * texts itself: a toggle listener switches the theme label, and setMutedLabel switches the mute
 * button text. Other behaviour is left to code that reaches the children through the getters.
 * applyTheme restyles the labels, forwards the theme to the display, button and toggle, and
 * repaints the logo.
 */
package com.dramenix.ui.panels;

import com.dramenix.game.Symbol;
import com.dramenix.ui.Themeable;
import com.dramenix.ui.components.RoundedButton;
import com.dramenix.ui.components.ToggleSwitch;
import com.dramenix.ui.theme.Theme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Top bar: application title, the jackpot display, the mute button
 * and the light/dark theme switch.
 */
public class TopBarPanel extends JPanel implements Themeable {

    private final JackpotDisplayPanel jackpotDisplay;
    private final RoundedButton muteButton;
    private final ToggleSwitch themeToggle;
    private final JLabel titleLabel = new JLabel("MACHINE JACKPOT");
    private final JLabel subtitleLabel = new JLabel("Slot Machine Deluxe");
    private final JComponent logoIcon;
    private final JLabel themeLabel = new JLabel("Sombre");

    private Theme theme;

    /**
     * initiallyDark and initiallyMuted only choose starting texts and the toggle's initial state.
     * Nothing here mutes sound or switches themes.
     */
    public TopBarPanel(Theme theme, boolean initiallyDark, boolean initiallyMuted) {
        this.theme = theme;
        setOpaque(false);
        setLayout(new BorderLayout(16, 0));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // Logo + title block
        logoIcon = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // The icon square is sized from the component's width (44 when the preferred size
                // is honoured). Any extra height the layout gives it stays empty.
                SymbolIconRenderer.paint(g2, Symbol.JACKPOT, 0, 0, getWidth());
                g2.dispose();
            }
        };
        logoIcon.setPreferredSize(new Dimension(44, 44));

        JPanel titleBlock = new JPanel();
        titleBlock.setOpaque(false);
        titleBlock.setLayout(new BoxLayout(titleBlock, BoxLayout.Y_AXIS));
        titleLabel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        subtitleLabel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        titleBlock.add(titleLabel);
        titleBlock.add(subtitleLabel);

        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
        leftPanel.setOpaque(false);
        leftPanel.add(logoIcon);
        leftPanel.add(titleBlock);

        // Center: jackpot display
        jackpotDisplay = new JackpotDisplayPanel(theme);

        // Right: mute + theme switch
        muteButton = new RoundedButton(initiallyMuted ? "Son : coupe" : "Son : actif",
                RoundedButton.Style.GHOST, theme);
        themeToggle = new ToggleSwitch(initiallyDark, theme);
        // The listener only rewrites the label text, keeping it in step with the switch position.
        themeToggle.addListener(on -> themeLabel.setText(on ? "Sombre" : "Clair"));

        // Needed when the bar starts light, because the field's initial text is always "Sombre".
        themeLabel.setText(initiallyDark ? "Sombre" : "Clair");
        JPanel themeBlock = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        themeBlock.setOpaque(false);
        themeBlock.add(themeLabel);
        themeBlock.add(themeToggle);

        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 16, 0));
        rightPanel.setOpaque(false);
        rightPanel.add(muteButton);
        // A blank label adds extra spacing between the mute button and the theme block, on top of
        // the layout's 16-pixel gap.
        rightPanel.add(new JLabel(" "));
        rightPanel.add(themeBlock);

        add(leftPanel, BorderLayout.WEST);
        add(jackpotDisplay, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);

        // Called last because it touches every child component created above.
        applyTheme(theme);
    }

    public JackpotDisplayPanel getJackpotDisplay() {
        return jackpotDisplay;
    }

    public RoundedButton getMuteButton() {
        return muteButton;
    }

    public ToggleSwitch getThemeToggle() {
        return themeToggle;
    }

    /**
     * Uses the same two texts as the constructor. The panel does not change the button text on a
     * click, so whoever toggles mute must call this.
     */
    public void setMutedLabel(boolean muted) {
        muteButton.setText(muted ? "Son : coupe" : "Son : actif");
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        titleLabel.setFont(theme.titleFont().deriveFont(20f));
        titleLabel.setForeground(theme.textPrimary());
        subtitleLabel.setFont(theme.bodyFont());
        subtitleLabel.setForeground(theme.textSecondary());
        themeLabel.setFont(theme.bodyFont());
        themeLabel.setForeground(theme.textSecondary());
        jackpotDisplay.applyTheme(theme);
        muteButton.applyTheme(theme);
        themeToggle.applyTheme(theme);
        // The logo's colours are fixed inside SymbolIconRenderer, so a theme change needs only a
        // repaint, not new settings.
        logoIcon.repaint();
    }
}
