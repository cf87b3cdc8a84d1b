/*
 * Links payments to debit notes through ORMLite. An instance wraps one link row and writes it
 * through its own DAO. The static helpers build a DAO on a connection they are given, then sum,
 * count, list and relink the payments of a debit note. Every aggregate joins payments to
 * debit_note_payments and counts only payments whose deleted flag is 'n'. Both tooltip builders
 * call getPaidAmount, subtract that from the debit note total, and append one HTML row per live
 * payment, newest first. Each static helper catches its own errors and falls back to zero, an
 * empty string or null (or does nothing) instead of throwing.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brivomex.Common;
import brivomex.entities.DebitNotePaymentEntity;
import brivomex.entities.PaymentEntity;

/**
 * Bean over DebitNotePaymentEntity. Its insert, findById, update and delete need dao to be set:
 * the constructors set it only when the shared connection is non-null, and initDao can set it
 * later.
 */
public class DebitNotePayment extends DebitNotePaymentEntity {

    private Dao<DebitNotePaymentEntity, Integer> dao;
    /**
     * Read once from the shared Common connection when the object is built. If it is null, the
     * constructor skips building the DAO, so initDao must run before any instance method that uses
     * dao.
     */
    private JdbcConnectionSource connection = Common.connection.getConnection();

    /**
     * Runs the id-0 constructor first so a DAO is built without reading the database. It then
     * copies the entity's fields straight in, including id, so this bean can update or delete that
     * same row.
     */
    public DebitNotePayment(DebitNotePaymentEntity entity) {
        this(0);
        super.id = entity.getId();
        super.amount = entity.getAmount();
        super.payment = entity.getPayment();
        super.debitNote = entity.getDebitNote();
        super.deleted = entity.getDeleted();
    }

    public DebitNotePayment() {
        this(0);
    }

