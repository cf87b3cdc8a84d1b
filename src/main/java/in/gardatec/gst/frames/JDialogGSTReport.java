/*
 * Month and year controls pick one calendar month, and any change to either calls reload. loadRows
 * turns that selection into a half-open date range. It queries invoices for that range, grouped by
 * invoice and item tax rate, and for each rate recomputes the tax from the taxable value. The tax
 * is split into CGST and SGST, or booked whole as IGST when the invoice's stored IGST is positive.
 */
package in.gardatec.gst.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import brivomex.excel.NameType;
import brivomex.frames.DocumentReports;
import brivomex.frames.JDialogReport;

/**
 * The GSTR-1 B2B invoices of a month: the invoices, neither deleted nor cancelled, whose client
 * has a GSTIN, one row per invoice and tax rate with its taxable value and the CGST/SGST or IGST
 * at that rate (these three are shown, not exported, as b2bInvoiceFields has no such columns).
 */
public class JDialogGSTReport extends JDialogReport {

    private final JComboBox<String> monthCombo;
    private final JSpinner yearSpinner;

    public JDialogGSTReport(Frame parent, boolean modal) {
        super(parent, modal, "GSTR-1 B2B Invoices", NameType.b2bInvoiceFields, new NameType("  CGST  ", NameType.Types.DECIMAL),
                new NameType("  SGST  ", NameType.Types.DECIMAL), new NameType("  IGST  ", NameType.Types.DECIMAL));
        Calendar now = Calendar.getInstance();
        // getMonths can return 13 entries; copying the first 12 keeps each combo index equal to
        // Calendar.MONTH, where 0 is January.
        monthCombo = new JComboBox<>(Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
        monthCombo.setName("month");
        monthCombo.setSelectedIndex(now.get(Calendar.MONTH));
        monthCombo.addActionListener(e -> reload());
        labelled(filterPanel, "Month", monthCombo, 2);
        // Starts at the current year and allows 2000 to 2100 in steps of 1.
        yearSpinner = new JSpinner(new SpinnerNumberModel(now.get(Calendar.YEAR), 2000, 2100, 1));
        yearSpinner.setName("year");
        // The "#" pattern shows the year without a grouping separator: 2024, not 2,024.
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "#"));
        yearSpinner.addChangeListener(e -> reload());
        labelled(filterPanel, "Year", yearSpinner, 4);
        reload();
        hideColumns(7, 9, 12);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        int year = (Integer) yearSpinner.getValue();
        int month = monthCombo.getSelectedIndex() + 1;
        // Half-open range: March 2024 gives 2024-03-01 up to 2024-04-01. December rolls the upper
        // bound into the next year, 2024-12-01 up to 2025-01-01.
        String from = String.format("%04d-%02d-01", year, month);
        String to = month == 12 ? String.format("%04d-01-01", year + 1) : String.format("%04d-%02d-01", year, month + 1);
        List<ReportRow> rows = new ArrayList<>();
        // The LEFT JOIN on document items keeps invoices with no items, as one row with a null
        // rate and a null sum.
        for (String[] r : DocumentReports.query("SELECT i.id, c.gstin, i.client_name, i.number, i.issue_date, i.total_all,"
                + " s.tin_code, s.name, di.tax_rate, SUM(di.amount), i.subtotal, i.cgst, i.sgst, i.igst FROM invoices i"
                + " JOIN clients c ON c.id=i.client_id LEFT JOIN states s ON s.id=c.billing_state_id"
                + " LEFT JOIN document_items di ON di.document_type='invoices' AND di.document_id=i.id"
                + " WHERE i.deleted='n' AND i.cancelled=0 AND TRIM(IFNULL(c.gstin, ''))<>'' AND i.issue_date>=? AND i.issue_date<?"
                + " GROUP BY i.id, di.tax_rate ORDER BY i.issue_date, CAST(i.number AS INTEGER), di.tax_rate", from, to)) {
            // stripTrailingZeros shows a stored 18.00 as 18.
            BigDecimal rate = r[8] == null ? null : new BigDecimal(r[8]).stripTrailingZeros();
            // With no items, the taxable value falls back to the invoice subtotal, and the stored
            // tax totals below are kept as they are.
            BigDecimal taxable = DocumentReports.money(r[9] == null ? r[10] : r[9]);
            BigDecimal igst = DocumentReports.money(r[13]);
            BigDecimal cgst = DocumentReports.money(r[11]);
            BigDecimal sgst = DocumentReports.money(r[12]);
            if (rate != null) {
                // tax = taxable x rate / 100, rounded to 2 decimals: 1000.00 at 18 gives 180.00.
                BigDecimal tax = taxable.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                // The intra-state or inter-state choice comes from the invoice's stored IGST, not
                // from the place of supply.
                boolean inter = igst != null && igst.signum() > 0;
                cgst = inter ? null : tax.divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_UP);
                // SGST is the remainder, so the halves always add up to the tax: 1000.50 at 5
                // gives tax 50.03, CGST 25.02 and SGST 25.01.
                sgst = inter ? null : tax.subtract(cgst);
                igst = inter ? tax : null;
            }
            // Place of supply is "code-name", or the name alone when the state has no code;
            // reverse charge and invoice type are the same on every row.
            rows.add(DocumentReports.row(this, Integer.valueOf(r[0]), DocumentReports.values("GSTIN/UIN of Recipient", r[1],
                    "Name of Recipient", r[2], "Invoice Number", r[3], "Invoice date", DocumentReports.date(r[4]),
                    "Invoice Value", DocumentReports.money(r[5]), "Place Of Supply", r[6] == null ? r[7] : r[6] + "-" + r[7],
                    "Reverse Charge", "N", "Invoice Type", "Regular", "Rate", rate, "Taxable Value", taxable,
                    "CGST", cgst, "SGST", sgst, "IGST", igst)));
        }
        return rows;
    }
}
