package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogFiscalYearSetup extends JDialog {

    public JDialogFiscalYearSetup(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
