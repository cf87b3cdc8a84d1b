/*
 * Shows the download address from Common.updateUrl and, on Download, opens it in the browser
 * through SBDesktop. Later closes the dialog and does nothing else.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.JLabel;

import brivomex.Common;
import brivomex.Messages;
import brivomex.utils.SBDesktop;

/**
 * Tells of a newer version (Common.updateUrl) and offers to open its download page.
 */
public class JDialogUpdate extends JDialogForm {

    public JDialogUpdate(Frame parent, boolean modal) {
        super(parent, modal, "Update");
        initComponents();
    }

    private void initComponents() {
        addRow("Download page:", new JLabel(Common.updateUrl), "urlLabel");
        addButton("Download", "downloadButton", this::onDownloadAction);
        addButton("Later", "laterButton", evt -> dispose());
        layoutForm(new JLabel("<html><div style='margin:8px'>A new version of the program is available."
                + "<br>Would you like to download it now?</div></html>"));
    }

    private void onDownloadAction(ActionEvent evt) {
        try {
            SBDesktop.browse(new URI(Common.updateUrl));
            // Closes only after the browser was started. A malformed address or a failed launch
            // keeps the dialog open and shows the error instead.
            dispose();
        } catch (Exception ex) {
            Messages.showError(this, "The download page could not be opened: " + ex.getMessage(), "Update");
        }
    }
}
