/*
 * Each row of the document_items table is one line of some document, mapped through ORMLite. Lines
 * of every document kind share this one table, and the documentType and documentId pair says which
 * document owns a row. The product column is a real foreign key, and ORMLite loads the product
 * along with each line.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;

/**
 * One line of a document of any kind (documentType names the table, documentId its row).
 */
@DatabaseTable(tableName = "document_items")
public class DocumentItemEntity {

    /**
     * The database assigns this when the row is first created, so it stays 0 on a new object until
     * then.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "document_type")
    protected String documentType;
    /**
     * This is a plain integer, not a foreign key, so ORMLite loads nothing for it. Reading a
     * line's document means querying the table named by documentType with this id.
     */
    @DatabaseField(columnName = "document_id")
    protected int documentId;
    /**
     * Only the product's id goes into product_id. Because of foreignAutoRefresh, ORMLite queries
     * the products table for the rest whenever a line is loaded. The product must already have its
     * id when the line is saved.
     */
    @DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
    protected ProductEntity product;
    @DatabaseField(columnName = "description")
    protected String description;
    /**
     * Numeric columns are read back as BigDecimal, so quantities and money avoid binary rounding.
     * The line keeps its own price and tax rate, so later edits to the product row leave stored
     * lines unchanged.
     */
    @DatabaseField(columnName = "quantity", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal quantity;
    @DatabaseField(columnName = "unit_price", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal unitPrice;
    @DatabaseField(columnName = "tax_rate", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal taxRate;
    /**
     * Nothing in this class derives amount from quantity, price and rate, so whatever value is set
     * is what gets stored.
     */
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;

    public DocumentItemEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
