/*
 * Maps company_details: the issuing company's name, contact data, tax registrations, labels and
 * pictures. Documents point at a row here through company_details_id in DocumentEntity. The state
 * and currency are themselves foreign rows, loaded along with this row.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * The company's own details, printed on its documents.
 */
@DatabaseTable(tableName = "company_details")
public class CompanyDetailsEntity {

    /**
     * The id is generated by the database on insert, so a new object holds 0 until it is created.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "name")
    protected String name;
    @DatabaseField(columnName = "address")
    protected String address;
    @DatabaseField(columnName = "zip")
    protected String zip;
    @DatabaseField(columnName = "city")
    protected String city;
    @DatabaseField(columnName = "email")
    protected String email;
    @DatabaseField(columnName = "telephone")
    protected String telephone;
    @DatabaseField(columnName = "website")
    protected String website;
    @DatabaseField(columnName = "logo")
    protected String logo;
    /**
     * foreignAutoRefresh loads the state row when this row is read, so its fields are at hand
     * without a second query. A null state_id leaves this field null.
     */
    @DatabaseField(columnName = "state_id", foreign = true, foreignAutoRefresh = true)
    protected StateEntity state;
    /**
     * The currency is loaded the same way. CurrencyEntity.toString then shows its code and symbol,
     * for example "USD ($)".
     */
    @DatabaseField(columnName = "currency_id", foreign = true, foreignAutoRefresh = true)
    protected CurrencyEntity currency;
    /**
     * This column is plain text, and the mapping gives it no further structure.
     */
    @DatabaseField(columnName = "invoices")
    protected String invoices;
    @DatabaseField(columnName = "details")
    protected String details;
    /**
     * tin, pan, stn and gstin are separate text columns, and each may be left null on its own.
     */
    @DatabaseField(columnName = "tin")
    protected String tin;
    @DatabaseField(columnName = "pan")
    protected String pan;
    @DatabaseField(columnName = "stn")
    protected String stn;
    /**
     * tax_label and tax_id_label are free text kept per company.
     */
    @DatabaseField(columnName = "tax_label")
    protected String taxLabel;
    @DatabaseField(columnName = "tax_id_label")
    protected String taxIdLabel;
    /**
     * This field is an Integer, so it can hold null. taxation_type below is an int, which cannot.
     */
    @DatabaseField(columnName = "service")
    protected Integer service;
    @DatabaseField(columnName = "gstin")
    protected String gstin;
    /**
     * The date is stored as yyyy-MM-dd text, so only the calendar day survives a save and load.
     */
    @DatabaseField(columnName = "gst_registration_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date gstRegistrationDate;
    /**
     * A new object holds 0 here until it is set.
     */
    @DatabaseField(columnName = "taxation_type")
    protected int taxationType;
    /**
     * Like logo, this is a string column, so the row stores only text and no image data.
     */
    @DatabaseField(columnName = "signature_picture")
    protected String signaturePicture;
    /**
     * This flag is saved as 0 or 1 and is false on a new object.
     */
    @DatabaseField(columnName = "show_currency_code", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean showCurrencyCode;

    public CompanyDetailsEntity() {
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public StateEntity getState() {
        return state;
    }

    public void setState(StateEntity state) {
        this.state = state;
    }

    public CurrencyEntity getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEntity currency) {
        this.currency = currency;
    }

    public String getInvoices() {
        return invoices;
    }

    public void setInvoices(String invoices) {
        this.invoices = invoices;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getStn() {
        return stn;
    }

    public void setStn(String stn) {
        this.stn = stn;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    public String getTaxIdLabel() {
        return taxIdLabel;
    }

    public void setTaxIdLabel(String taxIdLabel) {
        this.taxIdLabel = taxIdLabel;
    }

    public Integer getService() {
        return service;
    }

    public void setService(Integer service) {
        this.service = service;
    }

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public Date getGstRegistrationDate() {
        return gstRegistrationDate;
    }

    public void setGstRegistrationDate(Date gstRegistrationDate) {
        this.gstRegistrationDate = gstRegistrationDate;
    }

    public int getTaxationType() {
        return taxationType;
    }

    public void setTaxationType(int taxationType) {
        this.taxationType = taxationType;
    }

    public String getSignaturePicture() {
        return signaturePicture;
    }

    public void setSignaturePicture(String signaturePicture) {
        this.signaturePicture = signaturePicture;
    }

    public boolean isShowCurrencyCode() {
        return showCurrencyCode;
    }

    public void setShowCurrencyCode(boolean showCurrencyCode) {
        this.showCurrencyCode = showCurrencyCode;
    }
}
