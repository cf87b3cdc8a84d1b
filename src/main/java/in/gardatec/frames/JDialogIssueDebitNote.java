package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueDebitNote extends JDialog {

    public JDialogIssueDebitNote(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
