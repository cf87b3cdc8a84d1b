package brivomex.frames;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import brivomex.utils.Mailer;

/**
 * Base of the settings dialogs: an optional top component, a form of labelled fields in a
 * GridBagLayout and a row of buttons under it.
 */
public abstract class JDialogForm extends JDialog {

    protected final JPanel formPanel = new JPanel(new GridBagLayout());
    protected final JPanel buttonPanel = new JPanel();
    private int rows;

    protected JDialogForm(Window parent, boolean modal, String title) {
        super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
    }

    /** Adds the field, named name, with its label on the next row of the form. */
    protected <T extends JComponent> T addRow(String label, T field, String name) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = rows++;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 8, 4, 8);
        formPanel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        field.setName(name);
        formPanel.add(field, c);
        return field;
    }

    protected JButton addButton(String text, String name, ActionListener action) {
        JButton button = JDialogReport.button(text, name, action);
        buttonPanel.add(button);
        return button;
    }

    /** Lays out the top component (may be null), the form and the buttons, then sizes and centres. */
    protected void layoutForm(JComponent top) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        if (top != null) {
            c.weighty = 1;
            getContentPane().add(top, c);
            c.weighty = 0;
        }
        getContentPane().add(formPanel, c);
        getContentPane().add(buttonPanel, c);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** The date typed as dd/MM/yyyy, strictly (31/02 is refused). */
    protected static Date strictDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        return format.parse(text);
    }

    /**
     * Mails the text through the Email settings off the event thread, with the wait cursor, then
     * calls done on the event thread with null, or with the failure.
     */
    protected void sendMail(String to, String subject, String text, Consumer<Exception> done) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                Mailer.send(to, subject, text);
                return null;
            }

            @Override
            protected void done() {
                setCursor(null);
                Exception failure = null;
                try {
                    get();
                } catch (Exception ex) {
                    failure = ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
                }
                done.accept(failure);
            }
        }.execute();
    }
}
