/*
 * Dialog that records one payment against one open document. onKindChanged runs a query for the
 * chosen kind and lists only documents with a positive amount due. onDocumentChanged copies that
 * due into the amount field. onSave checks document, date and amount in turn, then inserts the
 * payments row and its link row in one transaction. Every SQL table and column name comes from the
 * KINDS row at the index selected in kindCombo.
 */
package in.gardatec.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.misc.TransactionManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.entities.PaymentEntity;
import brivomex.frames.JDialogForm;
import brivomex.frames.JDialogIssueDocument;

/**
 * Records a payment (date, type, amount, note, advance) against one open invoice, quotation, bill
 * or debit note: a payments row and the matching invoice_payments, estimate_payments,
 * bill_payments or debit_note_payments row, so the paid amounts of the documents follow.
 */
public class JDialogIssuePayment extends JDialogForm {

    /** Kind label, document table, link table, link column, party column, cancelled column. */
    private static final String[][] KINDS = {
        {"Invoice", "invoices", "invoice_payments", "invoice_id", "client_name", " AND d.cancelled=0"},
        {"Quotation", "estimate", "estimate_payments", "estimate_id", "client_name", ""},
        {"Bill", "bills", "bill_payments", "bill_id", "vendor_name", " AND d.cancelled=0"},
        {"Debit Note", "debit_notes", "debit_note_payments", "debit_note_id", "client_name", ""}};
    /**
     * The selected label is stored on the payment unchanged through setType.
     */
    public static final String[] TYPES = {"Cash", "Cheque", "Bank Transfer", "Card", "UPI", "Other"};

    /** An open document: what is left to pay on it. */
    private static final class OpenDocument {
        final int id;
        final String party;
        final BigDecimal due;
        final String label;

        OpenDocument(int id, String number, String party, BigDecimal due) {
            this.id = id;
            this.party = party;
            this.due = due;
            // The label is built once and returned by toString, which is what the combo displays,
            // for example "12 - Party (due 150.00)".
            this.label = number + " - " + party + " (due " + due + ")";
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private JComboBox<String> kindCombo;
    private JComboBox<OpenDocument> documentCombo;
    private JTextField dateField;
    private JComboBox<String> typeCombo;
    private JTextField amountField;
    private JTextField noteField;
    private JCheckBox advanceCheck;

    public JDialogIssuePayment(Frame parent, boolean modal) {
        super(parent, modal, "New Payment");
        initComponents();
        // Called once directly so the document list and the amount are filled for the default
        // kind. It must run after initComponents, because it uses documentCombo and amountField.
        onKindChanged(null);
        layoutForm(null);
    }

    private void initComponents() {
        // The combo labels are column 0 of KINDS, so a combo index is also a row index into KINDS.
        String[] kinds = new String[KINDS.length];
        for (int i = 0; i < KINDS.length; i++) {
            kinds[i] = KINDS[i][0];
        }
        kindCombo = addRow("Against", new JComboBox<>(kinds), "cbDocumentKind");
        kindCombo.addActionListener(this::onKindChanged);
        documentCombo = addRow("Document", new JComboBox<>(), "cbDocument");
        documentCombo.addActionListener(this::onDocumentChanged);
        dateField = addRow("Date", new JTextField(Common.displayDateFormat.format(new Date()), 18), "tfDate");
        typeCombo = addRow("Type", new JComboBox<>(TYPES), "cbType");
        amountField = addRow("Amount", new JTextField(18), "tfAmount");
        noteField = addRow("Note", new JTextField(18), "tfNote");
        advanceCheck = addRow("", new JCheckBox("Advance payment"), "chkAdvance");
        addButton("Save", "btnSave", this::onSave);
        addButton("Cancel", "btnCancel", e -> dispose());
    }

    /** Lists the documents of the kind with something left to pay. */
    private void onKindChanged(ActionEvent evt) {
        // Columns used: 1 document table, 2 link table, 3 link column, 4 party column, 5 extra
        // cancelled filter.
        String[] kind = KINDS[kindCombo.getSelectedIndex()];
        documentCombo.removeAllItems();
        try {
            Dao<PaymentEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), PaymentEntity.class);
            // The subquery sums payments linked to each document through the kind's link table,
            // counting only rows where neither the payment nor the link is deleted. A missing
            // total counts as 0, and documents are ordered by their number read as an integer.
            for (String[] row : dao.queryRaw("SELECT d.id, d.number, d." + kind[4] + ", IFNULL(d.total_all, 0),"
                    + " f.total_without_decimals, (SELECT IFNULL(SUM(p.amount), 0) FROM " + kind[2] + " l"
                    + " JOIN payments p ON p.id=l.payment_id WHERE p.deleted='n' AND l.deleted='n' AND l." + kind[3] + "=d.id)"
                    + " FROM " + kind[1] + " d LEFT JOIN flags f ON f.id=d.flag_id WHERE d.deleted='n'" + kind[5]
                    + " ORDER BY CAST(d.number AS INTEGER)")) {
                // A flag value of "1" rounds the total to whole units, otherwise to 2 decimals:
                // 1234.56 becomes 1235 with the flag and stays 1234.56 without it. A document with
                // no flag row gets null here, hence 2 decimals.
                BigDecimal total = new BigDecimal(row[3]).setScale("1".equals(row[4]) ? 0 : 2, RoundingMode.HALF_UP);
                // due = total minus paid: 1235 - 1000.00 gives 235.00. Fully paid or overpaid
                // documents have due <= 0 and are left out of the list.
                BigDecimal due = total.subtract(new BigDecimal(row[5])).setScale(2, RoundingMode.HALF_UP);
                if (due.signum() > 0) {
                    documentCombo.addItem(new OpenDocument(Integer.parseInt(row[0]), row[1], row[2], due));
                }
            }
        } catch (Exception ex) {
            // A failed query leaves the list empty or partly filled, and the error goes only to
            // standard error.
            ex.printStackTrace();
        }
        // Keeps the amount field in step with the new first item, or clears it when nothing is
        // listed.
        onDocumentChanged(null);
    }

