/*
 * Shows one of the fixed HTML tips in the inherited message pane. The first tip is picked from the
 * current second, and Next Tip steps through the rest, wrapping at the end. The start-up check box
 * is read from the tips config key, and each click writes "true" or "false" straight back to it.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import brivomex.Common;
import brivomex.swingutils.JDialogHTMLMessage;

/**
 * A tip of the day, with Next Tip, and "Show tips at start-up", which keeps the tips key.
 */
public class JDialogTips extends JDialogHTMLMessage {

    /**
     * These are HTML fragments placed inside the message div, so > is written as &gt;.
     */
    static final String[] TIPS = {
        "Press Ctrl+I for a new invoice and Ctrl+Q for a new quotation; every document of the New menu has its own shortcut.",
        "The four counters at the top of the main window show unpaid invoices, overdue quotations, products low in stock and unpaid bills. Click one to open its report.",
        "Settings &gt; Company Details and Settings &gt; Company Bank Details hold what is printed on your documents.",
        "Tools &gt; Backup Data saves all your companies into one file. Keep a copy of it on another disk.",
        "Tools &gt; Switch to Test Company lets you try every feature on sample data without touching your own.",
        "Settings &gt; Preferences turns on the inventory: the stock of a product goes down with each invoice and up with each purchase bill.",
        "Ctrl+M minimises the main window."};

    /**
     * Seconds since the epoch modulo the count gives 0 to 6, so the first tip shown varies between
     * openings.
     */
    private int tip = (int) (System.currentTimeMillis() / 1000 % TIPS.length);
    private JCheckBox showAtStartupCheck;

    public JDialogTips(Frame parent, boolean modal) {
        super(parent, modal, "Tip of the Day", "");
        initComponents();
        showTip();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        // Ticked only when the key holds exactly "true"; a missing key leaves it unticked.
        showAtStartupCheck = new JCheckBox("Show tips at start-up", "true".equals(Common.config.get("tips")));
        showAtStartupCheck.setName("showAtStartup");
        showAtStartupCheck.addActionListener(this::onShowAtStartup);
        // Index 0 puts the box before the Next Tip and OK buttons.
        buttonPanel.add(showAtStartupCheck, 0);
        JButton nextButton = addButton("Next Tip", "nextTip");
        nextButton.addActionListener(this::onNextTip);
    }

    private void showTip() {
        setMessage("<html><div style='font-family:sans-serif;font-size:12pt;margin:8px'><b>Did you know?</b><br><br>"
                + TIPS[tip] + "</div></html>");
    }

    private void onNextTip(ActionEvent evt) {
        // Wraps from the last tip, index 6, back to 0.
        tip = (tip + 1) % TIPS.length;
        showTip();
    }

    private void onShowAtStartup(ActionEvent evt) {
        // Each click writes the new state at once; there is no separate save.
        Common.config.set("tips", Boolean.toString(showAtStartupCheck.isSelected()));
    }
}
