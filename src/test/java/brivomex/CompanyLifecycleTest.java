/*
 * Walks through company setup as a user would: it drives the main frame's handlers, answers each
 * dialog in order, and checks the saved state afterwards. Each test starts from fresh data and a
 * new main frame. Helpers type into named fields on the Swing event thread, pick a taxation type,
 * count tax rows, and list companies with the active one marked. Tests follow each handler's latch
 * with finished, so the checks run only after the handler has returned.
 */
package brivomex;

import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.j256.ormlite.dao.DaoManager;

import brivomex.beans.CompanyBankDetails;
import brivomex.beans.CompanyDetails;
import brivomex.beans.Flag;
import brivomex.entities.TaxEntity;
import brivomex.frames.BackupRestore.BackupRestore;
import brivomex.frames.JDialogBankDetails;
import brivomex.frames.JDialogChooseTaxationType;
import brivomex.frames.JDialogCreateCompany;
import brivomex.frames.JDialogInitial;
import brivomex.frames.JDialogReleaseNote;
import brivomex.frames.JDialogSwitchCompany;
import brivomex.frames.JDialogTips;
import brivomex.frames.MainFrame;
import in.gardatec.frames.JDialogFiscalYearSetup;

/** Issue 2: first run, creating, adding, switching and editing companies, bank details, GST. */
public class CompanyLifecycleTest {

    MainFrame frame;

    @BeforeEach
    void start() throws Exception {
        freshData();
        frame = mainFrame();
    }

    @AfterEach
    void end() throws Exception {
        closeWindows();
    }

    /**
     * Sets the text on the event thread, as Swing requires for component changes.
     */
    static void type(JDialog dialog, String field, String text) throws Exception {
        onEdt(() -> named(dialog, JTextField.class, field).setText(text));
    }

    /**
     * The radio buttons are named "type" plus the index. Waiting for the dialog to close means the
     * choice has been saved before the caller continues.
     */
    static void chooseTaxation(int type) throws Exception {
        JDialogChooseTaxationType dialog = waitFor(JDialogChooseTaxationType.class);
        onEdt(() -> named(dialog, JRadioButton.class, "type" + type).setSelected(true));
        click(dialog, "Save");
        waitClosed(dialog);
    }

    /**
     * Counts the tax rows. Turning GST on seeds five of them, and the other choices leave none.
     */
    static long taxes() throws Exception {
        return DaoManager.createDao(Common.connection.getConnection(), TaxEntity.class).countOf();
    }

    /**
     * Company names in stored order, joined with commas, with "*" after the active one; for
     * example "First*,Second".
     */
    static String companyNames() throws Exception {
        return Company.findAll(Common.getUserData().getConnection()).stream()
                .map(c -> c.getName() + (c.isActive() ? "*" : "")).collect(Collectors.joining(","));
    }

    @Test
    void firstRunCreatesMyCompany() throws Exception {
        CountDownLatch done = call(frame, "initializeCompany");
        click(waitFor(JDialogInitial.class), "Create my company");
        JDialogCreateCompany create = waitFor(JDialogCreateCompany.class);
        // Saving with an empty name shows a message and keeps the dialog open, so the name can be
        // typed and saved again.
        click(create, "Save");
        answer("Please enter the company name", "OK");
        type(create, "name", "Acme Traders");
        click(create, "Save");
        answer("successfully created the company profile \"Acme Traders\"", "OK");
        click(waitFor(JDialogReleaseNote.class), "OK");
        // Type 2 leaves gst_activated as the empty string, as the last assertion of this test and
        // taxationTypeBranches both show.
        chooseTaxation(2);
        click(waitFor(JDialogTips.class), "OK");
        finished(done);

        assertEquals("Acme Traders*", companyNames());
        assertEquals("Acme Traders", Common.activeCompany.getName());
        // Each company has its own database file in the data folder, named after the company with
        // ".db".
        assertTrue(new File(Common.dataFolder, "Acme Traders.db").exists());
        assertEquals("Acme Traders", CompanyDetails.findLatest(Common.connection.getConnection()).getName());
        assertTrue(frame.getTitle().endsWith(" - Acme Traders"), frame.getTitle());
        assertEquals("", Common.config.get("gst_activated"));
        assertEquals(2, Common.companyDetails.getTaxationType());
    }

