/*
 * Checks the document reports against rows written straight into a new company's database with raw
 * SQL. setUp builds the shared fixture: clients, products, invoices in several states, payments,
 * estimates and bills. Each test opens a report through a MainFrame handler, a dashboard counter
 * or a link, then reads the shown table back as text. Helpers insert rows and return their ids.
 * Others format documents with consistent totals, read table cells by column name on the event
 * thread, and reach private MainFrame fields by reflection.
 */
package brivomex;

import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import brivomex.entities.PaymentEntity;
import brivomex.excel.ExcelExporter;
import brivomex.excel.NameType;
import brivomex.frames.JDialogBillsReport;
import brivomex.frames.JDialogEstimatesReport;
import brivomex.frames.JDialogInvoicesReport;
import brivomex.frames.JDialogPurchaseOrdersReport;
import brivomex.frames.JDialogReport;
import brivomex.frames.MainFrame;
import in.gardatec.frames.JDialogCreditNotesReport;
import in.gardatec.frames.JDialogDebitNotesReport;
import in.gardatec.frames.JDialogPaymentDocumentsReport;
import in.gardatec.gst.frames.JDialogExpensesReport;
import in.gardatec.gst.frames.JDialogGSTReport;
import in.gardatec.gst.frames.JDialogSalesReport;

/**
 * The document reports opened through MainFrame's handlers, counters and links, over rows put
 * straight into the company database.
 */
class DocumentReportsTest {

    /**
     * Today's date in the database format, used as the issue and payment date of most fixture
     * rows.
     */
    private static final String TODAY = Common.dateFormat.format(new Date());
    private MainFrame frame;
    /**
     * Used for raw SQL on any table, not only payments.
     */
    private Dao<PaymentEntity, Integer> dao;
    /**
     * Kept so the conversion test can check this product's stock afterwards.
     */
    private int widget;

    @BeforeEach
    void setUp() throws Exception {
        freshData();
        frame = mainFrame();
        newCompany("Reports", "India");
        dao = DaoManager.createDao(Common.connection.getConnection(), PaymentEntity.class);
        dao.executeRaw("UPDATE company_details SET currency_id=(SELECT MIN(id) FROM currencies)");
        // The conversion test relies on this: converting an estimate lowers stock from 50 to 46,
        // and its total 94.4 keeps its decimals.
        dao.executeRaw("UPDATE flags SET basic_inventory=1, total_without_decimals=0");
        // The only client with a GSTIN and a billing state, which makes its invoices the B2B rows
        // of the GST report.
        int acme = insert("clients", "name", "Acme", "gstin", "27AAACA1111A1Z1", "billing_state_id",
                dao.queryRawValue("SELECT id FROM states WHERE name='Maharashtra'"), "deleted", "n");
        int bobs = insert("clients", "name", "Bobs", "deleted", "n");
        widget = insert("products", "name", "Widget", "quantity", 50, "deleted", "n");
        int gadget = insert("products", "name", "Gadget", "quantity", 10, "deleted", "n");
        // Invoice 1 splits its tax into CGST and SGST, and invoice 2 puts it all in IGST. Invoice
        // 4 is cancelled and invoice 5 is deleted. Invoice 6 is two years old, so only a wider
        // period reaches it.
        int i1 = doc("invoices", "1", TODAY, "100", "9", "9", "0", "client_id", acme, "client_name", "Acme", "cancelled", 0);
        int i2 = doc("invoices", "2", TODAY, "200", "0", "0", "36", "client_id", acme, "client_name", "Acme", "cancelled", 0);
        int i3 = doc("invoices", "3", TODAY, "50", "4.5", "4.5", "0", "client_id", bobs, "client_name", "Bobs", "cancelled", 0);
        int i4 = doc("invoices", "4", TODAY, "50", "0", "0", "0", "client_id", bobs, "client_name", "Bobs", "cancelled", 1);
        int i5 = doc("invoices", "5", TODAY, "70", "0", "0", "0", "client_id", acme, "client_name", "Acme", "cancelled", 0, "deleted", "y");
        int i6 = doc("invoices", "6", shift(Calendar.YEAR, -2), "30", "0", "0", "0", "client_id", bobs, "client_name", "Bobs", "cancelled", 0);
        line("invoices", i1, widget, 2, 100);
        line("invoices", i2, widget, 1, 100);
        line("invoices", i2, gadget, 1, 100);
        line("invoices", i4, widget, 5, 250);
        line("invoices", i5, widget, 7, 70);
        line("invoices", i6, gadget, 3, 30);
        // Invoice 1 is paid in full (118). Invoice 2 is partly paid (100 of 236, leaving 136).
        // Invoice 3's only payment is deleted, so it counts as unpaid.
        pay("invoice_payments", "invoice_id", i1, "118", "n");
        pay("invoice_payments", "invoice_id", i2, "100", "n");
        pay("invoice_payments", "invoice_id", i3, "59", "y");
        pay("invoice_payments", "invoice_id", i6, "30", "n");
        String yesterday = shift(Calendar.DAY_OF_MONTH, -1);
        // Estimate 1 is a quotation whose validity ended yesterday, the only overdue one. Estimate
        // 2 is still valid today, and estimate 3 is a proforma.
        int e1 = doc("estimate", "1", yesterday, "80", "7.2", "7.2", "0", "client_id", acme, "client_name", "Acme", "type", "q", "valid_until", yesterday);
        doc("estimate", "2", yesterday, "10", "0", "0", "0", "client_id", acme, "client_name", "Acme", "type", "q", "valid_until", TODAY);
        doc("estimate", "3", yesterday, "10", "0", "0", "0", "client_id", bobs, "client_name", "Bobs", "type", "p", "valid_until", yesterday);
        line("estimate", e1, widget, 4, 80);
        pay("estimate_payments", "estimate_id", e1, "20", "n");
        int vendor = insert("vendors", "name", "Supplier", "tin", "V-9", "deleted", "n");
        int b1 = doc("bills", "1", TODAY, "100", "0", "0", "0", "vendor_id", vendor, "vendor_name", "Supplier", "cancelled", 0);
        int b2 = doc("bills", "2", TODAY, "50", "0", "0", "0", "vendor_id", vendor, "vendor_name", "Supplier", "cancelled", 0);
        // Bill 1 is partly paid (40 of 100), and bill 2 is paid in full.
        pay("bill_payments", "bill_id", b1, "40", "n");
        pay("bill_payments", "bill_id", b2, "50", "n");
    }

