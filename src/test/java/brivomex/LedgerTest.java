/*
 * Tests client balances and the ledger by storing invoices, notes and payments directly through
 * ORMLite, then reading them back through the clients report, the balance task and the ledger
 * dialog. Documents are dated relative to today, and each is stamped with the current flag and the
 * fiscal year of its date, so the results do not depend on the calendar. The first test checks the
 * balance sum, the date window, rounding and fiscal-year handling. The second goes from the
 * clients report to the ledger, checks the running balance and row order, filters the rows and
 * exports them to an Excel file that POI reads back.
 */
package brivomex;

import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.j256.ormlite.dao.DaoManager;

import brivomex.beans.DebitNotePayment;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;
import brivomex.entities.ClientEntity;
import brivomex.entities.CreditNoteEntity;
import brivomex.entities.DebitNoteEntity;
import brivomex.entities.DebitNotePaymentEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.entities.InvoicePaymentEntity;
import brivomex.entities.PaymentEntity;
import brivomex.excel.NameType;
import brivomex.frames.JDialogClientsReport;
import brivomex.frames.JDialogLedgerReport;
import in.gardatec.multithread.ClientInvoicesTask;

/** Client balances, the tasks' window and rounding, the ledger and the Excel export. */
public class LedgerTest {

    /**
     * createOrUpdate inserts a row that has no id and updates one that does, so the same helper
     * stores new documents and resaves changed ones. The cast of getClass is what types the DAO
     * from the instance.
     */
    static <T> T save(T row) throws Exception {
        DaoManager.createDao(Common.connection.getConnection(), (Class<T>) row.getClass()).createOrUpdate(row);
        return row;
    }

    /**
     * Offsets count calendar days from now, so day(-400) is more than a year back and day(1) is
     * tomorrow at the current time.
     */
    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    /**
     * The number is "N" followed by the total, for example N59.50. The fiscal year is worked out
     * from the document's own date, with null as the second argument.
     */
    static <T extends DocumentEntity> T doc(T d, Date date, String total) throws Exception {
        d.setNumber("N" + total);
        d.setIssueDate(date);
        d.setTotalAll(new BigDecimal(total));
        d.setFlag(Flag.load(Common.connection.getConnection()));
        d.setFiscalYear(FiscYear.getFiscalYear(date, null));
        return d;
    }

    static InvoiceEntity invoice(ClientEntity c, Date date, String total) throws Exception {
        InvoiceEntity i = doc(new InvoiceEntity(), date, total);
        i.setClient(c);
        i.setClientName(c.getName());
        return save(i);
    }

    /**
     * status is stored as given. In these tests, status 1 notes reduce the balance and status 0
     * notes are left out of it.
     */
    static CreditNoteEntity creditNote(ClientEntity c, Date date, String total, int status) throws Exception {
        CreditNoteEntity n = doc(new CreditNoteEntity(), date, total);
        n.setClient(c);
        n.setClientName(c.getName());
        n.setStatus(status);
        return save(n);
    }

    /**
     * The party type is stored as the literal "Client" alongside the client reference.
     */
    static DebitNoteEntity debitNote(ClientEntity c, Date date, String total) throws Exception {
        DebitNoteEntity n = doc(new DebitNoteEntity(), date, total);
        n.setClient(c);
        n.setClientName(c.getName());
        n.setClientType("Client");
        return save(n);
    }

    static PaymentEntity payment(Date date, String amount) throws Exception {
        PaymentEntity p = new PaymentEntity();
        p.setPayDate(date);
        p.setAmount(new BigDecimal(amount));
        p.setType("Cash");
        return save(p);
    }

    /**
     * A null opening argument stores a null opening balance, not zero.
     */
    static ClientEntity client(String name, String opening) throws Exception {
        ClientEntity c = new ClientEntity();
        c.setName(name);
        c.setOpeningBalance(opening == null ? null : new BigDecimal(opening));
        return save(c);
    }

