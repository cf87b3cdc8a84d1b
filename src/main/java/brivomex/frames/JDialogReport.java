/*
 * Base report dialog whose subclasses supply rows through loadRows. reload clears and refills the
 * shared rows list and notifies the table model, which reads cells straight from that list. The
 * table sits behind a TableRowSorter, so each view index is converted to a model index before rows
 * is read. The search field installs a row filter over the raw values, and selecting a row shows
 * its tooltip HTML in the details pane. Export writes the rows currently shown, trimmed to the
 * exported columns, and tooltip links that name a payment delete that payment.
 */
package brivomex.frames;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

import brivomex.Common;
import brivomex.Messages;
import brivomex.beans.BillPayment;
import brivomex.beans.DebitNotePayment;
import brivomex.beans.EstimatePayment;
import brivomex.excel.ExcelExporter;
import brivomex.excel.NameType;

/**
 * Shared report window: a table over the rows a subclass loads, with the columns of a NameType
 * list, a search field that filters the rows, per-cell HTML tooltips (also shown, with working
 * links, in the details pane under the table for the selected row), optional Add/Edit/Delete
 * buttons, and "Export to Excel" writing the shown rows with the NameType names and types.
 */
public abstract class JDialogReport extends JDialog {

    /**
     * Matches a query parameter that names a payment id; for "?bill_id=42" group 1 is "bill_id"
     * and group 2 is "42".
     */
    private static final Pattern PAYMENT_LINK = Pattern.compile("[?&](bill_id|debit_note_id|estimate_id)=(\\d+)");

    /** One report row: the object it stands for, its cell values in column order, its tooltip. */
    public static class ReportRow {
        /**
         * The entity behind the row; Edit and Delete cast it to the managed class.
         */
        public final Object key;
        /**
         * May be shorter than the column list: missing cells read as null in the table, and the
         * export pads them with null.
         */
        public final Object[] values;
        public String tooltip;
        /**
         * null means the tooltip applies to every column.
         */
        public int[] tooltipColumns;

        public ReportRow(Object key, Object... values) {
            this.key = key;
            this.values = values;
        }

        /** HTML shown over the given columns (all columns when none are given). */
        public ReportRow tooltip(String html, int... columns) {
            tooltip = html;
            // An empty columns array is stored as null, which getCellTooltip treats as all
            // columns.
            tooltipColumns = columns.length == 0 ? null : columns;
            return this;
        }
    }

    /**
     * Exported columns come first, then the view-only ones.
     */
    protected final List<NameType> columns;
    /**
     * The number of leading columns written to Excel.
     */
    private final int exportCount;
    /**
     * The model's only data; reload refills this same list, so the model, the filter and the
     * tooltip code keep reading the current rows.
     */
    private final List<ReportRow> rows = new ArrayList<>();
    private AbstractTableModel model;
    private TableRowSorter<AbstractTableModel> sorter;
    protected JTable table;
    protected JTextField searchField;
    protected JPanel filterPanel;
    protected JPanel buttonPanel;
    protected JEditorPane detailsPane;
    private JScrollPane detailsScroll;

    /**
     * columns are shown and exported; viewOnly columns are appended to the table but not exported.
     * The subclass calls reload() once it is ready to load.
     */
    protected JDialogReport(Window parent, boolean modal, String title, List<NameType> columns, NameType... viewOnly) {
        super(parent, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.columns = new ArrayList<>(columns);
        this.columns.addAll(Arrays.asList(viewOnly));
        // Counted from the argument before viewOnly is appended, which keeps view-only columns out
        // of the export.
        this.exportCount = columns.size();
        setTitle(title);
        initComponents();
    }

    /** The rows of the report, each with one value per column. */
    protected abstract List<ReportRow> loadRows() throws Exception;

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(900, 500));
        getContentPane().setLayout(new GridBagLayout());

