package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstBill extends JDialog {

    public JDialogIssueGstBill(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