    private void onDocumentChanged(ActionEvent evt) {
        OpenDocument document = (OpenDocument) documentCombo.getSelectedItem();
        // The amount is prefilled with the whole due, and the user may edit it before saving.
        amountField.setText(document == null ? "" : document.due.toString());
    }

    private void onSave(ActionEvent evt) {
        String[] kind = KINDS[kindCombo.getSelectedIndex()];
        OpenDocument document = (OpenDocument) documentCombo.getSelectedItem();
        // A null result from either parser is treated as invalid input by the checks that follow.
        Date date = JDialogIssueDocument.parseDate(dateField.getText());
        BigDecimal amount = JDialogIssueDocument.parseAmount(amountField.getText());
        // Checks run in order and only the first failure is shown; zero and negative amounts are
        // refused.
        String error = document == null ? "Choose the " + kind[0].toLowerCase() + " the payment is for."
                : date == null ? "Enter the date as dd/mm/yyyy."
                : amount == null || amount.signum() <= 0 ? "The amount must be a positive number." : null;
        if (error != null) {
            Messages.showError(this, error, "Error");
            return;
        }
        try {
            JdbcConnectionSource conn = Common.connection.getConnection();
            Dao<PaymentEntity, Integer> dao = DaoManager.createDao(conn, PaymentEntity.class);
            PaymentEntity payment = new PaymentEntity();
            // The payment number is taken before the transaction starts.
            payment.setNumber(JDialogIssueDocument.nextNumber(PaymentEntity.class));
            payment.setPartyName(document.party);
            payment.setDocumentType(kind[0]);
            // Rounded to 2 decimals (10.005 becomes 10.01). The link row below reuses this rounded
            // value, so the two rows agree.
            payment.setAmount(amount.setScale(2, RoundingMode.HALF_UP));
            payment.setType((String) typeCombo.getSelectedItem());
            payment.setNote(noteField.getText().trim());
            payment.setPayDate(date);
            payment.setAdvance(advanceCheck.isSelected());
            // Both inserts share one transaction, so a failed link insert also removes the
            // payment. The link needs payment.getId(), which dao.create sets first.
            TransactionManager.callInTransaction(conn, () -> {
                dao.create(payment);
                // The deleted flag 'n' matches the filter that the due query uses, so the new
                // payment immediately lowers that document's due.
                dao.executeRaw("INSERT INTO " + kind[2] + " (payment_id, " + kind[3] + ", amount, deleted) VALUES (?, ?, ?, 'n')",
                        Integer.toString(payment.getId()), Integer.toString(document.id), payment.getAmount().toPlainString());
                return null;
            });
            // The dialog closes only on success; after an error it stays open with its inputs
            // intact.
            dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "The payment could not be saved: " + ex.getMessage(), "Error");
        }
    }
}