    /**
     * Runs the callable on the EDT and passes its result back to the calling thread through the
     * AtomicReference. A checked exception is wrapped in IllegalStateException.
     */
    static <T> T edt(Callable<T> step) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        onEdt(() -> {
            try {
                ref.set(step.call());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return ref.get();
    }

    static JTable table(Window w) {
        return named(w, JTable.class, "table");
    }

    /**
     * Casts to BigDecimal and strips trailing zeros, so 335.00 reads "335". toPlainString keeps
     * 100 from printing as 1E+2. Any other cell type throws ClassCastException.
     */
    static String num(Object value) {
        return ((BigDecimal) value).stripTrailingZeros().toPlainString();
    }

    /**
     * Polls every 50 ms for up to 200 rounds, about ten seconds, for a showing dialog that holds a
     * JFileChooser, and fails the test if none appears.
     */
    static JFileChooser waitForChooser() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && !find((JDialog) w, JFileChooser.class).isEmpty()) {
                    return find((JDialog) w, JFileChooser.class).get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No file chooser showed");
    }

    /**
     * Maps the view row to the model row first, so a sorted or filtered table still gives the
     * visible row's value. The column index is used on the model unchanged.
     */
    static Object cell(JTable t, int row, int column) {
        return t.getModel().getValueAt(t.convertRowIndexToModel(row), column);
    }

    /** Balance = invoices less their payments - credit notes + debit notes - debit-note payments. */
    @Test
    void clientBalanceAndTheTasksWindowAndRounding() throws Exception {
        freshData();
        newCompany("Balance Co", "India");
        // Totals without decimals are switched on before any document exists, so the balance
        // rounds each document total.
        Flag flag = Flag.load(Common.connection.getConnection());
        flag.setTotalWithoutDecimals(true);
        Flag.save(Common.connection.getConnection(), flag);
        // The opening balance of 7 is not part of the computed sum; it appears on its own in
        // column 19.
        ClientEntity c = client("Acme", "7");
        // Only 600 of this invoice is paid through the link row, which leaves 400.40 open before
        // rounding.
        InvoiceEntity paid = invoice(c, day(-10), "1000.40");
        InvoicePaymentEntity link = new InvoicePaymentEntity();
        link.setInvoice(paid);
        link.setPayment(payment(day(-9), "600"));
        link.setAmount(new BigDecimal("600"));
        save(link);
        InvoiceEntity old = invoice(c, day(-400), "500");
        // Marked deleted with "y" and resaved, this invoice's 700 never reaches the sum.
        InvoiceEntity gone = invoice(c, day(-3), "700");
        gone.setDeleted("y");
        save(gone);
        creditNote(c, day(-5), "104.50", 1);
        creditNote(c, day(-5), "50", 0);
        // The 59.50 debit note adds 60 after rounding and its 20 payment takes 20 away, for a net
        // of 40.
        DebitNotePaymentEntity dnp = new DebitNotePaymentEntity();
        dnp.setDebitNote(debitNote(c, day(-4), "59.50"));
        dnp.setPayment(payment(day(-2), "20"));
        save(dnp);

        // The dialog is built on the EDT but never shown; row 0 is enough because only one client
        // exists.
        JTable t = table(edt(() -> new JDialogClientsReport(null, false)));
        // 1000 (rounded) - 600 - 105 (rounded) + 60 (rounded) - 20; the 13-month-old invoice is out
        assertEquals("335 7", num(cell(t, 0, 18)) + " " + num(cell(t, 0, 19)));

        // with a fiscal year the window is the fiscal_year label, not the issue date
        flag.setEndFiscYear(true);
        // old is moved into the fiscal year the flag now gives, and the balance then equals its
        // 500 alone. The other documents, which were labelled from their own dates when created,
        // fall outside that window.
        flag.setFiscalYearDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2020-04-01"));
        Flag.save(Common.connection.getConnection(), flag);
        old.setFiscalYear(FiscYear.getFiscalYear(true, flag.getFiscalYearDate()));
        save(old);
        assertEquals("500", num(new ClientInvoicesTask(c.getId(), day(1)).calculateBalance()));
        // a fiscal year whose start day is still ahead began last year: the debit-note payment counts
        flag.setFiscalYearDate(day(1));
        Flag.save(Common.connection.getConnection(), flag);
        assertEquals("20", num(DebitNotePayment.getPaidAmountForFiscalYear(c.getId(), day(1))));
    }

    /** Opening balance, date-then-precedence order, running balance, uncounted credits, export. */
    @Test
    void ledgerThroughTheClientsReportAndItsExport() throws Exception {
        freshData();
        newCompany("Ledger Co", "India");
        ClientEntity c = client("Bharat", "100");
        // The 100 opening plus this 50 invoice, dated before the from date, gives the ledger's
        // opening of 150.
        invoice(c, day(-40), "50");
        debitNote(c, day(-20), "10");
        DebitNotePaymentEntity dnp = new DebitNotePaymentEntity();
        // The zero debit note lies before the window, so only its payment of 5 on day -20 appears,
        // as a Receipt.
        dnp.setDebitNote(debitNote(c, day(-50), "0"));
        dnp.setPayment(payment(day(-20), "5"));
        save(dnp);
        creditNote(c, day(-20), "30", 1);
        InvoicePaymentEntity link = new InvoicePaymentEntity();
        link.setPayment(payment(day(-20), "80"));
        link.setInvoice(invoice(c, day(-20), "200"));
        link.setAmount(new BigDecimal("80"));
        save(link);
        // This uncounted 40 credit note still gets a row on day -25 but leaves the balance at 150.
        creditNote(c, day(-25), "40", 0);

        JDialogClientsReport report = edt(() -> new JDialogClientsReport(null, false));
        // Row 0 is the only client, and it is the one the Ledger button opens.
        onEdt(() -> {
            report.setVisible(true);
            table(report).setRowSelectionInterval(0, 0);
        });
        click(report, "Ledger");
        JDialogLedgerReport ledger = waitFor(JDialogLedgerReport.class);
        // The from date is thirty days back, so the day -40 invoice and the day -50 debit note
        // fold into the opening balance.
        onEdt(() -> named(ledger, JTextField.class, "from").setText(Common.displayDateFormat.format(day(-30))));
        click(ledger, "Show");
        JTable t = table(ledger);
        // taxation type 2 labels credit notes "Sales Return" and debit notes "Purchase Return"
        String[] expected = {"Opening Balance 150", "Sales Return 150", "Invoice 350", "Receipt 270", "Sales Return 240",
            "Purchase Return 250", "Receipt 245"};
        // Day -20 rows run invoice, receipt, sales return, purchase return, receipt, and the
        // balance moves 150+200=350, -80=270, -30=240, +10=250, -5=245.
        onEdt(() -> {
            assertEquals(expected.length, t.getRowCount());
            for (int r = 0; r < expected.length; r++) {
                assertEquals(expected[r], cell(t, r, 1) + " " + num(cell(t, r, 6)));
            }
            // The search matches both receipt rows regardless of case, and the export writes only
            // those rows, so the sheet has a header and two data rows.
            named(ledger, JTextField.class, "search").setText("receipt");
        });

        File file = Files.createTempFile("ledger", ".xlsx").toFile();
        click(ledger, "Export to Excel");
        JFileChooser chooser = waitForChooser();
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Waits up to 600 rounds of 100 ms for the file to gain bytes, because the export may
        // finish after the chooser has closed.
        for (int i = 0; i < 600 && file.length() == 0; i++) {
            Thread.sleep(100); // POI's first workbook is slow on a busy machine
        }
        // The completion message must name the exported file's path.
        JDialog done = waitForMessage();
        assertTrue(messageText(done).contains(file.getPath()));
        click(done, "OK");
        waitClosed(done);
        // The header must match NameType.ledgerFields in order. The first receipt must keep typed
        // cells: a formatted date, a text type, a blank column 4, and numbers 80 and 270 in
        // columns 5 and 6.
        try (XSSFWorkbook book = new XSSFWorkbook(file)) {
            Sheet sheet = book.getSheetAt(0);
            Row header = sheet.getRow(0);
            for (int i = 0; i < NameType.ledgerFields.size(); i++) {
                assertEquals(NameType.ledgerFields.get(i).name, header.getCell(i).getStringCellValue());
            }
            assertEquals(2, sheet.getLastRowNum());
            Row receipt = sheet.getRow(1);
            assertTrue(DateUtil.isCellDateFormatted(receipt.getCell(0)));
            assertEquals(Common.dateFormat.format(day(-20)), Common.dateFormat.format(receipt.getCell(0).getDateCellValue()));
            assertEquals(CellType.STRING, receipt.getCell(1).getCellType());
            assertEquals(CellType.BLANK, receipt.getCell(4).getCellType());
            assertEquals(80.0, receipt.getCell(5).getNumericCellValue());
            assertEquals(270.0, receipt.getCell(6).getNumericCellValue());
        }
    }
}
