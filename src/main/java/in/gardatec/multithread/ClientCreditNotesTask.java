/*
 * Sums one client's credit notes with status 1 that were issued before a cut-off date, as a
 * Callable that can run on an executor. calculateBalance builds one raw SQL query. Depending on
 * the loaded Flag, it limits the rows to the current fiscal year or to the last twelve months. It
 * then rounds each row's total and adds it to the balance. Errors are printed, not thrown.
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
import brivomex.entities.CreditNoteEntity;

public class ClientCreditNotesTask implements Callable {

    private final int clientId;
    private final Date endDate;

    public ClientCreditNotesTask(int clientId, Date endDate) {
        this.clientId = clientId;
        this.endDate = endDate;
    }

    /**
     * Returns the sum of rounded totals. If anything fails before the loop, the result is zero. A
     * row that fails to parse is skipped, and the other rows are still added.
     */
    public BigDecimal calculateBalance() {
        BigDecimal balance = BigDecimal.ZERO;
        try {
            Dao<CreditNoteEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), CreditNoteEntity.class);

            StringBuilder query = new StringBuilder();
            query.append("SELECT i.id, i.total_all, f.total_without_decimals, i.number, i.issue_date")
                    .append(" FROM credit_notes i")
                    .append(" INNER JOIN flags f ON f.id=i.flag_id")
                    .append(" INNER JOIN clients c ON c.id=i.client_id")
                    .append(" WHERE i.deleted='n' AND i.cn_status=1 ");

            // limit to the current fiscal year, or to the last twelve months
            Flag flag = Flag.load(Common.connection.getConnection());
            // With the flag set, rows match the fiscal_year string from FiscYear.getFiscalYear.
            // Otherwise the lower bound is now minus twelve months, so a run on 15 March counts
            // notes from the previous 15 March on.
            if (flag.isEndFiscYear()) {
                String fiscalYear = FiscYear.getFiscalYear(true, flag.getFiscalYearDate());
                query.append(" AND i.fiscal_year = '").append(fiscalYear).append("' ");
            } else {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -12);
                Date startDate = c.getTime();
                query.append(" AND i.issue_date >= '").append(Common.dateFormat.format(startDate)).append("'");
            }
            // The upper bound is exclusive, so notes whose issue_date equals the formatted endDate
            // are left out.
            query.append(" AND i.issue_date < '").append(Common.dateFormat.format(endDate)).append("' ")
                    .append("AND c.id=").append(clientId);

            GenericRawResults<String[]> rawResults = dao.queryRaw(query.toString());

            List<String[]> results = rawResults.getResults();
            for (String[] columns : results) {
                try {
                    // Column indexes follow the SELECT order: 1 is total_all and 2 is
                    // total_without_decimals. A null total counts as zero.
                    BigDecimal total = new BigDecimal(columns[1] != null ? columns[1] : "0");

                    boolean roundedOff = "1".equals(columns[2]);

                    // When the flag column is "1", 149.50 becomes 150. Otherwise it stays 149.50
                    // at scale 2, and 10.005 becomes 10.01.
                    BigDecimal creditNoteTotal = total.setScale(roundedOff ? 0 : 2, RoundingMode.HALF_UP);

                    balance = balance.add(creditNoteTotal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return balance;
    }

    /**
     * The Future yields the BigDecimal balance typed as Object, so callers must cast it.
     */
    @Override
    public Object call() throws Exception {
        return calculateBalance();
    }
}
