package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstPurchaseOrder extends JDialog {

    public JDialogIssueGstPurchaseOrder(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
