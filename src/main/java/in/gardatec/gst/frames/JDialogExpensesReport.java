package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogExpensesReport extends JDialog {

    public JDialogExpensesReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
