/*
 * Report dialog whose loadRows runs one query and turns each result row into a ReportRow keyed by
 * payment id. The four link tables are combined with UNION ALL, each tagged with a kind label.
 * They are left-joined to payments and grouped by payment, so each payment yields one row even
 * when it has several links or none.
 */
package in.gardatec.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import brivomex.excel.NameType;
import brivomex.frames.DocumentReports;
import brivomex.frames.JDialogReport;

/**
 * The payment documents report: every payment not deleted, with the kind of document it was
 * made against, the amount used on its documents and the credit left.
 */
public class JDialogPaymentDocumentsReport extends JDialogReport {

    public JDialogPaymentDocumentsReport(Frame parent, boolean modal) {
        super(parent, modal, "Payment Documents", NameType.paymentFields);
        DocumentReports.load(this, null, null);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        List<ReportRow> rows = new ArrayList<>();
        // A payment with no live link takes its kind from its own document_type, and its used
        // amount is 0 through IFNULL.
        for (String[] p : DocumentReports.query("SELECT p.id, p.party_name, p.number, p.pay_date, IFNULL(l.kind, p.document_type),"
                + " p.amount, IFNULL(SUM(l.amount), 0), p.type, p.note FROM payments p LEFT JOIN ("
                + "SELECT payment_id, amount, 'Invoice' AS kind FROM invoice_payments WHERE deleted='n'"
                + " UNION ALL SELECT payment_id, amount, 'Quotation' FROM estimate_payments WHERE deleted='n'"
                + " UNION ALL SELECT payment_id, amount, 'Bill' FROM bill_payments WHERE deleted='n'"
                + " UNION ALL SELECT payment_id, amount, 'Debit Note' FROM debit_note_payments WHERE deleted='n') l"
                + " ON l.payment_id=p.id WHERE p.deleted='n' GROUP BY p.id ORDER BY p.pay_date DESC, p.id DESC")) {
            // A missing payment amount counts as 0; p[6] needs no such guard because the query
            // already turns a null sum into 0.
            BigDecimal amount = DocumentReports.money(p[5] == null ? "0" : p[5]);
            BigDecimal used = DocumentReports.money(p[6]);
            // Available credit is the amount minus the amount used: 500.00 paid with 350.00 linked
            // leaves 150.00. It is negative when the links exceed the payment.
            rows.add(DocumentReports.row(this, Integer.valueOf(p[0]), DocumentReports.values("Client/Vendor Name", p[1], "Number", p[2],
                    "Pay Date", DocumentReports.date(p[3]), "Type", p[4], "Amount Payment", amount, "Amount Used", used,
                    "Available Credit", amount.subtract(used), "Payment Type", p[7], "Note", p[8])));
        }
        return rows;
    }
}
