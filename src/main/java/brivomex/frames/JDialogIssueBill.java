package brivomex.frames;

import java.awt.Frame;
import java.util.Date;

import brivomex.entities.BillEntity;
import brivomex.entities.DocumentEntity;
import brivomex.entities.VendorEntity;

/**
 * Records a purchase bill from a vendor (table bills) with a due date. Saving raises the stock of
 * the products when basic inventory is on.
 */
public class JDialogIssueBill extends JDialogIssueDocument {

    public JDialogIssueBill(Frame parent, boolean modal) {
        super(parent, modal, "New Purchase Bill", BillEntity.class, true, "Due Date");
    }

    @Override
    protected DocumentEntity buildDocument(Party party, Date dueDate, String notes) {
        BillEntity bill = new BillEntity();
        bill.setVendor((VendorEntity) party.entity);
        bill.setVendorName(party.entity.getName());
        bill.setDueDate(dueDate);
        bill.setCancelled(false);
        bill.setBillNotes(notes);
        return bill;
    }

    @Override
    protected int stockDirection() {
        return 1;
    }
}
