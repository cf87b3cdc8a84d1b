package in.gardatec.gst.frames;

import java.awt.Frame;

import in.gardatec.frames.JDialogIssueCreditNote;

/**
 * Issues a GST credit note, with the tax split into CGST+SGST or IGST and gst_type set.
 */
public class JDialogIssueGstCreditNote extends JDialogIssueCreditNote {

    public JDialogIssueGstCreditNote(Frame parent, boolean modal) {
        super(parent, modal);
        setGst(true);
    }
}
