package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogVendorsReport extends JDialog {

    public JDialogVendorsReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
