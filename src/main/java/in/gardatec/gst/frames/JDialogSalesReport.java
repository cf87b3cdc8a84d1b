package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogSalesReport extends JDialog {

    public JDialogSalesReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
