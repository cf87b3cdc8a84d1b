package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstInvoice extends JDialog {

    public JDialogIssueGstInvoice() {
        super(brivomex.Common.getMainFrame(), true);
    }

    public void setDocumentType(String type) { }
}
