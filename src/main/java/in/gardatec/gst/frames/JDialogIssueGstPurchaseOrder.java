package in.gardatec.gst.frames;

import java.awt.Frame;

import brivomex.frames.JDialogIssuePurchaseOrder;

/**
 * Issues a GST purchase order, with the tax split into CGST+SGST or IGST and gst_type set.
 */
public class JDialogIssueGstPurchaseOrder extends JDialogIssuePurchaseOrder {

    public JDialogIssueGstPurchaseOrder(Frame parent, boolean modal) {
        super(parent, modal);
        setGst(true);
    }
}
