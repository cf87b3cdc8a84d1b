package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogGSTReport extends JDialog {

    public JDialogGSTReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