    @AfterEach
    void tearDown() throws Exception {
        closeWindows();
    }

    @Test
    void invoicesReportShowsStatusAndTheCounterOpensUnpaidOnesAndExportWritesTheShownRows() throws Exception {
        finished(handler(frame, "onInvoicesReportAction"));
        JDialogInvoicesReport all = waitFor(JDialogInvoicesReport.class);
        // The deleted invoice 5 is missing. The cancelled invoice shows zeros, and the Dr. mark
        // appears only where a balance is left, e.g. 236 - 100 = 136 on invoice 2.
        assertEquals("4,Cancelled,0.00,0.00, | 3,Unpaid,0.00,59.00,Dr. | 2,Partial,100.00,136.00,Dr. | 1,Paid,118.00,0.00,"
                + " | 6,Paid,30.00,0.00,", table(all, "Invoice Number", "Status", "Amount Paid", "Balance", "Dr. / Cr."));
        onEdt(all::dispose);

        finished(handler(frame, "onUnpaidInvoicesIconPressed"));
        JDialogInvoicesReport unpaid = waitFor(JDialogInvoicesReport.class);
        // The counter opens only invoices with a balance: 3 and 2, not the cancelled 4. Its label
        // shows the same count.
        assertEquals("3,Unpaid | 2,Partial", table(unpaid, "Invoice Number", "Status"));
        assertEquals("2", ((JLabel) field("unpaidInvoicesCountLabel")).getText());

        onEdt(() -> named(unpaid, JTextField.class, "search").setText("Acme"));
        // After the search leaves one row, the export is expected to write exactly the shown rows.
        List<Object[]> shown = unpaid.getShownRows();
        assertEquals(1, shown.size());
        File file = new File(Files.createTempDirectory("export").toFile(), "unpaid");
        click(unpaid, "Export to Excel");
        JFileChooser chooser = LedgerTest.waitForChooser();
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The export ends with a message that can be slow to show.
        click(slowMessage(), "OK");
        // The exporter adds ".xlsx" to the chosen name.
        try (XSSFWorkbook book = new XSSFWorkbook(new File(file.getPath() + ".xlsx"))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals(shown.size() + 1, sheet.getPhysicalNumberOfRows());
            // Each column header must match the field list, and each cell must match its type:
            // blank for null, a formatted date, a number within 0.001, or the same text the table
            // shows.
            for (int c = 0; c < NameType.salesInvoiceFields.size(); c++) {
                NameType column = NameType.salesInvoiceFields.get(c);
                assertEquals(column.name, sheet.getRow(0).getCell(c).getStringCellValue());
                Object value = shown.get(0)[c];
                Row row = sheet.getRow(1);
                if (value == null) {
                    assertEquals(CellType.BLANK, row.getCell(c).getCellType(), column.name);
                } else if (column.type == NameType.Types.DATE) {
                    assertTrue(DateUtil.isCellDateFormatted(row.getCell(c)));
                    assertEquals(value, row.getCell(c).getDateCellValue());
                } else if (column.type == NameType.Types.DECIMAL) {
                    assertEquals(Double.parseDouble(ExcelExporter.text(value)), row.getCell(c).getNumericCellValue(), 0.001);
                } else {
                    assertEquals(ExcelExporter.text(value), row.getCell(c).getStringCellValue());
                }
            }
        }
    }

