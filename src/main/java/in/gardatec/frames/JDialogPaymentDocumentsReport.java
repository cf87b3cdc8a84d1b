package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogPaymentDocumentsReport extends JDialog {

    public JDialogPaymentDocumentsReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
