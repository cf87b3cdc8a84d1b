/*
 * These are the ORMLite-mapped columns common to the client and vendor tables. The class carries
 * no @DatabaseTable, so it has no table of its own, and each subclass's table gets every column
 * declared here. The two state links point into the states table and are loaded with the party.
 * Every other detail is plain text except the numeric opening balance.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import java.math.BigDecimal;

/**
 * Columns shared by clients and vendors: name, tax ids, contact, billing and shipping addresses.
 */
public abstract class PartyEntity {

    /**
     * Each subclass table generates its own ids, so a client and a vendor can hold the same id
     * value.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "name")
    protected String name;
    /**
     * code, contact, tin, gstin and pan are free text, and this class applies no format check to
     * any of them. A null leaves the column NULL.
     */
    @DatabaseField(columnName = "code")
    protected String code;
    @DatabaseField(columnName = "contact")
    protected String contact;
    @DatabaseField(columnName = "tin")
    protected String tin;
    @DatabaseField(columnName = "gstin")
    protected String gstin;
    @DatabaseField(columnName = "pan")
    protected String pan;
    @DatabaseField(columnName = "email")
    protected String email;
    @DatabaseField(columnName = "telephone")
    protected String telephone;
    /**
     * Billing and shipping parts are separate columns, and nothing here copies one into the other
     * when only one is filled.
     */
    @DatabaseField(columnName = "billing_address")
    protected String billingAddress;
    @DatabaseField(columnName = "billing_zip")
    protected String billingZip;
    @DatabaseField(columnName = "billing_city")
    protected String billingCity;
    /**
     * Only the state's id is stored. With foreignAutoRefresh, each loaded party costs up to two
     * extra queries, one per state link. A state must already be saved for its id to point at a
     * row.
     */
    @DatabaseField(columnName = "billing_state_id", foreign = true, foreignAutoRefresh = true)
    protected StateEntity billingState;
    @DatabaseField(columnName = "shipping_address")
    protected String shippingAddress;
    @DatabaseField(columnName = "shipping_zip")
    protected String shippingZip;
    @DatabaseField(columnName = "shipping_city")
    protected String shippingCity;
    @DatabaseField(columnName = "shipping_state_id", foreign = true, foreignAutoRefresh = true)
    protected StateEntity shippingState;
    @DatabaseField(columnName = "private_details")
    protected String privateDetails;
    /**
     * The opening balance is read back as BigDecimal. A party never given a balance holds null,
     * not zero, so arithmetic on it needs a null check first.
     */
    @DatabaseField(columnName = "opening_balance", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal openingBalance;
    /**
     * The Java initializer and the schema default both give "n", so a party built in code is saved
     * with "n" unless setDeleted changes it.
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public PartyEntity() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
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

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingZip() {
        return billingZip;
    }

    public void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public StateEntity getBillingState() {
        return billingState;
    }

    public void setBillingState(StateEntity billingState) {
        this.billingState = billingState;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getShippingZip() {
        return shippingZip;
    }

    public void setShippingZip(String shippingZip) {
        this.shippingZip = shippingZip;
    }

    public String getShippingCity() {
        return shippingCity;
    }

    public void setShippingCity(String shippingCity) {
        this.shippingCity = shippingCity;
    }

    public StateEntity getShippingState() {
        return shippingState;
    }

    public void setShippingState(StateEntity shippingState) {
        this.shippingState = shippingState;
    }

    public String getPrivateDetails() {
        return privateDetails;
    }

    public void setPrivateDetails(String privateDetails) {
        this.privateDetails = privateDetails;
    }

    public BigDecimal getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(BigDecimal openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