    @Test
    void quotationsShowPaymentsTheOverdueViewAndConversionToAnInvoice() throws Exception {
        dao.executeRaw("UPDATE payments SET note=NULL");
        finished(handler(frame, "onQuotationsReportAction"));
        JDialogEstimatesReport all = waitFor(JDialogEstimatesReport.class);
        // Sorted by descending number; only estimate 1 has a payment (20).
        assertEquals("3,Proforma Invoice,No,0.00 | 2,Quotation,No,0.00 | 1,Quotation,No,20.00",
                table(all, "Estimate Number", "Type", "Invoiced", "Amount Paid"));
        // Row 2 is estimate 1, whose details pane links its payment by estimate_id.
        onEdt(() -> named(all, JTable.class, "table").setRowSelectionInterval(2, 2));
        assertTrue(named(all, JEditorPane.class, "details").getText().contains("estimate_id="));
        onEdt(all::dispose);

        finished(handler(frame, "onOverdueQuotesIconPressed"));
        JDialogEstimatesReport overdue = waitFor(JDialogEstimatesReport.class);
        // Only estimate 1 is overdue: estimate 2 is valid today, and estimate 3 is a proforma.
        assertEquals("1", table(overdue, "Estimate Number"));
        onEdt(() -> named(overdue, JTable.class, "table").setRowSelectionInterval(0, 0));
        click(overdue, "Convert to Invoice");
        JDialog confirm = waitForMessage();
        click(confirm, "OK");
        waitClosed(confirm);
        JDialog done = waitForMessage();
        // The new invoice takes number 7, the next after the six fixture invoices.
        assertTrue(messageText(done).contains("Invoice 7 was created"), messageText(done));
        click(done, "OK");
        waitClosed(done);
        // A converted quotation leaves the overdue view, which reloads after the conversion.
        assertEquals("", table(overdue, "Estimate Number"));
        // The new invoice copies the estimate: 80 plus 7.2 CGST plus 7.2 SGST gives 94.4, with one
        // line of 80.
        assertEquals("7,Acme,94.4,0,80", value("SELECT i.number, i.client_name, i.total_all, i.cancelled, SUM(d.amount)"
                + " FROM invoices i JOIN document_items d ON d.document_type='invoices' AND d.document_id=i.id"
                + " JOIN estimate_conversions c ON c.invoice_id=i.id GROUP BY i.id"));
        // The converted line's quantity of 4 comes off stock: 50 - 4 = 46. Invoice lines written
        // straight into the table never changed it.
        assertEquals("46", value("SELECT quantity FROM products WHERE id=" + widget));
        onEdt(overdue::dispose);
        finished(handler(frame, "onQuotationsReportAction"));
        assertEquals("3,No | 2,No | 1,Yes (Invoice 7)", table(waitFor(JDialogEstimatesReport.class), "Estimate Number", "Invoiced"));
    }

