/*
 * Computes the balance with one vendor from its bills issued before a cut-off date. Each
 * undeleted, uncancelled bill subtracts its rounded total and adds back the payments recorded
 * against it, so money still owed shows as a negative number. The loaded Flag chooses the date
 * window: the current fiscal year or the last twelve months. Failures are printed and swallowed.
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
import brivomex.entities.BillEntity;

public class VendorBillsTask implements Callable {

    private final int vendorId;
    private final Date endDate;

    public VendorBillsTask(int vendorId, Date endDate) {
        this.vendorId = vendorId;
        this.endDate = endDate;
    }

    /**
     * The result is the sum of (paid minus rounded total) over all matched bills. It is zero if
     * the query fails, and any row that throws is skipped.
     */
    public BigDecimal calculateBalance() {
        BigDecimal balance = BigDecimal.ZERO;
        try {
            Dao<BillEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), BillEntity.class);

            StringBuilder query = new StringBuilder();
            // The subquery counts a payment only when the bill_payments link and the payment are
            // both undeleted. It yields NULL for an unpaid bill, which is read as zero below.
            query.append("SELECT i.id, i.total_all, (SELECT SUM(ip.amount) FROM bill_payments ip")
                    .append("     INNER JOIN payments p ON ip.payment_id=p.id")
                    .append("        WHERE ip.bill_id=i.id AND ip.deleted='n' AND p.deleted='n') paid_amount")
                    .append(", f.total_without_decimals, i.number, i.issue_date")
                    .append(" FROM bills i")
                    .append("     INNER JOIN flags f ON f.id=i.flag_id")
                    .append("     INNER JOIN vendors c ON c.id=i.vendor_id")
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
            // Exclusive upper bound: bills dated at the formatted endDate are left out. The vendor
            // is matched through the joined vendors row.
            query.append(" AND i.issue_date < '").append(Common.dateFormat.format(endDate)).append("' ")
                    .append("AND c.id=").append(vendorId);

            GenericRawResults<String[]> rawResults = dao.queryRaw(query.toString());

            List<String[]> results = rawResults.getResults();
            for (String[] columns : results) {
                try {
                    // Columns are 1 total_all, 2 paid_amount and 3 total_without_decimals.
                    BigDecimal total = new BigDecimal(columns[1] != null ? columns[1] : "0");
                    BigDecimal paidTotal = new BigDecimal(columns[2] != null ? columns[2] : "0");

                    boolean roundedOff = "1".equals(columns[3]);

                    BigDecimal billTotal = total.setScale(roundedOff ? 0 : 2, RoundingMode.HALF_UP);

                    // The signs are the reverse of ClientInvoicesTask. Example: a bill of 2500.60
                    // with flag "1" rounds to 2501, and with 1000 paid the balance moves by -1501.
                    balance = balance.subtract(billTotal).add(paidTotal);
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
