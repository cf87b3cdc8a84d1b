/*
 * The flags table holds display and inventory settings: several on/off switches, an estimate
 * label, a fiscal year date and a layout number. ORMLite stores each boolean here as an integer
 * column, 1 for true and 0 for false. SQL written directly against this table must therefore
 * compare with numbers, not with true or false. The class itself does not limit the table to one
 * row.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * The company's preferences row: document totals, labels, inventory switches and the fiscal year.
 */
@DatabaseTable(tableName = "flags")
public class FlagEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    /**
     * A new FlagEntity has every switch false until a setter or a loaded row changes it.
     */
    @DatabaseField(columnName = "total_without_decimals", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean totalWithoutDecimals;
    @DatabaseField(columnName = "total_in_words", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean totalInWords;
    @DatabaseField(columnName = "estimate_label")
    protected String estimateLabel;
    @DatabaseField(columnName = "basic_inventory", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean basicInventory;
    @DatabaseField(columnName = "inventory_docs", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean inventoryDocs;
    /**
     * endFiscYear and fiscalYearDate are independent columns, and this class does not keep them
     * consistent with each other.
     */
    @DatabaseField(columnName = "end_fisc_year", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean endFiscYear;
    /**
     * The date is saved as yyyy-MM-dd text, so only the calendar day survives a round trip.
     */
    @DatabaseField(columnName = "fiscal_year_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date fiscalYearDate;
    /**
     * The "1" is the column default in the schema ORMLite generates. The Java field has no
     * initializer, so an object built in code holds 0 until setLayout is called.
     */
    @DatabaseField(columnName = "layout", defaultValue = "1")
    protected int layout;

    public FlagEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTotalWithoutDecimals() {
        return totalWithoutDecimals;
    }

    public void setTotalWithoutDecimals(boolean totalWithoutDecimals) {
        this.totalWithoutDecimals = totalWithoutDecimals;
    }

    public boolean isTotalInWords() {
        return totalInWords;
    }

    public void setTotalInWords(boolean totalInWords) {
        this.totalInWords = totalInWords;
    }

    public String getEstimateLabel() {
        return estimateLabel;
    }

    public void setEstimateLabel(String estimateLabel) {
        this.estimateLabel = estimateLabel;
    }

    public boolean isBasicInventory() {
        return basicInventory;
    }

    public void setBasicInventory(boolean basicInventory) {
        this.basicInventory = basicInventory;
    }

    public boolean isInventoryDocs() {
        return inventoryDocs;
    }

    public void setInventoryDocs(boolean inventoryDocs) {
        this.inventoryDocs = inventoryDocs;
    }

    public boolean isEndFiscYear() {
        return endFiscYear;
    }

    public void setEndFiscYear(boolean endFiscYear) {
        this.endFiscYear = endFiscYear;
    }

    public Date getFiscalYearDate() {
        return fiscalYearDate;
    }

    public void setFiscalYearDate(Date fiscalYearDate) {
        this.fiscalYearDate = fiscalYearDate;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
