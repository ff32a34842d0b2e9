/*
 * Builds the bottom control bar of the game: a credits readout, a bet column with minus and plus
 * buttons around the bet value, a max-bet button, the spin button and a reload button that starts
 * hidden. The panel adds no listeners of its own. Callers push state in through the setters and
 * use the getters to reach the buttons. applyTheme styles every label and button. The constructor
 * calls it last, so the labels get their fonts and colours only from there.
 */
package com.dramenix.ui.panels;

import com.dramenix.ui.components.RoundedButton;
import com.dramenix.ui.components.RoundedPanel;
import com.dramenix.ui.theme.Theme;
import com.dramenix.util.CurrencyFormatter;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Bottom control bar: credit count, bet selector, max-bet, and the main SPIN
 * button.
 */
public class ControlPanel extends RoundedPanel {

    /**
     * The labels are created with the fields so that the constructor and applyTheme work on the
     * same instances; their text is replaced by setCredits and setBet.
     */
    private final JLabel creditsCaption = new JLabel("CREDITS");
    private final JLabel creditsValue = new JLabel("0");
    private final JLabel betCaption = new JLabel("MISE");
    private final JLabel betValue = new JLabel("0");

    /**
     * The buttons are final but assigned in the constructor, because each one needs the theme
     * passed in there.
     */
    private final RoundedButton betMinus;
    private final RoundedButton betPlus;
    private final RoundedButton maxBetButton;
    private final RoundedButton spinButton;
    private final RoundedButton reloadButton;

    /**
     * Holds the last theme given to the constructor or applyTheme; each call replaces it.
     */
    private Theme theme;

    public ControlPanel(Theme theme) {
        super(22, true);
        this.theme = theme;
        // FlowLayout centres the five children in one row, with 28 px between them and 14 px above
        // and below, and wraps them onto further rows if the bar is too narrow.
        setLayout(new FlowLayout(FlowLayout.CENTER, 28, 14));
        setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

        // Credits block
        JPanel creditsBlock = verticalBlock(creditsCaption, creditsValue);

        betMinus = new RoundedButton("-", RoundedButton.Style.SECONDARY, theme);
        betPlus = new RoundedButton("+", RoundedButton.Style.SECONDARY, theme);
        // Square 40×40 buttons keep the one-character labels from shrinking the controls.
        betMinus.setPreferredSize(new Dimension(40, 40));
        betPlus.setPreferredSize(new Dimension(40, 40));

        // The row uses an 8 px horizontal gap and no vertical gap, so the bet value sits tight
        // between the two buttons.
        JPanel betRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 0));
        // Not painting its own background lets the rounded panel behind show through; betColumn
        // and verticalBlock do the same.
        betRow.setOpaque(false);
        betRow.add(betMinus);
        betRow.add(betValue);
        betRow.add(betPlus);

        JPanel betColumn = new JPanel();
        betColumn.setOpaque(false);
        betColumn.setLayout(new BoxLayout(betColumn, BoxLayout.Y_AXIS));
        // BoxLayout on the Y axis places children by their alignmentX, so the caption and the row
        // must share CENTER_ALIGNMENT or they stagger sideways.
        betCaption.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        betRow.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        betColumn.add(betCaption);
        betColumn.add(betRow);

        maxBetButton = new RoundedButton("Mise max", RoundedButton.Style.GHOST, theme);
        spinButton = new RoundedButton("LANCER", RoundedButton.Style.PRIMARY, theme);
        spinButton.setPreferredSize(new Dimension(160, 56));
        // applyTheme derives this same 18 pt bold face again from each new theme's heading font.
        spinButton.setFont(theme.headingFont().deriveFont(Font.BOLD, 18f));

        reloadButton = new RoundedButton("Recharger 500", RoundedButton.Style.DANGER, theme);
        // The reload button stays hidden until setReloadVisible(true); FlowLayout leaves no gap
        // for an invisible child.
        reloadButton.setVisible(false);

        // The order of these add calls is the left-to-right order on screen.
        add(creditsBlock);
        add(betColumn);
        add(maxBetButton);
        add(spinButton);
        add(reloadButton);

        // Runs after every child exists, because it touches all labels and buttons.
        applyTheme(theme);
    }

    /**
     * Stacks a caption above a value. alignmentX centres each label inside the BoxLayout, and
     * horizontalAlignment centres the text within each label.
     */
    private JPanel verticalBlock(JLabel caption, JLabel value) {
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        caption.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        value.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        caption.setHorizontalAlignment(SwingConstants.CENTER);
        value.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(caption);
        panel.add(value);
        return panel;
    }

    /**
     * The value is shown exactly as CurrencyFormatter.format renders it; no range check is made
     * here.
     */
    public void setCredits(long credits) {
        creditsValue.setText(CurrencyFormatter.format(credits));
    }

    public void setBet(long bet) {
        betValue.setText(CurrencyFormatter.format(bet));
    }

    public void setSpinEnabled(boolean enabled) {
        spinButton.setEnabled(enabled);
    }

    /**
     * Minus, plus and max-bet are switched together; the spin button is controlled separately
     * through setSpinEnabled.
     */
    public void setBetControlsEnabled(boolean enabled) {
        betMinus.setEnabled(enabled);
        betPlus.setEnabled(enabled);
        maxBetButton.setEnabled(enabled);
    }

    public void setReloadVisible(boolean visible) {
        reloadButton.setVisible(visible);
    }

    public RoundedButton getSpinButton() { return spinButton; }
    public RoundedButton getBetMinusButton() { return betMinus; }
    public RoundedButton getBetPlusButton() { return betPlus; }
    public RoundedButton getMaxBetButton() { return maxBetButton; }
    public RoundedButton getReloadButton() { return reloadButton; }

    /**
     * Restyles every label and button from the given theme and calls the superclass last.
     */
    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        setBackgroundOverride(theme.surface());
        creditsCaption.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11f));
        creditsCaption.setForeground(theme.textSecondary());
        creditsValue.setFont(theme.titleFont().deriveFont(24f));
        creditsValue.setForeground(theme.success());

        betCaption.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11f));
        betCaption.setForeground(theme.textSecondary());
        betValue.setFont(theme.headingFont().deriveFont(18f));
        betValue.setForeground(theme.textPrimary());

        betMinus.applyTheme(theme);
        betPlus.applyTheme(theme);
        maxBetButton.applyTheme(theme);
        spinButton.applyTheme(theme);
        spinButton.setFont(theme.headingFont().deriveFont(Font.BOLD, 18f));
        reloadButton.applyTheme(theme);
        super.applyTheme(theme);
    }
}
