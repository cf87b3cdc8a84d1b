package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssuePayment extends JDialog {

    public JDialogIssuePayment(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
