/*
 * Shows spin history as a read-only table with the newest entry on top, holding at most 100 rows.
 * addEntry turns each HistoryEntry into formatted strings and adds a jackpot marker to the win
 * text. The inner RowRenderer colours cells on every paint: it reads the current theme field and
 * finds jackpot rows by that marker in the cell text. applyTheme swaps the theme and repaints the
 * table, so existing rows pick up the new colours.
 */
package com.dramenix.ui.panels;

import com.dramenix.model.HistoryEntry;
import com.dramenix.ui.Themeable;
import com.dramenix.ui.components.RoundedPanel;
import com.dramenix.ui.theme.Theme;
import com.dramenix.util.CurrencyFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Displays the most recent game history in a compact table. Colour rules:
 * green for a positive net, red otherwise, gold highlight for jackpot
 * entries. All colours come from the active theme so switching UI themes keeps
 * the panel coherent with the rest of the interface.
 */
public class HistoryPanel extends RoundedPanel implements Themeable {

    /**
     * Column order is fixed: the renderer tests column indexes 3 (win) and 4 (net), and addEntry
     * builds each row array in this same order.
     */
    private static final String[] COLUMNS = {"Heure", "Combinaison", "Mise", "Gain", "Net"};

    private final DefaultTableModel model;
    private final JTable table;
    private final JLabel titleLabel = new JLabel("HISTORIQUE DES PARTIES");
    private Theme theme;

    public HistoryPanel(Theme theme) {
        super(22, true);
        this.theme = theme;

        setLayout(new BorderLayout(0, 8));
        setBorder(BorderFactory.createEmptyBorder(14, 16, 14, 16));

        // The anonymous subclass makes every cell non-editable, so double-clicking a row never
        // opens an editor.
        model = new DefaultTableModel(COLUMNS, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        table = new JTable(model);
        table.setRowHeight(26);
        table.setShowGrid(false);
        // With no grid and no intercell spacing, the alternating row backgrounds meet with no gaps
        // between them.
        table.setIntercellSpacing(new Dimension(0, 0));
        // Stretches the table over the whole viewport, so the themed background also fills the
        // space below the last row when there are few entries.
        table.setFillsViewportHeight(true);
        // DefaultTableModel reports Object as the class of every column, so this one renderer
        // paints all five columns.
        table.setDefaultRenderer(Object.class, new RowRenderer());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // These are only preferred widths; AUTO_RESIZE_ALL_COLUMNS shares any extra width out in
        // proportion. The loop indexes columns by widths.length, so there must be no more widths
        // than columns.
        int[] widths = {58, 150, 50, 60, 55};
        for (int i = 0; i < widths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setOpaque(false);

        add(titleLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        applyTheme(theme);
    }

    /** Prepends a new entry so the freshest spin shows at the top. */
    public void addEntry(HistoryEntry entry) {
        // The renderer paints the net in the success colour only when this text starts with "+";
        // any other text gets the danger colour.
        String net = CurrencyFormatter.formatSigned(entry.getNet());
        // Only the win cell gets this marker. The renderer checks each cell's own text for
        // "JACKPOT" to choose the glow colour and the bold font.
        String jackpotMark = entry.isJackpotWon() ? " *JACKPOT*" : "";
        // Inserting at index 0 puts the newest spin on the first row.
        model.insertRow(0, new Object[]{
                entry.getFormattedTime(),
                entry.getGridSummary(),
                CurrencyFormatter.format(entry.getBet()),
                CurrencyFormatter.format(entry.getTotalWin()) + jackpotMark,
                net
        });

        // Removes rows from the bottom, the oldest first, until 100 remain; with 100 rows, one
        // insert leads to one removal.
        while (model.getRowCount() > 100) {
            model.removeRow(model.getRowCount() - 1);
        }
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        setBackgroundOverride(theme.surface());
        titleLabel.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11f));
        titleLabel.setForeground(theme.textSecondary());

        table.setBackground(theme.surface());
        table.setForeground(theme.textPrimary());
        table.setSelectionBackground(theme.surfaceElevated());
        table.setSelectionForeground(theme.textPrimary());
        table.setFont(theme.bodyFont());
        table.setGridColor(theme.border());

        JTableHeader header = table.getTableHeader();
        header.setBackground(theme.surfaceElevated());
        header.setForeground(theme.textSecondary());
        header.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11.5f));
        header.setOpaque(true);
        // Repaints so the renderer re-reads the new theme for rows that already exist.
        table.repaint();
        super.applyTheme(theme);
    }

    /**
     * A non-static inner class, so each paint reads the outer theme field and follows the latest
     * applyTheme.
     */
    private class RowRenderer extends DefaultTableCellRenderer {
        RowRenderer() {
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        @Override
        public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, so the setBackground, setForeground and
            // setFont calls below change the returned component c.
            Component c = super.getTableCellRendererComponent(tbl, value, isSelected, hasFocus, row, column);
            // Row stripes by view index: even rows use surface and odd rows use tableRowAlt; a
            // selected row uses surfaceElevated instead.
            Color rowColor = (row % 2 == 0) ? theme.surface() : theme.tableRowAlt();
            setBackground(isSelected ? theme.surfaceElevated() : rowColor);

            String text = value == null ? "" : value.toString();
            boolean jackpot = text.contains("JACKPOT");

            if (column == 4) { // colonne Net
                // Leading spaces are trimmed before the sign test, so " +20" counts as positive.
                boolean positive = text.trim().startsWith("+");
                setForeground(jackpot ? theme.jackpotGlow() : (positive ? theme.success() : theme.danger()));
            } else if (column == 3 && jackpot) {
                setForeground(theme.jackpotGlow());
            } else {
                setForeground(theme.textPrimary());
            }
            // Any cell whose text contains the marker is drawn in bold.
            setFont(jackpot ? theme.bodyFont().deriveFont(Font.BOLD) : theme.bodyFont());
            return c;
        }
    }
}
