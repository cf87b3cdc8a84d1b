/*
 * Drives the main window's start-up, licence and closing paths as a user would, through
 * TestSupport. Each test starts from an empty temporary data folder and a new, unshown MainFrame.
 * It runs private handlers on the event thread and answers the modal dialogs they open from the
 * test thread. It then checks config values, database rows and private fields read by reflection.
 * The answer and click calls must follow the order in which a handler opens its dialogs, because
 * each one waits up to ten seconds for the next showing window.
 */
package brivomex;

import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import brivomex.entities.InvoiceEntity;
import brivomex.frames.BackupRestore.BackupRestore;
import brivomex.frames.JDialogAbout;
import brivomex.frames.JDialogChoosePlan;
import brivomex.frames.JDialogError;
import brivomex.frames.JDialogInitial;
import brivomex.frames.JDialogReleaseNote;
import brivomex.frames.JDialogSwitchCompany;
import brivomex.frames.JDialogTips;
import brivomex.frames.MainFrame;
import in.gardatec.frames.JDialogFiscalYearSetup;

/** Issue 3: test company, dashboard counters, licence trial, start-up dialogs, closing. */
public class StartupChecksTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; it is a long, so days * DAY
     * cannot overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    MainFrame frame;

    /**
     * The data folder is loaded before the frame is built, so every test gets a new frame over new
     * data.
     */
    @BeforeEach
    void start() throws Exception {
        freshData();
        frame = mainFrame();
    }

    @AfterEach
    void end() throws Exception {
        // This also disposes the main frame, so no window carries over into the next test.
        closeWindows();
    }

    /**
     * Reads the four private dashboard labels (for example unpaidInvoicesCountLabel) and joins
     * their texts with spaces; trim drops the trailing space, giving for example "4 2 2 1".
     */
    String counters() throws Exception {
        StringBuilder text = new StringBuilder();
        for (String name : new String[] {"unpaidInvoices", "overdueQuotes", "lowStock", "unpaidBills"}) {
            java.lang.reflect.Field field = MainFrame.class.getDeclaredField(name + "CountLabel");
            field.setAccessible(true);
            text.append(((JLabel) field.get(frame)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    boolean visible(String field) throws Exception {
        java.lang.reflect.Field f = MainFrame.class.getDeclaredField(field);
        f.setAccessible(true);
        return ((java.awt.Component) f.get(frame)).isVisible();
    }

    /**
     * The InvoiceEntity DAO only serves as a handle for raw SQL on the active company's
     * connection. A statement starting with the exact text "SELECT" returns the first column of
     * the first row as a string. Any other statement, including a lowercase "select", is executed
     * and returns the changed row count.
     */
    static Object sql(String statement) throws Exception {
        Dao<InvoiceEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), InvoiceEntity.class);
        return statement.startsWith("SELECT") ? dao.queryRaw(statement).getFirstResult()[0] : dao.executeRawNoArgs(statement);
    }

    /**
     * Backdates a config timestamp by whole days plus one extra minute. For 9 days that is
     * 777,600,000 + 60,000 = 777,660,000 ms before now, so the stamp sits just past the whole-day
     * mark.
     */
    static void daysOld(String key, int days) {
        Common.config.set(key, Long.toString(System.currentTimeMillis() - days * DAY - 60_000));
    }

    /** Try with test data: demo dates moved to today, premium there only, the four counters. */
    @Test
    void tryWithTestDataShowsDemoCompanyAndCounters() throws Exception {
        // The handler blocks on each modal dialog, so it runs through a latch while this thread
        // answers the dialogs in order; finished then waits for it to return.
        CountDownLatch done = call(frame, "initializeCompany");
        click(waitFor(JDialogInitial.class), "Try with test data");
        answer("predefined mock data", "OK");
        click(waitFor(JDialogReleaseNote.class), "OK");
        click(waitFor(JDialogTips.class), "OK");
        finished(done);

        assertTrue(Common.isTestCompany());
        assertEquals(Company.TEST_NAME, Common.activeCompany.getName());
        assertTrue(Common.companies.isEmpty());
        assertEquals("premium", Common.config.get("india"));
        assertEquals("true", Common.config.get("utdb"));
        // The user-data config still holds "free", so "premium" is stored only in the test
        // company's own config.
        assertEquals("free", new Config(Common.getUserData().getConnection()).get("india"));
        assertEquals(Common.dateFormat.format(new Date()), sql("SELECT max(issue_date) FROM invoices"));
        assertEquals("4 2 2 1", counters());

        // the counters' rules: a full payment, a converted quotation, the low-stock threshold, a cancelled bill
        sql("INSERT INTO payments (id, amount, pay_date, deleted) VALUES (9, 2006, '2025-01-01', 'n')");
        // Payment 9 of 2006 is linked to invoice 3; together with the next three steps, each
        // counter should drop by one.
        sql("INSERT INTO invoice_payments (amount, payment_id, invoice_id, deleted) VALUES (2006, 9, 3, 'n')");
        sql("INSERT INTO estimate_conversions (estimate_id, invoice_id) VALUES (1, 3)");
        sql("UPDATE bills SET cancelled = 1 WHERE id = 1");
        Common.config.set("low_stock_value", "3");
        // All four refresh flags are true so that every label is recomputed; the call runs on the
        // event thread because it writes Swing labels.
        onEdt(() -> Common.refreshDashboardCounts(true, true, true, true));
        assertEquals("3 1 1 0", counters());
    }

    /** Tools > Switch to Test Company, the dates moved once, and "I'm done testing!" back. */
    @Test
    void switchToTestCompanyAndBack() throws Exception {
        newCompany("Mine", "Other");
        CountDownLatch done = call(frame, "onSwitchToTestCompanyAction", (Object) null);
        answer("predefined mock data", "OK");
        finished(done);
        assertTrue(Common.isTestCompany());
        assertEquals("premium", Common.config.get("india"));
        assertTrue(visible("purchaseReportsPanel"));

        // After an old date is planted, a second date update leaves it unchanged, which shows the
        // demo dates move only once.
        sql("UPDATE invoices SET issue_date = '2020-01-01' WHERE id = 1");
        finished(call(frame, "updateDemoDataDates"));
        assertEquals("2020-01-01", sql("SELECT issue_date FROM invoices WHERE id = 1"));

        // On the way back the test expects a confirmation and then the fiscal-year dialog for
        // "Mine", which is saved before the handler returns.
        done = call(frame, "switchFromTestData");
        answer("You are currently using a test database", "OK");
        click(waitFor(JDialogFiscalYearSetup.class), "Save");
        finished(done);
        assertFalse(Common.isTestCompany());
        assertEquals("Mine", Common.activeCompany.getName());
        assertEquals("free", Common.config.get("india"));
        assertFalse(visible("purchaseReportsPanel"));
        assertFalse(visible("billOfSupplyItem"));
    }

    @Test
    void trialDaysAndTheirThresholds() throws Exception {
        // fiscal_year_setup is set while "Other" is selected; "Expired" is created after it,
        // becomes the active company, and starts at day 0.
        newCompany("Other", "Other");
        Common.config.set("fiscal_year_setup", "true");
        newCompany("Expired", "Other");
        assertEquals(0, Common.checkLicenseDays(Common.connection));
        daysOld("created", 9);
        assertEquals(9, Common.checkLicenseDays(Common.connection));
        // At day 9 checkLicense returns without opening any dialog, since none is answered here.
        finished(call(frame, "checkLicense"));

        // from day 10 the plan dialog; past day 15, with several companies, another must be chosen
        daysOld("created", 16);
        CountDownLatch done = call(frame, "checkLicense");
        JDialogChoosePlan plan = waitFor(JDialogChoosePlan.class);
        onEdt(plan::dispose);
        JDialogSwitchCompany switcher = waitFor(JDialogSwitchCompany.class);
        // The switcher cannot be closed from its title bar, so a company has to be picked.
        assertEquals(JDialog.DO_NOTHING_ON_CLOSE, switcher.getDefaultCloseOperation());
        // Index 1 is refused with a message, while index 0 is accepted and becomes "Other".
        onEdt(() -> named(switcher, JList.class, "companyList").setSelectedIndex(1));
        click(switcher, "Select");
        answer("Please choose another company", "OK");
        onEdt(() -> named(switcher, JList.class, "companyList").setSelectedIndex(0));
        click(switcher, "Select");
        answer("\"Other\" is now the active company", "OK");
        finished(done);
        assertEquals("Other", Common.activeCompany.getName());

        // Each config change is undone before the next one, so each asserted day count reflects a
        // single setting.
        Common.config.set("db_version", "2999");
        assertEquals(56842, Common.checkLicenseDays(Common.connection));
        Common.config.set("db_version", Common.getYear());
        Common.config.set("license_version", "2024");
        assertEquals(66842, Common.checkLicenseDays(Common.connection));
        Common.config.set("license_version", "");
        Common.config.set("india", "paid");
        assertEquals(-2, Common.checkLicenseDays(Common.connection));
    }

    @Test
    void aboutShowsYearCompanyAndLicence() throws Exception {
        newCompany("Acme", "India");
        daysOld("created", 3);
        // The company was created 3 days ago, so the About text is expected to read "Trial: day 3
        // of 15" together with the year, the company name and "Free".
        CountDownLatch done = call(frame, "onAboutAction", (Object) null);
        JDialogAbout about = waitFor(JDialogAbout.class);
        String text = named(about, JEditorPane.class, "messagePane").getText();
        for (String part : new String[] {Common.getYear(), "Acme", "Free", "Trial: day 3 of 15"}) {
            assertTrue(text.contains(part), text);
        }
        click(about, "OK");
        finished(done);
    }

    /** Release notes once, tips while "tips" is true, and an error from a link in JDialogError. */
    @Test
    void startupDialogs() throws Exception {
        java.lang.reflect.Field pane = frame.getClass().getDeclaredField("settingsPane");
        pane.setAccessible(true);
        JEditorPane settings = (JEditorPane) pane.get(frame);
        // Before any company is added, activating the "company details" link is expected to open
        // an error dialog showing a stack trace. It is fired with later because that dialog is
        // modal.
        later(() -> settings.fireHyperlinkUpdate(new HyperlinkEvent(settings, HyperlinkEvent.EventType.ACTIVATED, null, "company details")));
        JDialogError error = waitFor(JDialogError.class);
        assertTrue(named(error, JEditorPane.class, "messagePane").getText().contains("at brivomex."));
        click(error, "OK");

        newCompany("Mine", "Other");
        Common.config.set("fiscal_year_setup", "true");
        // fiscal_year_setup is set beforehand, so the start-up sequence goes straight to the
        // release notes and then the tips.
        CountDownLatch done = call(frame, "initializeCompany");
        click(waitFor(JDialogReleaseNote.class), "OK");
        JDialogTips tips = waitFor(JDialogTips.class);
        onEdt(() -> named(tips, JCheckBox.class, "showAtStartup").doClick());
        click(tips, "OK");
        finished(done);
        assertEquals("false", Common.config.get("tips"));
        // The second start-up finishes without any dialog being answered, so neither the release
        // notes nor the tips show again.
        finished(call(frame, "initializeCompany"));
    }

    /** After 7 days without a backup: Cancel keeps the window, Yes opens the backup; never in test. */
    @Test
    void closingRemindsOfBackup() throws Exception {
        newCompany("Mine", "Other");
        Common.config.set("first_close", "true");
        daysOld("last_backup", 8);
        CountDownLatch done = call(frame, "onWindowClosing", (Object) null);
        answer("haven't performed a data backup for 8 days", "Cancel");
        finished(done);
        // After Cancel the close operation stays DO_NOTHING_ON_CLOSE, which keeps the window open.
        assertEquals(JFrame.DO_NOTHING_ON_CLOSE, frame.getDefaultCloseOperation());

        done = call(frame, "onWindowClosing", (Object) null);
        answer("8 days", "Yes");
        BackupRestore backup = waitFor(BackupRestore.class);
        onEdt(backup::dispose);
        finished(done);
        // After Yes the backup window opens, and the close operation becomes EXIT_ON_CLOSE.
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());

        Common.openCompany(Company.getTestCompany(), true, false);
        // first_close is set again after the switch to the test company; even at 30 days the
        // closing handler returns without a message box.
        Common.config.set("first_close", "true");
        daysOld("created", 30);
        finished(call(frame, "onWindowClosing", (Object) null));
    }
}
