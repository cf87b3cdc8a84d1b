/*
 * A row of purchase_orders, built on DocumentEntity's columns. It links the order to a vendor row,
 * which ORMLite loads with it, and keeps a copy of the vendor's name, a delivery date and notes.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * A purchase order to a vendor.
 */
@DatabaseTable(tableName = "purchase_orders")
public class PurchaseOrderEntity extends DocumentEntity {

    @DatabaseField(columnName = "vendor_id", foreign = true, foreignAutoRefresh = true)
    protected VendorEntity vendor;
    /**
     * The name is separate from the vendor row's name, so it keeps the value set here even if the
     * vendor is renamed.
     */
    @DatabaseField(columnName = "vendor_name")
    protected String vendorName;
    /**
     * The date is stored as yyyy-MM-dd text, so any time of day is dropped.
     */
    @DatabaseField(columnName = "delivery_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date deliveryDate;
    /**
     * This maps to the column notes, which is the name that column-based queries must use.
     */
    @DatabaseField(columnName = "notes")
    protected String purchaseOrderNotes;

    public PurchaseOrderEntity() {
    }

    public VendorEntity getVendor() {
        return vendor;
    }

    public void setVendor(VendorEntity vendor) {
        this.vendor = vendor;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getPurchaseOrderNotes() {
        return purchaseOrderNotes;
    }

    public void setPurchaseOrderNotes(String purchaseOrderNotes) {
        this.purchaseOrderNotes = purchaseOrderNotes;
    }
}
