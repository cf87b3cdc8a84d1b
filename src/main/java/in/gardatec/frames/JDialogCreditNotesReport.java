package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogCreditNotesReport extends JDialog {

    public JDialogCreditNotesReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
