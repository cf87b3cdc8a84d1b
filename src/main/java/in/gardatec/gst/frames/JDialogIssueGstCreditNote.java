package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstCreditNote extends JDialog {

    public JDialogIssueGstCreditNote(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
