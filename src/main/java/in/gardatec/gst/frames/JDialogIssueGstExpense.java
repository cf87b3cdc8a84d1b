package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstExpense extends JDialog {

    public JDialogIssueGstExpense(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
