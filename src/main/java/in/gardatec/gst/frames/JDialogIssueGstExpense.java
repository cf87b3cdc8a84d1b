/*
 * Form dialog for a new expense. The constructor fills in the next expense number from nextNumber
 * and today's date. onSave checks the amount, then the tax, then the date, shows the first
 * failure, and otherwise creates one ExpenseEntity row through an ORMLite DAO. A failed save keeps
 * the dialog open and shows the exception message.
 */
package in.gardatec.gst.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.entities.ExpenseEntity;
import brivomex.frames.JDialogForm;
import brivomex.frames.JDialogIssueDocument;

/**
 * Records an expense (table expenses): number, date, payee, category, amount, tax and notes. An
 * expense without a positive amount is refused.
 */
public class JDialogIssueGstExpense extends JDialogForm {

    /**
     * These are only suggestions; the combo is editable, so any category text can be saved.
     */
    public static final String[] CATEGORIES = {"Rent", "Salaries", "Utilities", "Travel", "Office Supplies",
        "Repairs", "Other"};

    private JTextField numberField;
    private JTextField dateField;
    private JTextField payeeField;
    private JComboBox<String> categoryCombo;
    private JTextField amountField;
    private JTextField taxField;
    private JTextField notesField;

    public JDialogIssueGstExpense(Frame parent, boolean modal) {
        super(parent, modal, "New Expense");
        initComponents();
        try {
            // If nextNumber fails, the number field stays empty for the user to fill in, and the
            // error goes only to standard error.
            numberField.setText(JDialogIssueDocument.nextNumber(ExpenseEntity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        layoutForm(null);
    }

    private void initComponents() {
        numberField = addRow("Number", new JTextField(18), "tfNumber");
        dateField = addRow("Date", new JTextField(Common.displayDateFormat.format(new Date()), 18), "tfDate");
        payeeField = addRow("Payee", new JTextField(18), "tfPayee");
        categoryCombo = addRow("Category", new JComboBox<>(CATEGORIES), "cbCategory");
        categoryCombo.setEditable(true);
        amountField = addRow("Amount", new JTextField(18), "tfAmount");
        // The tax starts at "0", so leaving it untouched saves a zero tax.
        taxField = addRow("Tax", new JTextField("0", 18), "tfTax");
        notesField = addRow("Notes", new JTextField(18), "tfNotes");
        addButton("Save", "btnSave", this::onSave);
        addButton("Cancel", "btnCancel", e -> dispose());
    }

    private void onSave(ActionEvent evt) {
        Date date = JDialogIssueDocument.parseDate(dateField.getText());
        BigDecimal amount = JDialogIssueDocument.parseAmount(amountField.getText());
        // A blank tax means zero. Text that cannot be parsed gives null, which the check below
        // reports.
        BigDecimal tax = taxField.getText().isBlank() ? BigDecimal.ZERO : JDialogIssueDocument.parseAmount(taxField.getText());
        // Because the combo is editable, this can be text the user typed rather than one of
        // CATEGORIES.
        Object category = categoryCombo.getSelectedItem();
        // Order: amount, tax, date. The amount must be above zero, while the tax may be zero but
        // not negative; a negative tax also gets the "must be a number" message.
        String error = amount == null || amount.signum() <= 0 ? "Enter the amount of the expense."
                : tax == null || tax.signum() < 0 ? "The tax must be a number."
                : date == null ? "Enter the date as dd/mm/yyyy." : null;
        if (error != null) {
            Messages.showError(this, error, "Error");
            return;
        }
        try {
            ExpenseEntity expense = new ExpenseEntity();
            expense.setNumber(numberField.getText().trim());
            expense.setExpenseDate(date);
            expense.setPayee(payeeField.getText().trim());
            // A null selection is stored as an empty category; typed text is trimmed.
            expense.setCategory(category == null ? "" : category.toString().trim());
            // Amount and tax are both rounded to 2 decimals, half up: 99.995 becomes 100.00.
            expense.setAmount(amount.setScale(2, RoundingMode.HALF_UP));
            expense.setTax(tax.setScale(2, RoundingMode.HALF_UP));
            expense.setNotes(notesField.getText().trim());
            DaoManager.createDao(Common.connection.getConnection(), ExpenseEntity.class).create(expense);
            // The dialog closes only after the row is created.
            dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "The expense could not be saved: " + ex.getMessage(), "Error");
        }
    }
}
