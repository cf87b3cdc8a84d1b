/*
 * Builds the purchase orders report through the shared DocumentReports helpers. The constructor
 * picks the GST or plain column list and hands the dialog to DocumentReports.load. loadRows turns
 * each purchase order into one row by merging its amounts with vendor and order fields keyed by
 * column name.
 */
package brivomex.frames;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brivomex.entities.PurchaseOrderEntity;
import brivomex.entities.VendorEntity;
import brivomex.excel.NameType;

/**
 * The purchase orders report: vendor, number, issue and delivery dates and the amounts of every
 * purchase order.
 */
public class JDialogPurchaseOrdersReport extends JDialogReport {

    public JDialogPurchaseOrdersReport(Frame parent, boolean modal) {
        super(parent, modal, "Purchase Orders", DocumentReports.gst() ? NameType.gstPurchaseOrderFields : NameType.purchaseOrderFields);
        DocumentReports.load(this, null, null);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        List<ReportRow> rows = new ArrayList<>();
        for (PurchaseOrderEntity order : DocumentReports.documents(PurchaseOrderEntity.class, "purchase_orders", "issue_date")) {
            // An order without a vendor uses a new VendorEntity, so getGstin below is called on an
            // object rather than on null; the vendor name is read from the order itself.
            VendorEntity vendor = order.getVendor() == null ? new VendorEntity() : order.getVendor();
            Map<String, Object> v = DocumentReports.amounts(order);
            // The order fields are added after the amounts, so putAll replaces any amount entry
            // with the same key; the delivery date is filed under "Valid Until".
            v.putAll(DocumentReports.values("Vendor Name", order.getVendorName(), "Vendor GSTIN", vendor.getGstin(),
                    "Purchase Order Number", order.getNumber(), "Valid Until", order.getDeliveryDate()));
            rows.add(DocumentReports.row(this, order, v));
        }
        return rows;
    }
}
