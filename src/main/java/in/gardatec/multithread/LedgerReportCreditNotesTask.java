/*
 * Loads credit notes in a date range for clients whose name contains a given text, and turns each
 * into a ledger report row. queryRows builds an ORMLite where-clause on date, taxation type,
 * status, deleted flag and name, then hands the entities to buildRows for mapping. A SQLException
 * is printed and produces an empty list, so callers never see null.
 */
package in.gardatec.multithread;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.Common;
import brivomex.beans.CreditNote;
import brivomex.entities.CreditNoteEntity;
import brivomex.excel.LedgerReportRow;

public class LedgerReportCreditNotesTask implements Callable {

    private final Date startDate;
    private final Date endDate;
    private final String clientName;
    /**
     * A value of 2 selects notes with no gst_type; any other value selects notes that have one.
     */
    private final int taxationType;

    public LedgerReportCreditNotesTask(Date startDate, Date endDate, String clientName, int taxationType) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.clientName = clientName;
        this.taxationType = taxationType;
    }

    public List<LedgerReportRow> queryRows() {
        try {
            Dao<CreditNoteEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), CreditNoteEntity.class);

            QueryBuilder<CreditNoteEntity, Integer> queryBuilder = dao.queryBuilder();
            // Newest first. Casting number to an integer makes "10" sort above "9" instead of the
            // text order.
            queryBuilder.orderByRaw(" issue_date DESC, CAST(number as integer) DESC ");

            Where<CreditNoteEntity, Integer> condition = queryBuilder.where();
            // SQL BETWEEN includes both ends, so notes dated exactly startDate or endDate are
            // included.
            condition.between("issue_date", startDate, endDate);

            if (taxationType == 2 ) {
                condition.and().isNull("gst_type");
            } else {
                condition.and().isNotNull("gst_type");
            }

            // Only statuses 0, 1 and 4 are fetched, and buildRows sets a credit amount for each of
            // them.
            condition.and().in("cn_status", 0, 1, 4);
            condition.and().eq("deleted", "n");
            // The name is embedded in a LIKE pattern. An empty name gives "%%", which matches
            // every non-null name, and a null name becomes the text "%null%".
            condition.and().like("client_name", "%" + clientName + "%");

            PreparedQuery<CreditNoteEntity> preparedCn = condition.prepare();
            List<CreditNoteEntity> creditNotes = dao.query(preparedCn);

            return buildRows(creditNotes);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    private List<LedgerReportRow> buildRows(List<CreditNoteEntity> creditNoteEntities) {
        List<LedgerReportRow> rows = new ArrayList<>();
        if (creditNoteEntities != null && ! creditNoteEntities.isEmpty()) {
            for (CreditNoteEntity entity: creditNoteEntities) {
                LedgerReportRow row = new LedgerReportRow();
                // Precedence values across the ledger tasks are invoices 0, invoice receipts 1,
                // credit notes 2, debit notes 3 and debit-note receipts 4.
                row.setPrecedence(2);
                row.setDate(entity.getIssueDate());
                // The label follows the company's taxation type in Common, not this task's
                // taxationType field.
                row.setType((Common.companyDetails.getTaxationType() == 2) ? "Sales Return" : "Credit Note");
                row.setNumber(entity.getNumber() + " (Invoice " + entity.getInvoiceNumber() + ")");
                // The reason code indexes CreditNote.REASONS directly. A code outside the array
                // throws ArrayIndexOutOfBoundsException, which the SQLException catch does not
                // handle, so it reaches the caller.
                row.setAccount(CreditNote.REASONS[entity.getReason()]);
                // Statuses 0 and 4 go to the credit column with includeCreditAmount false; status
                // 1 goes to the credit column and is counted, as ClientCreditNotesTask subtracts it.
                if (entity.getStatus() == 0 || entity.getStatus() == 4) {
                    row.setCreditAmount(entity.getTotalAll());
                    row.setIncludeCreditAmount(false);
                } else if (entity.getStatus() == 1) {
                    row.setCreditAmount(entity.getTotalAll());
                }
                // Notes are copied even when null. LedgerReportRow decides how a missing value is
                // shown.
                row.setNotes(entity.getCreditNoteNotes());

                rows.add(row);
            }
        }

        return rows;
    }

    @Override
    public Object call() throws Exception {
        return queryRows();
    }
}
