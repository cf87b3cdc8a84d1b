/*
 * Keeps the list of taxes not marked deleted in a table, and edits them through a name field and a
 * rate field. loadTaxes reads the rows, ordered by rate, into both the taxes list and the table
 * model in the same order. Because of that, a selected table row index picks the matching
 * TaxEntity from the list. Add and Save both go through store, which checks the fields, and then
 * through save, which writes with the dao and reloads. Delete only sets the deleted flag and
 * saves, so the row stays in the database but leaves the list.
 */
package brivomex.frames;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.entities.TaxEntity;

/**
 * The open company's taxes (rows not deleted): pick one to fill the fields, then Save changes it
 * and Delete marks it deleted; Add makes a new tax from the fields.
 */
public class JDialogTaxes extends JDialogForm {

    private Dao<TaxEntity, Integer> dao;
    /**
     * Holds the rows on show, index for index with the table model; it is replaced on each
     * loadTaxes.
     */
    private List<TaxEntity> taxes = new ArrayList<>();
    private DefaultTableModel model;
    private JTable taxesTable;
    private JTextField nameField;
    private JTextField rateField;

    public JDialogTaxes(Frame parent, boolean modal) {
        super(parent, modal, "Taxes");
        initComponents();
        try {
            // The components are built first because loadTaxes fills the model and clears the
            // fields made in initComponents.
            dao = DaoManager.createDao(Common.connection.getConnection(), TaxEntity.class);
            loadTaxes();
        } catch (SQLException ex) {
            Messages.showError(this, ex.getMessage(), "Taxes");
        }
    }

    private void initComponents() {
        // Cells are read-only; changes go through the fields below and the Save button.
        model = new DefaultTableModel(new Object[] {"Name", "Rate (%)"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        taxesTable = new JTable(model);
        taxesTable.setName("taxesTable");
        taxesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taxesTable.getSelectionModel().addListSelectionListener(e -> onTaxSelected());
        JScrollPane scroll = new JScrollPane(taxesTable);
        scroll.setPreferredSize(new Dimension(380, 200));
        nameField = addRow("Name:", new JTextField(20), "nameField");
        rateField = addRow("Rate (%):", new JTextField(8), "rateField");
        addButton("Add", "addButton", this::onAddAction);
        addButton("Save", "saveButton", this::onSaveAction);
        addButton("Delete", "deleteButton", this::onDeleteAction);
        addButton("Close", "closeButton", evt -> dispose());
        layoutForm(scroll);
    }

    private void loadTaxes() throws SQLException {
        // Reads only the rows whose deleted column is "n", lowest rate first.
        taxes = dao.queryBuilder().orderBy("rate", true).where().eq("deleted", "n").query();
        // Emptying the rows also clears the selection; onTaxSelected then sees row -1 and leaves
        // the fields alone, and the fields are cleared just below.
        model.setRowCount(0);
        for (TaxEntity tax : taxes) {
            // A rate of 18.00 shows as 18 and 10.00 as 10, because toPlainString avoids the 1E+1
            // form that stripTrailingZeros gives; a null rate shows empty.
            model.addRow(new Object[] {tax.getName(), tax.getRate() == null ? "" : tax.getRate().stripTrailingZeros().toPlainString()});
        }
        nameField.setText("");
        rateField.setText("");
    }

    private void onTaxSelected() {
        int row = taxesTable.getSelectedRow();
        if (row >= 0) {
            nameField.setText(taxes.get(row).getName());
            // Takes the rate as shown in the table, so the field holds the same stripped text.
            rateField.setText(String.valueOf(model.getValueAt(row, 1)));
        }
    }

    private void onAddAction(ActionEvent evt) {
        // A new entity has no id, so createOrUpdate in save inserts it.
        store(new TaxEntity());
    }

    private void onSaveAction(ActionEvent evt) {
        int row = taxesTable.getSelectedRow();
        if (row < 0) {
            Messages.showError(this, "Select the tax to change.", "Taxes");
            return;
        }
        // Rewrites the selected entity in place and keeps its id, so save updates its row.
        store(taxes.get(row));
    }

    private void onDeleteAction(ActionEvent evt) {
        int row = taxesTable.getSelectedRow();
        if (row < 0) {
            Messages.showError(this, "Select the tax to delete.", "Taxes");
            return;
        }
        TaxEntity tax = taxes.get(row);
        // Only an answer of 0 counts as confirming the delete.
        if (Messages.showConfirmation(this, "Delete the tax " + tax.getName() + "?", "Taxes") == 0) {
            // The row is only flagged; the reload after saving filters it out of the list.
            tax.setDeleted("y");
            save(tax);
        }
    }

    /** Checks the fields and writes them into the tax, a new or an existing one. */
    private void store(TaxEntity tax) {
        String name = nameField.getText().trim();
        BigDecimal rate = null;
        try {
            // Empty or non-numeric text throws here and leaves rate null; for example "12,5" fails
            // while "12.5" passes.
            rate = new BigDecimal(rateField.getText().trim());
        } catch (NumberFormatException ex) {
            // refused below
        }
        if (name.isEmpty()) {
            Messages.showError(this, "Please enter the name of the tax.", "Taxes");
        } else if (rate == null || rate.signum() < 0) {
            Messages.showError(this, "The rate must be a number, 0 or more.", "Taxes");
        } else {
            tax.setName(name);
            tax.setRate(rate);
            save(tax);
        }
    }

    private void save(TaxEntity tax) {
        try {
            // Inserts or updates by id, then reloads so that the list, the table and the fields
            // match the database.
            dao.createOrUpdate(tax);
            loadTaxes();
        } catch (SQLException ex) {
            Messages.showError(this, ex.getMessage(), "Taxes");
        }
    }
}