    @Test
    void firstRunRestoresABackup() throws Exception {
        newCompany("Saved Co", "Other");
        // Marking the fiscal year as set up is expected to keep it from being asked after the
        // restore: the flow below has no fiscal year dialog.
        Common.config.set("fiscal_year_setup", "true");
        File backup = File.createTempFile("backup", ".sbf");
        // Zips the whole data folder before freshData wipes it; this zip is the backup that gets
        // restored.
        Ziper.zip(Common.dataFolder, backup);
        freshData();
        frame = mainFrame();
        CountDownLatch done = call(frame, "initializeCompany");
        JDialogInitial initial = waitFor(JDialogInitial.class);
        click(initial, "Restore a backup");
        JFileChooser chooser = named(waitFor(BackupRestore.class), JFileChooser.class, "fileChooser");
        // Selects and approves the file through the dialog's named chooser, scheduled on the event
        // thread.
        later(() -> {
            chooser.setSelectedFile(backup);
            chooser.approveSelection();
        });
        answer("The data was restored", "OK");
        click(waitFor(JDialogReleaseNote.class), "OK");
        click(waitFor(JDialogTips.class), "OK");
        finished(done);
        assertTrue(initial.isRestaurat());
        assertEquals("Saved Co", Common.companyDetails.getName());
    }

