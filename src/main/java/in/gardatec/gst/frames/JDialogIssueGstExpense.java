package in.gardatec.gst.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.entities.ExpenseEntity;
import brivomex.frames.JDialogIssueDocument;

/**
 * Records an expense (table expenses): number, date, payee, category, amount, tax and notes. An
 * expense without a positive amount is refused.
 */
public class JDialogIssueGstExpense extends JDialog {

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
        super(parent, modal);
        initComponents();
        try {
            numberField.setText(JDialogIssueDocument.nextNumber(ExpenseEntity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        JPanel panel = JDialogIssueDocument.formPanel(this, "New Expense");
        numberField = JDialogIssueDocument.textRow(panel, 0, "Number", "tfNumber", "");
        dateField = JDialogIssueDocument.textRow(panel, 1, "Date", "tfDate", Common.displayDateFormat.format(new Date()));
        payeeField = JDialogIssueDocument.textRow(panel, 2, "Payee", "tfPayee", "");
        categoryCombo = new JComboBox<>(CATEGORIES);
        categoryCombo.setEditable(true);
        categoryCombo.setName("cbCategory");
        JDialogIssueDocument.addRow(panel, 3, new JLabel("Category"), categoryCombo);
        amountField = JDialogIssueDocument.textRow(panel, 4, "Amount", "tfAmount", "");
        taxField = JDialogIssueDocument.textRow(panel, 5, "Tax", "tfTax", "0");
        notesField = JDialogIssueDocument.textRow(panel, 6, "Notes", "tfNotes", "");
        JDialogIssueDocument.addButtons(this, panel, 7, this::onSave);
    }

    private void onSave(ActionEvent evt) {
        Date date = JDialogIssueDocument.parseDate(dateField.getText());
        BigDecimal amount = JDialogIssueDocument.parseAmount(amountField.getText());
        BigDecimal tax = taxField.getText().isBlank() ? BigDecimal.ZERO : JDialogIssueDocument.parseAmount(taxField.getText());
        Object category = categoryCombo.getSelectedItem();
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
            expense.setCategory(category == null ? "" : category.toString().trim());
            expense.setAmount(amount.setScale(2, RoundingMode.HALF_UP));
            expense.setTax(tax.setScale(2, RoundingMode.HALF_UP));
            expense.setNotes(notesField.getText().trim());
            DaoManager.createDao(Common.connection.getConnection(), ExpenseEntity.class).create(expense);
            dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "The expense could not be saved: " + ex.getMessage(), "Error");
        }
    }
}
