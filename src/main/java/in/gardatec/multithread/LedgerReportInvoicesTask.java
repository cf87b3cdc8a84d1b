/*
 * Loads uncancelled, undeleted invoices in an inclusive date range, optionally limited to clients
 * whose name contains a given text, and maps each to a "Sales" ledger row. queryInvoices runs the
 * ORMLite query and buildRows turns each invoice into a debit-side row. A SQLException is printed
 * and produces an empty list, never null.
 */
package in.gardatec.multithread;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.Common;
import brivomex.entities.InvoiceEntity;
import brivomex.excel.LedgerReportRow;

public class LedgerReportInvoicesTask implements Callable {

    private final Date startDate;
    private final Date endDate;
    private final String clientName;
    /**
     * A value of 2 selects invoices without gst_type, and any other value selects invoices that
     * have one.
     */
    private final int taxationType;

    public LedgerReportInvoicesTask(Date startDate, Date endDate, String clientName, int taxationType) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.clientName = clientName;
        this.taxationType = taxationType;
    }

    public List<LedgerReportRow> queryRows() {
        try {
            List<InvoiceEntity> invoices = queryInvoices(startDate, endDate, clientName, taxationType);

            // A null list from the query would give an empty row list, since buildRows checks for
            // null.
            return buildRows(invoices);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    private List<LedgerReportRow> buildRows(List<InvoiceEntity> invoices) {
        List<LedgerReportRow> rows = new ArrayList<>();
        if (invoices != null && !invoices.isEmpty()) {
            for (InvoiceEntity invoice : invoices) {
                LedgerReportRow row = new LedgerReportRow();
                row.setPrecedence(0);
                row.setDate(invoice.getIssueDate());
                row.setType("Invoice");
                row.setNumber(invoice.getNumber());
                row.setAccount("Sales");
                // The raw total_all goes to the debit column, without the rounding the balance
                // tasks apply.
                row.setDebitAmount(invoice.getTotalAll());
                row.setNotes(invoice.getInvoiceNotes());

                rows.add(row);
            }
        }

        return rows;
    }

    private List<InvoiceEntity> queryInvoices(Date startDate, Date endDate,
                                              String clientName, int taxationType ) throws SQLException {
        Dao<InvoiceEntity, Integer> daoInvoice = DaoManager.createDao(Common.connection.getConnection(), InvoiceEntity.class);

        QueryBuilder<InvoiceEntity, Integer> queryBuilderInvoice = daoInvoice.queryBuilder();
        // Ascending by issue date only. There is no secondary order, so invoices from the same day
        // come back in the database's order.
        queryBuilderInvoice = queryBuilderInvoice.orderByRaw("issue_date");

        Where<InvoiceEntity, Integer> condition = queryBuilderInvoice.where();
        condition.between("issue_date", startDate, endDate);
        if (taxationType == 2 ) {
            condition.and().isNull("gst_type");
        } else {
            condition.and().isNotNull("gst_type");
        }
        // Invoices with cancelled set are skipped, matching the cancelled=0 rule in the balance
        // query.
        condition.and().eq("cancelled", false);
        condition.and().eq("deleted", "n");
        // A null name drops the filter, so invoices of every client are returned. An empty name
        // gives "%%", which matches every non-null name.
        if (clientName != null) {
            condition.and().like("client_name", "%" + clientName + "%");
        }

        return daoInvoice.query(condition.prepare());
    }

    @Override
    public Object call() throws Exception {
        return queryRows();
    }
}
