package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A vendor (supplier) of the company.
 */
@DatabaseTable(tableName = "vendors")
public class VendorEntity extends PartyEntity {


    public VendorEntity() {
    }
}