    @Test
    void addedCompanyBecomesActiveAndSwitchAsksFiscalYearAndTaxation() throws Exception {
        newCompany("First", "India");
        // The cast passes null as one argument. Without it, null would be taken as the whole
        // varargs array.
        CountDownLatch done = call(frame, "onAddCompanyAction", (Object) null);
        JDialogCreateCompany create = waitFor(JDialogCreateCompany.class);
        type(create, "name", "Second");
        click(create, "Save");
        // A newly added company becomes the active one right away.
        answer("This is now the active company", "OK");
        finished(done);
        assertEquals("First,Second*", companyNames());
        assertEquals("Second", Common.companyDetails.getName());

        done = call(frame, "onSwitchCompanyAction", (Object) null);
        JDialogSwitchCompany switcher = waitFor(JDialogSwitchCompany.class);
        // Index 0 selects the company created first.
        onEdt(() -> named(switcher, JList.class, "companyList").setSelectedIndex(0));
        click(switcher, "Select");
        // That company never finished fiscal year setup, so switching to it asks first. Saving the
        // defaults gives April 1, as checked below.
        click(waitFor(JDialogFiscalYearSetup.class), "Save");
        answer("\"First\" is now the active company", "OK");
        // Type 0 turns GST on and seeds the five taxes checked below.
        chooseTaxation(0);
        finished(done);

        assertEquals("First*,Second", companyNames());
        assertEquals("First", Common.companyDetails.getName());
        assertEquals("true", Common.config.get("gst_activated"));
        assertEquals(5, taxes());
        Flag flag = Flag.load(Common.connection.getConnection());
        Calendar start = Calendar.getInstance();
        start.setTime(flag.getFiscalYearDate());
        assertTrue(flag.isEndFiscYear());
        assertEquals(Calendar.APRIL, start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals("true", Common.config.get("fiscal_year_setup"));
    }

    @Test
    void startWithSeveralCompaniesAsksWhichToOpen() throws Exception {
        for (String name : new String[] {"Alpha", "Beta"}) {
            newCompany(name, "Other");
            Common.config.set("fiscal_year_setup", "true");
        }
        // Reloads the company list so initializeCompany sees both companies and shows the
        // switcher.
        Common.init();
        CountDownLatch done = call(frame, "initializeCompany");
        JDialogSwitchCompany switcher = waitFor(JDialogSwitchCompany.class);
        // The startup switcher has only a Select button, so the user must pick a company to go on.
        assertEquals("Select", find(switcher, javax.swing.JButton.class).stream().map(b -> b.getText()).collect(Collectors.joining()));
        click(switcher, "Select");
        click(waitFor(JDialogReleaseNote.class), "OK");
        click(waitFor(JDialogTips.class), "OK");
        finished(done);
        // The selection starts on the company that was active last, the one created most recently.
        assertEquals("Beta", Common.companyDetails.getName());
        assertEquals("Alpha,Beta*", companyNames());
    }

    @Test
    void companyNamesAreUniqueAndGiveSafeDatabaseNames() throws Exception {
        newCompany("Existing", "India");
        // Covers a duplicate that differs only in case, the reserved test company name, and names
        // that clean down to the same or an odd database name.
        for (String name : new String[] {"EXISTING", Company.TEST_NAME, "Acme & Co.", "Acme Co", "__default__"}) {
            CountDownLatch done = call(frame, "onAddCompanyAction", (Object) null);
            JDialogCreateCompany create = waitFor(JDialogCreateCompany.class);
            type(create, "name", name);
            click(create, "Save");
            // Refused names leave the dialog open, so Cancel closes it and lets the handler's
            // latch count down.
            if (name.equalsIgnoreCase("existing") || name.equals(Company.TEST_NAME)) {
                answer("There is already a company named", "OK");
                click(create, "Cancel");
            } else {
                answer("successfully created", "OK");
            }
            finished(done);
        }
        assertEquals("Existing,Acme & Co.,Acme Co,__default__*", companyNames());
        // Database names: the name with "&" and "." cleans down to the plain one. The plain name
        // typed next then clashes and gets " 2". The name with leading underscores loses them.
        assertEquals("Acme Co", Common.companies.get(1).getDbName());
        assertEquals("Acme Co 2", Common.companies.get(2).getDbName());
        assertEquals("default__", Common.companies.get(3).getDbName());
    }

    @Test
    void companyDetailsEditRenamesAndFollowsTaxationType() throws Exception {
        newCompany("Old Name", "India");
        CountDownLatch done = call(frame, "onCompanyDetailsAction", (Object) null);
        JDialogCreateCompany edit = waitFor(JDialogCreateCompany.class);
        assertEquals("Old Name", named(edit, JTextField.class, "name").getText());
        type(edit, "name", "New Name");
        type(edit, "city", "Pune");
        // Index 1 of the taxation combo saves type 1, which turns GST on and seeds five taxes.
        onEdt(() -> named(edit, JComboBox.class, "taxationType").setSelectedIndex(1));
        click(edit, "Save");
        answer("successfully updated the company details for \"New Name\"", "OK");
        finished(done);

        CompanyDetails saved = CompanyDetails.findLatest(Common.connection.getConnection());
        assertEquals("New Name", saved.getName());
        assertEquals("Pune", saved.getCity());
        assertEquals(1, saved.getTaxationType());
        assertEquals("New Name*", companyNames());
        assertTrue(frame.getTitle().endsWith(" - New Name"), frame.getTitle());
        assertEquals("true", Common.config.get("gst_activated"));
        assertEquals(5, taxes());
    }

    @Test
    void bankDetailsSaveRowZero() throws Exception {
        newCompany("Bank Co", "India");
        CountDownLatch done = call(frame, "onBankDetailsAction", (Object) null);
        JDialogBankDetails dialog = waitFor(JDialogBankDetails.class);
        // Reaches the private field by reflection, unlike the named lookups used elsewhere.
        java.lang.reflect.Field field = JDialogBankDetails.class.getDeclaredField("bankNameField");
        field.setAccessible(true);
        onEdt(() -> {
            try {
                ((JTextField) field.get(dialog)).setText("HDFC Bank");
            } catch (IllegalAccessException ex) {
                // The reflective read throws a checked exception, which cannot leave the lambda,
                // so it is rethrown unchecked to fail the test.
                throw new AssertionError(ex);
            }
        });
        click(dialog, "Save");
        answer("successfully updated your company bank details", "OK");
        finished(done);
        assertEquals("HDFC Bank", CompanyBankDetails.findFirst(Common.connection.getConnection()).getBankName());
    }

    /**
     * GST and Composition turn GST on; closing the question turns it off; Traditional leaves it
     * unset, so the question comes back, as MainFrame's checkGstActivation says.
     */
    @Test
    void taxationTypeBranches() throws Exception {
        newCompany("Tax Co", "India");
        // A choice of -1 means the dialog is closed without choosing. Choice 1 runs last, so both
        // earlier rounds can expect zero taxes.
        for (int choice : new int[] {-1, 2, 1}) {
            // Clearing the flag makes checkGstActivation ask again on every round.
            Common.config.set("gst_activated", "");
            CountDownLatch done = call(frame, "checkGstActivation");
            if (choice < 0) {
                JDialogChooseTaxationType dialog = waitFor(JDialogChooseTaxationType.class);
                onEdt(dialog::dispose);
            } else {
                chooseTaxation(choice);
            }
            finished(done);
            // Traced: -1 gives "false", type 2 and no taxes; 2 gives "", type 2 and no taxes; 1
            // gives "true", type 1 and five taxes.
            assertEquals(choice == 1 ? "true" : choice == 2 ? "" : "false", Common.config.get("gst_activated"));
            assertEquals(choice == 1 ? 1 : 2, CompanyDetails.findLatest(Common.connection.getConnection()).getTaxationType());
            assertEquals(choice == 1 ? 5 : 0, taxes());
        }

        newCompany("Abroad", "Other");
        // No dialog is waited for: for a company outside India the check sets "false" without
        // asking.
        finished(call(frame, "checkGstActivation"));
        assertEquals("false", Common.config.get("gst_activated"));
    }

    @Test
    void configDefaults() {
        // Unknown keys read as the empty string. A set value is read back by a new Config on the
        // same connection, so it is stored, not only cached.
        Config config = new Config(Common.getUserData().getConnection());
        assertEquals("free", config.get("india"));
        assertEquals("", config.get("gst_activated"));
        assertEquals("5", config.get("low_stock_value"));
        assertEquals("true", config.get("tips"));
        assertEquals("false", config.get("utdb"));
        assertEquals("", config.get("no_such_key"));
        config.set("tips", "false");
        assertEquals("false", new Config(Common.getUserData().getConnection()).get("tips"));
    }
}
