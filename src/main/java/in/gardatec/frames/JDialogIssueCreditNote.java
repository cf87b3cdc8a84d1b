/*
 * A dialog built on JDialogIssueDocument that adds invoice, reason and status pickers for a credit
 * note. It overrides three hooks. onPartyChanged ties the invoice list to the chosen client.
 * checkDocument returns an error text, or null when the form is complete. buildDocument fills a
 * new CreditNoteEntity from the party and the three combos.
 */
package in.gardatec.frames;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JComboBox;

import brivomex.beans.CreditNote;
import brivomex.entities.ClientEntity;
import brivomex.entities.CreditNoteEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.frames.JDialogIssueDocument;

/**
 * Issues a credit note (sales return) to a client against one of the client's invoices, with a
 * reason from CreditNote.REASONS and a status (cn_status): 1 counts the note in the client's
 * balance, 0 (refund pending) and 4 (refunded) do not.
 */
public class JDialogIssueCreditNote extends JDialogIssueDocument {

    /**
     * STATUS_VALUES and STATUS_LABELS are parallel arrays: the label at index i in statusCombo is
     * stored as STATUS_VALUES[i], so both must keep the same length and order; choosing "Refunded"
     * (index 2) stores 4.
     */
    public static final int[] STATUS_VALUES = {1, 0, 4};
    public static final String[] STATUS_LABELS = {"Adjust in client balance", "Refund pending", "Refunded"};

    private final JComboBox<String> invoiceCombo = new JComboBox<>();
    private final JComboBox<String> reasonCombo = new JComboBox<>(CreditNote.REASONS);
    private final JComboBox<String> statusCombo = new JComboBox<>(STATUS_LABELS);

    public JDialogIssueCreditNote(Frame parent, boolean modal) {
        super(parent, modal, "New Credit Note", CreditNoteEntity.class, false, null);
        invoiceCombo.setName("cbInvoiceNumber");
        reasonCombo.setName("cbReason");
        statusCombo.setName("cbStatus");
        addRow("Invoice No.", invoiceCombo);
        addRow("Reason", reasonCombo);
        addRow("Status", statusCombo);
    }

    @Override
    protected void onPartyChanged() {
        // Passes the invoice combo to loadNumbers with InvoiceEntity and the client_id column, so
        // the invoice numbers offered depend on the current client.
        loadNumbers(invoiceCombo, InvoiceEntity.class, "client_id");
    }

    @Override
    protected String checkDocument() {
        // A null selection means the combo holds no item, for example a client with no invoices;
        // any non-null return is the message for the user.
        return invoiceCombo.getSelectedItem() == null ? "Choose the invoice the credit note is for." : null;
    }

    @Override
    protected DocumentEntity buildDocument(Party party, Date secondDate, String notes) {
        CreditNoteEntity note = new CreditNoteEntity();
        // The cast requires party.entity to be a ClientEntity; any other entity type throws
        // ClassCastException here.
        note.setClient((ClientEntity) party.entity);
        note.setClientName(party.entity.getName());
        note.setInvoiceNumber((String) invoiceCombo.getSelectedItem());
        // The reason is stored as its index into CreditNote.REASONS, so reordering that array
        // changes what stored notes mean.
        note.setReason(reasonCombo.getSelectedIndex());
        note.setStatus(STATUS_VALUES[statusCombo.getSelectedIndex()]);
        note.setCreditNoteNotes(notes);
        return note;
    }
}
