/*
 * Loads debit notes of one client type within an inclusive date range and a partial client-name
 * match, and maps each to a ledger row in the debit column. queryRows builds the ORMLite
 * where-clause and runs it, then buildRows formats the number and reason for each entity. A
 * SQLException is printed and produces an empty list.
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
import brivomex.beans.DebitNote;
import brivomex.entities.DebitNoteEntity;
import brivomex.excel.LedgerReportRow;

public class LedgerReportDebitNotesTask implements Callable {

    private final Date startDate;
    private final Date endDate;
    private final String clientName;
    private final String clientType;
    /**
     * A value of 2 selects notes without gst_type, and any other value selects notes that have
     * one.
     */
    private final int taxationType;

    public LedgerReportDebitNotesTask(Date startDate, Date endDate, String clientName, String clientType, int taxationType) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.clientName = clientName;
        this.clientType = clientType;
        this.taxationType = taxationType;
    }

    public List<LedgerReportRow> queryRows() {
        try {
            Dao<DebitNoteEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), DebitNoteEntity.class);

            QueryBuilder<DebitNoteEntity, Integer> queryBuilder = dao.queryBuilder();
            // Newest issue date first. The integer cast keeps numeric order within a day, so "10"
            // comes before "9".
            queryBuilder = queryBuilder.orderByRaw(" issue_date DESC, CAST(number as integer) DESC ");
            Where<DebitNoteEntity, Integer> condition = queryBuilder.where();
            condition.between("issue_date", startDate, endDate);
            if (taxationType == 2 ) {
                condition.and().isNull("gst_type");
            } else {
                condition.and().isNotNull("gst_type");
            }
            condition.and().eq("deleted", "n");
            // The same clientType that filters rows here later chooses the reference label in
            // buildRows.
            condition.and().eq("client_type", clientType);
            condition.and().like("client_name", "%" + clientName + "%");

            PreparedQuery<DebitNoteEntity> preparedQuery = condition.prepare();
            List<DebitNoteEntity> debitNotes = dao.query(preparedQuery);

            return buildRows(debitNotes);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    private List<LedgerReportRow> buildRows(List<DebitNoteEntity> entities) {
        List<LedgerReportRow> rows = new ArrayList<>();
        if (entities != null && !entities.isEmpty()) {
            for (DebitNoteEntity entity : entities) {
                LedgerReportRow row = new LedgerReportRow();
                row.setPrecedence(3);
                row.setDate(entity.getIssueDate());
                // The label follows the company's taxation type in Common, not this task's
                // taxationType field.
                row.setType((Common.companyDetails.getTaxationType() == 2) ? "Purchase Return" : "Debit note");

                StringBuilder number = new StringBuilder();
                number.append(entity.getNumber());
                // Example: note 7 against document 42 becomes "7 (Invoice 42)" for "Client" and "7
                // (Bill 42)" for "Vendor".
                if ("Client".equals(clientType)) {
                    number.append(" (Invoice ");
                } else if ("Vendor".equals(clientType)) {
                    number.append(" (Bill ");
                }
                number.append(entity.getInvoiceNumber()).append(")");
                row.setNumber(number.toString());
                // The reason code indexes DebitNote.REASONS directly. An out-of-range code throws
                // an unchecked exception past the SQLException catch.
                row.setAccount(DebitNote.REASONS[entity.getReason()]);
                // There is no status filter in the query, so every matched debit note goes to the
                // debit column with its full total_all.
                row.setDebitAmount(entity.getTotalAll());
                row.setNotes(entity.getDebitNoteNotes());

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
