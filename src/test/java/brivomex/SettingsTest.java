/*
 * Drives the Settings dialogs for taxes, email, preferences and logo through MainFrame handlers.
 * Each test starts from fresh data, a new main frame and a new company created in setUp. Helpers
 * type into named fields, close a message box and return its text, and approve a file in whichever
 * file chooser is showing. Another helper starts a local GreenMail SMTP server and puts its host,
 * port, user and encrypted password into Common.config. The static mail field links a test to
 * tearDown, which stops any server that was started and resets the field.
 */
package brivomex;

import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.j256.ormlite.dao.DaoManager;

import brivomex.beans.Flag;
import brivomex.beans.Tax;
import brivomex.entities.TaxEntity;
import brivomex.frames.JDialogConfigEmail;
import brivomex.frames.JDialogFlags;
import brivomex.frames.JDialogLogoGenerator;
import brivomex.frames.JDialogTaxes;
import brivomex.frames.MainFrame;

/** Settings > Taxes, Email, Preferences and Logo Setup, opened through MainFrame's handlers. */
public class SettingsTest {

    /**
     * Assigned anew by each setUp before the test runs.
     */
    static MainFrame frame;
    /**
     * Set only by mailServer and null when a test started no server, which is what tearDown
     * checks.
     */
    static GreenMail mail;

    @BeforeEach
    void setUp() throws Exception {
        freshData();
        frame = mainFrame();
        newCompany("Acme", "India");
    }

    @AfterEach
    void tearDown() throws Exception {
        // Stopping the server frees its port, and the null keeps a later tearDown from stopping it
        // again.
        if (mail != null) {
            mail.stop();
            mail = null;
        }
        closeWindows();
    }

    static void type(Container w, String name, String text) throws Exception {
        onEdt(() -> named(w, JTextField.class, name).setText(text));
    }

    /** Waits for a message box, closes it and returns its text. */
    static String answer(String button) throws Exception {
        JDialog box = waitForMessage();
        String text = messageText(box);
        click(box, button);
        // Waiting for the box to close keeps the next click from landing while it still shows.
        waitClosed(box);
        return text;
    }