        filterPanel = new JPanel(new GridBagLayout());
        searchField = labelled(filterPanel, "Search", new JTextField(25), 0);
        searchField.setName("search");
        // Every edit to the search text reapplies the filter at once.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { applySearch(); }
            public void removeUpdate(DocumentEvent e) { applySearch(); }
            public void changedUpdate(DocumentEvent e) { applySearch(); }
        });
        getContentPane().add(filterPanel, constraints(0, 0, 0));

        model = new AbstractTableModel() {
            public int getRowCount() { return rows.size(); }
            public int getColumnCount() { return columns.size(); }
            public String getColumnName(int c) { return columns.get(c).name; }
            public Object getValueAt(int r, int c) {
                Object[] v = rows.get(r).values;
                // Short value arrays give null for trailing cells instead of an index error.
                return c < v.length ? v[c] : null;
            }
        };
        table = new JTable(model) {
            @Override
            public String getToolTipText(MouseEvent e) {
                int r = rowAtPoint(e.getPoint());
                int c = columnAtPoint(e.getPoint());
                // Negative indexes mean the pointer is outside any cell. Both indexes are
                // converted because sorting, filtering and column dragging change view order,
                // while rows and tooltipColumns use model order.
                return r < 0 || c < 0 ? null : getCellTooltip(rows.get(convertRowIndexToModel(r)), convertColumnIndexToModel(c));
            }
        };
        table.setName("table");
        // More than ten columns turns auto-resize off so the table scrolls sideways instead of
        // squeezing columns; hideColumns redoes this check after removing columns.
        table.setAutoResizeMode(columns.size() > 10 ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                // Numbers align right; everything else, dates included, aligns left.
                setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
                setText(ExcelExporter.text(value));
            }
        });
        sorter = new TableRowSorter<>(model);
        // One comparator for every column: two BigDecimals or two Dates compare by value, and any
        // other pair compares by display text.
        Comparator<Object> byValue = JDialogReport::compareValues;
        for (int c = 0; c < columns.size(); c++) {
            sorter.setComparator(c, byValue);
            // At least 90 pixels, else 8 pixels per header character: "Quantity in Stock" gives 17
            // × 8 = 136.
            table.getColumnModel().getColumn(c).setPreferredWidth(Math.max(90, columns.get(c).name.trim().length() * 8));
        }
        table.setRowSorter(sorter);
        // Any selection change, including one caused by sorting or filtering, refreshes the
        // details pane.
        table.getSelectionModel().addListSelectionListener(e -> showDetails());
        GridBagConstraints c = constraints(0, 1, 1);
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        getContentPane().add(new JScrollPane(table), c);

        detailsPane = new JEditorPane("text/html", "");
        detailsPane.setName("details");
        detailsPane.setEditable(false);
        detailsPane.addHyperlinkListener(e -> {
            if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                // getDescription gives the raw href, so relative links such as "?bill_id=7" still
                // reach onLink.
                onLink(e.getDescription());
            }
        });
        detailsScroll = new JScrollPane(detailsPane);
        detailsScroll.setPreferredSize(new Dimension(600, 130));
        detailsScroll.setMinimumSize(new Dimension(300, 130));
        // Hidden until a selected row has a tooltip.
        detailsScroll.setVisible(false);
        c = constraints(0, 2, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(detailsScroll, c);

        // Export and Close are always the last two buttons; addButton depends on this to insert
        // before them.
        buttonPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttonPanel.add(button("Export to Excel", "export", this::onExportAction));
        buttonPanel.add(button("Close", "close", e -> dispose()));
        c = constraints(0, 3, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, c);
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Places a component at column x and row y, left-aligned with 4 and 5 pixel insets; weighty
     * decides which row takes the spare height.
     */
    protected static GridBagConstraints constraints(int x, int y, double weighty) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weighty = weighty;
        c.anchor = GridBagConstraints.LINE_START;
        c.insets = new Insets(4, 5, 4, 5);
        return c;
    }

    /** Loads the rows again, keeping the search; a failure is shown and leaves the table empty. */
    public void reload() {
        // Cleared first, so a failed load leaves an empty table rather than stale rows.
        rows.clear();
        try {
            rows.addAll(loadRows());
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "Could not load the report: " + ex.getMessage(), getTitle());
        }
        // The sorter re-sorts and refilters on this event, so the current search stays applied.
        model.fireTableDataChanged();
        // The data change may have cleared the selection, so the details pane is refreshed.
        showDetails();
    }

    /** Adds a button before "Export to Excel". */
    protected JButton addButton(String text, String name, ActionListener action) {
        JButton button = button(text, name, action);
        // Index count - 2 is just before Export and Close, so added buttons keep the order of the
        // calls.
        buttonPanel.add(button, buttonPanel.getComponentCount() - 2);
        buttonPanel.revalidate();
        return button;
    }

    protected static JButton button(String text, String name, ActionListener action) {
        JButton button = new JButton(text);
        button.setName(name);
        button.addActionListener(action);
        return button;
    }

    protected boolean requireSelection() {
        if (selectedRow() == null) {
            Messages.showInformation(this, "Select a row first.", getTitle());
            return false;
        }
        return true;
    }

    /**
     * Adds Add, Edit (also on double-click) and Delete buttons that manage entities of this class,
     * the row keys, through JDialogRecordForm with these label/field pairs; Delete marks the
     * entity deleted.
     */
    protected <T> void manageRecords(Class<T> type, String kind, String... labelsAndFields) {
        // Shared by Add, Edit and double-click. The table reloads after a saved form, and also
        // after a failed save so it shows what is stored.
        Consumer<Object> edit = record -> {
            try {
                if (JDialogRecordForm.edit(this, kind, type, type.cast(record), labelsAndFields)) {
                    reload();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Messages.showError(this, "Could not save: " + ex.getMessage(), getTitle());
                reload();
            }
        };
        addButton("Add", "add", e -> {
            try {
                // Needs a no-argument constructor on the entity class; a reflection failure is
                // rethrown unchecked.
                edit.accept(type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        });
        addButton("Edit", "edit", e -> {
            if (requireSelection()) {
                edit.accept(selectedRow().key);
            }
        });
        addButton("Delete", "delete", e -> deleteSelected(type));
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Edits the row that the first click of the pair selected.
                if (e.getClickCount() == 2 && selectedRow() != null) {
                    edit.accept(selectedRow().key);
                }
            }
        });
    }

    private <T> void deleteSelected(Class<T> type) {
        if (requireSelection() && Messages.showConfirmation(this, "Delete the selected row?", getTitle()) == JOptionPane.OK_OPTION) {
            try {
                JDialogRecordForm.markDeleted(type, type.cast(selectedRow().key));
            } catch (Exception ex) {
                ex.printStackTrace();
                Messages.showError(this, "Could not delete: " + ex.getMessage(), getTitle());
            }
            // Reloads even after a failed delete.
            reload();
        }
    }

    /** The selected row, or null. */
    protected ReportRow selectedRow() {
        int r = table.getSelectedRow();
        // The selection is a view index; converting it finds the right entry when the table is
        // sorted or filtered.
        return r < 0 ? null : rows.get(table.convertRowIndexToModel(r));
    }

    protected String getCellTooltip(ReportRow row, int column) {
        if (row.tooltip == null || row.tooltip.isEmpty()) {
            return null;
        }
        // With tooltipColumns set, only those model columns show the tooltip; {0, 3} gives none on
        // column 1.
        if (row.tooltipColumns != null && Arrays.stream(row.tooltipColumns).noneMatch(i -> i == column)) {
            return null;
        }
        return row.tooltip;
    }

    private void showDetails() {
        ReportRow row = selectedRow();
        boolean show = row != null && row.tooltip != null && !row.tooltip.isEmpty();
        detailsPane.setText(show ? row.tooltip : "");
        // Layout is redone only when visibility flips, not on every selection.
        if (show != detailsScroll.isVisible()) {
            detailsScroll.setVisible(show);
            revalidate();
            // The window grows to fit the pane when it is too short, and does not shrink again
            // when the pane hides.
            if (show && getHeight() < getPreferredSize().height) {
                setSize(getWidth(), getPreferredSize().height);
            }
        }
    }

    /**
     * A clicked link of a tooltip: the beans' "X" links delete that payment after a confirmation.
     */
    protected void onLink(String url) {
        // A null URL becomes empty text so the matcher can run. A link without a payment id, or a
        // declined confirmation, does nothing.
        Matcher m = PAYMENT_LINK.matcher(url == null ? "" : url);
        if (!m.find() || Messages.showConfirmation(this, "Delete this payment?", getTitle()) != JOptionPane.OK_OPTION) {
            return;
        }
        int paymentId = Integer.parseInt(m.group(2));
        switch (m.group(1)) {
            case "bill_id":
                BillPayment.setPaymentDeleted(Common.connection.getConnection(), paymentId, "y");
                break;
            case "debit_note_id":
                DebitNotePayment.setPaymentDeleted(Common.connection.getConnection(), paymentId, "y");
                break;
            // The pattern allows only three names, so anything other than a bill or a debit note
            // is an estimate id.
            default:
                EstimatePayment.setPaymentsDeleted(Common.connection.getConnection(), paymentId, "y");
        }
        // Reloads so the rows reflect the deletion.
        reload();
    }

    private void applySearch() {
        // Matching ignores case and surrounding spaces; empty text removes the filter.
        String text = searchField.getText().trim().toLowerCase();
        sorter.setRowFilter(text.isEmpty() ? null : new RowFilter<AbstractTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends AbstractTableModel, ? extends Integer> entry) {
                // The identifier is a model index, so rows is read directly. Every value is
                // searched, including hidden and view-only columns.
                for (Object v : rows.get(entry.getIdentifier()).values) {
                    if (ExcelExporter.text(v).toLowerCase().contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The rows as shown (searched and sorted), each with its exported columns. */
    public List<Object[]> getShownRows() {
        List<Object[]> shown = new ArrayList<>();
        // getRowCount counts only the rows that pass the filter, in view order, so the export
        // follows the on-screen sort.
        for (int r = 0; r < table.getRowCount(); r++) {
            // copyOf drops view-only columns and pads short rows with null up to exportCount.
            shown.add(Arrays.copyOf(rows.get(table.convertRowIndexToModel(r)).values, exportCount));
        }
        return shown;
    }

    private void onExportAction(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel workbook (*.xlsx)", "xlsx"));
        // Characters not allowed in Windows file names become "-": "A/B Report" suggests "A-B
        // Report.xlsx".
        chooser.setSelectedFile(new File(getTitle().trim().replaceAll("[\\\\/:*?\"<>|]", "-") + ".xlsx"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The check ignores case, so "Data.XLSX" is kept as it is, and "data" becomes "data.xlsx".
        if (!file.getName().toLowerCase().endsWith(".xlsx")) {
            file = new File(file.getPath() + ".xlsx");
        }
        try {
            // The header list is the same leading slice of columns that getShownRows keeps for
            // each row.
            ExcelExporter.write(file, getTitle().trim(), columns.subList(0, exportCount), getShownRows());
            Messages.showInformation(this, "Exported to " + file.getPath(), getTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "Could not export: " + ex.getMessage(), getTitle());
        }
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        // Mixed types and nulls fall back to case-insensitive text order, so values that are not
        // both BigDecimal compare as strings.
        return ExcelExporter.text(a).compareToIgnoreCase(ExcelExporter.text(b));
    }

    /** Hides table columns (by index) that the report has no data for; they are still exported. */
    protected void hideColumns(int... indexes) {
        // Sorts the caller's array in place, then removes from the highest index down, because
        // each removal shifts the later view columns left; indexes are view positions.
        Arrays.sort(indexes);
        for (int i = indexes.length - 1; i >= 0; i--) {
            table.removeColumn(table.getColumnModel().getColumn(indexes[i]));
        }
        // Recomputed for the columns still visible.
        table.setAutoResizeMode(table.getColumnCount() > 10 ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /** A dd/MM/yyyy field showing the date, labelled, in the filter row at gridx x. */
    protected JTextField dateFilter(String label, String name, Date date, int x) {
        // Eight columns wide, showing the date in Common.displayDateFormat.
        JTextField field = labelled(filterPanel, label, new JTextField(Common.displayDateFormat.format(date), 8), x);
        field.setName(name);
        return field;
    }

    /**
     * Puts the label at gridx x and the field at x + 1 on row 0, so each labelled field takes two
     * grid columns; the search field takes 0 and 1.
     */
    protected static <T extends Component> T labelled(JPanel panel, String label, T field, int x) {
        // GridBagLayout falls back to minimum sizes when the window is short of room
        field.setMinimumSize(field.getPreferredSize());
        panel.add(new JLabel(label), constraints(x, 0, 0));
        panel.add(field, constraints(x + 1, 0, 0));
        return field;
    }
}
