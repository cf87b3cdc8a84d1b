package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogBillsReport extends JDialog {

    public JDialogBillsReport(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public JDialogBillsReport(Frame parent, boolean modal, String filter) {
        super(parent, modal);
    }
}
