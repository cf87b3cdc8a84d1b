/*
 * Maps the bills table: a DocumentEntity plus the vendor, a due date, a cancelled flag and free
 * notes.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * A purchase bill from a vendor.
 */
@DatabaseTable(tableName = "bills")
public class BillEntity extends DocumentEntity {

    /**
     * foreignAutoRefresh loads the whole vendor row whenever a bill is read, so getVendor returns
     * a filled object rather than one holding only the id.
     */
    @DatabaseField(columnName = "vendor_id", foreign = true, foreignAutoRefresh = true)
    protected VendorEntity vendor;
    /**
     * The vendor name is kept in its own column beside vendor_id, so it can be read without
     * loading the vendor.
     */
    @DatabaseField(columnName = "vendor_name")
    protected String vendorName;
    /**
     * The due date is stored as yyyy-MM-dd text, so the time of day is dropped on save.
     */
    @DatabaseField(columnName = "due_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date dueDate;
    /**
     * The cancelled flag is saved as 0 or 1.
     */
    @DatabaseField(columnName = "cancelled", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean cancelled;
    /**
     * The Java name differs from the column name "notes", and raw queries must use "notes".
     */
    @DatabaseField(columnName = "notes")
    protected String billNotes;

    public BillEntity() {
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

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getBillNotes() {
        return billNotes;
    }

    public void setBillNotes(String billNotes) {
        this.billNotes = billNotes;
    }
}