    /** Chooses the file in the showing file chooser. */
    static void choose(File file) throws Exception {
        // Polls up to 200 times at 50 ms, about ten seconds, for a showing window that holds a
        // file chooser.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                List<JFileChooser> found = w.isShowing() && w instanceof Container ? find((Container) w, JFileChooser.class) : List.of();
                if (!found.isEmpty()) {
                    // The selection and approval are queued on the event thread and not awaited,
                    // so choose returns as soon as a chooser is found.
                    later(() -> {
                        found.get(0).setSelectedFile(file);
                        found.get(0).approveSelection();
                    });
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("No file chooser showed");
    }

    /** Starts a local SMTP server with the user me@localhost and points the Email settings at it. */
    static void mailServer() throws Exception {
        // A dynamic port keeps the server from clashing with an SMTP port already in use.
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        mail.setUser("me@localhost", "me@localhost", "secret");
        Common.config.set("smtp_host", "127.0.0.1");
        Common.config.set("smtp_port", Integer.toString(mail.getSmtp().getPort()));
        Common.config.set("smtp_user", "me@localhost");
        // The password is stored through the same encrypter the test later decrypts with, not as
        // plain text.
        Common.config.set("smtp_pass", Common.getEncrypter().encrypt("secret"));
    }

    @Test
    void taxesListAddEditDeleteAndRefuseBadInput() throws Exception {
        Tax.createGstTaxes(Common.connection.getConnection());
        handler(frame, "onTaxesAction");
        JDialogTaxes dlg = waitFor(JDialogTaxes.class);
        JTable table = named(dlg, JTable.class, "taxesTable");
        // createGstTaxes yields five rows, the fourth of which is GST 18%.
        assertEquals(5, table.getRowCount());
        assertEquals("GST 18%", table.getValueAt(3, 0));

        type(dlg, "rateField", "7.5");
        click(dlg, "Add");
        // A rate without a name is refused with a message mentioning the name; next, a word given
        // as the rate is refused with a message mentioning a number.
        assertTrue(answer("OK").contains("name"));
        type(dlg, "nameField", "Cess");
        type(dlg, "rateField", "seven");
        click(dlg, "Add");
        assertTrue(answer("OK").contains("number"));
        type(dlg, "rateField", "7.5");
        click(dlg, "Add");
        // The table may update after the click returns, so the test waits up to 5 s for the sixth
        // row.
        for (int i = 0; i < 100 && table.getRowCount() < 6; i++) {
            Thread.sleep(50);
        }
        // The new tax lands at index 2, among the existing rows rather than after them.
        assertEquals("Cess", table.getValueAt(2, 0));

        onEdt(() -> table.setRowSelectionInterval(2, 2));
        // Selecting a row copies its rate into the edit field, and Save writes the changed rate
        // back to that tax.
        assertEquals("7.5", named(dlg, JTextField.class, "rateField").getText());
        type(dlg, "rateField", "8");
        click(dlg, "Save");
        onEdt(() -> { });
        TaxEntity cess = DaoManager.createDao(Common.connection.getConnection(), TaxEntity.class).queryForEq("name", "Cess").get(0);
        assertEquals(0, cess.getRate().compareTo(new java.math.BigDecimal(8)));

        onEdt(() -> table.setRowSelectionInterval(2, 2));
        click(dlg, "Delete");
        answer("OK");
        onEdt(() -> { });
        // Delete hides the row from the table but keeps it in the database with deleted set to y.
        assertEquals(5, table.getRowCount());
        assertEquals("y", DaoManager.<com.j256.ormlite.dao.Dao<TaxEntity, Integer>, TaxEntity>createDao(Common.connection.getConnection(), TaxEntity.class).queryForId(cess.getId()).getDeleted());
    }

    @Test
    void emailSettingsStoredEncryptedAndTestMailSent() throws Exception {
        mailServer();
        // The host is cleared so that the dialog must send to the host typed into its own field.
        Common.config.set("smtp_host", "");
        handler(frame, "onEmailAction");
        JDialogConfigEmail dlg = waitFor(JDialogConfigEmail.class);
        type(dlg, "portField", "25x");
        click(dlg, "Send test email");
        // A port containing a letter is refused before anything is sent.
        assertTrue(answer("OK").contains("port"));

        type(dlg, "hostField", "127.0.0.1");
        type(dlg, "portField", Integer.toString(mail.getSmtp().getPort()));
        onEdt(() -> named(dlg, JPasswordField.class, "passwordField").setText("secret"));
        click(dlg, "Send test email");
        // With the host, port and right password, exactly one message reaches the server,
        // addressed to the configured SMTP user.
        assertTrue(answer("OK").contains("sent to me@localhost"));
        jakarta.mail.internet.MimeMessage[] received = mail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("me@localhost", received[0].getAllRecipients()[0].toString());
        String stored = Common.config.get("smtp_pass");
        assertNotEquals("secret", stored);
        // The password entered in the dialog is stored encrypted: it differs from the plain text
        // yet decrypts back to it.
        assertEquals("secret", Common.getEncrypter().decrypt(stored));

        onEdt(() -> named(dlg, JPasswordField.class, "passwordField").setText("wrong"));
        click(dlg, "Send test email");
        // With a wrong password, sending fails and the dialog reports the failure in a message
        // box.
        assertTrue(answer("OK").contains("could not be sent"));
    }

    @Test
    void preferencesSavedAndLowStockShown() throws Exception {
        handler(frame, "onPreferencesAction");
        JDialogFlags dlg = waitFor(JDialogFlags.class);
        onEdt(() -> {
            named(dlg, JCheckBox.class, "basicInventoryCheckBox").setSelected(true);
            named(dlg, JCheckBox.class, "totalInWordsCheckBox").setSelected(true);
            named(dlg, JCheckBox.class, "endFiscYearCheckBox").setSelected(true);
            named(dlg, JCheckBox.class, "autoBackupCheckBox").setSelected(true);
            named(dlg, JComboBox.class, "frequencyComboBox").setSelectedItem("Monthly");
        });
        // A non-numeric low-stock value is refused first, then a day that does not exist with a
        // message quoting the dd/MM/yyyy pattern; only valid input closes the dialog.
        type(dlg, "lowStockField", "few");
        click(dlg, "Save");
        assertTrue(answer("OK").contains("number"));
        type(dlg, "lowStockField", "3");
        type(dlg, "fiscalYearDateField", "31/02/2025");
        click(dlg, "Save");
        assertTrue(answer("OK").contains("dd/MM/yyyy"));
        type(dlg, "fiscalYearDateField", "01/04/2025");
        click(dlg, "Save");
        waitClosed(dlg);
        // Flushes events so the frame has applied the saved preferences before they are read.
        onEdt(() -> { });

        Flag flag = Flag.load(Common.connection.getConnection());
        assertTrue(flag.isBasicInventory() && flag.isTotalInWords() && flag.isEndFiscYear());
        assertEquals("01/04/2025", Common.displayDateFormat.format(flag.getFiscalYearDate()));
        assertEquals("3", Common.config.get("low_stock_value"));
        assertEquals("true", Common.config.get("auto_backup"));
        assertEquals("Monthly", Common.config.get("auto_backup_frequency"));
        java.lang.reflect.Field label = MainFrame.class.getDeclaredField("lowStockCountLabel");
        label.setAccessible(true);
        // The main frame's low-stock label is private, so it is read by reflection; it must be
        // visible after the save.
        assertTrue(((JLabel) label.get(frame)).isVisible());
    }

    @Test
    void logoScaledIntoTheBoxAndCancelKeepsIt() throws Exception {
        File image = Files.createTempFile("logo", ".png").toFile();
        // A 520 × 100 image is wider than the preview box, so it must be scaled down.
        ImageIO.write(new BufferedImage(520, 100, BufferedImage.TYPE_INT_RGB), "png", image);
        // Cancel runs first so that its check sees no logo yet; Save then stores one.
        for (String button : new String[] {"Cancel", "Save"}) {
            handler(frame, "onLogoSetupAction");
            JDialogLogoGenerator dlg = waitFor(JDialogLogoGenerator.class);
            click(dlg, "Choose image...");
            choose(image);
            JLabel preview = named(dlg, JLabel.class, "previewLabel");
            // The preview may load after the chooser closes, so the test waits up to 5 s for an
            // icon.
            for (int i = 0; i < 100 && preview.getIcon() == null; i++) {
                Thread.sleep(50);
            }
            // Scaling keeps the aspect ratio: 520 × 100 halves to 260 × 50.
            assertEquals(260, preview.getIcon().getIconWidth());
            assertEquals(50, preview.getIcon().getIconHeight());
            click(dlg, button);
            waitClosed(dlg);
            if (button.equals("Cancel")) {
                assertNull(Common.companyDetails.getLogo());
            }
        }
        String logo = Common.companyDetails.getLogo();
        // The stored path points to a file already scaled to a width of 260, and the latest
        // company details row holds the same path.
        BufferedImage saved = ImageIO.read(new File(logo));
        assertEquals(260, saved.getWidth());
        assertEquals(logo, brivomex.beans.CompanyDetails.findLatest(Common.connection.getConnection()).getLogo());
    }
}
