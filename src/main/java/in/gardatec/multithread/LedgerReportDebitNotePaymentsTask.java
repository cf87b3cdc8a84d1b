/*
 * Lists payments made against client debit notes within a pay-date window and a partial name
 * match, as "Receipt" ledger rows. One raw SQL query joins payments, debit_note_payments and
 * debit_notes, and each result row is mapped in order to a LedgerReportRow with precedence 4. Any
 * exception, including a parse failure on a single row, discards every row built so far and
 * returns an empty list.
 */
package in.gardatec.multithread;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.Common;
import brivomex.entities.DebitNotePaymentEntity;
import brivomex.excel.LedgerReportRow;

public class LedgerReportDebitNotePaymentsTask implements Callable {

    private final Date startDate;
    private final Date endDate;
    private final String clientName;


    public LedgerReportDebitNotePaymentsTask(Date startDate, Date endDate, String clientName) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.clientName = clientName;
    }

    public List<LedgerReportRow> queryRows() {
        List<LedgerReportRow> rows = new ArrayList<>();
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), DebitNotePaymentEntity.class);

            // The date bounds are start-inclusive and end-exclusive. Only debit notes with
            // client_type 'Client' are included, and the name pattern is bound through the ?
            // parameter.
            String query = "SELECT p.pay_date, dn.number, p.type, p.amount, p.note FROM payments p" +
                    " INNER JOIN debit_note_payments dnp ON p.id=dnp.payment_id" +
                    " INNER JOIN debit_notes dn ON dnp.debit_note_id=dn.id" +
                    " WHERE p.deleted='n' "+
                    " AND p.pay_date >= '" + Common.dateFormat.format(startDate) + "'" +
                    " AND p.pay_date < '" + Common.dateFormat.format(endDate)+"'" +
                    " AND dn.client_type='Client' " +
                    " AND dn.client_name like ?";
            GenericRawResults<String[]> rawResults = dao.queryRaw(query, "%" + clientName + "%");
            List<String[]> results = rawResults.getResults();
            for(String[] columns: results) {
                LedgerReportRow row = new LedgerReportRow();
                row.setPrecedence(4);
                row.setType("Receipt");
                // pay_date is parsed with the same Common.dateFormat used to write the bounds. A
                // stored value in another format throws and empties the whole result.
                row.setDate(Common.dateFormat.parse(columns[0]) );
                // Receipts have no number of their own, so the debit note number is shown in
                // parentheses after a dash.
                row.setNumber(" - (Debit Note " + columns[1] + ")");
                row.setAccount(columns[2]);
                // amount goes to the credit column. A null amount makes the BigDecimal constructor
                // throw, which also empties the result.
                row.setCreditAmount(new BigDecimal(columns[3]));
                row.setNotes(columns[4]);

                rows.add(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }

        return rows;
    }

    @Override
    public Object call() throws Exception {
        return queryRows();
    }
}
