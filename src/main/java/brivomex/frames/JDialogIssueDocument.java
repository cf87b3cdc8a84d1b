/*
 * Builds a document-entry dialog from a header of labelled fields, a lines table and a totals bar,
 * and saves the result through ORMLite. The constructor lays out the components, then loads the
 * flags, the next number, the products and the tax rates, then the party list. Only after that do
 * the onPartyChanged hook and the repack in addRow take effect. Every edit to the lines runs
 * onLinesChanged, which fills product defaults and line amounts and then refreshTotals. onSave
 * validates the input, builds the row through the subclass, and writes it with its lines and any
 * stock changes in one transaction.
 */
package brivomex.frames;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.misc.TransactionManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;
import brivomex.entities.ClientEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.DocumentItemEntity;
import brivomex.entities.PartyEntity;
import brivomex.entities.ProductEntity;
import brivomex.entities.StateEntity;
import brivomex.entities.TaxEntity;
import brivomex.entities.VendorEntity;

/**
 * The dialog every document is issued with: the party (a client or a vendor), the number (the
 * next free one proposed), the issue date and a second date, the lines (product, description,
 * quantity, unit price, tax rate, amount), the totals and notes. Save writes the document row and
 * its document_items lines in one transaction. Each kind of document supplies its row through
 * buildDocument; with GST on, the tax is split into CGST+SGST for a party in the company's state
 * and IGST otherwise.
 */
public abstract class JDialogIssueDocument extends JDialog {

    /** A client or vendor of the party combo. */
    public static final class Party {
        /**
         * The party record itself; the combo shows it through toString, and buildDocument casts it
         * to the kind the subclass expects.
         */
        public final PartyEntity entity;

        Party(PartyEntity entity) {
            this.entity = entity;
        }

        @Override
        public String toString() {
            return entity.getName();
        }
    }

    /** The amounts of a document and its gst_type (null without GST). */
    private static final class Totals {
        /**
         * Every amount starts at 0.00, so a document with no lines, or without GST, still has
         * scale-2 zeros in each field.
         */
        String gstType;
        BigDecimal subtotal = BigDecimal.ZERO.setScale(2);
        BigDecimal tax = BigDecimal.ZERO.setScale(2);
        BigDecimal cgst = BigDecimal.ZERO.setScale(2);
        BigDecimal sgst = BigDecimal.ZERO.setScale(2);
        BigDecimal igst = BigDecimal.ZERO.setScale(2);
        BigDecimal total = BigDecimal.ZERO.setScale(2);
    }

    /**
     * Indexes into COLUMNS; they must follow its order.
     */
    private static final int COL_PRODUCT = 0, COL_DESCRIPTION = 1, COL_QUANTITY = 2, COL_PRICE = 3,
            COL_TAX = 4, COL_AMOUNT = 5;
    private static final String[] COLUMNS = {"Product", "Description", "Quantity", "Unit Price", "Tax %", "Amount"};

    private final Class<? extends DocumentEntity> entityClass;
    protected boolean vendors;
    private boolean gst;
    private boolean noTax;
    /**
     * True while onLinesChanged writes cells, so the events fired by its own setValueAt calls are
     * ignored instead of recursing.
     */
    private boolean updating;
    /**
     * True while loadParties refills the combo, so the selection event fired by each addItem is
     * ignored.
     */
    private boolean loading;
    /**
     * Stays false for the whole constructor; until then a party change does not reach the subclass
     * hook and an added row does not repack.
     */
    private boolean constructed;
    /**
     * A default Flag until the constructor loads the stored one, so totals computed inside
     * initComponents still have a flag to read.
     */
    private Flag flag = new Flag();
    /**
     * Header grid rows: the party sits at row 10, and number, issue date and second date follow
     * it, with later rows continuing from nextRow. Rows added on top take 9, then 8 and so on, so
     * each new top row appears above the previous one.
     */
    private int topRow = 9;
    private int nextRow = 10;

    private JPanel headerPanel;
    private JLabel partyLabel;
    private JComboBox<Party> partyCombo;
    private JTextField numberField;
    private JTextField issueDateField;
    private JTextField secondDateField;
    private final String secondDateLabel;
    private JTable linesTable;
    private DefaultTableModel linesModel;
    private JComboBox<ProductEntity> productCombo;
    private JComboBox<BigDecimal> taxCombo;
    private JLabel totalsLabel;
    private JTextArea notesArea;

