package brivomex.frames;

import java.awt.Frame;
import java.util.Date;

import brivomex.entities.ClientEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.InvoiceEntity;

/**
 * Issues an invoice to a client (table invoices). The document type is stored in the type
 * column: "s" standard (the default), "t" tax, "r" retail, "e" excise; the GST dialog adds "b",
 * the bill of supply. Saving lowers the stock of the products when basic inventory is on.
 */
public class JDialogIssueInvoice extends JDialogIssueDocument {

    private String type = "s";

    public JDialogIssueInvoice(Frame parent, boolean modal) {
        super(parent, modal, "New Standard Invoice", InvoiceEntity.class, false, "Due Date");
    }

    public void setDocumentType(String type) {
        this.type = type;
        setTitle("New " + ("t".equals(type) ? "Tax Invoice" : "r".equals(type) ? "Retail Invoice"
                : "e".equals(type) ? "Excise Invoice" : "b".equals(type) ? "Bill of Supply" : "Standard Invoice"));
    }

    @Override
    protected DocumentEntity buildDocument(Party party, Date dueDate, String notes) {
        InvoiceEntity invoice = new InvoiceEntity();
        invoice.setClient((ClientEntity) party.entity);
        invoice.setClientName(party.entity.getName());
        invoice.setDueDate(dueDate);
        invoice.setType(type);
        invoice.setCancelled(false);
        invoice.setInvoiceNotes(notes);
        return invoice;
    }

    @Override
    protected int stockDirection() {
        return -1;
    }
}
