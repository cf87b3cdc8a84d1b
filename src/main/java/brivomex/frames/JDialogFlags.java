/*
 * The constructor builds the rows, loads the flags (showing the error and falling back to a new
 * Flag if that fails) and copies them and three settings into the fields. onSaveAction checks the
 * low-stock number, the optional fiscal-year date and the estimate label. It writes the flags row
 * first and the settings only after that succeeds, then refreshes the current fiscal year and
 * closes. isSaved tells the caller whether that happened.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import brivomex.Common;
import brivomex.Config;
import brivomex.Messages;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;

/**
 * Preferences: the company's flags row (totals, estimate label, inventory switches, fiscal-year
 * date) and the settings low_stock_value, auto_backup and auto_backup_frequency.
 */
public class JDialogFlags extends JDialogForm {

    private static final String TITLE = "Preferences";

    /**
     * onSaveAction changes this object in place before saving it.
     */
    private Flag flag;
    private boolean saved;
    private JCheckBox totalWithoutDecimalsCheckBox;
    private JCheckBox totalInWordsCheckBox;
    private JComboBox<String> estimateLabelComboBox;
    private JCheckBox basicInventoryCheckBox;
    private JCheckBox inventoryDocsCheckBox;
    private JCheckBox endFiscYearCheckBox;
    private JTextField fiscalYearDateField;
    private JTextField lowStockField;
    private JCheckBox autoBackupCheckBox;
    private JComboBox<String> frequencyComboBox;

    /** flag is the row to edit; null loads the open company's one. */
    public JDialogFlags(Frame parent, boolean modal, Flag flag) {
        super(parent, modal, TITLE);
        initComponents();
        try {
            // A load failure still opens the dialog, with the fields showing a new Flag's values.
            this.flag = flag != null ? flag : Flag.load(Common.connection.getConnection());
        } catch (Exception ex) {
            Messages.showError(this, ex.getMessage(), TITLE);
            this.flag = new Flag();
        }
        totalWithoutDecimalsCheckBox.setSelected(this.flag.isTotalWithoutDecimals());
        totalInWordsCheckBox.setSelected(this.flag.isTotalInWords());
        // A null label shows as "Quotation". The combo is already editable, so a saved label that
        // is not in the list still shows.
        estimateLabelComboBox.setSelectedItem(this.flag.getEstimateLabel() == null ? "Quotation" : this.flag.getEstimateLabel());
        basicInventoryCheckBox.setSelected(this.flag.isBasicInventory());
        inventoryDocsCheckBox.setSelected(this.flag.isInventoryDocs());
        endFiscYearCheckBox.setSelected(this.flag.isEndFiscYear());
        Date date = this.flag.getFiscalYearDate();
        fiscalYearDateField.setText(date == null ? "" : Common.displayDateFormat.format(date));
        Config c = Common.config;
        lowStockField.setText(c.get("low_stock_value"));
        autoBackupCheckBox.setSelected("true".equals(c.get("auto_backup")));
        // This combo is not editable, so a stored value other than Daily, Weekly or Monthly is
        // ignored and the first item stays selected.
        frequencyComboBox.setSelectedItem(c.get("auto_backup_frequency"));
    }

    private void initComponents() {
        totalWithoutDecimalsCheckBox = addRow("Totals:", new JCheckBox("Total without decimals"), "totalWithoutDecimalsCheckBox");
        totalInWordsCheckBox = addRow("", new JCheckBox("Total in words"), "totalInWordsCheckBox");
        estimateLabelComboBox = addRow("Estimate label:", new JComboBox<>(new String[] {"Quotation", "Estimate"}), "estimateLabelComboBox");
        // Editable, so any label can be typed, not only the two offered.
        estimateLabelComboBox.setEditable(true);
        basicInventoryCheckBox = addRow("Inventory:", new JCheckBox("Basic inventory (product stock)"), "basicInventoryCheckBox");
        inventoryDocsCheckBox = addRow("", new JCheckBox("Inventory documents (purchase orders, bills)"), "inventoryDocsCheckBox");
        endFiscYearCheckBox = addRow("Fiscal year:", new JCheckBox("Documents follow the fiscal year"), "endFiscYearCheckBox");
        fiscalYearDateField = addRow("Fiscal year start (dd/MM/yyyy):", new JTextField(10), "fiscalYearDateField");
        lowStockField = addRow("Low stock at or under:", new JTextField(6), "lowStockField");
        autoBackupCheckBox = addRow("Backup:", new JCheckBox("Auto backup on closing"), "autoBackupCheckBox");
        frequencyComboBox = addRow("Auto backup frequency:", new JComboBox<>(new String[] {"Daily", "Weekly", "Monthly"}), "frequencyComboBox");
        addButton("Save", "saveButton", this::onSaveAction);
        addButton("Cancel", "cancelButton", evt -> dispose());
        layoutForm(null);
    }

    private void onSaveAction(ActionEvent evt) {
        // A null selection becomes the text "null", which the check below refuses along with an
        // empty label.
        String label = String.valueOf(estimateLabelComboBox.getSelectedItem()).trim();
        String lowStock = lowStockField.getText().trim();
        String dateText = fiscalYearDateField.getText().trim();
        Date date = null;
        try {
            // The low-stock value is parsed only to validate it and is stored as typed. For
            // example, "5" passes, while "five" or an empty field fails.
            new BigDecimal(lowStock);
            if (!dateText.isEmpty()) {
                // Parsing is strict, so a day such as 31/02 is refused, not rolled over.
                date = strictDate(dateText);
            }
        } catch (NumberFormatException | ParseException ex) {
            Messages.showError(this, "The low stock value must be a number and the date must be dd/MM/yyyy.", TITLE);
            return;
        }
        // A date is required only when documents follow the fiscal year; if the box is unchecked,
        // a typed date is still saved.
        if (label.isEmpty() || label.equals("null") || (endFiscYearCheckBox.isSelected() && date == null)) {
            Messages.showError(this, "Please enter the estimate label and, for the fiscal year, its start date.", TITLE);
            return;
        }
        flag.setTotalWithoutDecimals(totalWithoutDecimalsCheckBox.isSelected());
        flag.setTotalInWords(totalInWordsCheckBox.isSelected());
        flag.setEstimateLabel(label);
        flag.setBasicInventory(basicInventoryCheckBox.isSelected());
        flag.setInventoryDocs(inventoryDocsCheckBox.isSelected());
        flag.setEndFiscYear(endFiscYearCheckBox.isSelected());
        // An empty date field clears the saved date.
        flag.setFiscalYearDate(date);
        try {
            // If saving the flags fails, the settings are not written and the dialog stays open.
            Flag.save(Common.connection.getConnection(), flag);
        } catch (Exception ex) {
            Messages.showError(this, ex.getMessage(), TITLE);
            return;
        }
        Config c = Common.config;
        c.set("low_stock_value", lowStock);
        c.set("auto_backup", Boolean.toString(autoBackupCheckBox.isSelected()));
        c.set("auto_backup_frequency", String.valueOf(frequencyComboBox.getSelectedItem()));
        // Runs only after the flags and settings were saved.
        FiscYear.refreshCurrent();
        saved = true;
        dispose();
    }

    public boolean isSaved() {
        return saved;
    }
}
