/*
 * Report dialog that reads expense entities through DocumentReports.documents and maps each one to
 * a single ReportRow. The constructor calls DocumentReports.gst() twice to choose both the
 * exported field list and the extra displayed columns, so the two calls must agree. Missing
 * amounts and taxes count as zero, which keeps the total computable.
 */
package in.gardatec.gst.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import brivomex.entities.ExpenseEntity;
import brivomex.excel.NameType;
import brivomex.frames.DocumentReports;
import brivomex.frames.JDialogReport;

/**
 * The expenses report: payee, number, date, amount, tax and total of every expense, with its
 * category (shown, not exported; so is the tax under GST, whose list has no tax column).
 */
public class JDialogExpensesReport extends JDialogReport {

    /**
     * One shared column definition, used in both the GST and the non-GST extra-column arrays.
     */
    private static final NameType CATEGORY = new NameType("Category", NameType.Types.STRING);

    public JDialogExpensesReport(Frame parent, boolean modal) {
        super(parent, modal, "Expenses", DocumentReports.gst() ? NameType.gstExpenseFields : NameType.expenseFields,
                DocumentReports.gst() ? new NameType[] {CATEGORY, new NameType("Tax", NameType.Types.DECIMAL)} : new NameType[] {CATEGORY});
        DocumentReports.load(this, null, null);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        List<ReportRow> rows = new ArrayList<>();
        for (ExpenseEntity e : DocumentReports.documents(ExpenseEntity.class, "expenses", "expense_date")) {
            // Null amount and tax become zero, so an expense of 100.00 with no tax still totals
            // 100.00.
            BigDecimal amount = e.getAmount() == null ? BigDecimal.ZERO : e.getAmount();
            BigDecimal tax = e.getTax() == null ? BigDecimal.ZERO : e.getTax();
            // Values are given by column name; "Category" and "Tax" must match the names of the
            // extra NameType columns for those values to show.
            rows.add(DocumentReports.row(this, e, DocumentReports.values("Vendor Name", e.getPayee(), "Expense Number", e.getNumber(),
                    "Issue Date", e.getExpenseDate(), "Amount before Tax", DocumentReports.money(amount), "Tax", DocumentReports.money(tax),
                    "Total", DocumentReports.money(amount.add(tax)), "Private notes", e.getNotes(), "Category", e.getCategory())));
        }
        return rows;
    }
}
