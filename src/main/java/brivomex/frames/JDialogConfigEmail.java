/*
 * A form for the outgoing mail settings, stored in Common.config. The constructor fills the fields
 * from the config and decrypts the stored password. Both buttons go through store, which validates
 * the fields and encrypts the password before writing. Test then sends a mail to the stored user
 * address and reports the result through a callback.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import brivomex.Common;
import brivomex.Config;
import brivomex.Messages;

/**
 * The SMTP server that mails go out through: host, port, user, password (kept encrypted) and
 * TLS. "Send test email" saves them and mails the SMTP user through them.
 */
public class JDialogConfigEmail extends JDialogForm {

    private JTextField hostField;
    private JTextField portField;
    private JTextField userField;
    private JPasswordField passwordField;
    private JCheckBox tlsCheckBox;

    public JDialogConfigEmail(Frame parent, boolean modal) {
        super(parent, modal, "Email Settings");
        initComponents();
        Config c = Common.config;
        hostField.setText(c.get("smtp_host"));
        portField.setText(c.get("smtp_port"));
        userField.setText(c.get("smtp_user"));
        // TLS starts ticked only when the stored value is exactly "true", which is the form store
        // writes.
        tlsCheckBox.setSelected("true".equals(c.get("smtp_tls")));
        try {
            // If decryption fails, the password field stays empty and the rest of the form still
            // loads.
            passwordField.setText(Common.getEncrypter().decrypt(c.get("smtp_pass")));
        } catch (Exception ex) {
            // a password stored under another key cannot be read: it is typed again
            ex.printStackTrace();
        }
    }

    private void initComponents() {
        hostField = addRow("SMTP server:", new JTextField(24), "hostField");
        portField = addRow("Port:", new JTextField(6), "portField");
        userField = addRow("User (email address):", new JTextField(24), "userField");
        passwordField = addRow("Password:", new JPasswordField(24), "passwordField");
        tlsCheckBox = addRow("", new JCheckBox("Use TLS"), "tlsCheckBox");
        addButton("Save", "saveButton", this::onSaveAction);
        addButton("Send test email", "testButton", this::onTestAction);
        addButton("Cancel", "cancelButton", evt -> dispose());
        layoutForm(null);
    }

    /** Checks the fields and stores them; false when they are refused. */
    private boolean store() {
        String port = portField.getText().trim();
        // The host must not be blank and the port must be one to five digits: "587" passes, while
        // "smtp" and "123456" are refused.
        if (hostField.getText().trim().isEmpty() || !port.matches("\\d{1,5}")) {
            Messages.showError(this, "Please enter the SMTP server and a port number.", "Email Settings");
            return false;
        }
        try {
            Config c = Common.config;
            // Encryption runs before any setting is written, so if it throws, none of the settings
            // are stored.
            c.set("smtp_pass", Common.getEncrypter().encrypt(new String(passwordField.getPassword())));
            c.set("smtp_host", hostField.getText().trim());
            c.set("smtp_port", port);
            c.set("smtp_user", userField.getText().trim());
            // Stored as "true" or "false", to match the check done when the form opens.
            c.set("smtp_tls", Boolean.toString(tlsCheckBox.isSelected()));
            return true;
        } catch (Exception ex) {
            Messages.showError(this, ex.getMessage(), "Email Settings");
            return false;
        }
    }

    private void onSaveAction(ActionEvent evt) {
        // The dialog stays open when store refuses the fields.
        if (store()) {
            dispose();
        }
    }

    private void onTestAction(ActionEvent evt) {
        // The settings are stored first, so the test uses exactly what is typed in the form.
        if (!store()) {
            return;
        }
        String to = Common.config.get("smtp_user");
        // The callback gets null on success, or the exception that stopped the send.
        sendMail(to, "Test email", "This test email shows that the email settings work.", failure -> {
            if (failure == null) {
                Messages.showInformation(this, "The test email was sent to " + to + ".", "Email Settings");
            } else {
                Messages.showError(this, "The test email could not be sent: " + failure.getMessage(), "Email Settings");
            }
        });
    }
}