    /**
     * A null or zero id gives an empty bean. Any other id is loaded in place: refresh fills this
     * object's fields from the row with that id. Any DAO or load error is rethrown unchecked as
     * IllegalStateException.
     */
    public DebitNotePayment(Integer id) {
        if (connection != null) {
            try {
                dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
                if (id != null && id != 0) {
                    super.setId(id);
                    dao.refresh(this);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Rebuilds the DAO from whatever the shared connection holds now. On error it only prints, and
     * dao keeps its previous value.
     */
    public void initDao() {
        try {
            dao = DaoManager.createDao(Common.connection.getConnection(), DebitNotePaymentEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert() throws Exception {
        dao.create(this);
    }

    /**
     * Returns the plain entity, not a wrapped bean, straight from the instance DAO.
     */
    public DebitNotePaymentEntity findById(Integer id) throws Exception {
        return dao.queryForId(id);
    }

    public void update() throws Exception {
        dao.update(this);
    }

    public void delete() throws Exception {
        dao.delete(this);
    }

    /**
     * Get paid amount...
     */
    public static BigDecimal getPaidAmount(JdbcConnectionSource connection, Integer id, Integer precision) {
        // Sums every non-deleted payment linked to debit note id. IFNULL turns "no links" into
        // 0.00 rather than a null cell. The text result is rounded half-up to precision, so 12.345
        // at precision 2 gives 12.35. On any error the fallback is zero at that same scale.
        BigDecimal ret = BigDecimal.ZERO;
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT ifnull(sum(P.amount),0.00) as paid "
                    + "FROM payments AS P "
                    + "JOIN debit_note_payments AS IP "
                    + "ON P.id=IP.payment_id "
                    + "where P.deleted='n' "
                    + "and IP.debit_note_id=" + id);
            List<String[]> results = rawResults.getResults();
            // An aggregate without GROUP BY returns exactly one row, so the first cell of the
            // first row is read without checking the size.
            String result = results.get(0)[0];
            return new BigDecimal(result).setScale(precision, RoundingMode.HALF_UP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ret.setScale(precision, RoundingMode.HALF_UP);
        }
    }
    
    /**
     * Get Advance paid amount...
     */
    public static BigDecimal getAdvancePaidAmount(JdbcConnectionSource connection, Integer debitNoteId, Integer precision) {
        // Same sum as getPaidAmount, further limited to payments whose advance column is 1, with
        // the same rounding and the same zero fallback.
        BigDecimal ret = BigDecimal.ZERO;
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT IFNULL(SUM(p.amount), 0.00) AS paid "
                + "FROM payments p "
                + "JOIN debit_note_payments ip "
                + "ON p.id=ip.payment_id "
                + "WHERE p.deleted='n' "
                + "AND p.advance=1 AND ip.debit_note_id=" + debitNoteId);
            List<String[]> results = rawResults.getResults();
            String result = results.get(0)[0];
            return new BigDecimal(result).setScale(precision, RoundingMode.HALF_UP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ret.setScale(precision, RoundingMode.HALF_UP);
        }
    }

    /**
     * Get paid amount of a client's debit notes from the start of the current fiscal year up to the end date.
     */
    public static BigDecimal getPaidAmountForFiscalYear(int clientId, Date endDate) {
        // The fallback is fixed at two decimals, which matches the scale of the success path below
        // regardless of any precision setting.
        BigDecimal value = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(),
                    DebitNotePaymentEntity.class);
            StringBuilder query = new StringBuilder();
            query.append("SELECT IFNULL(SUM(p.amount), 0.00) AS paid FROM payments p INNER JOIN ");
            query.append("debit_note_payments dnp ON p.id=dnp.payment_id INNER JOIN debit_notes dn ON ");
            query.append("dnp.debit_note_id=dn.id INNER JOIN clients c ON dn.client_id=c.id WHERE p.deleted='n' ");
            // The flag read here decides which of the two start-date rules below applies.
            Flag flag = Flag.load(Common.connection.getConnection());
            Calendar calendar = Calendar.getInstance();
            // With a fiscal-year date set, the start is the last time that day and month came
            // round: this year, or last year while it is still ahead. Otherwise the start is
            // twelve months before now.
            if (flag.isEndFiscYear()) {
                // The current year is read before setTime replaces the calendar's fields with the
                // fiscal date, then written back so only day, month and time come from the fiscal
                // date.
                int tmpYear = calendar.get(Calendar.YEAR);
                calendar.setTime(flag.getFiscalYearDate());
                calendar.set(Calendar.YEAR, tmpYear);
                // If the fiscal day and month still lie ahead of today in this year, stepping back
                // one year keeps the window from starting in the future.
                if (calendar.getTime().after(new Date())) {
                    calendar.add(Calendar.YEAR, -1);
                }
            } else {
                calendar.add(Calendar.MONTH, -12);
            }
            Date startDate = calendar.getTime();
            // The window is half-open: startDate is included and endDate is excluded. Both are
            // formatted with Common.dateFormat and compared as literals against pay_date.
            query.append(" AND p.pay_date >= '").append(Common.dateFormat.format(startDate)).append("'");
            query.append(" AND p.pay_date < '").append(Common.dateFormat.format(endDate)).append("' ");
            // Only debit notes of this client count; the client is reached through
            // debit_notes.client_id.
            query.append("AND c.id=").append(clientId);
            GenericRawResults<String[]> rawResults = dao.queryRaw(query.toString());
            List<String[]> results = rawResults.getResults();
            String result = results.get(0)[0];
            return new BigDecimal(result).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return value;
        }
    }

    /**
     * Get count of payments...
     */
    public static Integer countPayments(JdbcConnectionSource connection, Integer id) {
        // Counts linked payments that are not marked deleted, the same set that getPaidAmount
        // sums; zero on error.
        Integer ret = 0;
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT count(*) "
                    + "FROM payments AS P "
                    + "JOIN debit_note_payments AS IP "
                    + "ON P.id=IP.payment_id "
                    + "where P.deleted='n' "
                    + "and IP.debit_note_id=" + id);
            List<String[]> results = rawResults.getResults();
            String result = results.get(0)[0];
            // count(*) yields one row whose single cell parses as an integer.
            return new Integer(result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ret;
        }
    }

    /**
     * Find DebitNotePayment by Payment id.
     */
    public static DebitNotePayment findByPaymentId(JdbcConnectionSource connection, Integer paymentId) {
        // Takes the first link row for the payment whether or not it is marked deleted. An empty
        // list throws at get(0); that is printed and null is returned.
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            List<DebitNotePaymentEntity> query = dao.queryBuilder().where().eq("payment_id", paymentId).query();
            return new DebitNotePayment(query.get(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike findByPaymentId, this filters on the link row's own deleted flag, not the payment's.
     * It wraps the payment of the first remaining link in a Payment and gives null when none match
     * or on error.
     */
    public static Payment findPaymentByDebitNoteId(JdbcConnectionSource connection, Integer id) {
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            List<DebitNotePaymentEntity> query = dao.queryBuilder().where().eq("debit_note_id", id).and().eq("deleted",
                    "n").query();
            return new Payment(query.get(0).getPayment());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Build shortDescription of payment received so far..
     */
    public static String buildPaymentTooltip(JdbcConnectionSource connection, DebitNote debitNote, Integer precision) {
        try {
            // When totals are shown without decimals, the total is rounded to a whole number
            // before paid is subtracted. For example, total 100.40 becomes 100, and 100 less paid
            // 30.00 gives 70.00 outstanding.
            boolean isRoundedOff = debitNote.getFlag().isTotalWithoutDecimals();
            // Company details are reloaded by id and set back on the caller's debit note before
            // the currency symbol is read from them.
            CompanyDetails cd = new CompanyDetails(debitNote.getCompanyDetails().getId());
            debitNote.setCompanyDetails(cd);
            BigDecimal paid = getPaidAmount(connection, debitNote.getId(), precision);
            BigDecimal total = debitNote.getTotalAll().setScale(isRoundedOff ? 0 : precision, RoundingMode.HALF_UP);
            BigDecimal outstanding = total.subtract(paid);
            String symbol = debitNote.getCompanyDetails().getCurrency().getSymbol();
            // Two-row summary of paid and outstanding. Each table appended here ends in a <br>, so
            // the last <br> always follows the final table.
            String tooltip = "<html><body bgcolor=\"#FFFFFF\"><table>\n"
                    + "<tr>\n"
                    + "  <td>Paid:</td>\n"
                    + "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n"
                    + "  <td align=right>" + paid.setScale(precision, RoundingMode.HALF_UP) + "</td>\n"
                    + "</tr>\n"
                    + "<tr>\n"
                    + "  <td>Outstanding:</td>\n"
                    + "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n"
                    + "  <td align=right>" + outstanding.setScale(precision, RoundingMode.HALF_UP) + "</td>\n"
                    + "</tr>\n"
                    + "</table><br>";
            // Inner try: a failed query or pay_date parse is printed, and the method still closes
            // and returns the tooltip built so far.
            try {
                Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection,
                        DebitNotePaymentEntity.class);
                GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT P.id, P.amount, P.type, P.note, P.pay_date "
                        + "FROM payments AS P "
                        + "JOIN debit_note_payments AS IP "
                        + "ON P.id=IP.payment_id "
                        + "where P.deleted='n' "
                        + "and IP.debit_note_id=" + debitNote.getId()
                        + " ORDER by P.pay_date DESC");
                List<String[]> results = rawResults.getResults();
                // With no live payments, no second table is added and the summary's <br> is the
                // one replaced below.
                if (results.size() > 0) {
                    tooltip += "<table>\n";
                    for (String[] row : results) {
                        // pay_date must match Common.dateFormat. It is shown in displayDateFormat.
                        final Date payDate = Common.dateFormat.parse(row[4]);
                        String displayDate = Common.displayDateFormat.format(payDate);
                        // Each row shows type, amount at two decimals (a null amount reads as 0),
                        // display date, and notes ("None" when null or empty), followed by a red X
                        // link carrying the payment id.
                        tooltip += "<tr>\n  <td align=left>"
                                + "Payment Type: " + row[2]
                                + "; Amount: "
                                + "<span style=\"font-family:'Segoe UI';\">" + symbol + "</span>"
                                + new BigDecimal(row[1] == null ? "0" : row[1]).setScale(2, RoundingMode.HALF_UP)
                                + "; Payment Date: " + displayDate + "<br>"
                                + " Notes: " + (row[3] == null || row[3].isEmpty() ? "None" : row[3])
                                + "\n&nbsp;&nbsp;<a href=\"http://payments.example?debit_note_id=" + row[0] + "\" "
                                + "style=\"color: red; text-decoration: none;\" title=\"delete payment\">X</a></td>\n"
                                + "</tr>\n";
                    }
                    tooltip += "</table><br>";
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            // Replace the trailing line break with the closing tags
            StringBuilder builder = new StringBuilder(tooltip);
            builder.replace(tooltip.lastIndexOf("<br>"),
                    tooltip.lastIndexOf("<br>") + "<br>".length(), "</body></html>");
            tooltip = builder.toString();
            return tooltip;
        } catch (Exception e) {
            // Any other error, such as a null flag or null company details, gives an empty string
            // and prints nothing.
            return "";
        }
    }
    
    /**
     * Build shortDescription of payment received so far..
     */
    public static String buildDetailedPaymentTooltip(JdbcConnectionSource connection, DebitNote debitNote, Integer precision) {
        // Same flow as buildPaymentTooltip, but the body is wrapped in a div with a fixed font and
        // size, and each payment row is numbered.
        try {
            boolean isRoundedOff = debitNote.getFlag().isTotalWithoutDecimals();
            CompanyDetails cd = new CompanyDetails(debitNote.getCompanyDetails().getId());
            debitNote.setCompanyDetails(cd);
            BigDecimal paid = getPaidAmount(connection, debitNote.getId(), precision);
            BigDecimal total = debitNote.getTotalAll().setScale(isRoundedOff ? 0 : precision, RoundingMode.HALF_UP);
            BigDecimal outstanding = total.subtract(paid);
            String symbol = debitNote.getCompanyDetails().getCurrency().getSymbol();
            String tooltip = "<html><body bgcolor=\"#FFFFFF\"><div style=\"font-family:Verdana;font-size:11;\"><table>\n"
                    + "<tr>\n"
                    + "  <td>Paid:</td>\n"
                    + "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n"
                    + "  <td align=right>" + paid.setScale(precision, RoundingMode.HALF_UP) + "</td>\n"
                    + "</tr>\n"
                    + "<tr>\n"
                    + "  <td>Outstanding:</td>\n"
                    + "  <td align=right style=\"font-family:'Segoe UI';\">" + symbol + "</td>\n"
                    + "  <td align=right>" + outstanding.setScale(precision, RoundingMode.HALF_UP) + "</td>\n"
                    + "</tr>\n"
                    + "</table><br>";
            try {
                Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection,
                        DebitNotePaymentEntity.class);
                GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT P.id, P.amount, P.type, P.note, P.pay_date "
                        + "FROM payments AS P "
                        + "JOIN debit_note_payments AS IP "
                        + "ON P.id=IP.payment_id "
                        + "where P.deleted='n' "
                        + "and IP.debit_note_id=" + debitNote.getId()
                        + " ORDER by P.pay_date DESC");
                List<String[]> results = rawResults.getResults();
                // Row numbers start at 1 for the newest payment, because rows follow pay_date
                // descending.
                int count = 1;
                if (results.size() > 0) {
                    tooltip += "<table>\n";
                    for (String[] row : results) {
                        final Date payDate = Common.dateFormat.parse(row[4]);
                        String displayDate = Common.displayDateFormat.format(payDate);
                        tooltip += "<tr>\n  <td align=left> " + count + ". "
                                + "Payment Type: " + row[2]
                                + "; Amount: "
                                + "<span style=\"font-family:'Segoe UI';\">" + symbol + "</span>"
                                + new BigDecimal(row[1] == null ? "0" : row[1]).setScale(2, RoundingMode.HALF_UP)
                                + "; Payment Date: " + displayDate + "<br>"
                                + " Notes: " + (row[3] == null || row[3].isEmpty() ? "None" : row[3])
                                + "&nbsp;&nbsp;<a href=\"http://payments.example?debit_note_id=" + row[0] + "\" "
                                + "style=\"color: red; text-decoration: none;\" title=\"delete payment\">X</a></td>\n"
                                + "</tr>\n";
                        count++;
                    }
                    tooltip += "</table><br>";
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            // Replace the trailing line break with the closing tags
            StringBuilder builder = new StringBuilder(tooltip);
            // The closing tags here also end the div opened in the header.
            builder.replace(tooltip.lastIndexOf("<br>"),
                    tooltip.lastIndexOf("<br>") + "<br>".length(), "</div></body></html>");
            tooltip = builder.toString();
            return tooltip;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives the earliest non-deleted payment date for the debit note in display format. It returns
     * an empty string when there are no payments or on error.
     */
    public static String getFirstPaymentDate(JdbcConnectionSource connection, DebitNote debitNote) {
        String ret = "";
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT P.id, P.amount, P.type, P.note, P.pay_date "
                    + "FROM payments AS P "
                    + "JOIN debit_note_payments AS IP "
                    + "ON P.id=IP.payment_id "
                    + "where P.deleted='n' "
                    + "and IP.debit_note_id=" + debitNote.getId()
                    + " ORDER by P.pay_date ASC LIMIT 1");
            List<String[]> results = rawResults.getResults();
            if (results.size() > 0) {
                // LIMIT 1 yields at most one row, so this loop returns on its first pass.
                for (String[] row : results) {
                    final Date payDate = Common.dateFormat.parse(row[4]);
                    return Common.displayDateFormat.format(payDate);
                }
            }
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Move payments linked to a DebitNote to another DebitNote..
     */
    public static void moveDebitNotePayments(JdbcConnectionSource connection, Integer from, Integer to) {
        // Moves every link row of debit note from onto debit note to in one UPDATE, including
        // links marked deleted. Payment rows are not touched.
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            UpdateBuilder<DebitNotePaymentEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("debit_note_id", to);
            updateBuilder.where().eq("debit_note_id", from);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Writes status to the link rows with this payment id and to the payment row with this id as
     * two separate updates. If the first fails, the error is printed and the second still runs; no
     * transaction joins them.
     */
    public static void setPaymentDeleted(JdbcConnectionSource connection, Integer id, final String status) {
        try {
            Dao<DebitNotePaymentEntity, Integer> dao = DaoManager.createDao(connection, DebitNotePaymentEntity.class);
            UpdateBuilder<DebitNotePaymentEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("deleted", status);
            updateBuilder.where().eq("payment_id", id);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        try {
            Dao<PaymentEntity, Integer> pDao = DaoManager.createDao(connection, PaymentEntity.class);
            UpdateBuilder<PaymentEntity, Integer> updateBuilder = pDao.updateBuilder();
            updateBuilder.updateColumnValue("deleted", status);
            updateBuilder.where().eq("id", id);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
