/*
 * Offers three start-up choices and records the one that closed the dialog in a flag, which the
 * caller reads after the dialog is disposed. Create and test set their flag and close at once.
 * Restore opens the backup dialog and closes only when a company is active afterwards. The
 * window's close button ends the whole program instead of returning to the caller.
 */
package brivomex.frames;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import brivomex.Common;
import brivomex.frames.BackupRestore.BackupRestore;

/**
 * The first-run choice while no company exists: create my company, try the program with test
 * data, or restore a backup. Closing it ends the program, since there is nothing to work on.
 */
public class JDialogInitial extends JDialog {

    /**
     * Set only by "Create my company", just before the dialog is disposed; test and restaurat are
     * set the same way by their own buttons.
     */
    private boolean folosit;
    private boolean test;
    private boolean restaurat;

    public JDialogInitial(Frame parent, boolean modal) {
        super(parent, "Welcome", modal);
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        // DO_NOTHING_ON_CLOSE keeps the window from merely hiding, so the listener below decides;
        // it ends the JVM because there is no company to continue with.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(12, 16, 8, 16);
        // The welcome text spans both grid columns; each choice below puts its button in column 0
        // and its help text in column 1.
        getContentPane().add(new JLabel("<html><div style='font-size:13pt'><b>Welcome!</b></div>"
                + "No company is set up yet. How would you like to start?</html>"), gbc);
        gbc.gridwidth = 1;
        gbc.insets = new Insets(4, 16, 4, 16);
        addChoice("Create my company", "createButton", "Enter your company's details and start issuing documents.", this::onCreate, gbc);
        addChoice("Try with test data", "testButton", "Explore the program on a sample company with clients, products and invoices.", this::onTest, gbc);
        // The last choice gets a larger bottom inset, which forms the dialog's bottom margin.
        gbc.insets = new Insets(4, 16, 16, 16);
        addChoice("Restore a backup", "restoreButton", "Bring back your companies from a backup file (.sbf).", this::onRestore, gbc);
    }

    /**
     * Shares the caller's constraints object, and each call moves gridy down one row, so the calls
     * must run in display order.
     */
    private void addChoice(String text, String name, String help, ActionListener handler, GridBagConstraints gbc) {
        JButton button = new JButton(text);
        button.setName(name);
        button.setPreferredSize(new Dimension(190, 40));
        button.addActionListener(handler);
        gbc.gridx = 0;
        gbc.gridy++;
        getContentPane().add(button, gbc);
        gbc.gridx = 1;
        getContentPane().add(new JLabel("<html><body style='width:260px'>" + help + "</body></html>"), gbc);
    }

    private void onCreate(ActionEvent evt) {
        folosit = true;
        dispose();
    }

    private void onTest(ActionEvent evt) {
        test = true;
        dispose();
    }

    /** A restore counts once it leaves a company open; otherwise the choice stays open. */
    private void onRestore(ActionEvent evt) {
        new BackupRestore(this, Dialog.ModalityType.APPLICATION_MODAL, false, false);
        // When the restore leaves no active company the dialog stays open, so the user can pick
        // again.
        if (Common.activeCompany != null) {
            restaurat = true;
            dispose();
        }
    }

    public boolean isFolosit() {
        return folosit;
    }

    public boolean isTest() {
        return test;
    }

    public boolean isRestaurat() {
        return restaurat;
    }
}
