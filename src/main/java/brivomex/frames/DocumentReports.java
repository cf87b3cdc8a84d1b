package brivomex.frames;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import brivomex.Common;
import brivomex.entities.DocumentEntity;
import brivomex.entities.PaymentEntity;

/**
 * What the document reports share on top of JDialogReport: their documents loaded as beans, the
 * row values looked up by column name (so one map fills a NameType list and its GST variant), the
 * Status / Amount Paid / Balance / Dr. / Cr. columns and the "Show" filter.
 */
public final class DocumentReports {

    public static final String UNPAID = "Unpaid/Partial";

    private DocumentReports() {
    }

    public static boolean gst() {
        return "true".equals(Common.config.get("gst_activated"));
    }

    /** The rows of a table that are not deleted, newest first, loaded as the given class. */
    public static <T> List<T> documents(Class<T> type, String table, String dateColumn) throws SQLException {
        JdbcConnectionSource conn = Common.connection.getConnection();
        DatabaseTableConfig<T> config = DatabaseTableConfig.fromClass(conn.getDatabaseType(), type);
        config.setTableName(table);
        Dao<T, Integer> dao = DaoManager.createDao(conn, config);
        return dao.queryBuilder().orderBy(dateColumn, false).orderBy("id", false).where().eq("deleted", "n").query();
    }

    /** A raw query of the open company; the values go in as parameters. */
    public static List<String[]> query(String sql, String... args) throws SQLException {
        return DaoManager.createDao(Common.connection.getConnection(), PaymentEntity.class).queryRaw(sql, args).getResults();
    }

    /** Column name / value pairs. */
    public static Map<String, Object> values(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The amounts and date of a document under each name the NameType lists give them. */
    public static Map<String, Object> amounts(DocumentEntity d) {
        return values("Issue Date", d.getIssueDate(), "Amount", money(d.getSubtotal()), "Amount before Tax", money(d.getSubtotal()),
                "Amount before Tax (after Discount)", money(d.getSubtotal()), "Tax", money(d.getTaxTotal()),
                "CGST", money(d.getCgst()), "SGST", money(d.getSgst()), "IGST", money(d.getIgst()),
                "Total", money(d.getTotalAll()), "Fiscal Year", d.getFiscalYear());
    }

    /** A report row: each column's value is the one its trimmed name maps to (none leaves it empty). */
    public static JDialogReport.ReportRow row(JDialogReport report, Object key, Map<String, Object> byName) {
        Object[] values = new Object[report.columns.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = byName.get(report.columns.get(i).name.trim());
        }
        return new JDialogReport.ReportRow(key, values);
    }

    /** Cancelled, else Paid when the payments cover the total, Partial when some was paid, else Unpaid. */
    public static String status(BigDecimal total, BigDecimal paid, boolean cancelled) {
        return cancelled ? "Cancelled" : paid.compareTo(total) >= 0 ? "Paid" : paid.signum() > 0 ? "Partial" : "Unpaid";
    }

    /**
     * Adds Status, Amount Paid, Balance (the total, rounded to a whole number when the document's
     * flags say so, less the payments; nothing for a cancelled one) and Dr. / Cr. (a balance the
     * party owes is Dr. when receivable, Cr. otherwise).
     */
    public static Map<String, Object> payments(Map<String, Object> v, DocumentEntity d, BigDecimal paid, boolean cancelled,
            boolean receivable) {
        boolean whole = d.getFlag() != null && d.getFlag().isTotalWithoutDecimals();
        BigDecimal total = money(d.getTotalAll()).setScale(whole ? 0 : 2, RoundingMode.HALF_UP);
        BigDecimal balance = cancelled ? money(BigDecimal.ZERO) : money(total.subtract(paid));
        v.put("Status", status(total, paid, cancelled));
        v.put("Amount Paid", money(paid));
        v.put("Balance", balance);
        v.put("Dr. / Cr.", balance.signum() == 0 ? "" : balance.signum() > 0 == receivable ? "Dr." : "Cr.");
        return v;
    }

    /** The "Show" filter of a report, on its first option: a choice reloads the rows. */
    public static JComboBox<String> showCombo(JDialogReport report, String... options) {
        JComboBox<String> combo = new JComboBox<>(options);
        combo.setName("show");
        JDialogReport.labelled(report.filterPanel, "Show", combo, 2);
        combo.addActionListener(e -> report.reload());
        return combo;
    }

    /**
     * Loads every row, hides the columns that none of them fills (they are still exported), then
     * applies the filter asked for, if any.
     */
    public static void load(JDialogReport report, JComboBox<String> show, String filter) {
        report.reload();
        List<Object[]> rows = report.getShownRows();
        List<Integer> empty = new ArrayList<>();
        for (int c = 0; !rows.isEmpty() && c < rows.get(0).length; c++) {
            final int col = c;
            if (rows.stream().allMatch(r -> r[col] == null || "".equals(r[col]))) {
                empty.add(c);
            }
        }
        report.hideColumns(empty.stream().mapToInt(Integer::intValue).toArray());
        if (show != null && filter != null && !filter.equals(show.getSelectedItem())) {
            show.setSelectedItem(filter);
        }
    }

    /** Whether a row's status passes the "Show" filter (All, Unpaid/Partial or one status). */
    public static boolean accepts(JComboBox<String> show, Map<String, Object> v) {
        Object choice = show.getSelectedItem();
        Object status = v.get("Status");
        return "All".equals(choice) || (UNPAID.equals(choice) ? "Unpaid".equals(status) || "Partial".equals(status)
                : String.valueOf(choice).equals(status));
    }

    public static BigDecimal money(BigDecimal value) {
        return value == null ? null : value.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal money(String value) {
        return value == null ? null : money(new BigDecimal(value));
    }

    /** A stored yyyy-MM-dd date, or null. */
    public static Date date(String stored) {
        try {
            return stored == null || stored.isEmpty() ? null : Common.dateFormat.parse(stored);
        } catch (Exception ex) {
            return null;
        }
    }
}
