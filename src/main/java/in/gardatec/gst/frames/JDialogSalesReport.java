/*
 * Lists each product with its stock, and the quantity and pre-tax amount sold on invoices in a
 * date period. The constructor sets up From and To date fields, adds a Show button that reloads,
 * and runs the first load. Each load reads both fields and runs one grouped query. Each result row
 * becomes a report row keyed by the product id.
 */
package in.gardatec.gst.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

import brivomex.Common;
import brivomex.excel.NameType;
import brivomex.frames.DocumentReports;
import brivomex.frames.JDialogIssueDocument;
import brivomex.frames.JDialogReport;

/**
 * The inventory and sales report: for every product, the quantity and amount (before tax) sold on
 * the invoices of a period that are neither deleted nor cancelled, and the stock left.
 */
public class JDialogSalesReport extends JDialogReport {

    private final JTextField fromField;
    private final JTextField toField;

    public JDialogSalesReport(Frame parent, boolean modal) {
        super(parent, modal, "Inventory & Sales", NameType.productDetailFields);
        Calendar start = Calendar.getInstance();
        // Moves to January 1 of the current year and keeps the current time of day, so the default
        // period runs from the start of the year to today.
        start.set(Calendar.DAY_OF_YEAR, 1);
        fromField = dateFilter("From", "from", start.getTime(), 2);
        toField = dateFilter("To", "to", new Date(), 4);
        // Show calls reload again, so edits to either date field take effect only when it is
        // pressed.
        filterPanel.add(button("Show", "show", e -> reload()), constraints(6, 0, 0));
        // The first load runs with the default period.
        reload();
        hideColumns(1, 2, 6, 9, 10, 11, 13, 15);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        Date from = JDialogIssueDocument.parseDate(fromField.getText());
        Date to = JDialogIssueDocument.parseDate(toField.getText());
        // The test types "31-12" and expects a message naming dd/mm/yyyy, so this exception
        // reaches the user and no query runs.
        if (from == null || to == null) {
            throw new IllegalArgumentException("enter the period as dd/mm/yyyy.");
        }
        List<ReportRow> rows = new ArrayList<>();
        // The invoice filters sit inside the parenthesised join, not in WHERE, so the LEFT JOIN
        // still keeps products with no sales in the period; IFNULL turns their sums into 0.
        // BETWEEN includes both end dates. For example, Widget sold 2 and 1 on two live invoices,
        // giving 3 and 200; its cancelled and deleted invoices are left out.
        for (String[] p : DocumentReports.query("SELECT p.id, p.name, p.price, p.unit, p.quantity, IFNULL(SUM(di.quantity), 0),"
                + " IFNULL(SUM(di.amount), 0), p.description, p.hsn_sac FROM products p LEFT JOIN (document_items di JOIN invoices i"
                + " ON i.id=di.document_id AND di.document_type='invoices' AND i.deleted='n' AND i.cancelled=0"
                + " AND i.issue_date BETWEEN ? AND ?) ON di.product_id=p.id WHERE p.deleted='n' GROUP BY p.id ORDER BY p.name",
                Common.dateFormat.format(from), Common.dateFormat.format(to))) {
            // p[4] is the current stock from the products table and does not depend on the period.
            rows.add(DocumentReports.row(this, Integer.valueOf(p[0]), DocumentReports.values("Product Name", p[1],
                    "Unit Price", DocumentReports.money(p[2]), "UoM", p[3], "Quantity", quantity(p[4]),
                    "Quantity Sold", quantity(p[5]), "Amount", DocumentReports.money(p[6]),
                    "Description", p[7], "HSN/SAC", p[8])));
        }
        return rows;
    }

    /**
     * Drops trailing decimal zeros so a stored quantity such as 3.000 shows as 3; null stays null.
     */
    private static BigDecimal quantity(String value) {
        return value == null ? null : new BigDecimal(value).stripTrailingZeros();
    }
}
