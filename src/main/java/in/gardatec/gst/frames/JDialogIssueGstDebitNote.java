package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstDebitNote extends JDialog {

    public JDialogIssueGstDebitNote(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
