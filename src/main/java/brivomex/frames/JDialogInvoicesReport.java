package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogInvoicesReport extends JDialog {

    public JDialogInvoicesReport(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public JDialogInvoicesReport(Frame parent, boolean modal, String filter) {
        super(parent, modal);
    }
}
