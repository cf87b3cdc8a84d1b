/*
 * Wraps JOptionPane dialogs, each with a fixed message type and option set. The Html variants pass
 * an editor pane built by htmlPane as the message object instead of a plain string. The confirm
 * and option methods hand back JOptionPane's result codes unchanged.
 */
package brivomex;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import brivomex.utils.SBDesktop;

/**
 * Message boxes. The Html ones show their text in an editor pane whose links open in the browser.
 */
public class Messages {

    public static void showInformation(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showError(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showHtmlError(Component parent, String html, String title) {
        JOptionPane.showMessageDialog(parent, htmlPane(html), title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showHtmlInformation(Component parent, String html, String title) {
        JOptionPane.showMessageDialog(parent, htmlPane(html), title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns JOptionPane.OK_OPTION or CANCEL_OPTION, or CLOSED_OPTION if the dialog is closed
     * without a choice.
     */
    public static int showConfirmation(Component parent, String message, String title) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Returns YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed.
     */
    public static int showYesNoCancel(Component parent, String message, String title) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns the index of the chosen label in options; for example, picking "Later" from {"Now",
     * "Later"} gives 1, and closing gives -1. initial marks the default button.
     */
    public static int showOptions(Component parent, String message, String title, String[] options, String initial) {
        return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, initial);
    }

    public static int showHtmlOptions(Component parent, String html, String title, String[] options, String initial) {
        return JOptionPane.showOptionDialog(parent, htmlPane(html), title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, initial);
    }

    private static JEditorPane htmlPane(String html) {
        JEditorPane pane = new JEditorPane("text/html", html);
        // Swing's HTML kit fires link events only while the pane is not editable. Without this
        // line, links would not open.
        pane.setEditable(false);
        // Not opaque, so the pane shows the dialog's background behind the text.
        pane.setOpaque(false);
        // Every hyperlink event goes to browseLink, including mouse enter and exit as well as
        // clicks.
        pane.addHyperlinkListener(SBDesktop::browseLink);
        return pane;
    }
}
