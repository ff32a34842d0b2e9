package com.dramenix;

import com.dramenix.ui.MainFrame;

import javax.swing.SwingUtilities;

/**
 * Point d'entrée : ouvre la fenêtre principale sur le thread Swing.
 * Entry point: opens the main window on the Swing event thread.
 */
public final class Main {

    private Main() {
    }

    /** Construit et affiche {@link MainFrame}. / Builds and shows {@link MainFrame}. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }
}
