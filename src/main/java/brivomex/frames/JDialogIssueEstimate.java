package brivomex.frames;

import java.awt.Frame;
import java.util.Date;

import brivomex.entities.ClientEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.EstimateEntity;

/**
 * Issues an estimate to a client (table estimate) with a valid-until date: a quotation ("q", the
 * default), a proforma invoice ("p") or a delivery note / challan ("c"), stored in the type column.
 */
public class JDialogIssueEstimate extends JDialogIssueDocument {

    private String type = "q";

    public JDialogIssueEstimate(Frame parent, boolean modal) {
        super(parent, modal, "New Quotation", EstimateEntity.class, false, "Valid Until");
        String label = getFlag().getEstimateLabel();
        if (label != null && !label.isBlank()) {
            setTitle("New " + label);
        }
    }

    public void setDocumentType(String type) {
        this.type = type;
        setTitle("p".equals(type) ? "New Proforma Invoice" : "c".equals(type) ? "New Delivery Note / Challan" : getTitle());
    }

    @Override
    protected DocumentEntity buildDocument(Party party, Date validUntil, String notes) {
        EstimateEntity estimate = new EstimateEntity();
        estimate.setClient((ClientEntity) party.entity);
        estimate.setClientName(party.entity.getName());
        estimate.setValidUntil(validUntil);
        estimate.setType(type);
        estimate.setEstimateNotes(notes);
        return estimate;
    }
}
