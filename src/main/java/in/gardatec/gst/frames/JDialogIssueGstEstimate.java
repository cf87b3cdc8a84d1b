package in.gardatec.gst.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueGstEstimate extends JDialog {

    public JDialogIssueGstEstimate() {
        super(brivomex.Common.getMainFrame(), true);
    }

    public void setDocumentType(String type) { }
}
