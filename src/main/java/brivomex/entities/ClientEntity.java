package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A client (customer) of the company.
 */
@DatabaseTable(tableName = "clients")
public class ClientEntity extends PartyEntity {


    public ClientEntity() {
    }
}
