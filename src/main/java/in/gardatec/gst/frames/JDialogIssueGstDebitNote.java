package in.gardatec.gst.frames;

import java.awt.Frame;

import in.gardatec.frames.JDialogIssueDebitNote;

/**
 * Issues a GST debit note, with the tax split into CGST+SGST or IGST and gst_type set.
 */
public class JDialogIssueGstDebitNote extends JDialogIssueDebitNote {

    public JDialogIssueGstDebitNote(Frame parent, boolean modal) {
        super(parent, modal);
        setGst(true);
    }
}
