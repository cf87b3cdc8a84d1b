package brivomex.swingutils;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogHTMLMessage extends JDialog {

    public JDialogHTMLMessage(Frame parent, boolean modal, String html) {
        super(parent, modal);
    }
}
