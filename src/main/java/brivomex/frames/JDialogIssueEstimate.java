package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueEstimate extends JDialog {

    public JDialogIssueEstimate(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void setDocumentType(String type) { }
}
