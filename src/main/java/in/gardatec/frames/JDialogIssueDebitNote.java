/*
 * A debit-note dialog on JDialogIssueDocument that works for either a client or a vendor. The
 * party-type combo switches the inherited vendors flag through setVendors. All three overrides
 * read that flag. It picks bills or invoices for the number list, the wording of the
 * missing-number message, and which party field buildDocument sets on the DebitNoteEntity.
 */
package in.gardatec.frames;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JComboBox;

import brivomex.beans.DebitNote;
import brivomex.entities.BillEntity;
import brivomex.entities.ClientEntity;
import brivomex.entities.DebitNoteEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.entities.VendorEntity;
import brivomex.frames.JDialogIssueDocument;

/**
 * Issues a debit note for a client (against one of its invoices) or a vendor (against one of its
 * bills): client_type 'Client' or 'Vendor', client_id or vendor_id, client_name the party's name,
 * and a reason from DebitNote.REASONS.
 */
public class JDialogIssueDebitNote extends JDialogIssueDocument {

    /**
     * Index 0 is Client and index 1 is Vendor; the listener below and the vendors flag depend on
     * this order.
     */
    private final JComboBox<String> partyTypeCombo = new JComboBox<>(new String[]{"Client", "Vendor"});
    private final JComboBox<String> numberCombo = new JComboBox<>();
    private final JComboBox<String> reasonCombo = new JComboBox<>(DebitNote.REASONS);

    public JDialogIssueDebitNote(Frame parent, boolean modal) {
        super(parent, modal, "New Debit Note", DebitNoteEntity.class, false, null);
        partyTypeCombo.setName("cbPartyType");
        numberCombo.setName("cbInvoiceNumber");
        reasonCombo.setName("cbReason");
        // Only index 1 (Vendor) passes true to setVendors; the vendors field read in the overrides
        // is inherited, not declared here.
        partyTypeCombo.addActionListener(e -> setVendors(partyTypeCombo.getSelectedIndex() == 1));
        addRow("Party Type", partyTypeCombo, true);
        addRow("Invoice / Bill No.", numberCombo);
        addRow("Reason", reasonCombo);
    }

    @Override
    protected void onPartyChanged() {
        // With vendors set, numbers come from BillEntity filtered by vendor_id; otherwise they
        // come from InvoiceEntity by client_id.
        loadNumbers(numberCombo, vendors ? BillEntity.class : InvoiceEntity.class, vendors ? "vendor_id" : "client_id");
    }

    @Override
    protected String checkDocument() {
        // The message follows the party type, for example "Choose the bill the debit note is for."
        // when Vendor is selected.
        return numberCombo.getSelectedItem() == null ? "Choose the " + (vendors ? "bill" : "invoice") + " the debit note is for." : null;
    }

    @Override
    protected DocumentEntity buildDocument(Party party, Date secondDate, String notes) {
        DebitNoteEntity note = new DebitNoteEntity();
        // client_type and the single party field set below are chosen by the same flag, so a note
        // never holds both a vendor and a client.
        note.setClientType(vendors ? "Vendor" : "Client");
        if (vendors) {
            // The cast relies on the party list holding vendors while the flag is set, and clients
            // otherwise.
            note.setVendor((VendorEntity) party.entity);
        } else {
            note.setClient((ClientEntity) party.entity);
        }
        note.setClientName(party.entity.getName());
        note.setInvoiceNumber((String) numberCombo.getSelectedItem());
        // Stored as an index into DebitNote.REASONS, so that array's order must stay fixed.
        note.setReason(reasonCombo.getSelectedIndex());
        note.setDebitNoteNotes(notes);
        return note;
    }
}
