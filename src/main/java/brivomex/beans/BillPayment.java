/*
 * Wraps the link rows that tie payments to bills with ORMLite data access. Each instance builds
 * its own DAO from the shared connection, then loads, saves, updates or deletes its own row
 * through it. Static helpers run their own queries on a connection they are given: they total and
 * count the non-deleted payments of a bill, find its first payment or first payment date, move
 * links between bills and flag payments as deleted. Two helpers turn the payment list of a bill
 * into HTML tooltips. Most failures are printed and replaced by a fallback value rather than
 * thrown.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.UpdateBuilder;

import in.gardatec.IPayment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import brivomex.Common;
import brivomex.entities.BillPaymentEntity;
import brivomex.entities.PaymentEntity;

/**
 * Row object and data access in one: the inherited entity fields hold the row, and the instance
 * methods persist this object itself.
 */
public class BillPayment extends BillPaymentEntity implements IPayment {

    /**
     * Created by the no-argument constructor and stays null when no connection is available or
     * creation fails, so the record methods below need a successful construction or a later
     * reopenDao call.
     */
    private Dao<BillPaymentEntity, Integer> dao;
    private JdbcConnectionSource connection;

    /**
     * Copy constructor: this() first sets up the DAO, then every listed entity field is copied, so
     * the new object can be saved at once.
     */
    public BillPayment(BillPaymentEntity e) {
        this();
        this.id = e.getId();
        this.amount = e.getAmount();
        this.payment = e.getPayment();
        this.bill = e.getBill();
        this.deleted = e.getDeleted();
        this.paymentDocument =e.getPaymentDocument();
    }


