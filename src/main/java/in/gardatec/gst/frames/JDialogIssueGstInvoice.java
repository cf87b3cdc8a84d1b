package in.gardatec.gst.frames;

import brivomex.Common;
import brivomex.frames.JDialogIssueInvoice;

/**
 * Issues a GST invoice: a tax invoice ("t", the default) or a bill of supply ("b", without tax),
 * with the tax split into CGST+SGST or IGST and gst_type set.
 */
public class JDialogIssueGstInvoice extends JDialogIssueInvoice {

    public JDialogIssueGstInvoice() {
        super(Common.getMainFrame(), true);
        setGst(true);
        setDocumentType("t");
    }

    @Override
    public void setDocumentType(String type) {
        super.setDocumentType(type);
        setNoTax("b".equals(type));
    }
}
