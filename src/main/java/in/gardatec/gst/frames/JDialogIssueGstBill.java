package in.gardatec.gst.frames;

import java.awt.Frame;

import brivomex.frames.JDialogIssueBill;

/**
 * Issues a GST purchase bill, with the tax split into CGST+SGST or IGST and gst_type set.
 */
public class JDialogIssueGstBill extends JDialogIssueBill {

    public JDialogIssueGstBill(Frame parent, boolean modal) {
        super(parent, modal);
        setGst(true);
    }
}
