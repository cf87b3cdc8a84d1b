/*
 * A modal dialog that wraps a single JFileChooser and either zips the data folder into a .sbf file
 * or unpacks one back over it. The chooser's approve action calls backup or restore; a false
 * result keeps the dialog open so another file can be picked. A restore closes the open database
 * connections before unzipping, then reinitialises Common and reselects a company, and finally
 * refreshes the main frame's links. The auto flag only suppresses the success messages; errors are
 * always shown.
 */
package brivomex.frames.BackupRestore;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import brivomex.Common;
import brivomex.Company;
import brivomex.Messages;
import brivomex.Ziper;
import brivomex.frames.MainFrame;

/**
 * Backup (a .sbf zip of the whole data folder) or restore of one, in a dialog holding a file
 * chooser. It shows itself, modal, from the constructor. auto leaves out the closing message.
 */
public class BackupRestore extends JDialog {

    /**
     * The extension is used both by the chooser's filter and when forcing it onto backup file
     * names.
     */
    private static final String EXT = "sbf";

    private final boolean backup;
    private final boolean auto;
    private JFileChooser fileChooser;

    /**
     * setVisible is the last step, so with a blocking modality the constructor returns only after
     * the dialog is closed.
     */
    public BackupRestore(Window parent, Dialog.ModalityType modality, boolean backup, boolean auto) {
        super(parent, backup ? "Backup Data" : "Restore Data", modality);
        this.backup = backup;
        this.auto = auto;
        initComponents();
        setVisible(true);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        fileChooser = new JFileChooser();
        fileChooser.setName("fileChooser");
        fileChooser.setDialogType(backup ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
        fileChooser.setFileFilter(new FileNameExtensionFilter("Backup files (*.sbf)", EXT));
        if (backup) {
            // The suggested name is the company name, "_", today's date in Common.dateFormat and
            // then ".sbf".
            fileChooser.setSelectedFile(new File(Common.getSelectedCompany().getName() + "_"
                    + Common.dateFormat.format(new Date()) + "." + EXT));
        }
        fileChooser.addActionListener(this::onChooserAction);
        getContentPane().add(fileChooser, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void onChooserAction(ActionEvent evt) {
        // Any chooser action other than approve, such as Cancel, closes the dialog without doing
        // anything.
        if (!JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand())) {
            dispose();
            return;
        }
        File file = fileChooser.getSelectedFile();
        // The dialog closes only when the operation returns true; a failed backup leaves it open
        // so the user can choose another file.
        if (backup ? backup(file) : restore(file)) {
            dispose();
        }
    }

    private boolean backup(File file) {
        // The extension check ignores case, so "Data.SBF" is kept as it is, while "data" becomes
        // "data.sbf".
        if (!file.getName().toLowerCase().endsWith("." + EXT)) {
            file = new File(file.getPath() + "." + EXT);
        }
        try {
            Ziper.zip(Common.dataFolder, file);
        } catch (IOException ex) {
            Messages.showError(this, "The backup could not be written: " + ex.getMessage(), getTitle());
            return false;
        }
        // The time is stored as epoch milliseconds, and only after the zip has been written
        // successfully.
        Common.config.set("last_backup", Long.toString(System.currentTimeMillis()));
        if (!auto) {
            Messages.showInformation(this, "The data was saved to " + file.getPath(), getTitle());
        }
        return true;
    }

    /**
     * Refuses a file that is not a backup; otherwise closes the databases, unzips the backup over
     * the data folder, reloads the companies and selects the active one, or with none of the
     * user's own, opens the test company the backup was taken from.
     */
    private boolean restore(File file) {
        // Opening a file that is not a zip throws an IOException as well, so both a non-zip file
        // and a zip without __default__.db get the same refusal.
        try (ZipFile zip = new ZipFile(file)) {
            if (zip.getEntry("__default__.db") == null) {
                throw new IOException("no company list");
            }
        } catch (IOException ex) {
            Messages.showError(this, file.getName() + " is not a backup of this program's data.", getTitle());
            return false;
        }
        String error = null;
        try {
            // Both connections are closed before the unzip so that the database files can be
            // replaced on disk.
            if (Common.connection.getConnection() != null) {
                Common.connection.getConnection().closeQuietly();
            }
            Common.getUserData().getConnection().closeQuietly();
            Ziper.unzip(file, Common.dataFolder);
        } catch (IOException ex) {
            error = "The backup could not be restored: " + ex.getMessage();
        }
        // Reinitialisation runs even if the unzip failed, so the program reopens whatever data is
        // in the folder; this step's error, if any, replaces the unzip error.
        try {
            Common.init();
            if (Common.companies.isEmpty()) {
                Common.openCompany(Company.getTestCompany(), true, true);
            } else if (!Common.selectCompany(Common.getSelectedCompany())) {
                error = "The company " + Common.getSelectedCompany().getName() + " has no details.";
            }
        } catch (Exception ex) {
            error = "The data could not be opened: " + ex.getMessage();
        }
        MainFrame frame = Common.getMainFrame();
        if (frame != null && Common.activeCompany != null) {
            frame.refreshLinkPanes();
            // brings the GST links back; a taxation question still due is left to MainFrame
            if (!Common.config.get("gst_activated").isEmpty()) {
                frame.checkGstActivation();
            }
        }
        if (error != null) {
            Messages.showError(this, error, getTitle());
        } else if (!auto) {
            Messages.showInformation(this, "The data was restored from " + file.getName(), getTitle());
        }
        // Returns true even after an error, so the dialog closes once the error has been shown.
        return true;
    }
}
