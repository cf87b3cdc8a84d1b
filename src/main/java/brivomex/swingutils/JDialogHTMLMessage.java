/*
 * A dialog holding an uneditable HTML pane in a scroll pane, above a right-aligned row of buttons,
 * laid out with GridBagLayout. Subclasses change the text through setMessage and add buttons
 * through addButton, which keeps OK last. Links in the text go to SBDesktop.browseLink. OK is the
 * default button, so Enter closes the dialog through onOk.
 */
package brivomex.swingutils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import brivomex.utils.SBDesktop;

/**
 * A message in HTML, whose links open in the browser, over a row of buttons that ends with OK.
 * The text dialogs (about, tips, release notes, errors) build on it and add their own buttons.
 */
public class JDialogHTMLMessage extends JDialog {

    protected JEditorPane messagePane;
    protected JPanel buttonPanel;
    protected JButton okButton;

    public JDialogHTMLMessage(Frame parent, boolean modal, String html) {
        this(parent, modal, "Information", html);
    }

    /**
     * The components must exist before setMessage, and pack runs after it so the size takes in
     * both the text and the buttons.
     */
    protected JDialogHTMLMessage(Frame parent, boolean modal, String title, String html) {
        super(parent, title, modal);
        initComponents();
        setMessage(html);
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        messagePane = new JEditorPane("text/html", "");
        messagePane.setName("messagePane");
        messagePane.setEditable(false);
        // browseLink opens only activated links, so hovering over a link does nothing.
        messagePane.addHyperlinkListener(SBDesktop::browseLink);
        JScrollPane scrollPane = new JScrollPane(messagePane);
        scrollPane.setPreferredSize(new Dimension(520, 260));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(scrollPane, gbc);

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("OK");
        okButton.setName("okButton");
        okButton.addActionListener(this::onOk);
        buttonPanel.add(okButton);
        // The buttons sit on the second row with no vertical weight, so any extra height goes to
        // the message.
        gbc.gridy = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(buttonPanel, gbc);
        getRootPane().setDefaultButton(okButton);
    }

    /** Shows the HTML from its start. */
    protected void setMessage(String html) {
        messagePane.setText(html);
        // Puts the caret at the start so the view shows the top of the text.
        messagePane.setCaretPosition(0);
    }

    /** Adds a button before OK. */
    protected JButton addButton(String text, String name) {
        JButton button = new JButton(text);
        button.setName(name);
        // OK is the last component, so each new button goes just before it: adding A and then B
        // gives a row of A, B, OK.
        buttonPanel.add(button, buttonPanel.getComponentCount() - 1);
        return button;
    }

    protected void onOk(ActionEvent evt) {
        dispose();
    }

    /** The text with the HTML special characters escaped. */
    public static String escape(String text) {
        // & is replaced first, so the & of the &lt; and &gt; added next is not escaped again. For
        // example, "a<b & c" gives "a&lt;b &amp; c"; null gives an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
