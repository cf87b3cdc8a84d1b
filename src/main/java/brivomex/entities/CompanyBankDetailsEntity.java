/*
 * Maps company_bank_details, a table of bank and payment identifiers. DBConnection.open makes sure
 * rows with ids 0 and 1 exist.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One of the company's two bank-details rows (id 0 and id 1).
 */
@DatabaseTable(tableName = "company_bank_details")
public class CompanyBankDetailsEntity {

    /**
     * With id = true and no generatedId, the caller picks the id. open sets 0 and 1 explicitly,
     * and inserting an id that is already present fails instead of getting a new number.
     */
    @DatabaseField(id = true, columnName = "id")
    protected int id;
    /**
     * Every text column is null in the rows open seeds, since open sets only the id.
     */
    @DatabaseField(columnName = "bank_name")
    protected String bankName;
    @DatabaseField(columnName = "branch_name")
    protected String branchName;
    @DatabaseField(columnName = "account_no")
    protected String accountNo;
    @DatabaseField(columnName = "ifsc_code")
    protected String ifscCode;
    @DatabaseField(columnName = "ad_code")
    protected String adCode;
    @DatabaseField(columnName = "swift_code")
    protected String swiftCode;
    @DatabaseField(columnName = "account_holder_name")
    protected String accountHolderName;
    @DatabaseField(columnName = "upi_id")
    protected String upiId;

    public CompanyBankDetailsEntity() {
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id of a loaded object makes a later update target the row with the new id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }
}
