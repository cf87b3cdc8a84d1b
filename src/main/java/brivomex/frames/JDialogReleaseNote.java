package brivomex.frames;

import java.awt.Frame;

import brivomex.swingutils.JDialogHTMLMessage;

/**
 * The notes of this release, shown once after an update.
 */
public class JDialogReleaseNote extends JDialogHTMLMessage {

    public JDialogReleaseNote(Frame parent, boolean modal, String notes) {
        super(parent, modal, "What's New", notes);
    }
}
