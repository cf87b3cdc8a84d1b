/*
 * Takes a feedback text and mails it through JDialogForm.sendMail. onSendAction checks the text
 * and the SMTP host, disables Send and starts the mail. onSent is called back on the event thread;
 * it re-enables Send and then either reports the failure, keeping the dialog open, or records the
 * send and closes.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import brivomex.Common;
import brivomex.Messages;

/**
 * A feedback text, mailed to the support address (support_email in sb.properties) through the
 * Email settings; once sent, sent_feedback is "true".
 */
public class JDialogFeedback extends JDialogForm {

    private JTextArea feedbackArea;
    private JButton sendButton;

    public JDialogFeedback(Frame parent, boolean modal) {
        super(parent, modal, "Feedback");
        initComponents();
    }

    private void initComponents() {
        feedbackArea = new JTextArea(10, 40);
        feedbackArea.setLineWrap(true);
        feedbackArea.setWrapStyleWord(true);
        feedbackArea.setName("feedbackArea");
        addRow("", new JLabel("What do you think of the program? Tell us, as often as you wish."), "feedbackLabel");
        addRow("", new JScrollPane(feedbackArea), "feedbackPane");
        sendButton = addButton("Send", "sendButton", this::onSendAction);
        addButton("Cancel", "cancelButton", evt -> dispose());
        layoutForm(null);
    }

    private void onSendAction(ActionEvent evt) {
        String text = feedbackArea.getText().trim();
        if (text.isEmpty()) {
            Messages.showError(this, "Please write your feedback first.", "Feedback");
            return;
        }
        // An empty smtp_host setting stops the send before any mail attempt.
        if (Common.config.get("smtp_host").isEmpty()) {
            Messages.showError(this, "Please set up the email server in Settings > Email first.", "Feedback");
            return;
        }
        // Falls back to the built-in address when sb.properties has no support_email.
        String to = Common.appProperties.getProperty("support_email", "support@vendor-one.example");
        // The subject becomes, for example, "Feedback from Acme", or just "Feedback" when no
        // company details are loaded.
        String company = Common.companyDetails == null ? "" : " from " + Common.companyDetails.getName();
        // Send stays disabled while the mail is in flight, so it cannot be started twice; onSent
        // enables it again.
        sendButton.setEnabled(false);
        sendMail(to, "Feedback" + company, text, this::onSent);
    }

    /** After the mail went out (failure null) or failed. */
    private void onSent(Exception failure) {
        // Re-enabled on both outcomes; after a failure the text is kept so the user can send
        // again.
        sendButton.setEnabled(true);
        if (failure != null) {
            Messages.showError(this, "The feedback could not be sent: " + failure.getMessage(), "Feedback");
            return;
        }
        Common.config.set("sent_feedback", "true");
        Messages.showInformation(this, "Thank you! Your feedback was sent.", "Feedback");
        dispose();
    }
}
