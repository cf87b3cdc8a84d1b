package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogDebitNotesReport extends JDialog {

    public JDialogDebitNotesReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
