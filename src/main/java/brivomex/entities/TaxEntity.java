/*
 * A row of the taxes table: a name, a numeric rate and a deleted marker. toString gives the name,
 * so a tax turned into text appears by name, and it returns null when no name is set.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;

/**
 * A tax that document lines can carry.
 */
@DatabaseTable(tableName = "taxes")
public class TaxEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "name")
    protected String name;
    /**
     * The rate is read back as BigDecimal from a numeric column, and a tax never given a rate
     * holds null.
     */
    @DatabaseField(columnName = "rate", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal rate;
    /**
     * This starts at "n" in Java and in the schema default.
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public TaxEntity() {
    }

    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
