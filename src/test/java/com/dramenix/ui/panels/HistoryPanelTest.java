/*
 * Fills a HistoryPanel with 102 entries and checks the table keeps only the newest 100, with the
 * newest on top. It also checks the renderer's colour and style for jackpot, gain, break-even and
 * loss rows.
 */
package com.dramenix.ui.panels;

import com.dramenix.model.HistoryEntry;
import com.dramenix.ui.theme.DarkTheme;
import com.dramenix.ui.theme.Theme;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Font;
import java.time.LocalDateTime;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Le tableau de l'historique : plafond et couleurs. / The history table: cap and colours. */
class HistoryPanelTest {

    @Test
    void keepsTheHundredNewestRowsAndColoursJackpotsGainsAndLosses() {
        Theme theme = new DarkTheme();
        HistoryPanel panel = new HistoryPanel(theme);
        for (int i = 1; i <= 99; i++) {
            // Each entry has a time, a bet, a win, a jackpot flag, a description and a 0. These 99
            // entries are losses.
            panel.addEntry(new HistoryEntry(LocalDateTime.now(), 20, 0, false, "perte " + i, 0));
        }
        panel.addEntry(new HistoryEntry(LocalDateTime.now(), 20, 20, false, "egal", 0));
        panel.addEntry(new HistoryEntry(LocalDateTime.now(), 20, 40, false, "gain", 0));
        panel.addEntry(new HistoryEntry(LocalDateTime.now(), 20, 2520, true, "jackpot", 0));

        // The table sits in the scroll pane at component index 1 of the panel.
        JTable table = (JTable) ((JScrollPane) panel.getComponent(1)).getViewport().getView();
        assertEquals(100, table.getRowCount());
        assertEquals("jackpot", table.getValueAt(0, 1));
        // With 102 entries and a cap of 100, losses 1 and 2 are dropped, so loss 3 ends up in the
        // last row.
        assertEquals("perte 3", table.getValueAt(99, 1), "the two oldest rows are dropped");

        // A jackpot win shows its grouped amount and a *JACKPOT* mark, in bold and in the glow
        // colour.
        assertEquals("2\u202F520 *JACKPOT*", table.getValueAt(0, 3));
        assertEquals(theme.jackpotGlow(), rendered(table, 0, 3).getForeground());
        assertEquals(Font.BOLD, rendered(table, 0, 3).getFont().getStyle());
        // Row 1 is the gain, with a net of +20. Row 2 is the break-even entry with a net of 0. Row
        // 3 is the newest loss.
        assertEquals(theme.success(), rendered(table, 1, 4).getForeground());
        assertEquals("0", table.getValueAt(2, 4));
        assertEquals(theme.danger(), rendered(table, 2, 4).getForeground(), "a zero net is no gain");
        assertEquals(theme.danger(), rendered(table, 3, 4).getForeground());
    }

    private static Component rendered(JTable table, int row, int col) {
        return table.prepareRenderer(table.getCellRenderer(row, col), row, col);
    }
}
