/*
 * Drives Backup Data and Restore Data through the main frame's handlers against a fresh company,
 * writing backups into a temporary folder. The backup and restore helpers open the BackupRestore
 * dialog, choose a file in the folder and confirm the closing message; restore also waits for the
 * dialog to close. Tax rows added before and after a backup mark which database state a restore
 * brings back. One test also runs the auto backup against a mail server and checks the zip and the
 * message.
 */
package brivomex;

import static brivomex.SettingsTest.*;
import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import brivomex.entities.TaxEntity;
import brivomex.frames.BackupRestore.BackupRestore;

/** Tools > Backup Data / Restore Data and the auto backup on closing. */
public class BackupRestoreTest {

    /**
     * A new empty directory for each test, so the file count check in the auto backup test starts
     * from zero.
     */
    File folder;

    @BeforeEach
    void setUp() throws Exception {
        freshData();
        frame = mainFrame();
        newCompany("Acme", "India");
        folder = Files.createTempDirectory("backups").toFile();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Only the auto backup test starts the mail server. Stopping and clearing it here keeps
        // its received messages out of later tests.
        if (mail != null) {
            mail.stop();
            mail = null;
        }
        closeWindows();
    }

    static Dao<TaxEntity, Integer> taxes() throws Exception {
        return DaoManager.createDao(Common.connection.getConnection(), TaxEntity.class);
    }

    /**
     * The rate is arbitrary; only the name is queried later.
     */
    static void addTax(String name) throws Exception {
        TaxEntity tax = new TaxEntity();
        tax.setName(name);
        tax.setRate(BigDecimal.ONE);
        taxes().create(tax);
    }

    /** Tools > Backup Data to name.sbf in the folder. */
    void backup(String name) throws Exception {
        handler(frame, "onBackupDataAction");
        waitFor(BackupRestore.class);
        // The chosen name has no extension; the message check below shows the backup gets ".sbf"
        // appended.
        choose(new File(folder, name));
        assertTrue(answer("OK").contains(name + ".sbf"));
    }

    /** Tools > Restore Data from name.sbf in the folder; the latch opens when the handler returns. */
    java.util.concurrent.CountDownLatch restore(String name) throws Exception {
        // The latch is kept and returned so a caller can wait for the handler to finish its work
        // after the dialog closes.
        java.util.concurrent.CountDownLatch done = handler(frame, "onRestoreDataAction");
        BackupRestore dlg = waitFor(BackupRestore.class);
        choose(new File(folder, name + ".sbf"));
        assertTrue(answer("OK").contains("restored"));
        waitClosed(dlg);
        return done;
    }

    @Test
    void backupThenRestoreGivesBackTheData() throws Exception {
        addTax("Before");
        backup("acme");
        assertTrue(new File(folder, "acme.sbf").isFile());
        // Taking a backup resets the count of days since the last save to zero.
        assertTrue(Common.getNumberOfDaysSinceLastSave() == 0);

        addTax("After");
        // The tax added after the backup is gone after the restore, so a restore replaces the
        // database rather than merging into it.
        restore("acme");
        assertEquals("Acme", Common.activeCompany.getName());
        assertEquals(1, taxes().queryForEq("name", "Before").size());
        assertEquals(0, taxes().queryForEq("name", "After").size());
    }

    @Test
    void restoringATestDataBackupOpensTheTestCompanyAgain() throws Exception {
        // Discards the company made in setUp so the test company is opened on a fresh start.
        freshData();
        frame = mainFrame();
        handler(frame, "onSwitchToTestCompanyAction");
        answer("mock data", "OK");
        backup("tb");
        // The handler must return before the active company is checked, because it reopens the
        // company after the dialog closes.
        finished(restore("tb"));
        assertTrue(Common.isTestCompany());
        assertEquals(Company.TEST_NAME, Common.activeCompany.getName());
        assertNotNull(Common.companyDetails);
    }

    @Test
    void restoreRefusesAFileThatIsNotABackup() throws Exception {
        // Two files that are refused: plain text with the backup extension, and a real zip whose
        // only entry is a one-byte .db file.
        File text = new File(folder, "notes.sbf");
        Files.writeString(text.toPath(), "not a zip");
        File zip = new File(folder, "other.sbf");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("Acme.db"));
            out.write(1);
        }
        addTax("Kept");
        handler(frame, "onRestoreDataAction");
        BackupRestore dlg = waitFor(BackupRestore.class);
        for (File f : new File[] {text, zip}) {
            choose(f);
            assertTrue(answer("OK").contains("is not a backup"));
            // After a refusal the dialog stays open, so the same dialog takes the second file.
            assertTrue(dlg.isShowing());
        }
        // Nothing was restored, so the tax added before the attempts is still there.
        assertEquals(1, taxes().queryForEq("name", "Kept").size());
    }

    @Test
    void autoBackupZipsAndMailsTheFile() throws Exception {
        mailServer();
        Common.config.set("backup_save_path", folder.getPath());
        later(brivomex.frames.MainFrame::runAutoBackup);
        // Gives the background zipping and mailing time to finish before waiting for the
        // completion message.
        Thread.sleep(9000);
        JDialog box = waitForMessage();
        assertTrue(messageText(box).contains("Auto Backup Completed"));
        click(box, "OK");
        // The auto backup file name starts with the company name and an underscore.
        File[] files = folder.listFiles((d, n) -> n.startsWith("Acme_") && n.endsWith(".sbf"));
        assertEquals(1, files.length);
        assertEquals(1, mail.getReceivedMessages().length);
        jakarta.mail.Multipart parts = (jakarta.mail.Multipart) mail.getReceivedMessages()[0].getContent();
        // The attachment is the second body part, and its file name matches the backup on disk.
        assertEquals(files[0].getName(), parts.getBodyPart(1).getFileName());
        // The stored path ends with "/", which the set value did not have.
        assertEquals(folder.getPath() + "/", Common.config.get("backup_save_path"));
        assertEquals(0, Common.getNumberOfDaysSinceLastSave());
    }
}
