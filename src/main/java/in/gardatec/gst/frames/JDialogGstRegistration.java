package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogGstRegistration extends JDialog {

    public JDialogGstRegistration(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
