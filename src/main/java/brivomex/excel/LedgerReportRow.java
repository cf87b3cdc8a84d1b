/*
 * A mutable bean holding one ledger entry: its date, document type and number, account, debit or
 * credit amount, the running balance and notes. Its natural ordering, compareTo, sorts entries by
 * date and then by precedence, so that a sorted list puts entries of the same day in a fixed
 * order.
 */
package brivomex.excel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of a client's ledger. Rows sort by date, then by precedence (0 invoice, 1 invoice
 * receipt, 2 credit note, 3 debit note, 4 debit-note receipt). A credit with includeCreditAmount
 * false is shown but not counted in the running balance.
 */
public class LedgerReportRow implements Comparable<LedgerReportRow> {

    /**
     * The tie-break used by compareTo on entries that share a date; a lower value sorts first.
     */
    private int precedence;
    private Date date;
    private String type;
    private String number;
    private String account;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    /**
     * Defaults to true, so a credit counts toward the balance unless this is turned off
     * explicitly.
     */
    private boolean includeCreditAmount = true;
    /**
     * Set by whoever walks the sorted rows; it is not computed by this class.
     */
    private BigDecimal balance;
    private String notes;

    public LedgerReportRow() {
    }

    @Override
    public int compareTo(LedgerReportRow o) {
        // Both rows must have a date before sorting, because a null date fails here. For example,
        // an invoice (0) and its receipt (1) on the same day sort invoice first.
        int c = date.compareTo(o.date);
        return c != 0 ? c : Integer.compare(precedence, o.precedence);
    }

    public int getPrecedence() {
        return precedence;
    }

    public void setPrecedence(int precedence) {
        this.precedence = precedence;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public BigDecimal getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        this.debitAmount = debitAmount;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public boolean isIncludeCreditAmount() {
        return includeCreditAmount;
    }

    public void setIncludeCreditAmount(boolean includeCreditAmount) {
        this.includeCreditAmount = includeCreditAmount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
