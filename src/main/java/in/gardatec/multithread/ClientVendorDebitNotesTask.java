/*
 * Sums the debit notes of one client or one vendor issued before a cut-off date. clientType
 * chooses the joined table and also sets the client_type filter. The id is then matched against
 * that joined row, aliased c in both cases. The same Flag-driven fiscal-year or twelve-month
 * window as the other balance tasks applies. Each row's total is rounded and added, so the result
 * is a non-negative sum when all totals are non-negative.
 */
package in.gardatec.multithread;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.Common;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;
import brivomex.entities.DebitNoteEntity;

public class ClientVendorDebitNotesTask implements Callable {

    private final int clientVendorId;
    private final Date endDate;
    /**
     * Compared to exactly "Client"; any other value takes the vendor join. It is also written
     * verbatim into the client_type condition, so it must equal the stored value or no rows match.
     */
    private final String clientType;

    public ClientVendorDebitNotesTask(int clientVendorId, String clientType, Date endDate) {
        this.clientVendorId = clientVendorId;
        this.endDate = endDate;
        this.clientType = clientType;
    }

    public BigDecimal calculateBalance() {
        BigDecimal balance = BigDecimal.ZERO;
        try {
            Dao<DebitNoteEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), DebitNoteEntity.class);

            StringBuilder query = new StringBuilder();
            query.append("SELECT i.id, i.total_all, f.total_without_decimals, i.number, i.issue_date")
                    .append(" FROM debit_notes i")
                    .append(" INNER JOIN flags f ON f.id=i.flag_id ");

            // Both joins use the alias c, so the later c.id condition works for either table.
            // "Client" joins clients on client_id; anything else joins vendors on vendor_id.
            if ("Client".equals(clientType)) {
                query.append(" INNER JOIN clients c ON c.id=i.client_id ");
            } else {
                query.append(" INNER JOIN vendors c ON c.id=i.vendor_id ");
            }
            // Only the deleted flag and client type are filtered here. No status column is
            // checked, so every undeleted note in the window counts.
            query.append(" WHERE i.deleted='n' AND i.client_type='").append(clientType).append("' ");

            // limit to the current fiscal year, or to the last twelve months
            Flag flag = Flag.load(Common.connection.getConnection());
            if (flag.isEndFiscYear()) {
                String fiscalYear = FiscYear.getFiscalYear(true, flag.getFiscalYearDate());
                query.append(" AND i.fiscal_year = '").append(fiscalYear).append("' ");
            } else {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -12);
                Date startDate = c.getTime();
                query.append(" AND i.issue_date >= '").append(Common.dateFormat.format(startDate)).append("'");
            }
            query.append(" AND i.issue_date < '").append(Common.dateFormat.format(endDate)).append("' ")
                    .append("AND c.id=").append(clientVendorId);

            GenericRawResults<String[]> rawResults = dao.queryRaw(query.toString());

            List<String[]> results = rawResults.getResults();
            for (String[] columns : results) {
                try {
                    // Column 1 is total_all, and a null total is read as zero.
                    BigDecimal total = new BigDecimal(columns[1] != null ? columns[1] : "0");

                    // Column 2 is the flag's total_without_decimals, and only the exact text "1"
                    // selects whole-number rounding.
                    boolean roundedOff = "1".equals(columns[2]);

                    // Example: 99.995 becomes 100.00 at scale 2 with HALF_UP, or 100 when the flag
                    // is "1".
                    BigDecimal debitNoteTotal = total.setScale(roundedOff ? 0 : 2, RoundingMode.HALF_UP);

                    balance = balance.add(debitNoteTotal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return balance;
    }

    @Override
    public Object call() throws Exception {
        return calculateBalance();
    }
}
