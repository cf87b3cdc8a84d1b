package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueInvoice extends JDialog {

    public JDialogIssueInvoice(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void setDocumentType(String type) { }
}
