/*
 * Builds the purchase order record that the shared issue dialog saves, filling in the vendor
 * picked in the dialog, a copy of its name, the delivery date and the notes.
 */
package brivomex.frames;

import java.awt.Frame;
import java.util.Date;

import brivomex.entities.DocumentEntity;
import brivomex.entities.PurchaseOrderEntity;
import brivomex.entities.VendorEntity;

/**
 * Issues a purchase order to a vendor (table purchase_orders) with a delivery date.
 */
public class JDialogIssuePurchaseOrder extends JDialogIssueDocument {

    public JDialogIssuePurchaseOrder(Frame parent, boolean modal) {
        super(parent, modal, "New Purchase Order", PurchaseOrderEntity.class, true, "Delivery Date");
    }

    @Override
    protected DocumentEntity buildDocument(Party party, Date deliveryDate, String notes) {
        PurchaseOrderEntity order = new PurchaseOrderEntity();
        // The cast expects the chosen party's entity to be a VendorEntity; any other kind fails
        // here with a ClassCastException.
        order.setVendor((VendorEntity) party.entity);
        order.setVendorName(party.entity.getName());
        order.setDeliveryDate(deliveryDate);
        order.setPurchaseOrderNotes(notes);
        return order;
    }
}
