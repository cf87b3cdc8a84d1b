/*
 * Shows one client's ledger between two typed dates and reloads when Show is pressed. loadRows
 * parses the dates and asks ledgerRows for every movement from the epoch to the day before the
 * start. It folds those movements into the opening balance with runningBalance, then makes the
 * same two calls for the period itself. ledgerRows runs five row-producing tasks in parallel,
 * merges their lists and sorts them. runningBalance writes each row's balance in place, so the
 * rows must already be sorted when it runs.
 */
package brivomex.frames;

import java.awt.Window;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JTextField;

import brivomex.Common;
import brivomex.beans.Flag;
import brivomex.entities.ClientEntity;
import brivomex.excel.LedgerReportRow;
import brivomex.excel.NameType;
import in.gardatec.multithread.LedgerReportCreditNotesTask;
import in.gardatec.multithread.LedgerReportDebitNotePaymentsTask;
import in.gardatec.multithread.LedgerReportDebitNotesTask;
import in.gardatec.multithread.LedgerReportInvoicePaymentsTask;
import in.gardatec.multithread.LedgerReportInvoicesTask;

/**
 * A client's ledger for a period: an opening balance (the client's opening balance plus every
 * movement before the period), then invoices, receipts, credit notes and debit notes by date
 * and precedence, each with the running balance.
 */
public class JDialogLedgerReport extends JDialogReport {

    private final ClientEntity client;
    private final JTextField fromField;
    private final JTextField toField;

    public JDialogLedgerReport(Window owner, ClientEntity client) {
        super(owner, true, "Ledger - " + client.getName(), NameType.ledgerFields);
        this.client = client;
        // From defaults to the start of the fiscal year and To defaults to today.
        fromField = dateFilter("From", "from", periodStart(), 2);
        toField = dateFilter("To", "to", new Date(), 4);
        filterPanel.add(button("Show", "show", e -> reload()), constraints(6, 0, 0));
        // Loads the rows once, so the dialog opens already showing the default period.
        reload();
    }

    /** The start of the current fiscal year, or 1 January when none is set. */
    private static Date periodStart() {
        Calendar start = Calendar.getInstance();
        int year = start.get(Calendar.YEAR);
        start.set(year, Calendar.JANUARY, 1);
        try {
            Flag flag = Flag.load(Common.connection.getConnection());
            if (flag.isEndFiscYear() && flag.getFiscalYearDate() != null) {
                start.setTime(flag.getFiscalYearDate());
                // The month and day of the fiscal date are kept, but the year is moved to the
                // current one. If that date is still ahead, the fiscal year has not begun yet, so
                // the previous year is used. For example, on 10 February, a fiscal date of 1 April
                // becomes 1 April of last year.
                start.set(Calendar.YEAR, year);
                if (start.getTime().after(new Date())) {
                    start.add(Calendar.YEAR, -1);
                }
            }
        } catch (Exception ex) {
            // If the flags fail to load, the 1 January default stays in place.
            ex.printStackTrace();
        }
        return start.getTime();
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        Date from;
        Date to;
        try {
            from = JDialogForm.strictDate(fromField.getText().trim());
            to = JDialogForm.strictDate(toField.getText().trim());
        } catch (ParseException ex) {
            // A parse failure is rethrown as an IllegalArgumentException whose message names the
            // format to use.
            throw new IllegalArgumentException("enter the dates as dd/mm/yyyy.");
        }
        BigDecimal opening = client.getOpeningBalance() == null ? BigDecimal.ZERO : client.getOpeningBalance();
        // Everything up to the day before From is folded into the opening balance. Since
        // ledgerRows includes both end days, stopping at From minus one keeps the From day out of
        // the opening balance. Only the returned last balance is kept; those rows are dropped.
        opening = runningBalance(opening, ledgerRows(client.getName(), new Date(0), addDays(from, -1)));
        List<ReportRow> rows = new ArrayList<>();
        // The opening row has no source row, number, account, debit or credit. It carries only the
        // balance, dated at From.
        rows.add(new ReportRow(null, from, "Opening Balance", "", "", null, null, opening, ""));
        List<LedgerReportRow> period = ledgerRows(client.getName(), from, to);
        // The return value is ignored because each period row now holds its own balance, which the
        // loop below reads.
        runningBalance(opening, period);
        for (LedgerReportRow r : period) {
            rows.add(new ReportRow(r, r.getDate(), r.getType(), r.getNumber(), r.getAccount(), r.getDebitAmount(),
                    r.getCreditAmount(), r.getBalance(), r.getNotes()));
        }
        return rows;
    }

    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * The ledger rows of the client from one day to another (both included), from the four ledger
     * tasks and the invoice receipts, run through an ExecutorService, in date then precedence order.
     */
    @SuppressWarnings("unchecked")
    private static List<LedgerReportRow> ledgerRows(String clientName, Date from, Date to) throws Exception {
        int taxation = Common.companyDetails.getTaxationType();
        // end is To plus one day and is given only to the two payment tasks; the other three get
        // To.
        Date end = addDays(to, 1);
        List<Callable<?>> tasks = List.of(new LedgerReportInvoicesTask(from, to, clientName, taxation),
                new LedgerReportInvoicePaymentsTask(from, end, clientName, taxation),
                new LedgerReportCreditNotesTask(from, to, clientName, taxation),
                new LedgerReportDebitNotesTask(from, to, clientName, "Client", taxation),
                new LedgerReportDebitNotePaymentsTask(from, end, clientName));
        // There is one thread per task, so all five queries run at once. The finally block shuts
        // the pool down even when a task fails.
        ExecutorService pool = Executors.newFixedThreadPool(tasks.size());
        List<LedgerReportRow> rows = new ArrayList<>();
        try {
            List<Future<?>> results = new ArrayList<>();
            for (Callable<?> task : tasks) {
                results.add(pool.submit(task));
            }
            for (Future<?> result : results) {
                // get blocks in submit order and rethrows any task failure as an
                // ExecutionException, which reaches loadRows. The unchecked cast assumes every
                // task returns a list of LedgerReportRow.
                rows.addAll((List<LedgerReportRow>) result.get());
            }
        } finally {
            pool.shutdown();
        }
        // The sort uses LedgerReportRow's natural ordering, which the method comment gives as
        // date, then precedence.
        Collections.sort(rows);
        return rows;
    }

    /**
     * Sets each row's balance: debits add, credits subtract unless includeCreditAmount is false.
     * Returns the last balance.
     */
    private static BigDecimal runningBalance(BigDecimal balance, List<LedgerReportRow> rows) {
        for (LedgerReportRow row : rows) {
            if (row.getDebitAmount() != null) {
                balance = balance.add(row.getDebitAmount());
            }
            // A credit whose includeCreditAmount is false is shown but does not move the balance.
            // Example: 1000 plus a debit of 500 gives 1500; a credit of 200 then gives 1300, or
            // leaves 1500 when the flag is false.
            if (row.getCreditAmount() != null && row.isIncludeCreditAmount()) {
                balance = balance.subtract(row.getCreditAmount());
            }
            row.setBalance(balance);
        }
        return balance;
    }
}
