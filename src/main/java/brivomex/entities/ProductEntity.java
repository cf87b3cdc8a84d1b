/*
 * One row of the products table: name, unit, price, tax rate, hsnSac code, quantity, description
 * and a deleted marker. Document lines refer to it through product_id and load it with each line.
 * toString gives the name, so a product turned into text appears by name.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;

/**
 * A product or service that the company sells or buys.
 */
@DatabaseTable(tableName = "products")
public class ProductEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "name")
    protected String name;
    @DatabaseField(columnName = "unit")
    protected String unit;
    /**
     * price and taxRate live only on the product row. Each document line stores its own unit price
     * and tax rate, so changing these does not rewrite lines already stored.
     */
    @DatabaseField(columnName = "price", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal price;
    @DatabaseField(columnName = "tax_rate", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal taxRate;
    /**
     * The code is text, so leading zeros are kept.
     */
    @DatabaseField(columnName = "hsn_sac")
    protected String hsnSac;
    /**
     * This quantity belongs to the product row itself, apart from line quantities, and nothing in
     * this class changes it when lines are saved.
     */
    @DatabaseField(columnName = "quantity", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal quantity;
    @DatabaseField(columnName = "description")
    protected String description;
    /**
     * This starts at "n" in Java and in the schema default, so a new product is saved with "n".
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public ProductEntity() {
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public String getHsnSac() {
        return hsnSac;
    }

    public void setHsnSac(String hsnSac) {
        this.hsnSac = hsnSac;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
