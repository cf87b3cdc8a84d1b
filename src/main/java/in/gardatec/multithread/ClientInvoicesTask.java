/*
 * Computes what one client still owes on invoices issued before a cut-off date. Each undeleted,
 * uncancelled invoice adds its rounded total and subtracts the payments recorded against it. A
 * correlated subquery sums those payments per invoice. The loaded Flag picks the date window: the
 * current fiscal year or the last twelve months. Failures are printed and swallowed, so the caller
 * always gets a number.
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
import brivomex.entities.InvoiceEntity;

public class ClientInvoicesTask implements Callable {

    private final int clientId;
    private final Date endDate;

    public ClientInvoicesTask(int clientId, Date endDate) {
        this.clientId = clientId;
        this.endDate = endDate;
    }

    /**
     * The result is the sum of (rounded total minus paid) over all matched invoices. It is zero
     * when the query itself fails, and any row that throws during parsing is skipped.
     */
    public BigDecimal calculateBalance() {
        BigDecimal balance = BigDecimal.ZERO;
        try {
            Dao<InvoiceEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), InvoiceEntity.class);

            StringBuilder query = new StringBuilder();
            // The subquery counts a payment only when both the invoice_payments link and the
            // payment are undeleted. For an invoice with no payments it yields NULL, which the
            // loop treats as zero.
            query.append("SELECT i.id, i.total_all, (SELECT SUM(ip.amount) FROM invoice_payments ip")
                    .append("     INNER JOIN payments p ON ip.payment_id=p.id")
                    .append("        WHERE ip.invoice_id=i.id AND ip.deleted='n' AND p.deleted='n') paid_amount")
                    .append(", f.total_without_decimals, i.number, i.issue_date")
                    .append(" FROM invoices i")
                    .append("     INNER JOIN flags f ON f.id=i.flag_id")
                    .append("     INNER JOIN clients c ON c.id=i.client_id")
                    .append("        WHERE i.deleted='n' AND i.cancelled=0 ");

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
            // Exclusive upper bound: invoices dated exactly at the formatted endDate are not
            // included. The client is matched through the joined clients row.
            query.append(" AND i.issue_date < '").append(Common.dateFormat.format(endDate)).append("' ")
                    .append("AND c.id=").append(clientId);

            GenericRawResults<String[]> rawResults = dao.queryRaw(query.toString());

            List<String[]> results = rawResults.getResults();
            for (String[] columns : results) {
                try {
                    // Columns here are 1 total_all, 2 paid_amount and 3 total_without_decimals,
                    // shifted by one from the note tasks because of the subquery.
                    BigDecimal total = new BigDecimal(columns[1] != null ? columns[1] : "0");
                    BigDecimal paidTotal = new BigDecimal(columns[2] != null ? columns[2] : "0");

                    boolean roundedOff = "1".equals(columns[3]);

                    // Only the invoice total is rounded. For example, 1000.40 with flag "1"
                    // becomes 1000, and a payment of 600.00 leaves 400.00 added to the balance.
                    BigDecimal invoiceTotal = total.setScale(roundedOff ? 0 : 2, RoundingMode.HALF_UP);

                    balance = balance.add(invoiceTotal).subtract(paidTotal);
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
