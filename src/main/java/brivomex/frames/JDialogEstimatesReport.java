package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogEstimatesReport extends JDialog {

    public JDialogEstimatesReport(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public JDialogEstimatesReport(Frame parent, boolean modal, String filter) {
        super(parent, modal);
    }
}