    @Test
    void billsCounterOpensUnpaidBillsAndThePaymentLinkDeletesThePayment() throws Exception {
        dao.executeRaw("UPDATE payments SET note=NULL");
        // Not awaited with finished: like open below, the handler is expected to return only when
        // the report closes.
        handler(frame, "onUnpaidBillsIconPressed");
        JDialogBillsReport bills = waitFor(JDialogBillsReport.class);
        // Only bill 1 has a balance. Vendor balances show as Cr.
        assertEquals("1,Partial,40.00,60.00,Cr.,V-9", table(bills, "Bill Number", "Status", "Amount Paid", "Balance", "Dr. / Cr.", "Vendor VAT no"));
        JEditorPane details = named(bills, JEditorPane.class, "details");
        onEdt(() -> named(bills, JTable.class, "table").setRowSelectionInterval(0, 0));
        // Group 1 is the whole link target, and group 2 is the number after "bill_id=". The final
        // query reads that number as the payment id.
        Matcher link = Pattern.compile("href=\"([^\"]*bill_id=(\\d+))\"").matcher(details.getText());
        assertTrue(link.find(), details.getText());
        // Fired through later because the confirm box it opens would block a direct call.
        later(() -> details.fireHyperlinkUpdate(new HyperlinkEvent(details, HyperlinkEvent.EventType.ACTIVATED, null, link.group(1))));
        JDialog confirm = waitForMessage();
        assertTrue(messageText(confirm).contains("Delete this payment?"));
        click(confirm, "OK");
        waitClosed(confirm);
        // An empty task on the event thread lets the queued reload after the deletion run first.
        onEdt(() -> { });
        assertEquals("1,Unpaid,0.00,100.00", table(bills, "Bill Number", "Status", "Amount Paid", "Balance"));
        // Both the payment and its link row are marked deleted, not removed.
        assertEquals("y,y", value("SELECT p.deleted, l.deleted FROM payments p JOIN bill_payments l ON l.payment_id=p.id WHERE p.id=" + link.group(2)));
    }

    @Test
    void purchaseOrdersExpensesNotesAndPaymentDocumentsReports() throws Exception {
        int client = (int) dao.queryRawValue("SELECT id FROM clients WHERE name='Bobs'");
        // The purchase order total is 500 plus 90 IGST, which is 590.
        doc("purchase_orders", "1", TODAY, "500", "0", "0", "90", "vendor_name", "Supplier", "delivery_date", TODAY);
        insert("expenses", "number", "1", "expense_date", TODAY, "payee", "Power Co", "category", "Utilities", "amount", "100", "tax", "18", "deleted", "n");
        // Reason 0 and status 1 show as "Sales Return" and "Adjust in client balance".
        doc("credit_notes", "1", TODAY, "20", "0", "0", "0", "client_id", client, "client_name", "Bobs", "invoice_number", "3", "reason", 0, "cn_status", 1);
        int note = doc("debit_notes", "1", TODAY, "30", "0", "0", "0", "client_id", client, "client_name", "Bobs", "client_type", "Client", "reason", 1);
        // Pays 10 of the debit note's 30, so it shows Partial with 20 left.
        pay("debit_note_payments", "debit_note_id", note, "10", "n");

        finished(handler(frame, "onPurchaseOrdersReportAction"));
        assertEquals("1,Supplier,590.00", table(waitFor(JDialogPurchaseOrdersReport.class), "Purchase Order Number", "Vendor Name", "Total"));
        assertEquals("Power Co,100.00,18.00,118.00,Utilities", table(open("onExpensesReportAction", JDialogExpensesReport.class),
                "Vendor Name", "Amount before Tax", "Tax", "Total", "Category"));
        assertEquals("1,3,20.00,Adjust in client balance,Sales Return", table(open("onCreditNotesReportAction", JDialogCreditNotesReport.class),
                "Document No.", "Invoice No.", "Total", "Status", "Reason"));
        JDialogDebitNotesReport debit = open("onDebitNotesReportAction", JDialogDebitNotesReport.class);
        assertEquals("Bobs,Client,Partial,10.00,20.00", table(debit, "Client Name", "Party Type", "Status", "Amount Paid", "Balance"));
        onEdt(() -> named(debit, JTable.class, "table").setRowSelectionInterval(0, 0));
        assertTrue(named(debit, JEditorPane.class, "details").getText().contains("debit_note_id="));

        JEditorPane links = (JEditorPane) field("salesReportsPane");
        // The sales reports pane opens the payment documents report from a link named
        // "PaymentDocuments".
        later(() -> links.fireHyperlinkUpdate(new HyperlinkEvent(links, HyperlinkEvent.EventType.ACTIVATED, null, "PaymentDocuments")));
        String payments = table(waitFor(JDialogPaymentDocumentsReport.class), "Type", "Amount Payment", "Amount Used", "Available Credit");
        assertTrue(payments.startsWith("Debit Note,10.00,10.00,0.00 | Bill,50.00,50.00,0.00"), payments);
        // The deleted payment of 59 on invoice 3 must not appear.
        assertFalse(payments.contains("59.00"), payments);
    }