    /**
     * secondDateLabel names the second date (due date, valid until, delivery date); null leaves it
     * out. vendors picks the party from the vendors instead of the clients.
     */
    protected JDialogIssueDocument(Frame parent, boolean modal, String title,
            Class<? extends DocumentEntity> entityClass, boolean vendors, String secondDateLabel) {
        super(parent, modal);
        // Assigned before initComponents, which reads secondDateLabel, and before loadParties,
        // which reads vendors.
        this.entityClass = entityClass;
        this.vendors = vendors;
        this.secondDateLabel = secondDateLabel;
        initComponents();
        setTitle(title);
        // A failure here is reported, but the dialog is still built with whatever was loaded
        // before it.
        try {
            JdbcConnectionSource conn = Common.connection.getConnection();
            flag = Flag.load(conn);
            // Only a proposal: onSave saves whatever number is in the field.
            numberField.setText(nextNumber(entityClass));
            for (ProductEntity p : DaoManager.createDao(conn, ProductEntity.class).queryBuilder()
                    .orderBy("name", true).where().eq("deleted", "n").query()) {
                productCombo.addItem(p);
            }
            for (TaxEntity t : DaoManager.createDao(conn, TaxEntity.class).queryForEq("deleted", "n")) {
                // Adds each live rate once; zero is already present from initComponents.
                addTaxRate(t.getRate());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "The company data could not be read: " + ex.getMessage(), "Error");
        }
        // Outside the try, so the party list is loaded even when the reads above failed.
        loadParties();
        pack();
        setLocationRelativeTo(parent);
        constructed = true;
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        headerPanel = new JPanel(new GridBagLayout());
        headerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        partyLabel = new JLabel();
        partyCombo = new JComboBox<>();
        partyCombo.setName("cbParty");
        partyCombo.addActionListener(this::onPartySelected);
        addRow(headerPanel, nextRow++, partyLabel, partyCombo);
        numberField = textRow(headerPanel, nextRow++, "Number", "tfNumber", "");
        // The issue date defaults to today and the second date to 30 days later.
        issueDateField = textRow(headerPanel, nextRow++, "Issue Date", "tfIssueDate", Common.displayDateFormat.format(new Date()));
        if (secondDateLabel != null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 30);
            secondDateField = textRow(headerPanel, nextRow++, secondDateLabel, "tfSecondDate", Common.displayDateFormat.format(c.getTime()));
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(headerPanel, gbc);

        linesModel = new DefaultTableModel(COLUMNS, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                // The product column holds ProductEntity values picked from productCombo; every
                // column after the description is numeric.
                return column == COL_PRODUCT ? ProductEntity.class : column == COL_DESCRIPTION ? String.class : BigDecimal.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Amount is always computed, and the tax cell is locked for a document without
                // tax.
                return column != COL_AMOUNT && (column != COL_TAX || !noTax);
            }
        };
        linesTable = new JTable(linesModel);
        linesTable.setName("tblLines");
        linesTable.setRowHeight(22);
        for (int c = 0; c < COLUMNS.length; c++) {
            linesTable.getColumnModel().getColumn(c).setPreferredWidth(c < COL_QUANTITY ? 200 : 75);
        }
        productCombo = new JComboBox<>();
        linesTable.getColumnModel().getColumn(COL_PRODUCT).setCellEditor(new DefaultCellEditor(productCombo));
        taxCombo = new JComboBox<>();
        // Zero is always the first rate offered, even when no tax rows exist.
        addTaxRate(BigDecimal.ZERO);
        linesTable.getColumnModel().getColumn(COL_TAX).setCellEditor(new DefaultCellEditor(taxCombo));
        // Fires on every insert, delete and cell update of the lines.
        linesModel.addTableModelListener(this::onLinesChanged);
        JScrollPane scroll = new JScrollPane(linesTable);
        scroll.setPreferredSize(new Dimension(700, 180));
        JPanel linesPanel = new JPanel(new BorderLayout());
        linesPanel.setBorder(BorderFactory.createTitledBorder("Lines"));
        linesPanel.add(scroll, BorderLayout.CENTER);
        JPanel lineButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lineButtons.add(JDialogReport.button("Add Line", "btnAddLine", this::onAddLine));
        lineButtons.add(JDialogReport.button("Remove Line", "btnRemoveLine", this::onRemoveLine));
        linesPanel.add(lineButtons, BorderLayout.SOUTH);
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(linesPanel, gbc);

