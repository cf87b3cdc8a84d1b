/*
 * Builds one report row per invoice. A single aggregate query over non-deleted payments and
 * non-deleted invoice links supplies the paid sum, count and first payment date, which are merged
 * with the invoice's own amounts and client details. The DocumentReports helpers compute paid,
 * balance and status and apply the show filter.
 */
package brivomex.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import brivomex.entities.ClientEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.excel.NameType;

/**
 * The invoices report: every invoice with what was paid on it (its payments not deleted), the
 * balance and the status. The "Unpaid/Partial" filter, which the unpaid-invoices counter opens,
 * leaves only the invoices still to be paid.
 */
public class JDialogInvoicesReport extends JDialogReport {

    private final JComboBox<String> showCombo;

    public JDialogInvoicesReport(Frame parent, boolean modal) {
        this(parent, modal, "All");
    }

    public JDialogInvoicesReport(Frame parent, boolean modal, String filter) {
        // The GST field set is used when DocumentReports.gst() is true, the plain sales field set
        // otherwise.
        super(parent, modal, "Invoices", DocumentReports.gst() ? NameType.gstSalesInvoiceFields : NameType.salesInvoiceFields);
        showCombo = DocumentReports.showCombo(this, "All", DocumentReports.UNPAID, "Paid", "Cancelled");
        // filter is the combo's first selection, for example DocumentReports.UNPAID when opened
        // from the unpaid counter.
        DocumentReports.load(this, showCombo, filter);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        // Keyed by invoice id as text; each value holds the invoice id, the sum paid, the payment
        // count and the earliest payment date.
        Map<String, String[]> payments = new HashMap<>();
        for (String[] p : DocumentReports.query("SELECT ip.invoice_id, SUM(p.amount), COUNT(*), MIN(p.pay_date) FROM payments p"
                + " JOIN invoice_payments ip ON p.id=ip.payment_id WHERE p.deleted='n' AND ip.deleted='n' GROUP BY ip.invoice_id")) {
            payments.put(p[0], p);
        }
        List<ReportRow> rows = new ArrayList<>();
        for (InvoiceEntity invoice : DocumentReports.documents(InvoiceEntity.class, "invoices", "issue_date")) {
            // An invoice with no live payments gets paid "0", count "0" and no payment date; the
            // lookup matches the id as decimal text.
            String[] p = payments.getOrDefault(Integer.toString(invoice.getId()), new String[] {null, "0", "0", null});
            // An invoice without a linked client reads its client fields from a new ClientEntity,
            // so the getters below have an object to call.
            ClientEntity client = invoice.getClient() == null ? new ClientEntity() : invoice.getClient();
            Map<String, Object> v = DocumentReports.amounts(invoice);
            v.putAll(DocumentReports.values("Client Name", invoice.getClientName(), "Client VAT no", client.getTin(),
                    "Client GSTIN", client.getGstin(), "Client PAN", client.getPan(),
                    "Place of Supply", client.getBillingState() == null ? null : client.getBillingState().getName(),
                    "Invoice Number", invoice.getNumber(), "Due Date", invoice.getDueDate(), "Type", typeName(invoice.getType()),
                    "Date Of Payment", DocumentReports.date(p[3]), "Private notes", invoice.getInvoiceNotes(), "Payments", p[2]));
            // The sum is parsed as a BigDecimal, so the query must return it as numeric text.
            DocumentReports.payments(v, invoice, new BigDecimal(p[1]), invoice.isCancelled(), true);
            // Filtering runs after the payment values are computed, because the status it tests
            // comes from that step.
            if (DocumentReports.accepts(showCombo, v)) {
                rows.add(DocumentReports.row(this, invoice, v));
            }
        }
        return rows;
    }

    private static String typeName(String type) {
        // Maps the one-letter type codes; any other code, null included, reads as "Standard
        // Invoice".
        return "t".equals(type) ? "Tax Invoice" : "r".equals(type) ? "Retail Invoice" : "e".equals(type) ? "Excise Invoice"
                : "b".equals(type) ? "Bill of Supply" : "Standard Invoice";
    }
}