    @Test
    void salesReportSumsTheInvoicesOfThePeriodWithTheStockLeft() throws Exception {
        handler(frame, "onSalesReportAction");
        JDialogSalesReport sales = waitFor(JDialogSalesReport.class);
        // The default period is the current year, so invoice 6 is left out. Widget sells 2 + 1 = 3
        // for 200, Gadget sells 1 for 100. Quantity is the stock, not the amount sold.
        assertEquals("Gadget,1,100.00,10 | Widget,3,200.00,50", table(sales, "Product Name", "Quantity Sold", "Amount", "Quantity"));
        // A From date at the epoch widens the period to take in invoice 6: Gadget becomes 1 + 3 =
        // 4 and 100 + 30 = 130.
        onEdt(() -> named(sales, JTextField.class, "from").setText(Common.displayDateFormat.format(new Date(0))));
        click(sales, "Show");
        // Lets the reload queued by Show run before the table is read.
        onEdt(() -> { });
        assertEquals("Gadget,4,130.00 | Widget,3,200.00", table(sales, "Product Name", "Quantity Sold", "Amount"));
        // A date without a year does not parse, so Show reports the expected format instead of
        // loading.
        onEdt(() -> named(sales, JTextField.class, "to").setText("31-12"));
        click(sales, "Show");
        assertTrue(messageText(waitForMessage()).contains("dd/mm/yyyy"));
    }

    @Test
    void gstReportListsTheB2bInvoicesOfTheMonthWithTheirTaxSplit() throws Exception {
        JEditorPane tools = (JEditorPane) field("toolsPane");
        later(() -> tools.fireHyperlinkUpdate(new HyperlinkEvent(tools, HyperlinkEvent.EventType.ACTIVATED, null, "gstReport")));
        JDialogGSTReport gst = waitFor(JDialogGSTReport.class);
        String[] columns = {"Invoice Number", "GSTIN/UIN of Recipient", "Place Of Supply", "Invoice Value", "Rate", "Taxable Value", "CGST", "SGST", "IGST"};
        // Invoice 3 is missing because its client has no GSTIN; the cancelled and deleted invoices
        // are missing too. Invoice 1 fills CGST and SGST and leaves IGST blank, and invoice 2 is
        // the other way round.
        assertEquals("1,27AAACA1111A1Z1,27-Maharashtra,118.00,18,100.00,9.00,9.00, | 2,27AAACA1111A1Z1,27-Maharashtra,236.00,18,200.00,,,36.00",
                table(gst, columns));
        // Changing the year spinner reloads the report; no invoices fall in that year, so the
        // table is empty.
        onEdt(() -> ((javax.swing.JSpinner) named(gst, javax.swing.JSpinner.class, "year")).setValue(2001));
        assertEquals("", table(gst, columns));
    }

    // ---- helpers ----

    /** Opens a modal report through its handler and waits for it. */
    private <T extends JDialogReport> T open(String name, Class<T> type) throws Exception {
        // Opens the report without waiting for the handler to return.
        handler(frame, name);
        return waitFor(type);
    }

    private Object field(String name) throws Exception {
        // Reads a private MainFrame field, such as a counter label or a link pane, that has no
        // public getter.
        Field f = MainFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(frame);
    }

    /** A message box that may take long to come: the first export loads POI. */
    private static JDialog slowMessage() throws InterruptedException {
        // Waits up to six times and rethrows the sixth failure.
        for (int i = 0;; i++) {
            try {
                return waitForMessage();
            } catch (AssertionError ex) {
                if (i == 5) {
                    throw ex;
                }
            }
        }
    }