        JPanel bottom = new JPanel(new GridBagLayout());
        notesArea = new JTextArea(3, 30);
        notesArea.setName("taNotes");
        addRow(bottom, 0, new JLabel("Notes"), new JScrollPane(notesArea));
        totalsLabel = new JLabel();
        totalsLabel.setName("lblTotals");
        addRow(bottom, 1, new JLabel("Totals"), totalsLabel);
        addButtons(bottom, 2);
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 0;
        getContentPane().add(bottom, gbc);
        // The label exists by now, so this shows zero totals for the empty table.
        refreshTotals();
    }

    // ---- form helpers ----

    /** Adds a label and its field as one row of a GridBagLayout panel. */
    private static void addRow(JPanel panel, int row, JComponent label, JComponent field) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(3, 3, 3, 8);
        panel.add(label, gbc);
        gbc.gridx = 1;
        // The field column takes all extra width, so the labels keep their natural size.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        panel.add(field, gbc);
    }

    /** Adds the Save and Cancel buttons as a row of the panel. */
    private void addButtons(JPanel panel, int row) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(JDialogReport.button("Save", "btnSave", this::onSave));
        buttons.add(JDialogReport.button("Cancel", "btnCancel", e -> dispose()));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.EAST;
        panel.add(buttons, gbc);
    }

    /** Adds a labelled text field as a row of the panel and returns the field. */
    private static JTextField textRow(JPanel panel, int row, String label, String name, String text) {
        JTextField field = new JTextField(text, 18);
        field.setName(name);
        addRow(panel, row, new JLabel(label), field);
        return field;
    }

    /** The date typed as dd/MM/yyyy, strictly, or null when it is not one. */
    public static Date parseDate(String text) {
        try {
            // Any failure, null text included, gives null, so callers test for null instead of
            // catching.
            return JDialogForm.strictDate(text.trim());
        } catch (Exception ex) {
            return null;
        }
    }

    /** The number typed, or null when it is not one. */
    public static BigDecimal parseAmount(String text) {
        try {
            // Commas are removed first, so "1,234.50" reads as 1234.50, while "12a" gives null.
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (Exception ex) {
            return null;
        }
    }

    /** The next free number of a table: its highest number read as an integer, plus one. */
    public static String nextNumber(Class<?> entityClass) throws SQLException {
        Dao<?, ?> dao = DaoManager.createDao(Common.connection.getConnection(), entityClass);
        // Numbers are cast to integers, so the highest by value wins: with live numbers 9 and 10
        // the result is "11", and a table with no live rows gives "1".
        return Long.toString(dao.queryRawValue("SELECT IFNULL(MAX(CAST(number AS INTEGER)), 0) FROM "
                + dao.getTableName() + " WHERE deleted='n'") + 1);
    }

    // ---- for the dialogs of each document kind ----

    /** Adds a row to the header, above the party when top is set, else under the dates. */
    protected void addRow(String label, JComponent field, boolean top) {
        // Top rows take topRow and count it down; others take nextRow and count it up, so several
        // calls stack in call order. After construction the dialog repacks and recentres so that
        // the new row shows; during construction the constructor's own pack covers it.
        addRow(headerPanel, top ? topRow-- : nextRow++, new JLabel(label), field);
        if (constructed) {
            pack();
            setLocationRelativeTo(getOwner());
        }
    }

    protected void addRow(String label, JComponent field) {
        addRow(label, field, false);
    }

    /** Switches the party between clients and vendors. */
    protected void setVendors(boolean vendors) {
        this.vendors = vendors;
        // Reloading clears the selection and runs the party hook once.
        loadParties();
    }

    /** Turns the GST split on. */
    protected void setGst(boolean gst) {
        this.gst = gst;
        refreshTotals();
    }

    /** A document without tax, such as a bill of supply. */
    protected void setNoTax(boolean noTax) {
        this.noTax = noTax;
        // Refreshes at once because items() reads every line's rate as zero while noTax is set.
        refreshTotals();
    }

    private Party getParty() {
        return (Party) partyCombo.getSelectedItem();
    }

    protected Flag getFlag() {
        return flag;
    }

    /** Fills the combo with the numbers of the selected party's documents of a table. */
    protected void loadNumbers(JComboBox<String> combo, Class<?> entityClass, String partyColumn) {
        // Cleared first, so the combo is left empty when no party is selected.
        combo.removeAllItems();
        Party party = getParty();
        if (party == null) {
            return;
        }
        try {
            Dao<?, ?> dao = DaoManager.createDao(Common.connection.getConnection(), entityClass);
            // Ordered by numeric value, so "2" comes before "10". A failure is only printed,
            // leaving the combo with the numbers read so far.
            for (String[] row : dao.queryRaw("SELECT number FROM " + dao.getTableName() + " WHERE deleted='n' AND "
                    + partyColumn + "=? ORDER BY CAST(number AS INTEGER)", Integer.toString(party.entity.getId()))) {
                combo.addItem(row[0]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The document row with the kind's own columns: party, second date, type, notes. */
    protected abstract DocumentEntity buildDocument(Party party, Date secondDate, String notes);

    /** -1 when saving lowers the stock of the products, 1 when it raises it. */
    protected int stockDirection() {
        // Zero, the default, leaves stock untouched. onSave moves stock only when this is nonzero
        // and basic inventory is on, adding the line quantity times this value.
        return 0;
    }

    /** An error that refuses the document, or null. */
    protected String checkDocument() {
        // Consulted by onSave only after the base checks pass, and its message is shown as it is.
        return null;
    }

    /** Called when another party is selected (not while the base dialog is being built). */
    protected void onPartyChanged() {
    }

    // ---- parties, lines and totals ----

    private void loadParties() {
        partyLabel.setText(vendors ? "Vendor" : "Client");
        loading = true;
        partyCombo.removeAllItems();
        try {
            Class<? extends PartyEntity> type = vendors ? VendorEntity.class : ClientEntity.class;
            for (PartyEntity p : DaoManager.createDao(Common.connection.getConnection(), type).queryBuilder()
                    .orderBy("name", true).where().eq("deleted", "n").query()) {
                partyCombo.addItem(new Party(p));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // No party is preselected, so one must be chosen before saving.
        partyCombo.setSelectedItem(null);
        loading = false;
        // Called once by hand because the listener was muted; while the dialog is still being
        // built this only refreshes the totals.
        onPartySelected(null);
    }

    private void onPartySelected(ActionEvent evt) {
        if (loading) {
            return;
        }
        // The subclass hook runs only once construction has ended, so it can rely on the
        // subclass's own fields being set.
        if (constructed) {
            onPartyChanged();
        }
        // Totals depend on the party through the intra-state GST split.
        refreshTotals();
    }

    private void addTaxRate(BigDecimal rate) {
        if (rate == null) {
            return;
        }
        for (int i = 0; i < taxCombo.getItemCount(); i++) {
            // compareTo treats 5 and 5.00 as the same rate, so a scale difference does not add a
            // duplicate.
            if (taxCombo.getItemAt(i).compareTo(rate) == 0) {
                return;
            }
        }
        taxCombo.addItem(rate);
    }

    private void onAddLine(ActionEvent evt) {
        // A new line has quantity 1 and zero price, tax and amount; it counts for totals and
        // saving only once it has a product or a description.
        linesModel.addRow(new Object[]{null, "", BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
    }

    private void onRemoveLine(ActionEvent evt) {
        // Commits any open cell edit before the selected row is read and removed.
        stopEditing();
        int row = linesTable.getSelectedRow();
        if (row >= 0) {
            linesModel.removeRow(row);
        }
    }

    /** A chosen product fills in its description, price and tax; every change recomputes the amounts. */
    private void onLinesChanged(TableModelEvent evt) {
        if (updating) {
            return;
        }
        updating = true;
        try {
            // Structure events report row -1, and some events report a last row past the end, so
            // the range is clamped to the rows that exist.
            int first = Math.max(evt.getFirstRow(), 0);
            for (int row = first; row <= Math.min(evt.getLastRow(), linesModel.getRowCount() - 1); row++) {
                Object product = linesModel.getValueAt(row, COL_PRODUCT);
                // Product defaults are copied only when the product cell itself changed, so a
                // later edit of price or tax is kept.
                if (evt.getColumn() == COL_PRODUCT && product instanceof ProductEntity) {
                    ProductEntity p = (ProductEntity) product;
                    linesModel.setValueAt(p.getName(), row, COL_DESCRIPTION);
                    linesModel.setValueAt(nz(p.getPrice()), row, COL_PRICE);
                    // A product's rate is added to the tax choices when it is new, so the value
                    // set in the cell can also be picked from the combo.
                    addTaxRate(p.getTaxRate());
                    linesModel.setValueAt(noTax ? BigDecimal.ZERO : nz(p.getTaxRate()), row, COL_TAX);
                }
                // The amount is quantity times price rounded half-up to cents: 3 × 2.335 = 7.005
                // gives 7.01.
                linesModel.setValueAt(num(row, COL_QUANTITY).multiply(num(row, COL_PRICE)).setScale(2, RoundingMode.HALF_UP), row, COL_AMOUNT);
            }
        } finally {
            updating = false;
        }
        // Outside the guard, so the totals refresh once per change rather than once per cell
        // written.
        refreshTotals();
    }

    private BigDecimal num(int row, int column) {
        Object value = linesModel.getValueAt(row, column);
        // A BigDecimal is used as it is; anything else is parsed from its text, and empty or
        // unreadable text counts as zero.
        return value instanceof BigDecimal ? (BigDecimal) value : value == null ? BigDecimal.ZERO : nz(parseAmount(value.toString()));
    }

    private static BigDecimal nz(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private void stopEditing() {
        if (linesTable.isEditing()) {
            linesTable.getCellEditor().stopCellEditing();
        }
    }

    /** The lines of the table: the rows with a product or a description. */
    private List<DocumentItemEntity> items() {
        List<DocumentItemEntity> items = new ArrayList<>();
        for (int row = 0; row < linesModel.getRowCount(); row++) {
            Object product = linesModel.getValueAt(row, COL_PRODUCT);
            Object description = linesModel.getValueAt(row, COL_DESCRIPTION);
            // A row with neither a product nor a non-blank description is left out of both the
            // totals and the saved lines.
            if (!(product instanceof ProductEntity) && (description == null || description.toString().isBlank())) {
                continue;
            }
            DocumentItemEntity item = new DocumentItemEntity();
            item.setProduct(product instanceof ProductEntity ? (ProductEntity) product : null);
            item.setDescription(description == null ? "" : description.toString());
            item.setQuantity(num(row, COL_QUANTITY));
            item.setUnitPrice(num(row, COL_PRICE));
            item.setTaxRate(noTax ? BigDecimal.ZERO : num(row, COL_TAX));
            // The amount is recomputed from quantity and price rather than read from the Amount
            // column.
            item.setAmount(item.getQuantity().multiply(item.getUnitPrice()).setScale(2, RoundingMode.HALF_UP));
            items.add(item);
        }
        return items;
    }

    /** CGST+SGST when the party's billing state is the company's state, IGST otherwise. */
    private boolean isIntraState(Party party) {
        StateEntity company = Common.companyDetails == null ? null : Common.companyDetails.getState();
        StateEntity state = party == null ? null : party.entity.getBillingState();
        // Both states must be known and share an id; a missing party, billing state or company
        // state gives false, so GST falls to IGST.
        return state != null && company != null && state.getId() == company.getId();
    }

    /**
     * Subtotal of the line amounts, tax of each line at its rate, the total rounded to a whole
     * number when the flags row's totalWithoutDecimals is set, and with GST the tax split.
     */
    private Totals totals(List<DocumentItemEntity> items, Party party) {
        Totals t = new Totals();
        for (DocumentItemEntity item : items) {
            t.subtotal = t.subtotal.add(item.getAmount());
            // Tax is rounded per line before summing: 100.00 at 18 gives 18.00, and 33.33 at 5
            // gives 1.67.
            t.tax = t.tax.add(item.getAmount().multiply(item.getTaxRate()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
        }
        if (gst && isIntraState(party)) {
            t.gstType = "CGST+SGST";
            // CGST is the rounded half and SGST takes the rest, so the two always add up to the
            // tax: 0.05 splits into 0.03 and 0.02.
            t.cgst = t.tax.divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_UP);
            t.sgst = t.tax.subtract(t.cgst);
        } else if (gst) {
            t.gstType = "IGST";
            t.igst = t.tax;
        }
        // For example, subtotal 100.00 plus tax 18.50 gives 118.50, or 119 when whole-number
        // totals are on.
        t.total = t.subtotal.add(t.tax).setScale(flag.isTotalWithoutDecimals() ? 0 : 2, RoundingMode.HALF_UP);
        return t;
    }

    private void refreshTotals() {
        // Covers calls made before initComponents has created the label.
        if (totalsLabel == null) {
            return;
        }
        Totals t = totals(items(), getParty());
        // Produces, for example, "Subtotal 100.00   CGST 9.00   SGST 9.00   Total 118.00".
        String tax = t.gstType == null ? "Tax " + t.tax : "IGST".equals(t.gstType) ? "IGST " + t.igst : "CGST " + t.cgst + "   SGST " + t.sgst;
        totalsLabel.setText("Subtotal " + t.subtotal + "   " + tax + "   Total " + t.total);
    }

    @SuppressWarnings("unchecked")
    private Dao<DocumentEntity, Integer> documentDao(JdbcConnectionSource conn) throws SQLException {
        // The entity class is known only as some subtype of DocumentEntity, so its DAO is cast
        // through a wildcard to be used as a DocumentEntity DAO.
        return (Dao<DocumentEntity, Integer>) (Dao<?, ?>) DaoManager.createDao(conn, entityClass);
    }

    private void onSave(ActionEvent evt) {
        // Commits a cell still being edited, so the typed value is part of the lines read next.
        stopEditing();
        Party party = getParty();
        List<DocumentItemEntity> items = items();
        Date issueDate = parseDate(issueDateField.getText());
        Date secondDate = secondDateField == null || secondDateField.getText().isBlank() ? null : parseDate(secondDateField.getText());
        // The first failing check wins, in this order; a blank second date is allowed and saved as
        // null.
        String error = party == null ? "Choose the " + (vendors ? "vendor." : "client.")
                : items.isEmpty() ? "Add at least one line."
                : numberField.getText().isBlank() ? "Enter the document number."
                : issueDate == null ? "Enter the issue date as dd/mm/yyyy."
                : secondDateField != null && secondDate == null && !secondDateField.getText().isBlank()
                        ? "Enter the " + secondDateLabel.toLowerCase() + " as dd/mm/yyyy." : checkDocument();
        if (error != null) {
            Messages.showError(this, error, "Error");
            return;
        }
        try {
            JdbcConnectionSource conn = Common.connection.getConnection();
            Totals t = totals(items, party);
            DocumentEntity doc = buildDocument(party, secondDate, notesArea.getText().trim());
            doc.setNumber(numberField.getText().trim());
            doc.setIssueDate(issueDate);
            doc.setSubtotal(t.subtotal);
            doc.setTaxTotal(t.tax);
            doc.setCgst(t.cgst);
            doc.setSgst(t.sgst);
            doc.setIgst(t.igst);
            doc.setTotalAll(t.total);
            doc.setFlag(flag);
            doc.setCompanyDetails(Common.companyDetails);
            // The flag's fiscal year date is passed only when isEndFiscYear is set, and null
            // otherwise.
            doc.setFiscalYear(FiscYear.getFiscalYear(issueDate, flag.isEndFiscYear() ? flag.getFiscalYearDate() : null));
            doc.setGstType(t.gstType);
            doc.setDeleted("n");
            // Decided once before the transaction, using the flag loaded when the dialog opened.
            boolean moveStock = stockDirection() != 0 && flag.isBasicInventory();
            Dao<DocumentEntity, Integer> dao = documentDao(conn);
            Dao<DocumentItemEntity, Integer> itemDao = DaoManager.createDao(conn, DocumentItemEntity.class);
            Dao<ProductEntity, Integer> productDao = DaoManager.createDao(conn, ProductEntity.class);
            // An exception inside rolls back the document, its lines and the stock changes
            // together, and the dialog then stays open with the error.
            TransactionManager.callInTransaction(conn, () -> {
                // The document is created first so that its generated id is set on doc before the
                // lines refer to it.
                dao.create(doc);
                for (DocumentItemEntity item : items) {
                    // Each line finds its document by table name and id.
                    item.setDocumentType(dao.getTableName());
                    item.setDocumentId(doc.getId());
                    itemDao.create(item);
                    if (moveStock && item.getProduct() != null) {
                        // The product is read again inside the transaction so that the current
                        // stock is changed, and a product with no stock quantity is skipped. For
                        // example, stock 20 with quantity 5 and direction -1 gives 15.
                        ProductEntity p = productDao.queryForId(item.getProduct().getId());
                        if (p.getQuantity() != null) {
                            p.setQuantity(p.getQuantity().add(item.getQuantity().multiply(BigDecimal.valueOf(stockDirection()))));
                            productDao.update(p);
                        }
                    }
                }
                return null;
            });
            // Reached only after the transaction has committed.
            dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "The document could not be saved: " + ex.getMessage(), "Error");
        }
    }
}
