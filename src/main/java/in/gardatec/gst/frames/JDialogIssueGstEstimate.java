package in.gardatec.gst.frames;

import brivomex.Common;
import brivomex.frames.JDialogIssueEstimate;

/**
 * Issues a GST quotation, proforma invoice ("p") or delivery challan ("c"), with the tax split
 * into CGST+SGST or IGST and gst_type set.
 */
public class JDialogIssueGstEstimate extends JDialogIssueEstimate {

    public JDialogIssueGstEstimate() {
        super(Common.getMainFrame(), true);
        setGst(true);
    }
}
