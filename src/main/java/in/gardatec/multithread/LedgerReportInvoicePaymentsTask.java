package in.gardatec.multithread;

import com.j256.ormlite.dao.DaoManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.Common;
import brivomex.entities.InvoicePaymentEntity;
import brivomex.excel.LedgerReportRow;

/**
 * Builds Receipt rows (credits) for the payments on the invoices of clients whose client_name
 * contains clientName, paid from startDate up to, but excluding, endDate. Invoice rows debit the
 * full totals, so without these the ledger would never come down when an invoice is paid.
 */
public class LedgerReportInvoicePaymentsTask implements Callable<List<LedgerReportRow>> {

    private final Date startDate;
    private final Date endDate;
    private final String clientName;
    private final int taxationType;

    public LedgerReportInvoicePaymentsTask(Date startDate, Date endDate, String clientName, int taxationType) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.clientName = clientName;
        this.taxationType = taxationType;
    }

    @Override
    public List<LedgerReportRow> call() throws Exception {
        // Same invoices as LedgerReportInvoicesTask: not cancelled or deleted, gst_type by taxation.
        String query = "SELECT p.pay_date, i.number, p.type, ip.amount, p.note FROM payments p"
                + " INNER JOIN invoice_payments ip ON p.id=ip.payment_id"
                + " INNER JOIN invoices i ON ip.invoice_id=i.id"
                + " WHERE p.deleted='n' AND ip.deleted='n' AND i.deleted='n' AND i.cancelled=0"
                + " AND i.gst_type IS " + (taxationType == 2 ? "" : "NOT ") + "NULL"
                + " AND p.pay_date >= ? AND p.pay_date < ? AND i.client_name LIKE ?";
        List<LedgerReportRow> rows = new ArrayList<>();
        for (String[] columns : DaoManager.createDao(Common.connection.getConnection(), InvoicePaymentEntity.class)
                .queryRaw(query, Common.dateFormat.format(startDate), Common.dateFormat.format(endDate), "%" + clientName + "%").getResults()) {
            LedgerReportRow row = new LedgerReportRow();
            // after the invoices of the same day, before credit notes (2), debit notes (3) and debit-note receipts (4)
            row.setPrecedence(1);
            row.setType("Receipt");
            row.setDate(Common.dateFormat.parse(columns[0]));
            row.setNumber(" - (Invoice " + columns[1] + ")");
            row.setAccount(columns[2]);
            row.setCreditAmount(new BigDecimal(columns[3] == null ? "0" : columns[3]));
            row.setNotes(columns[4]);
            rows.add(row);
        }
        return rows;
    }
}
