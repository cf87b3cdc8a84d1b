/*
 * Holds the columns that every document table shares. BillEntity, CreditNoteEntity and
 * DebitNoteEntity extend it. Since this class has no @DatabaseTable, ORMLite maps these inherited
 * fields into each subclass's own table. Amounts use BIG_DECIMAL_NUMERIC, dates are yyyy-MM-dd
 * text, and the flag and company details are foreign rows loaded with the document.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Columns shared by every issued document: number, dates, totals with their GST split, the
 * flags and company rows it was issued under, and its fiscal year.
 */
public abstract class DocumentEntity {

    /**
     * The id is generated per table, so a bill and a credit note can have the same id.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    /**
     * The document number is text and separate from the generated id.
     */
    @DatabaseField(columnName = "number")
    protected String number;
    /**
     * The issue date is stored as yyyy-MM-dd text, so the time of day is lost on save.
     */
    @DatabaseField(columnName = "issue_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date issueDate;
    /**
     * BIG_DECIMAL_NUMERIC stores amounts in a numeric column rather than as strings, so SQL can
     * sum and compare them.
     */
    @DatabaseField(columnName = "subtotal", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal subtotal;
    @DatabaseField(columnName = "tax_total", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal taxTotal;
    /**
     * cgst, sgst and igst are separate columns. This class sets no rule tying them to tax_total,
     * so any such sum depends on the code that fills them.
     */
    @DatabaseField(columnName = "cgst", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal cgst;
    @DatabaseField(columnName = "sgst", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal sgst;
    @DatabaseField(columnName = "igst", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal igst;
    /**
     * total_all is stored as given and is not computed here from subtotal and tax_total.
     */
    @DatabaseField(columnName = "total_all", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal totalAll;
    /**
     * The flag is loaded along with the document, tying the document to a row of the flags table
     * that DBConnection.open seeds.
     */
    @DatabaseField(columnName = "flag_id", foreign = true, foreignAutoRefresh = true)
    protected FlagEntity flag;
    /**
     * Each document points at a company_details row, which is read in full whenever the document
     * is loaded.
     */
    @DatabaseField(columnName = "company_details_id", foreign = true, foreignAutoRefresh = true)
    protected CompanyDetailsEntity companyDetails;
    /**
     * The fiscal year and GST type are plain text, with no format enforced by the mapping.
     */
    @DatabaseField(columnName = "fiscal_year")
    protected String fiscalYear;
    @DatabaseField(columnName = "gst_type")
    protected String gstType;
    /**
     * The initializer writes "n" from Java, and defaultValue gives the column the same default for
     * rows inserted without it.
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public DocumentEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(BigDecimal taxTotal) {
        this.taxTotal = taxTotal;
    }

    public BigDecimal getCgst() {
        return cgst;
    }

    public void setCgst(BigDecimal cgst) {
        this.cgst = cgst;
    }

    public BigDecimal getSgst() {
        return sgst;
    }

    public void setSgst(BigDecimal sgst) {
        this.sgst = sgst;
    }

    public BigDecimal getIgst() {
        return igst;
    }

    public void setIgst(BigDecimal igst) {
        this.igst = igst;
    }

    public BigDecimal getTotalAll() {
        return totalAll;
    }

    public void setTotalAll(BigDecimal totalAll) {
        this.totalAll = totalAll;
    }

    public FlagEntity getFlag() {
        return flag;
    }

    public void setFlag(FlagEntity flag) {
        this.flag = flag;
    }

    public CompanyDetailsEntity getCompanyDetails() {
        return companyDetails;
    }

    public void setCompanyDetails(CompanyDetailsEntity companyDetails) {
        this.companyDetails = companyDetails;
    }

    public String getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(String fiscalYear) {
        this.fiscalYear = fiscalYear;
    }

    public String getGstType() {
        return gstType;
    }

    public void setGstType(String gstType) {
        this.gstType = gstType;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
