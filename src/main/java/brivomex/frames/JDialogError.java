/*
 * Builds an HTML message from an exception, with its message in bold and its stack trace
 * preformatted, both passed through escape, and shows it modally through JDialogHTMLMessage.
 */
package brivomex.frames;

import java.awt.Frame;
import java.io.PrintWriter;
import java.io.StringWriter;

import brivomex.swingutils.JDialogHTMLMessage;

/**
 * Shows an exception: its message, then its stack trace.
 */
public class JDialogError extends JDialogHTMLMessage {

    public JDialogError(Frame parent, Exception ex) {
        // A null message is shown as the text "null".
        super(parent, true, "Error", "<html><b>" + escape(String.valueOf(ex.getMessage())) + "</b><pre>"
                + escape(stackTrace(ex)) + "</pre></html>");
    }

    private static String stackTrace(Exception ex) {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