    public BillPayment() {
        // Reads the shared connection from Common at construction time; a null connection leaves
        // dao unset, with no error raised.
        connection = Common.connection.getConnection();
        if (connection != null) {
            try {
                dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
        Tries to recreate the dao object from a new connection object
    */
    public void reopenDao () {
        try {
            // Asks Common for a fresh connection and rebuilds only the DAO; the connection field
            // is not reassigned here.
            dao = DaoManager.createDao(Common.connection.getConnection(), BillPaymentEntity.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null or 0 id, the refresh is skipped and the object keeps its default fields.
     * Otherwise refresh loads the stored row for that id into this object, and a failure is
     * thrown on.
     */
    public BillPayment(Integer id) {
        this();
        // Refresh needs both a DAO and a real key, so a missing connection also leaves the default
        // fields silently.
        if (dao != null && id != null && id != 0) {
            try {
                // The id must be set before refresh, because refresh looks up the row by this
                // object's key and then overwrites the fields.
                setId(id);
                dao.refresh(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void insertRecord() throws Exception {
        dao.create(this);
    }

    @Override
    public BillPaymentEntity findById(Integer pkId) throws Exception {
        // Returns a new entity for the key rather than filling this object, unlike the id
        // constructor.
        return dao.queryForId(pkId);
    }

    @Override
    public void updateRecord() throws Exception {
        dao.update(this);
    }

    @Override
    public void deleteRecord() throws Exception {
        dao.delete(this);
    }

    /**
     * Gets total amount paid for a bill
     *
     * @param bill_id
     */
    public static BigDecimal getPaidAmount(JdbcConnectionSource connection, Integer bill_id, Integer scale) {
        // Sums the amounts of payments not flagged deleted that are linked to the bill; the
        // deleted flag of the link row itself is not checked here.
        BigDecimal ret = BigDecimal.ZERO;
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            GenericRawResults<String[]> rawResults = 
                dao.queryRaw("SELECT ifnull(sum(P.amount),0.00) as paid "
                        + " FROM payments AS P JOIN bill_payments AS IP ON P.id=IP.payment_id"
                        + " where P.deleted='n' and IP.bill_id=" + bill_id);
            List<String[]> results = rawResults.getResults();
            String result = results.get(0)[0];
            // Rounded half-up to the caller's scale, e.g. payments 10.005 and 5 at scale 2 sum to
            // 15.005 and return 15.01.
            return new BigDecimal(result).setScale(scale, RoundingMode.HALF_UP);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after a failure, returning zero at the requested scale, e.g. 0.00 for scale
        // 2.
        return ret.setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Gets total advance amount paid for a bill
     *
     * @param bill_id
     */
    public static BigDecimal getAdvancePaidAmount(JdbcConnectionSource connection, Integer bill_id, Integer scale) {
        BigDecimal ret = BigDecimal.ZERO;
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            GenericRawResults<String[]> rawResults = 
                dao.queryRaw("SELECT IFNULL(SUM(p.amount), 0.00) AS paid"
                        + " FROM payments p JOIN bill_payments ip ON p.id=ip.payment_id"
                        + " WHERE p.deleted='n' AND p.advance=1 AND ip.bill_id=" + bill_id);
            List<String[]> results = rawResults.getResults();
            String result = results.get(0)[0];
            return new BigDecimal(result).setScale(scale, RoundingMode.HALF_UP);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret.setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Count all payments for a bill
     *
     * @param connection
     * @param bill_id
     */
    public static Integer countPayments(JdbcConnectionSource connection, Integer bill_id) {
        // Falls back to 0 when the query or the parse fails.
        Integer ret = 0;
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            GenericRawResults<String[]> rawResults = 
                dao.queryRaw("SELECT count(*) "
                        + " FROM payments AS P JOIN bill_payments AS IP ON P.id=IP.payment_id"
                        + " where P.deleted='n' and IP.bill_id=" + bill_id);
            List<String[]> results = rawResults.getResults();
            String result = results.get(0)[0];
            return new Integer(result);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Gets the first payment made for a specific bill
     *
     * @param connection
     * @param bill_id
     */
    public static Payment getFirstPayment(JdbcConnectionSource connection, Integer bill_id) {
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            // No ordering is given, so "first" is whichever matching link row the database returns
            // first; with no rows get(0) throws and the method returns null.
            List<BillPaymentEntity> query = dao.queryBuilder().where().eq("bill_id", bill_id).and().eq("deleted", "n").query();
            return new Payment(query.get(0).getPayment());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a tooltip listing all payments made for a bill
     * Adds an 'X' at the end of each line to delete the payment.
     *
     * @param connection
     * @param bill
     */
    public static String buildTooltip(JdbcConnectionSource connection, Bill bill, Integer scale) {
        try {
            // When the bill totals without decimals, the total is rounded to a whole number before
            // the outstanding amount is worked out.
            boolean isRoundedOff = bill.getFlag().isTotalWithoutDecimals();
            // Reloads the company details by id and puts them on the passed bill, so the caller's
            // object is changed as a side effect.
            CompanyDetails cd = new CompanyDetails(bill.getCompanyDetails().getId());
            bill.setCompanyDetails(cd);
            BigDecimal paid = BillPayment.getPaidAmount(connection, bill.getId(), scale);
            BigDecimal total = bill.getTotalAll().setScale(isRoundedOff ? 0 : scale, RoundingMode.HALF_UP);
            // Example: total 100.40 with the flag set becomes 100; paid 50.00 then leaves 50.00
            // outstanding.
            BigDecimal outstanding = total.subtract(paid);
            String symbol = bill.getCompanyDetails().getCurrency().getSymbol();
            // Header table ends in a "<br>", so the closing-tag replacement further down always
            // finds one.
            String tooltip =
                "<html><body bgcolor=\"#FFFFFF\"><table>\n" +
                "<tr>\n" +
                "  <td>Paid:</td>\n" +
                "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n" +
                "  <td align=right>" + paid.setScale(scale, RoundingMode.HALF_UP) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "  <td>Outstanding:</td>\n" +
                "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n" +
                "  <td align=right>" + outstanding.setScale(scale, RoundingMode.HALF_UP) + "</td>\n" +
                "</tr>\n" +
                "</table>" +
                "<br>";

        
            try {
                Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
                GenericRawResults<String[]> rawResults =
                        dao.queryRaw("SELECT P.id, P.amount, P.type, P.note, P.pay_date"
                            + " FROM payments AS P JOIN bill_payments AS IP ON P.id=IP.payment_id"
                            + " where P.deleted='n' and IP.bill_id=" + bill.getId()
                            + " ORDER by P.pay_date DESC");
                List<String[]> results = rawResults.getResults();
                if (results.size() > 0) {
                    tooltip += "<table>\n";
                    // Rows come newest first; columns are id, amount, type, note and pay date in
                    // that order.
                    for (String[] row : results) {
                        Date payDate = Common.dateFormat.parse(row[4]);
                        String displayDate = Common.displayDateFormat.format(payDate);

                        tooltip +=
                            "<tr>\n" +
                            "  <td align=left>" +
                            "Payment Type: " + row[2] + "; " +
                            "Amount: <span style=\"font-family:'Segoe UI';\">" + symbol + "</span>" + new BigDecimal(row[1] == null ? "0" : row[1]).setScale(2, RoundingMode.HALF_UP) + "; " +
                            "Payment Date: " + displayDate + "<br> " +
                            "Notes: "+ (row[3] == null || row[3].isEmpty() ? "None" : row[3]) + "" +
                            "&nbsp;&nbsp;<a href=\"http://billing.example?bill_id=" + row[0] + "\" style=\"color: red; text-decoration: none;\" title=\"delete payment\">X</a></td>\n" +
                            "</tr>\n";
                    }
                    tooltip += "</table>"
                    + "<br>";
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            StringBuilder sb =new StringBuilder(tooltip);
            // Swaps the last "<br>" for the closing tags, dropping the trailing break after the
            // final table or, with no payments, after the summary.
            sb.replace(tooltip.lastIndexOf("<br>"), tooltip.lastIndexOf("<br>")+4,"</body></html>");
            tooltip =sb.toString();
            return tooltip;
        }
        catch (Exception e) {
            // Any other failure, such as a missing flag or company details, yields an empty
            // tooltip.
            return "";
        }
    }
    /**
     * Builds a tooltip listing all payments made for a bill
     * Adds an 'X' at the end of each line to delete the payment.
     *
     * @param connection
     * @param bill
     */
    public static String buildDetailedTooltip(JdbcConnectionSource connection, Bill bill, Integer scale) {
        try {
            boolean isRoundedOff = bill.getFlag().isTotalWithoutDecimals();
            CompanyDetails cd = new CompanyDetails(bill.getCompanyDetails().getId());
            bill.setCompanyDetails(cd);
            BigDecimal paid = BillPayment.getPaidAmount(connection, bill.getId(), scale);
            BigDecimal total = bill.getTotalAll().setScale(isRoundedOff ? 0 : scale, RoundingMode.HALF_UP);
            BigDecimal outstanding = total.subtract(paid);
            String symbol = bill.getCompanyDetails().getCurrency().getSymbol();
            String tooltip =
                "<html><body bgcolor=\"#FFFFFF\"><div style=\"font-family:Verdana;font-size:11;\"><table>\n" +
                "<tr>\n" +
                "  <td>Paid:</td>\n" +
                "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n" +
                "  <td align=right>" + paid.setScale(scale, RoundingMode.HALF_UP) + "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "  <td>Outstanding:</td>\n" +
                "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n" +
                "  <td align=right>" + outstanding.setScale(scale, RoundingMode.HALF_UP) + "</td>\n" +
                "</tr>\n" +
                "</table>" +
                "<br>";

        
            try {
                Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
                GenericRawResults<String[]> rawResults =
                        dao.queryRaw("SELECT P.id, P.amount, P.type, P.note, P.pay_date"
                            + " FROM payments AS P JOIN bill_payments AS IP ON P.id=IP.payment_id"
                            + " where P.deleted='n' and IP.bill_id=" + bill.getId()
                            + " ORDER by P.pay_date DESC");
                List<String[]> results = rawResults.getResults();
                // Numbering starts at 1 and follows the descending date order, so 1 is the most
                // recent payment.
                int count = 1;
                if (results.size() > 0) {
                    tooltip += "<table>\n";
                    for (String[] row : results) {
                        Date payDate = Common.dateFormat.parse(row[4]);
                        String displayDate = Common.displayDateFormat.format(payDate);

                        tooltip +=
                            "<tr>\n" +
                            "  <td align=left> " + count +
                            ". Payment Type: " + row[2] + "; " +
                            "Amount: <span style=\"font-family:'Segoe UI';\">" + symbol + "</span>" + new BigDecimal(row[1] == null ? "0" : row[1]).setScale(2, RoundingMode.HALF_UP) + "; " +
                            "Payment Date: " + displayDate + "<br> " +
                            "Notes: "+ (row[3] == null || row[3].isEmpty() ? "None" : row[3]) + "" +
                            "&nbsp;&nbsp;<a href=\"http://billing.example?bill_id=" + row[0] + "\" style=\"color: red; text-decoration: none;\" title=\"delete payment\">X</a></td>\n" +
                            "</tr>\n";
                        count++;
                    }
                    tooltip += "</table>"
                    + "<br>";
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            StringBuilder sb =new StringBuilder(tooltip);
            // Closes the div as well as the body, matching the extra div opened in the header.
            sb.replace(tooltip.lastIndexOf("<br>"), tooltip.lastIndexOf("<br>")+4,"</div></body></html>");
            tooltip =sb.toString();
            return tooltip;
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the display-formatted date of the earliest non-deleted payment of the bill, or ""
     * when none exists or anything fails.
     */
    public static String getFirstPaymentDate(JdbcConnectionSource connection, Bill bill) {
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            GenericRawResults<String[]> rawResults =
                    dao.queryRaw("SELECT p.id, p.amount, p.type, p.note, p.pay_date"
                        + " FROM payments AS p JOIN bill_payments AS ip ON p.id=ip.payment_id"
                        + " where p.deleted='n' and ip.bill_id=" + bill.getId()
                        + " ORDER BY p.pay_date ASC LIMIT 1");
            List<String[]> results = rawResults.getResults();
            if (results.size() > 0) {
                for (String[] row : results) {
                    try {
                        Date payDate = Common.dateFormat.parse(row[4]);
                        return Common.displayDateFormat.format(payDate);
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    // Reached only when the date fails to parse, ending the loop and falling
                    // through to "".
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Moves every link row of bill "from" to bill "to" in one update, deleted links included,
     * since no deleted filter is applied.
     */
    public static void reassignBillPayments (JdbcConnectionSource connection, Integer from, Integer to) {
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            UpdateBuilder<BillPaymentEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("bill_id", to);
            updateBuilder.where().eq("bill_id", from);
            updateBuilder.update();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mark a payment as deleted
     *
     * @param connection
     * @param id
     * @param status
     */
    public static void setPaymentDeleted(JdbcConnectionSource connection, Integer id, String status) {
        // Flags the link rows for the payment first, then the payment row itself; each update has
        // its own try, so a failure in the first still lets the second run.
        try {
            Dao<BillPaymentEntity, Integer> dao = DaoManager.createDao(connection, BillPaymentEntity.class);
            UpdateBuilder<BillPaymentEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("deleted", status);
            // Filters on payment_id, so all bills linked to this payment have their link flagged.
            updateBuilder.where().eq("payment_id", id);
            updateBuilder.update();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Dao<PaymentEntity, Integer> pDao = DaoManager.createDao(connection, PaymentEntity.class);
            UpdateBuilder<PaymentEntity, Integer> updateBuilder = pDao.updateBuilder();
            updateBuilder.updateColumnValue("deleted", status);
            // The same id is used as the key of the payments row, tying both updates to one
            // payment.
            updateBuilder.where().eq("id", id);
            updateBuilder.update();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int hashCode() {
        // Mixes id, payment, bill, amount and deleted with multiplier 77 from seed 7;
        // paymentDocument is left out, matching equals.
        int hash = 7;
        hash = 77 * hash + this.id;
        hash = 77 * hash + (this.payment != null ? this.payment.hashCode() : 0);
        hash = 77 * hash + (this.bill != null ? this.bill.hashCode() : 0);
        hash = 77 * hash + (this.amount != null ? this.amount.hashCode() : 0);
        hash = 77 * hash + (this.deleted != null ? this.deleted.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so a plain BillPaymentEntity never equals a BillPayment even with the
        // same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BillPayment other = (BillPayment) obj;
        if (this.id != other.id) {
            return false;
        }
        // Each object field is equal when both are the same reference (including both null) or
        // equals() says so.
        if (this.payment != other.payment && (this.payment == null || !this.payment.equals(other.payment))) {
            return false;
        }
        if (this.bill != other.bill && (this.bill == null || !this.bill.equals(other.bill))) {
            return false;
        }
        if (this.amount != other.amount && (this.amount == null || !this.amount.equals(other.amount))) {
            return false;
        }
        return !(this.deleted != other.deleted && (this.deleted == null || !this.deleted.equals(other.deleted)));
    }
}