    /** The shown rows of a report, the given columns of each joined by ",", rows by " | ". */
    private static String table(JDialog report, String... columns) throws Exception {
        List<String> rows = new ArrayList<>();
        onEdt(() -> {
            JTable t = named(report, JTable.class, "table");
            for (int r = 0; r < t.getRowCount(); r++) {
                List<String> cells = new ArrayList<>();
                for (String column : columns) {
                    int c = 0;
                    // Finds the model column whose trimmed header matches. Lookups go through the
                    // model, so hidden columns can still be read.
                    while (!t.getModel().getColumnName(c).trim().equals(column)) {
                        c++;
                    }
                    // Converts the view row to the model row so rows come in the shown sort order.
                    // Cells are turned into text the same way the export does it.
                    cells.add(ExcelExporter.text(t.getModel().getValueAt(t.convertRowIndexToModel(r), c)));
                }
                rows.add(String.join(",", cells));
            }
        });
        return String.join(" | ", rows);
    }

    private String value(String sql) throws Exception {
        // The first result row of the query, with its columns joined by commas.
        return String.join(",", dao.queryRaw(sql).getFirstResult());
    }

    private static String shift(int field, int amount) {
        // A date moved from now by the given field and amount, in the database format; for
        // example, one day back gives yesterday.
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return Common.dateFormat.format(c.getTime());
    }

    /** Inserts a row of column / value pairs and returns its id. */
    private int insert(String table, Object... pairs) throws Exception {
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            columns.add((String) pairs[i]);
            // Every value is bound as a string parameter; numbers such as 50 become "50".
            values.add(String.valueOf(pairs[i + 1]));
        }
        dao.executeRaw("INSERT INTO " + table + " (" + String.join(",", columns) + ") VALUES ("
                + String.join(",", java.util.Collections.nCopies(columns.size(), "?")) + ")", values.toArray(new String[0]));
        // The new row's id is taken as the table's largest id.
        return (int) dao.queryRawValue("SELECT MAX(id) FROM " + table);
    }

    /** A document with its amounts (total = subtotal + taxes) and the columns of its kind. */
    private int doc(String table, String number, String date, String subtotal, String cgst, String sgst, String igst, Object... more)
            throws Exception {
        // The tax total is the sum of the three parts; for invoice 2, 0 + 0 + 36 = 36, so the
        // total is 200 + 36 = 236.
        java.math.BigDecimal tax = new java.math.BigDecimal(cgst).add(new java.math.BigDecimal(sgst)).add(new java.math.BigDecimal(igst));
        List<Object> pairs = new ArrayList<>(List.of("number", number, "issue_date", date, "subtotal", subtotal, "tax_total", tax,
                "cgst", cgst, "sgst", sgst, "igst", igst, "total_all", tax.add(new java.math.BigDecimal(subtotal)), "flag_id", 1,
                "company_details_id", Common.companyDetails.getId()));
        pairs.addAll(List.of(more));
        // Adds deleted = n unless the extra pairs already set it, as invoice 5 does with "y". The
        // check matches any element, key or value.
        if (!pairs.contains("deleted")) {
            pairs.addAll(List.of("deleted", "n"));
        }
        return insert(table, pairs.toArray());
    }

    private void line(String type, int document, int product, int quantity, int amount) throws Exception {
        // The unit price uses integer division: 100 / 2 = 50 and 250 / 5 = 50. Every line carries
        // an 18 percent rate.
        insert("document_items", "document_type", type, "document_id", document, "product_id", product, "quantity", quantity,
                "unit_price", amount / quantity, "tax_rate", 18, "amount", amount);
    }

    private void pay(String link, String column, int document, String amount, String deleted) throws Exception {
        // The payment number reuses the document id. Each payment is Cash, dated today, with an
        // empty note.
        int payment = insert("payments", "number", document, "party_name", "P", "amount", amount, "type", "Cash", "note", "",
                "pay_date", TODAY, "advance", 0, "deleted", deleted);
        // The link row gets the same amount and deleted flag, so a deleted payment is deleted on
        // both sides.
        insert(link, "payment_id", payment, column, document, "amount", amount, "deleted", deleted);
    }
}
