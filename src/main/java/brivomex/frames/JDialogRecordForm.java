/*
 * Edits chosen fields of any entity object through reflection. The constructor resolves each field
 * name up the class hierarchy, and initComponents builds one input per field from its current
 * value. onSaveAction checks every input before writing any of them back, so a rejected save
 * leaves the record unchanged. The static edit shows the form modally and stores the record only
 * after a save; markDeleted sets the deleted field to "y" and updates the row.
 */
package brivomex.frames;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.entities.StateEntity;

/**
 * Modal form that edits fields of an entity, named by their Java field names: text fields for
 * String and BigDecimal fields, a state list for StateEntity fields. The first field is required.
 * Save writes the values into the entity; the caller stores it when isSaved().
 */
public class JDialogRecordForm extends JDialog {

    private final Object record;
    private final String[] labels;
    private final Field[] fields;
    private final JComponent[] inputs;
    private boolean saved;

    /** labelsAndFields: label, field name, label, field name, ... */
    public JDialogRecordForm(Window owner, String title, Object record, String... labelsAndFields) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.record = record;
        // n rounds down, so an odd-length argument list drops its last entry; five entries give
        // two fields.
        int n = labelsAndFields.length / 2;
        labels = new String[n];
        fields = new Field[n];
        inputs = new JComponent[n];
        try {
            for (int i = 0; i < n; i++) {
                labels[i] = labelsAndFields[2 * i];
                fields[i] = findField(record.getClass(), labelsAndFields[2 * i + 1]);
            }
            initComponents();
        } catch (Exception ex) {
            // An unknown field name, a reflection error or a database error while loading states
            // leaves the constructor as an unchecked IllegalStateException.
            throw new IllegalStateException(ex);
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the record's class up through its superclasses so inherited fields are found;
        // the nearest declaration wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets get and set below reach private fields.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private void initComponents() throws Exception {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel form = new JPanel(new GridBagLayout());
        for (int i = 0; i < fields.length; i++) {
            Object value = fields[i].get(record);
            if (fields[i].getType() == StateEntity.class) {
                JComboBox<StateEntity> states = new JComboBox<>();
                // The leading null entry lets the user clear the state; it stays selected when the
                // value is null or matches no stored state.
                states.addItem(null);
                for (StateEntity s : DaoManager.createDao(Common.connection.getConnection(), StateEntity.class)
                        .queryBuilder().orderBy("name", true).query()) {
                    states.addItem(s);
                    // States are matched by id, so a state object loaded elsewhere still selects
                    // its entry in the list.
                    if (value != null && s.getId() == ((StateEntity) value).getId()) {
                        states.setSelectedItem(s);
                    }
                }
                inputs[i] = states;
            } else {
                // toPlainString keeps a value such as 1E+3 from showing in exponent form; it shows
                // as "1000".
                inputs[i] = new JTextField(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString()
                        : value == null ? "" : value.toString(), 22);
            }
            inputs[i].setName(fields[i].getName());
            // two label/field pairs a row
            form.add(new JLabel(labels[i]), JDialogReport.constraints(i % 2 * 2, i / 2, 0));
            GridBagConstraints c = JDialogReport.constraints(i % 2 * 2 + 1, i / 2, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            form.add(inputs[i], c);
        }
        JPanel buttons = new JPanel();
        JButton save = JDialogReport.button("Save", "save", this::onSaveAction);
        buttons.add(save);
        buttons.add(JDialogReport.button("Cancel", "cancel", e -> dispose()));
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = JDialogReport.constraints(0, 0, 1);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        getContentPane().add(form, c);
        getContentPane().add(buttons, JDialogReport.constraints(0, 1, 0));
        getRootPane().setDefaultButton(save);
        setMinimumSize(new Dimension(500, 150));
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void onSaveAction(ActionEvent evt) {
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            if (inputs[i] instanceof JComboBox) {
                values[i] = ((JComboBox<?>) inputs[i]).getSelectedItem();
                continue;
            }
            String text = ((JTextField) inputs[i]).getText().trim();
            // Only the first field is required, and only when it is a text input, because combo
            // boxes leave the loop before this check.
            if (i == 0 && text.isEmpty()) {
                Messages.showError(this, labels[0] + " is required.", getTitle());
                return;
            }
            try {
                // Empty numeric text becomes null rather than zero; text fields keep the trimmed
                // string, empty included. Input such as "1,000" throws NumberFormatException and
                // is reported.
                values[i] = fields[i].getType() == BigDecimal.class ? (text.isEmpty() ? null : new BigDecimal(text)) : text;
            } catch (NumberFormatException ex) {
                Messages.showError(this, labels[i] + " must be a number.", getTitle());
                return;
            }
        }
        // Every value has been parsed before this loop, so a parse error returns with the record
        // untouched.
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].set(record, values[i]);
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        // Set only here; Cancel or closing the window leaves it false.
        saved = true;
        dispose();
    }

    public boolean isSaved() {
        return saved;
    }

    /** Shows the form for the record of this entity class and stores it when saved. */
    public static <T> boolean edit(Window owner, String title, Class<T> type, T record, String... labelsAndFields) throws Exception {
        JDialogRecordForm form = new JDialogRecordForm(owner, title, record, labelsAndFields);
        // The form is application-modal, so setVisible blocks until it is disposed.
        form.setVisible(true);
        if (form.isSaved()) {
            // createOrUpdate inserts a new record or updates the stored one with the same id.
            DaoManager.createDao(Common.connection.getConnection(), type).createOrUpdate(record);
        }
        return form.isSaved();
    }

    /** Marks the record deleted ('y'); its documents keep pointing at it. */
    public static <T> void markDeleted(Class<T> type, T record) throws Exception {
        // The entity class or one of its superclasses needs a field named deleted that can hold a
        // String.
        findField(type, "deleted").set(record, "y");
        DaoManager.createDao(Common.connection.getConnection(), type).update(record);
    }
}
