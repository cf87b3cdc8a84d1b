/*
 * Lists purchase bills for the report base class. loadRows fetches each bill that is not deleted,
 * merges its amounts with vendor and payment values into one map keyed by column name, then adds
 * status and balance columns. Rows that the "Show" combo rejects are dropped, and each kept row
 * carries its payments tooltip.
 */
package brivomex.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import com.j256.ormlite.jdbc.JdbcConnectionSource;

import brivomex.Common;
import brivomex.beans.Bill;
import brivomex.beans.BillPayment;
import brivomex.entities.VendorEntity;
import brivomex.excel.NameType;

/**
 * The purchase bills report: every bill with the paid amount, balance and status from
 * BillPayment, and its payments tooltip, whose "X" links delete a payment. The "Unpaid/Partial"
 * filter, which the unpaid-bills counter opens, leaves only the bills still to be paid.
 */
public class JDialogBillsReport extends JDialogReport {

    /**
     * Read by loadRows on every reload, so it has to exist before the first load.
     */
    private final JComboBox<String> showCombo;

    public JDialogBillsReport(Frame parent, boolean modal) {
        // With no filter given, the report opens showing all bills.
        this(parent, modal, "All");
    }

    public JDialogBillsReport(Frame parent, boolean modal, String filter) {
        // The GST column list is used when GST is activated; DocumentReports.row fills either list
        // from the same value map.
        super(parent, modal, "Purchase Bills", DocumentReports.gst() ? NameType.gstPurchaseBillFields : NameType.purchaseBillFields);
        showCombo = DocumentReports.showCombo(this, "All", DocumentReports.UNPAID, "Paid", "Cancelled");
        // The combo is built before the load, because reload calls loadRows, which reads it.
        // Selecting the requested filter then triggers a second reload through the combo's
        // listener.
        DocumentReports.load(this, showCombo, filter);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        JdbcConnectionSource conn = Common.connection.getConnection();
        List<ReportRow> rows = new ArrayList<>();
        for (Bill bill : DocumentReports.documents(Bill.class, "bills", "issue_date")) {
            // A bill without a vendor gets a blank VendorEntity, so its VAT and GSTIN cells stay
            // empty instead of failing.
            VendorEntity vendor = bill.getVendor() == null ? new VendorEntity() : bill.getVendor();
            BigDecimal paid = BillPayment.getPaidAmount(conn, bill.getId(), 2);
            Map<String, Object> v = DocumentReports.amounts(bill);
            v.putAll(DocumentReports.values("Vendor Name", bill.getVendorName(), "Vendor VAT no", vendor.getTin(),
                    "Vendor GSTIN", vendor.getGstin(), "Bill Number", bill.getNumber(), "Due Date", bill.getDueDate(),
                    "Date Of Payment", JDialogIssueDocument.parseDate(BillPayment.getFirstPaymentDate(conn, bill)),
                    "Private notes", bill.getBillNotes(), "Payments", BillPayment.countPayments(conn, bill.getId())));
            // Passing false marks bills as payables: a positive balance, which is still owed to
            // the vendor, is shown as Cr.
            DocumentReports.payments(v, bill, paid, bill.isCancelled(), false);
            // The filter is applied after payments has set Status, which the filter compares
            // against.
            if (DocumentReports.accepts(showCombo, v)) {
                rows.add(DocumentReports.row(this, bill, v).tooltip(BillPayment.buildTooltip(conn, bill, 2)));
            }
        }
        return rows;
    }
}
