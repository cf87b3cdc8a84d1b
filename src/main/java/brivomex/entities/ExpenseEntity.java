/*
 * One row of the expenses table: a numbered expense with its date, payee, category, amount, tax,
 * notes and a deleted marker. It holds no link to a party or product row; payee and category are
 * plain text.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * An expense: date, payee, category, amount and tax.
 */
@DatabaseTable(tableName = "expenses")
public class ExpenseEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    /**
     * The number is text rather than an integer, so a number with a prefix or leading zeros is
     * kept exactly.
     */
    @DatabaseField(columnName = "number")
    protected String number;
    /**
     * The date is saved as yyyy-MM-dd text, so the time of day is lost. Because the text is fixed
     * width, sorting the column as text sorts by date for four-digit years.
     */
    @DatabaseField(columnName = "expense_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date expenseDate;
    @DatabaseField(columnName = "payee")
    protected String payee;
    @DatabaseField(columnName = "category")
    protected String category;
    /**
     * Amount and tax are separate numeric columns, and no total is computed here.
     */
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;
    @DatabaseField(columnName = "tax", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal tax;
    @DatabaseField(columnName = "notes")
    protected String notes;
    /**
     * The Java initializer and the schema default both give "n". A freshly built expense is
     * therefore saved with "n" even if setDeleted is never called.
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public ExpenseEntity() {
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

    public Date getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(Date expenseDate) {
        this.expenseDate = expenseDate;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
