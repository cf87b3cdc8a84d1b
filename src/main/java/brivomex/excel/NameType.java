/*
 * Builds a small name-and-type pair and a large set of shared, ordered lists of such pairs, plus
 * standalone text constants, all created once when the class is first loaded. Each list entry
 * couples a text name with one of the Types tags. The meaning of a list lies in the order of its
 * entries, since nothing else links one entry to the next. Several lists made mostly of blank
 * names have the same length as a neighbouring list, and their named totals sit at the same
 * indexes as the entries they total there. Every list and constant is a public static field that
 * is read directly, with no methods to call and no call order to keep.
 */
package brivomex.excel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds one text name and one Types tag in two public mutable fields. Every static list below is
 * built from these pairs, and each list creates its own instances, so changing an entry in one
 * list leaves entries with the same name in other lists untouched.
 */
public class NameType {

    /**
     * Stores both arguments as given, with no null check, trimming or validation. The leading and
     * trailing spaces in many names below therefore survive into the field, and any exact
     * comparison must include them; for example "  GSTIN  " is not equal to "GSTIN".
     */
    public NameType(String name, Types type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Leaves name and type null. A caller using this form must set both public fields before
     * anything reads them, or a null name or type reaches whatever consumes the pair.
     */
    public NameType(){}

    /**
     * Twenty entries: eighteen STRING names followed by Balance and Opening Balance, which are
     * DECIMAL. GSTIN and PAN are padded with two spaces on each side, so they differ from the bare
     * GSTIN in vendorPartyFields, and code matching names across both lists must trim them or keep
     * the padding. The new ArrayList around Arrays.asList makes the list resizable and shared by
     * every reader, so an add or remove here changes it for all users for the rest of the run.
     */
    static final public ArrayList<NameType> salesPartyFields = new ArrayList<>(Arrays.asList(new NameType("Client Name", Types.STRING),
            new NameType("Contact Name", Types.STRING),
            new NameType("Client TIN", Types.STRING),
            new NameType("Email", Types.STRING),
            new NameType("Phone", Types.STRING), new NameType("Billing Address", Types.STRING), new NameType("Billing Zip", Types.STRING),
            new NameType("Billing City", Types.STRING), new NameType("Billing State", Types.STRING), new NameType("Billing Country", Types.STRING),
            new NameType("Shipping Address", Types.STRING), new NameType("Shipping Zip", Types.STRING), new NameType("Shipping City", Types.STRING),
            new NameType("Shipping State", Types.STRING), new NameType("Shipping Country", Types.STRING), new NameType("Private Details", Types.STRING),
            new NameType("  GSTIN  ", Types.STRING), new NameType("  PAN  ", Types.STRING), new NameType("Balance", Types.DECIMAL), new NameType("Opening Balance", Types.DECIMAL)
    ));

    /**
     * Eighteen entries that mirror salesPartyFields with Vendor in place of Client but have no PAN
     * and no Balance entry. Opening Balance is the only DECIMAL entry and sits last, at index 17.
     */
    static final public ArrayList<NameType> vendorPartyFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Contact Name", Types.STRING), new NameType("Vendor TIN", Types.STRING),
            new NameType("Email", Types.STRING), new NameType("Phone", Types.STRING),
            new NameType("Billing Address", Types.STRING), new NameType("Billing Zip", Types.STRING),
            new NameType("Billing City", Types.STRING), new NameType("Billing State", Types.STRING),
            new NameType("Billing Country", Types.STRING), new NameType("Shipping Address", Types.STRING),
            new NameType("Shipping Zip", Types.STRING), new NameType("Shipping City", Types.STRING),
            new NameType("Shipping State", Types.STRING), new NameType("Shipping Country", Types.STRING),
            new NameType("Private Details", Types.STRING), new NameType("GSTIN", Types.STRING),
            new NameType("Opening Balance", Types.DECIMAL)
    ));

    /**
     * Sixteen entries in which only Purchase Rate, Unit Price and the padded COG are DECIMAL.
     * Quantity, Quantity Sold, Amount, COGS and both Gross Margin entries are tagged STRING, so
     * anything keyed on the type gets STRING for them. UoM here has three spaces on each side,
     * while productPriceFields uses a bare UoM.
     */
    static final public ArrayList<NameType> productDetailFields = new ArrayList<>(Arrays.asList(new NameType("Product Name", Types.STRING),
            new NameType("Purchase Rate", Types.DECIMAL),
            new NameType("Purchase Rate Currency", Types.STRING),
            new NameType("Unit Price", Types.DECIMAL),
            new NameType("   UoM   ", Types.STRING),
            new NameType("Quantity", Types.STRING),
            new NameType("  COG  ", Types.DECIMAL),
            new NameType("Quantity Sold", Types.STRING),
            new NameType("Amount", Types.STRING),
            new NameType(" COGS ", Types.STRING),
            new NameType("Gross Margin", Types.STRING),
            new NameType("Gross Margin (%)", Types.STRING),
            new NameType("Description", Types.STRING),
            new NameType("Type", Types.STRING),
            new NameType("  HSN/SAC  ", Types.STRING),
            new NameType("  SKU  ", Types.STRING)
    ));

    /**
     * Thirteen entries that share many names with productDetailFields but in a different order.
     * Unit Price is at index 1 here and at index 3 there, so a position taken from one list cannot
     * be reused for the other. Tax (%) is STRING, while CESS (%) and the padded CESS are DECIMAL.
     */
    static final public ArrayList<NameType> productPriceFields = new ArrayList<>(Arrays.asList(new NameType("Product Name", Types.STRING),
            new NameType("Unit Price", Types.DECIMAL),
            new NameType("UoM", Types.STRING),
            new NameType("Quantity", Types.STRING),
            new NameType("Description", Types.STRING),
            new NameType("Type", Types.STRING),
            new NameType("Purchase Rate", Types.DECIMAL),
            new NameType("Purchase Rate Currency", Types.STRING),
            new NameType("  HSN/SAC  ", Types.STRING),
            new NameType("  SKU  ", Types.STRING),
            new NameType("  Tax (%)  ", Types.STRING),
            new NameType("CESS (%)", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL)
    ));

    /**
     * Nineteen entries. Four of them are DATE: P.O. Date, Issue Date, Due Date and Date Of
     * Payment. Six are DECIMAL amounts, running from Amount before Tax through Balance and
     * skipping the STRING Status. Tax is padded with two spaces on each side, unlike the bare Tax
     * in gstSalesInvoiceFields.
     */
    static final public ArrayList<NameType> salesInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Client Name", Types.STRING),
            new NameType("Client VAT no", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("P.O. Date", Types.DATE),
            new NameType("Issue Date", Types.DATE),
            new NameType("Due Date", Types.DATE),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("  Tax  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING),
            new NameType("Amount Paid", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("Dr. / Cr.", Types.STRING),
            new NameType("Date Of Payment", Types.DATE),
            new NameType("Type", Types.STRING),
            new NameType("Private notes", Types.STRING),
            new NameType("Payments", Types.STRING)
    ));

    /**
     * Thirty-three entries. Compared with salesInvoiceFields it adds Place of Supply, Client PAN,
     * Shipping charges, the after-discount base, separate CGST, SGST, IGST and CESS, a Kerala Cess
     * entry and Fiscal Year. TDS and TCS each have a percentage entry placed directly before the
     * amount: index 19 is TDS% and index 20 is TDS, index 21 is TCS% and index 22 is TCS. Total
     * follows at index 23.
     */
    static final public ArrayList<NameType> gstSalesInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Client Name", Types.STRING),
            new NameType("Place of Supply", Types.STRING),
            new NameType("Client GSTIN", Types.STRING),
            new NameType("Client PAN", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("P.O. Date", Types.DATE),
            new NameType("Issue Date", Types.DATE),
            new NameType("Due Date", Types.DATE),
            new NameType("Shipping charges", Types.DECIMAL),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("Amount before Tax (after Discount)", Types.DECIMAL),
            new NameType("Tax", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("Kerala Cess (1%)", Types.DECIMAL),
            new NameType("  TDS%  ", Types.DECIMAL),
            new NameType("  TDS  ", Types.DECIMAL),
            new NameType("  TCS%  ", Types.DECIMAL),
            new NameType("  TCS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING),
            new NameType("Amount Paid", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("Dr. / Cr.", Types.STRING),
            new NameType("Date Of Payment", Types.DATE),
            new NameType("Type", Types.STRING),
            new NameType("Fiscal Year", Types.STRING),
            new NameType("Private notes", Types.STRING),
            new NameType("Payments", Types.STRING)
    ));

    /**
     * Sixteen entries. Unlike the sales invoice lists, it uses a single Amount instead of Amount
     * before Tax and Discount, and it has no Type entry. Its Tax is unpadded, while
     * gstPurchaseBillFields pads it.
     */
    static final public ArrayList<NameType> purchaseBillFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Vendor VAT no", Types.STRING),
            new NameType("Bill Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Due Date", Types.DATE),
            new NameType("Amount", Types.DECIMAL),
            new NameType("Tax", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING),
            new NameType("Amount Paid", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("Dr. / Cr.", Types.STRING),
            new NameType("Date Of Payment", Types.DATE),
            new NameType("Private notes", Types.STRING),
            new NameType("Payments", Types.STRING)
    ));

    /**
     * Twenty-six entries holding both Bill Number and Invoice Number. It carries TDS and TCS
     * amounts but, unlike gstSalesInvoiceFields, has no TDS% or TCS% entries and no Kerala Cess,
     * so index-based code cannot share offsets between the two lists.
     */
    static final public ArrayList<NameType> gstPurchaseBillFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Vendor GSTIN", Types.STRING),
            new NameType("Bill Number", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Due Date", Types.DATE),
            new NameType("Shipping charges", Types.DECIMAL),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("Amount before Tax (after Discount)", Types.DECIMAL),
            new NameType("  Tax  ", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("  TDS  ", Types.DECIMAL),
            new NameType("  TCS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING),
            new NameType("Amount Paid", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("Dr. / Cr.", Types.STRING),
            new NameType("Date Of Payment", Types.DATE),
            new NameType("Private notes", Types.STRING),
            new NameType("Payments", Types.STRING)
    ));


    /**
     * Eight entries. Issue Date is the only DATE, and a padded Tax sits between Amount before Tax
     * and Total.
     */
    static final public ArrayList<NameType> expenseFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Vendor VAT no", Types.STRING),
            new NameType("Expense Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("  Tax  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Private notes", Types.STRING)
    ));

    /**
     * Ten entries with no combined Tax entry: CGST, SGST and IGST sit between Amount before Tax
     * and Total, and there is no CESS entry.
     */
    static final public ArrayList<NameType> gstExpenseFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Vendor GSTIN", Types.STRING),
            new NameType("Expense Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),

            new NameType("Total", Types.DECIMAL),
            new NameType("Private notes", Types.STRING)
    ));

    /**
     * Eleven entries. Tax comes before Discount here, whereas gstSalesEstimateFields places
     * Discount and the after-discount base before Tax. Invoiced is tagged STRING.
     */
    static final public ArrayList<NameType> salesEstimateFields = new ArrayList<>(Arrays.asList(new NameType("Client Name", Types.STRING),
            new NameType("Estimate Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Valid Until", Types.DATE),
            new NameType("Amount", Types.DECIMAL),
            new NameType("Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Invoiced", Types.STRING),
            new NameType("Type", Types.STRING)
    ));

    /**
     * Sixteen entries. The amount block follows the order of gstSalesInvoiceFields from Amount
     * before Tax through CESS and Total, but has no Shipping charges, Kerala Cess, TDS, TCS or
     * payment entries. Valid Until is the second DATE after Issue Date.
     */
    static final public ArrayList<NameType> gstSalesEstimateFields = new ArrayList<>(Arrays.asList(new NameType("Client Name", Types.STRING),
            new NameType("Estimate Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Valid Until", Types.DATE),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("Amount before Tax (after Discount)", Types.DECIMAL),
            new NameType("Tax", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Invoiced", Types.STRING),
            new NameType("Type", Types.STRING)
    ));

    /**
     * Twelve entries. The padded Tax is followed directly by the padded CGST, SGST, IGST and CESS,
     * and Issue Date is the only DATE.
     */
    static final public ArrayList<NameType> documentFields = new ArrayList<>(Arrays.asList(
            new NameType("Client Name", Types.STRING),
            new NameType("Document No.", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Invoice No.", Types.STRING),
            new NameType("Amount", Types.DECIMAL),
            new NameType("  Tax  ", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING)
    ));

    /**
     * Ten entries. Vendor GSTIN is kept even though the list has only an unpadded Tax and no CGST,
     * SGST or IGST entries.
     */
    static final public ArrayList<NameType> purchaseOrderFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Vendor GSTIN", Types.STRING),
            new NameType("Purchase Order Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Valid Until", Types.DATE),
            new NameType("Amount", Types.DECIMAL),
            new NameType("Tax", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Billed", Types.STRING)
    ));

    /**
     * Fifteen entries: purchaseOrderFields with the padded Tax followed by the four padded GST
     * entries, plus Advanced Payments as the last entry at index 14.
     */
    static final public ArrayList<NameType> gstPurchaseOrderFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Vendor GSTIN", Types.STRING),
            new NameType("Purchase Order Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("Issue Date", Types.DATE),
            new NameType("Valid Until", Types.DATE),
            new NameType("Amount", Types.DECIMAL),
            new NameType("  Tax  ", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Billed", Types.STRING),
            new NameType("Advanced Payments", Types.DECIMAL)
    ));

    /**
     * Thirteen entries, the same length as b2bInvoiceFields, with blank names holding positions so
     * the named entries fall on matching indexes. Index 2, No. of Invoices, matches Invoice
     * Number, and index 4, Total Invoice Value, matches Invoice Value. Indexes 11 and 12 match
     * Taxable Value and Cess Amount. Inserting or removing any entry, blank or not, shifts every
     * later name off its partner. Some blanks carry a type that differs from the detail entry at
     * the same index; for example index 6 is DECIMAL here but STRING for Reverse Charge.
     */
    static final public ArrayList<NameType> gstr1SummaryFields = new ArrayList<>(Arrays.asList(
            new NameType("No. of Recipients", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("No. of Invoices", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("Total Invoice Value", Types.DECIMAL),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL)
    ));

    /**
     * Thirteen entries. Applicable % of Tax Rate and Rate are DECIMAL, while Reverse Charge and
     * Invoice Type stay STRING, and Invoice date is the only DATE.
     */
    static final public ArrayList<NameType> b2bInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("GSTIN/UIN of Recipient", Types.STRING),
            new NameType("Name of Recipient", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Reverse Charge", Types.STRING),
            new NameType("Applicable % of Tax Rate", Types.DECIMAL),
            new NameType("Invoice Type", Types.STRING),
            new NameType("E-Commerce GSTIN", Types.STRING),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Eighteen entries that match gstr2InvoiceFields index for index. Indexes 0 and 1 hold the No.
     * of Suppliers and No. of Invoices names, and 3 and 8 hold the invoice and taxable value
     * totals. Indexes 9 to 12 hold the tax-paid totals and 14 to 17 the availed ITC totals, while
     * blanks fill 2, 4 to 7 and 13. The name at index 16 ends with a trailing space, so an exact
     * match must include it.
     */
    static final public ArrayList<NameType> gstr2SummaryFields = new ArrayList<>(Arrays.asList(
            new NameType("No. of Suppliers", Types.STRING),
            new NameType("No. of Invoices", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("Total Invoice Value", Types.DECIMAL),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Integrated Tax Paid", Types.DECIMAL),
            new NameType("Total Central Tax Paid", Types.DECIMAL),
            new NameType("Total TState/UT Tax Paid", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL),
            new NameType("", Types.STRING),
            new NameType("Total Availed ITC Integrated Tax", Types.DECIMAL),
            new NameType("Total Availed ITC Central Tax", Types.DECIMAL),
            new NameType("Total Availed ITC State/UT Tax ", Types.DECIMAL),
            new NameType("Total Availed ITC Cess", Types.DECIMAL)
    ));

    /**
     * Eighteen entries. The four tax-paid amounts at 9 to 12 and the four availed ITC amounts at
     * 14 to 17 follow the same Integrated, Central, State/UT, Cess order. They are separated by
     * the STRING Eligibility For ITC at index 13.
     */
    static final public ArrayList<NameType> gstr2InvoiceFields = new ArrayList<>(Arrays.asList(new NameType("GSTIN of Supplier", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Reverse Charge", Types.STRING),
            new NameType("Invoice Type", Types.STRING),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax Paid", Types.DECIMAL),
            new NameType("Central Tax Paid", Types.DECIMAL),
            new NameType("State/UT Tax Paid", Types.DECIMAL),
            new NameType("Cess Paid", Types.DECIMAL),
            new NameType("Eligibility For ITC", Types.STRING),
            new NameType("Availed ITC Integrated Tax", Types.DECIMAL),
            new NameType("Availed ITC Central Tax", Types.DECIMAL),
            new NameType("Availed ITC State/UT Tax", Types.DECIMAL),
            new NameType("Availed ITC Cess", Types.DECIMAL)
    ));

    /**
     * Ten entries aligned with hsnDetailFields. No. of HSN at index 0 matches HSN, indexes 4 to 9
     * hold the totals for Total Value through Cess Amount, and blanks fill the Description, UQC
     * and Total Quantity positions.
     */
    static final public ArrayList<NameType> hsnSummaryFields = new ArrayList<>(Arrays.asList(new NameType("No. of HSN", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("Total Value", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Integrated Tax", Types.DECIMAL),
            new NameType("Total Central Tax", Types.DECIMAL),
            new NameType("Total State/UT Tax", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL)
    ));

    /**
     * Ten entries in which Total Quantity is DECIMAL. The list is hsnDetailWithRateFields without
     * its Rate entry, so each entry from Taxable Value on sits one index lower here.
     */
    static final public ArrayList<NameType> hsnDetailFields = new ArrayList<>(Arrays.asList(new NameType("HSN", Types.STRING),
            new NameType("Description", Types.STRING),
            new NameType("UQC", Types.STRING),
            new NameType("Total Quantity", Types.DECIMAL),
            new NameType("Total Value", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax Amount", Types.DECIMAL),
            new NameType("Central Tax Amount", Types.DECIMAL),
            new NameType("State/UT Tax Amount", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Nine entries aligned with b2csDetailFields: Total Inv Value at index 2, Total Taxable Value
     * at 6 and Total Cess at 7. The blank at index 1 is tagged DATE, like Invoice date in the
     * detail list.
     */
    static final public ArrayList<NameType> b2cSummaryFields = new ArrayList<>(Arrays.asList(new NameType("No. of Invoices", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("Total Inv Value", Types.DECIMAL),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL),
            new NameType("", Types.STRING)
    ));


    /**
     * Nine entries: b2bInvoiceFields without the recipient GSTIN and name, Reverse Charge and
     * Invoice Type, with E-Commerce GSTIN moved to the end at index 8.
     */
    static final public ArrayList<NameType> b2csDetailFields = new ArrayList<>(Arrays.asList(new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Applicable % of Tax Rate", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL),
            new NameType("E-Commerce GSTIN", Types.STRING)
    ));

    /**
     * Seven entries, the same length as b2csRecordFields. Total Taxable Value at index 4 and Total
     * Cess at index 5 sit at the indexes of Taxable Value and Cess Amount there, and every other
     * entry is blank.
     */
    static final public ArrayList<NameType> cdnrSummaryFields = new ArrayList<>(Arrays.asList(new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL),
            new NameType("", Types.STRING)
    ));

    /**
     * Seven entries: b2csDetailFields with Invoice Number, Invoice date and Invoice Value replaced
     * by a single STRING Type at index 0.
     */
    static final public ArrayList<NameType> b2csRecordFields = new ArrayList<>(Arrays.asList(new NameType("Type", Types.STRING),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Applicable % of Tax Rate", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL),
            new NameType("E-Commerce GSTIN", Types.STRING)
    ));

    /**
     * Eleven entries matching hsnDetailWithRateFields. Compared with hsnSummaryFields it has one
     * more blank, at index 5 where the detail list has Rate, which moves each later total up one
     * index, so Total Taxable Value is at 6 instead of 5.
     */
    static final public ArrayList<NameType> hsnTotalsFields = new ArrayList<>(Arrays.asList(new NameType("No. of HSN", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("Total Value", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Integrated Tax", Types.DECIMAL),
            new NameType("Total Central Tax", Types.DECIMAL),
            new NameType("Total State/UT Tax", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL)
    ));

    /**
     * Eleven entries: hsnDetailFields plus a DECIMAL Rate at index 5, between Total Value and
     * Taxable Value.
     */
    static final public ArrayList<NameType> hsnDetailWithRateFields = new ArrayList<>(Arrays.asList(new NameType("HSN", Types.STRING),
            new NameType("Description", Types.STRING),
            new NameType("UQC", Types.STRING),
            new NameType("Total Quantity", Types.DECIMAL),
            new NameType("Total Value", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax Amount", Types.DECIMAL),
            new NameType("Central Tax Amount", Types.DECIMAL),
            new NameType("State/UT Tax Amount", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Five entries matching documentSeriesFields. Three leading blanks sit at the Nature of
     * Document and serial-range positions, so Total Number and Total Cancelled land at indexes 3
     * and 4.
     */
    static final public ArrayList<NameType> documentSeriesSummaryFields = new ArrayList<>(Arrays.asList(new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("Total Number", Types.DECIMAL),
            new NameType("Total Cancelled", Types.DECIMAL)
    ));

    /**
     * Five entries. The range bounds Sr. No. From and Sr. No. To are STRING, while Total Number
     * and Cancelled are DECIMAL.
     */
    static final public ArrayList<NameType> documentSeriesFields = new ArrayList<>(Arrays.asList(new NameType("Nature of Document", Types.STRING),
            new NameType("Sr. No. From", Types.STRING),
            new NameType("Sr. No. To", Types.STRING),
            new NameType("Total Number", Types.DECIMAL),
            new NameType("Cancelled", Types.DECIMAL)
    ));


    /**
     * Ten entries matching exportInvoiceFields: No. of Invoices at index 1, Total Invoice Value at
     * 3, No. of Shipping Bill at 5 and Total Taxable Value at 8. The last entry, at the Cess
     * Amount position, is blank.
     */
    static final public ArrayList<NameType> shippingBillSummaryFields = new ArrayList<>(Arrays.asList(new NameType("", Types.STRING),
            new NameType("No. of Invoices", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("Total Invoice Value", Types.DECIMAL),
            new NameType("", Types.STRING),
            new NameType("No. of Shipping Bill", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("", Types.DECIMAL)
    ));

    /**
     * Ten entries with two DATE entries, Invoice date and Shipping Bill Date. Port Code and
     * Shipping Bill Number are STRING.
     */
    static final public ArrayList<NameType> exportInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Export Type", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Port Code", Types.STRING),
            new NameType("Shipping Bill Number", Types.STRING),
            new NameType("Shipping Bill Date", Types.DATE),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Five entries matching advanceReceivedFields. Total Advance Received is at index 3 and Total
     * Cess at index 4, with blanks over Place Of Supply and both rate entries.
     */
    static final public ArrayList<NameType> advanceSummaryFields = new ArrayList<>(Arrays.asList(new NameType("", Types.STRING),
            new NameType("", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("Total Advance Received", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL)
    ));

    /**
     * Five entries. Both rate entries and both amounts are DECIMAL, which leaves Place Of Supply
     * as the only STRING.
     */
    static final public ArrayList<NameType> advanceReceivedFields = new ArrayList<>(Arrays.asList(new NameType("Place Of Supply", Types.STRING),
            new NameType("Applicable % of Tax Rate", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Gross Advance Received", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Four entries matching nilRatedFields: one blank at the Description position, then a total
     * for each of the three DECIMAL supply entries.
     */
    static final public ArrayList<NameType> nilRatedSummaryFields = new ArrayList<>(Arrays.asList(new NameType("", Types.STRING),
            new NameType("Total Nil Rated Supplies", Types.DECIMAL),
            new NameType("Total Exempted Supplies", Types.DECIMAL),
            new NameType("Total Non-GST Supplies", Types.DECIMAL)
    ));

    /**
     * Four entries: one STRING Description followed by three DECIMAL amounts. The middle name
     * contains parentheses and a slash, which are part of the text and must be kept when matching
     * it.
     */
    static final public ArrayList<NameType> nilRatedFields = new ArrayList<>(Arrays.asList(new NameType("Description", Types.STRING),
            new NameType("Nil Rated Supplies", Types.DECIMAL),
            new NameType("Exempted(other than nil rated/non GST supply)", Types.DECIMAL),
            new NameType("Non-GST Supplies", Types.DECIMAL)
    ));

    /**
     * Thirteen entries matching creditDebitNoteFields: No. of Recipients at 0, No. of Notes at 2,
     * Total Note Value at 8, Total Taxable Value at 11 and Total Cess at 12. The blank at index 5
     * is DATE, while the detail list has the STRING Place Of Supply there.
     */
    static final public ArrayList<NameType> noteSummaryFields = new ArrayList<>(Arrays.asList(new NameType("No. of Recipients", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("No. of Notes", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("Total Note Value", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL)
    ));

    /**
     * Thirteen entries. Note Date is the only DATE. The DECIMAL entries are Note Value at index 8
     * and the last four: Applicable % of Tax Rate, Rate, Taxable Value and Cess Amount.
     */
    static final public ArrayList<NameType> creditDebitNoteFields = new ArrayList<>(Arrays.asList(new NameType("GSTIN/UIN of Recipient", Types.STRING),
            new NameType("Receiver Name", Types.STRING),
            new NameType("Note Number", Types.STRING),
            new NameType("Note Date", Types.DATE),
            new NameType("Note Type", Types.STRING),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Reverse Charge", Types.STRING),
            new NameType("Note Supply Type", Types.STRING),
            new NameType("Note Value", Types.DECIMAL),
            new NameType("Applicable % of Tax Rate", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Ten entries matching urNoteFields: No. of Notes/Vouchers at index 1, Total Note Value at 5,
     * Total Taxable Value at 8 and Total Cess at 9.
     */
    static final public ArrayList<NameType> noteTotalsFields = new ArrayList<>(Arrays.asList(new NameType("", Types.STRING),
            new NameType("No. of Notes/Vouchers", Types.STRING),
            new NameType("", Types.DATE),
            new NameType("", Types.STRING),
            new NameType("", Types.STRING),
            new NameType("Total Note Value", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("Total Cess", Types.DECIMAL)
    ));

    /**
     * Ten entries: creditDebitNoteFields without the recipient GSTIN and name, Reverse Charge and
     * Note Supply Type, with UR Type added at index 0.
     */
    static final public ArrayList<NameType> urNoteFields = new ArrayList<>(Arrays.asList(new NameType("UR Type", Types.STRING),
            new NameType("Note Number", Types.STRING),
            new NameType("Note Date", Types.DATE),
            new NameType("Note Type", Types.STRING),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Note Value", Types.DECIMAL),
            new NameType("Applicable % of Tax Rate", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Cess Amount", Types.DECIMAL)
    ));

    /**
     * Fifteen entries that place the unpadded IGST before CGST and SGST, then Cess. Three STRING
     * entries close the list: Reverse Charge, Sale Type and the e-commerce portal GSTIN.
     */
    static final public ArrayList<NameType> outwardInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("GSTIN", Types.STRING),
            new NameType("Buyer's Name", Types.STRING),
            new NameType("Invoice No.", Types.STRING),
            new NameType("Invoice Date", Types.DATE),
            new NameType("POS (State)", Types.STRING),
            new NameType("Total Invoice Value", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("IGST", Types.DECIMAL),
            new NameType("CGST", Types.DECIMAL),
            new NameType("SGST", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL),
            new NameType("Reverse Charge", Types.STRING),
            new NameType("Sale Type", Types.STRING),
            new NameType("GSTIN of E-Com Portal", Types.STRING)
    ));

    /**
     * Ten entries. The first name has two trailing spaces and no leading ones, unlike the HSN/SAC
     * entries in the product lists, which are padded on both sides, so the three spellings do not
     * compare equal.
     */
    static final public ArrayList<NameType> hsnSummaryWithCodeFields = new ArrayList<>(Arrays.asList(new NameType("HSN/SAC  ", Types.STRING),
            new NameType("Description", Types.STRING),
            new NameType("Unit Code", Types.STRING),
            new NameType("Total Quantity", Types.DECIMAL),
            new NameType("Total Invoice Value", Types.DECIMAL),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("IGST", Types.DECIMAL),
            new NameType("CGST", Types.DECIMAL),
            new NameType("SGST", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Six entries, similar to documentSeriesFields but with differently worded names and a sixth
     * DECIMAL entry, Net Issued, padded with one space on each side. Series Starting From and
     * Series Ending Till are STRING.
     */
    static final public ArrayList<NameType> documentIssueSummaryFields = new ArrayList<>(Arrays.asList(new NameType("Nature of Document", Types.STRING),
            new NameType("Series Starting From", Types.STRING),
            new NameType("Series Ending Till", Types.STRING),
            new NameType("Total Number", Types.DECIMAL),
            new NameType("Number of Cancelled", Types.DECIMAL),
            new NameType(" Net Issued ", Types.DECIMAL)
    ));

    /**
     * Standalone text, not a list. It and the other String constants below hold fixed literals and
     * carry no Types tag.
     */
    static final public String salesPurchaseLabel = "Sales Purchase";

    /**
     * Another standalone literal. Because it is a compile-time constant String, Java copies its
     * value into classes that reference it, so those classes must be recompiled to see a change.
     */
    static final public String statewiseOutwardSupplyLabel = "Statewise Outward Supply";

    /**
     * Eight entries: a STRING Head followed by seven DECIMAL entries. Value without Tax is
     * unpadded, Total Value has two spaces on each side, and the other five have three.
     */
    static final public ArrayList<NameType> taxSummaryFields = new ArrayList<>(Arrays.asList(new NameType("Head", Types.STRING),
            new NameType("Value without Tax", Types.DECIMAL),
            new NameType("   Taxable   ", Types.DECIMAL),
            new NameType("   IGST   ", Types.DECIMAL),
            new NameType("   CGST   ", Types.DECIMAL),
            new NameType("   SGST   ", Types.DECIMAL),
            new NameType("   CESS   ", Types.DECIMAL),
            new NameType("  Total Value  ", Types.DECIMAL)
    ));

    /**
     * Four entries: two STRING names for state and supplier type, followed by two DECIMAL totals.
     */
    static final public ArrayList<NameType> stateSummaryFields = new ArrayList<>(Arrays.asList(new NameType("State", Types.STRING),
            new NameType("Supplier Type", Types.STRING),
            new NameType("Total Taxable Value", Types.DECIMAL),
            new NameType("IGST", Types.DECIMAL)
    ));

    /**
     * Fixed text. The modifiers are written as public static final here and static final public
     * elsewhere; Java treats both orders the same.
     */
    static public final String gstr3bLabel = "GSTR-3B";

    /**
     * Section text numbered 3.1, kept as one literal, so any change to its wording reaches every
     * reader of the constant.
     */
    static public final String reverseChargeSectionLabel = "3.1 Details of Outward Supplies and inward supplies liable to reverse charge";

    /**
     * Six entries: a STRING description followed by five DECIMAL amounts in the order Total
     * Taxable value, Integrated, Central, State/UT, Cess.
     */
    static final public ArrayList<NameType> gstr3bSummaryFields = new ArrayList<>(Arrays.asList(new NameType("Nature of Supplies", Types.STRING),
            new NameType("Total Taxable value", Types.DECIMAL),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * First of five row texts lettered (a) to (e) and declared in that order. Several contain
     * double spaces between words, and those spaces are part of the value.
     */
    static final public String outwardTaxableLabel = "(a) Outward Taxable  supplies  (other than zero rated, nil rated and exempted)";
    static final public String outwardZeroRatedLabel = "(b) Outward Taxable  supplies  (zero rated )";
    static final public String outwardNilRatedLabel = "(c) Other Outward Taxable  supplies (Nil rated, exempted)";
    /**
     * Row (d). It differs from inwardReverseChargeOtherLabel further down, which uses a numbered
     * prefix and longer wording.
     */
    static final public String inwardReverseChargeLabel = "(d) Inward supplies (liable to reverse charge)";
    static final public String nonGstOutwardLabel = "(e) Non-GST Outward supplies";
    /**
     * Text numbered 4, declared after the lettered row texts and before itcDetailFields.
     */
    static final public String eligibleItcLabel = "4. Eligible ITC";

    /**
     * Five entries: a STRING Details entry and four DECIMAL tax amounts, in the same Integrated,
     * Central, State/UT, Cess order as gstr3bSummaryFields without its Total Taxable value.
     */
    static final public ArrayList<NameType> itcDetailFields = new ArrayList<>(Arrays.asList(new NameType("Details", Types.STRING),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Each lettered text from (A) to (D) is followed by numbered texts: (1) to (5) after (A), (1)
     * and (2) after (B), none after (C), and (1) and (2) after (D).
     */
    static final public String itcAvailableLabel = "(A) ITC Available (Whether in full or part)";
    static final public String importGoodsLabel = "(1) Import of goods";
    static final public String importServicesLabel = "(2) Import of services";
    static final public String inwardReverseChargeOtherLabel = "(3) Inward supplies liable to reverse charge (other than 1 &2 above)";
    static final public String isdInwardLabel = "(4) Inward supplies from ISD";
    static final public String otherItcLabel = "(5) All other ITC";

    /**
     * Second lettered text. Its two numbered texts follow directly.
     */
    static final public String itcReversedLabel = "(B) ITC Reversed";
    static final public String itcReversalRuleLabel = "(1) As per Rule 42 & 43 of SGST/CGST rules";
    static final public String itcReversalOthersLabel = "(2) Others";

    /**
     * Lettered text with no numbered texts after it. Its wording refers to the (A) and (B) texts.
     */
    static final public String netItcLabel = "(C) Net ITC Available (A)-(B)";

    /**
     * Fourth lettered text, followed by its own (1) and (2) texts.
     */
    static final public String ineligibleItcLabel = "(D) Ineligible ITC";
    static final public String ineligibleSection17Label = "(1) As per section 17(5) of CGST//SGST Act";
    /**
     * Holds the same text as itcReversalOthersLabel. The two are separate constants, so either can
     * be changed without affecting the other.
     */
    static final public String ineligibleOthersLabel = "(2) Others";

    /**
     * Text numbered 5, declared just before exemptInwardFields and the two row texts that follow
     * it.
     */
    static final public String exemptInwardLabel = "5. Values of exempt, Nil-rated and non-GST inward supplies";

    /**
     * Three entries: a STRING nature-of-supplies name and two DECIMAL amounts. Inter-State has a
     * capital S and Intra-state a lowercase one, which matters for a case-sensitive match.
     */
    static final public ArrayList<NameType> exemptInwardFields = new ArrayList<>(Arrays.asList(new NameType("Nature of supplies", Types.STRING),
            new NameType("Inter-State supplies", Types.DECIMAL),
            new NameType("Intra-state supplies", Types.DECIMAL)
    ));

    /**
     * Row text for the exempt and nil-rated case; nonGstSupplyLabel is the second row text
     * declared after exemptInwardFields.
     */
    static final public String compositionExemptLabel = "From a supplier under composition scheme, Exempt and Nil rated supply";
    static final public String nonGstSupplyLabel = "Non GST supply";
    /**
     * Text numbered 5.1. interestFields and interestLabel are declared after it.
     */
    static final public String interestLateFeeLabel = "5.1 Interest & late fee payable";

    /**
     * Five entries with the same four DECIMAL tax names in the same order as itcDetailFields. Only
     * the first entry differs: Description instead of Details.
     */
    static final public ArrayList<NameType> interestFields = new ArrayList<>(Arrays.asList(new NameType("Description", Types.STRING),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * The only row text declared after interestFields.
     */
    static final public String interestLabel = "Interest";

    /**
     * Section text numbered 3.2 that refers back to row (a) of 3.1. It contains a double space
     * after 3.2, which is part of the value.
     */
    static final public String unregisteredSuppliesLabel = "3.2  Of the supplies shown in 3.1 (a), details of inter-state supplies made to unregistered persons, composition taxable person and UIN holders";

    /**
     * First of four texts declared after the 3.2 text: a place-of-supply text followed by three
     * texts naming the kinds of recipient.
     */
    static final public String placeOfSupplyStateLabel = "Place of Supply(State/UT)";
    static final public String unregisteredPersonsLabel = "Supplies made to Unregistered Persons";
    static final public String compositionPersonsLabel = "Supplies made to Composition Taxable Persons";
    static final public String uinHoldersLabel = "Supplies made to UIN holders";

    /**
     * Spells "value" in lowercase, as gstr3bSummaryFields index 1 does, but not as the "Total
     * Taxable Value" entries of the summary lists, so a case-sensitive comparison with those
     * fails.
     */
    static final public String totalTaxableValueLabel = "Total Taxable value";
    /**
     * Paired with totalTaxableValueLabel as the second of two standalone amount texts after the
     * recipient texts.
     */
    static final public String integratedTaxAmountLabel = "Amount of Integrated Tax";

    /**
     * Thirteen entries in the same order as the first thirteen of gstr2InvoiceFields, with shorter
     * tax names such as Integrated Tax instead of Integrated Tax Paid. The date name has a newline
     * before "(dd-mm-yyyy)", so an exact match needs the \n as well. Date names in the four lists
     * that follow carry the same break.
     */
    static final public ArrayList<NameType> b2bInvoiceDetailFields = new ArrayList<>(Arrays.asList(new NameType("GSTIN of Supplier", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Reverse Charge", Types.STRING),
            new NameType("Invoice Type", Types.STRING),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Eleven entries: b2bInvoiceDetailFields without GSTIN of Supplier and Reverse Charge, with
     * Invoice Type replaced by Supply Type at index 4.
     */
    static final public ArrayList<NameType> interstateInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Supply Type", Types.STRING),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Eight entries: interstateInvoiceFields without Supply Type, Central Tax and State/UT Tax,
     * which leaves Integrated Tax as the only split tax amount before Cess.
     */
    static final public ArrayList<NameType> interstateInvoiceSimpleFields = new ArrayList<>(Arrays.asList(new NameType("Invoice Number", Types.STRING),
            new NameType("Invoice date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Invoice Value", Types.DECIMAL),
            new NameType("Place Of Supply", Types.STRING),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Sixteen entries with two DATE entries, one for the note or refund voucher at index 2 and one
     * for the invoice or payment voucher at index 4, each with an embedded newline. The DECIMAL
     * amounts run from Note / Refund Voucher Value at index 9 to Cess at 15.
     */
    static final public ArrayList<NameType> reverseChargeVoucherFields = new ArrayList<>(Arrays.asList(new NameType("GSTIN of Supplier", Types.STRING),
            new NameType("Note / Refund Voucher Number", Types.STRING),
            new NameType("Note / Refund Voucher date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Invoice / Payment Voucher Number", Types.STRING),
            new NameType("Invoice / Payment Voucher date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Pre GST", Types.STRING),
            new NameType("Document Type", Types.STRING),
            new NameType("Supply Type", Types.STRING),
            new NameType("Reverse Charge", Types.STRING),
            new NameType("Note / Refund Voucher Value", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Fifteen entries: reverseChargeVoucherFields without GSTIN of Supplier, with Reverse Charge
     * replaced by Inward Supply Type. The second voucher's number and date names read Advance
     * Payment instead of Payment.
     */
    static final public ArrayList<NameType> advanceVoucherFields = new ArrayList<>(Arrays.asList(new NameType("Note / Refund Voucher Number", Types.STRING),
            new NameType("Note / Refund Voucher date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Invoice / Advance Payment Voucher Number", Types.STRING),
            new NameType("Invoice / Advance Payment Voucher date \n(dd-mm-yyyy)", Types.DATE),
            new NameType("Pre GST", Types.STRING),
            new NameType("Document Type", Types.STRING),
            new NameType("Supply Type", Types.STRING),
            new NameType("Inward Supply Type", Types.STRING),
            new NameType("Note / Refund Voucher Value", Types.DECIMAL),
            new NameType("Rate", Types.DECIMAL),
            new NameType("Taxable Value", Types.DECIMAL),
            new NameType("Integrated Tax", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL),
            new NameType("Cess", Types.DECIMAL)
    ));

    /**
     * Four entries, all DECIMAL. The rate itself is at index 0 rather than a STRING name.
     */
    static final public ArrayList<NameType> taxRateTurnoverFields = new ArrayList<>(Arrays.asList(new NameType("Rate of Tax", Types.DECIMAL),
            new NameType("Turnover", Types.DECIMAL),
            new NameType("Central Tax", Types.DECIMAL),
            new NameType("State/UT Tax", Types.DECIMAL)
    ));

    /**
     * Seven entries starting with a DATE. Qty., Unit, Price and Amount each have two spaces on
     * each side; Qty., Price and Amount are DECIMAL and Unit is STRING.
     */
    static final public ArrayList<NameType> itemLedgerFields = new ArrayList<>(Arrays.asList(new NameType("Date", Types.DATE),
            new NameType("Doc No.", Types.STRING),
            new NameType("Item Details", Types.STRING),
            new NameType("  Qty.  ", Types.DECIMAL),
            new NameType("  Unit  ", Types.STRING),
            new NameType("  Price  ", Types.DECIMAL),
            new NameType("  Amount  ", Types.DECIMAL)
    ));

    /**
     * Eleven entries. IGST, CGST, SGST and Other Amt. are padded with two spaces on each side,
     * while Total Amt., Taxable Amt. and Discount are not. The padded Status is the only STRING
     * after Type.
     */
    static final public ArrayList<NameType> taxInvoiceRegisterFields = new ArrayList<>(Arrays.asList(new NameType("Date", Types.DATE),
            new NameType("Doc No.", Types.STRING),
            new NameType("Type", Types.STRING),
            new NameType("Total Amt.", Types.DECIMAL),
            new NameType("Taxable Amt.", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("  IGST  ", Types.DECIMAL),
            new NameType("  CGST  ", Types.DECIMAL),
            new NameType("  SGST  ", Types.DECIMAL),
            new NameType("  Other Amt.  ", Types.DECIMAL),
            new NameType("  Status  ", Types.STRING)
    ));

    /**
     * Eleven entries in which Unit and Amount each appear twice: after Qty. In at indexes 6 and 7,
     * and after Qty. Out at indexes 9 and 10. A lookup keyed only by name cannot tell the inward
     * pair from the outward one, so these entries must be addressed by index.
     */
    static final public ArrayList<NameType> stockRegisterFields = new ArrayList<>(Arrays.asList(new NameType("Date", Types.DATE),
            new NameType("Type", Types.STRING),
            new NameType("Doc No.", Types.STRING),
            new NameType("Particulars", Types.STRING),
            new NameType("Item Details", Types.STRING),
            new NameType("  Qty. In  ", Types.DECIMAL),
            new NameType("  Unit  ", Types.STRING),
            new NameType("  Amount  ", Types.DECIMAL),
            new NameType("  Qty. Out  ", Types.DECIMAL),
            new NameType("  Unit  ", Types.STRING),
            new NameType("  Amount  ", Types.DECIMAL)
    ));

    /**
     * Eight entries. Debit, Credit and Balance are DECIMAL and adjacent at indexes 4 to 6. TYPE is
     * in capitals, unlike the Type entries in other lists, so a case-sensitive match treats them
     * as different names.
     */
    static final public ArrayList<NameType> ledgerFields = new ArrayList<>(Arrays.asList(new NameType("Date", Types.DATE),
            new NameType("TYPE", Types.STRING),
            new NameType("Doc No.", Types.STRING),
            new NameType("Account", Types.STRING),
            new NameType("Debit", Types.DECIMAL),
            new NameType("Credit", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("  Notes  ", Types.STRING)
    ));

    /**
     * Forty-five entries with one DECIMAL entry per fixed tax rate instead of single CGST, SGST
     * and IGST entries. Seven equal-rate CGST and SGST pairs, at 0.5, 1.5, 2.5, 3, 6, 9 and 14
     * percent, are followed by seven IGST entries at 1, 3, 5, 6, 12, 18 and 28 percent. Each IGST
     * rate is twice the pair rate at the same place in its sequence; for example the third pair,
     * 2.5, matches the third IGST, 5. vendorInvoiceFields, hsnTaxItemFields and hsnItemFields hold
     * their own copies of these rates, so changing one list does not change the others.
     */
    static final public ArrayList<NameType> clientInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Client Name", Types.STRING),
            new NameType("Place of Supply", Types.STRING),
            new NameType("Client GSTIN", Types.STRING),
            new NameType("Invoice Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("P.O. Date", Types.DATE),
            new NameType("Issue Date", Types.DATE),
            new NameType("Due Date", Types.DATE),
            new NameType("Shipping charges", Types.DECIMAL),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("Amount before Tax (after Discount)", Types.DECIMAL),
            new NameType("  CGST @0.5%  ", Types.DECIMAL),
            new NameType("  SGST @0.5%  ", Types.DECIMAL),
            new NameType("  CGST @1.5%  ", Types.DECIMAL),
            new NameType("  SGST @1.5%  ", Types.DECIMAL),
            new NameType("  CGST @2.5%  ", Types.DECIMAL),
            new NameType("  SGST @2.5%  ", Types.DECIMAL),
            new NameType("  CGST @3%  ", Types.DECIMAL),
            new NameType("  SGST @3%  ", Types.DECIMAL),
            new NameType("  CGST @6%  ", Types.DECIMAL),
            new NameType("  SGST @6%  ", Types.DECIMAL),
            new NameType("  CGST @9%  ", Types.DECIMAL),
            new NameType("  SGST @9%  ", Types.DECIMAL),
            new NameType("  CGST @14%  ", Types.DECIMAL),
            new NameType("  SGST @14%  ", Types.DECIMAL),
            new NameType("  IGST @1%  ", Types.DECIMAL),
            new NameType("  IGST @3%  ", Types.DECIMAL),
            new NameType("  IGST @5%  ", Types.DECIMAL),
            new NameType("  IGST @6%  ", Types.DECIMAL),
            new NameType("  IGST @12%  ", Types.DECIMAL),
            new NameType("  IGST @18%  ", Types.DECIMAL),
            new NameType("  IGST @28%  ", Types.DECIMAL),
            new NameType("ZERO Rated Supply", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("  TDS  ", Types.DECIMAL),
            new NameType("  TCS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING),
            new NameType("Amount Paid", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("Dr. / Cr.", Types.STRING),
            new NameType("Date Of Payment", Types.DATE),
            new NameType("Private notes", Types.STRING),
            new NameType("Payments", Types.STRING)
    ));

    /**
     * Forty-three entries: clientInvoiceFields with Vendor and Bill Number in place of Client and
     * Invoice Number, and without the TDS and TCS entries. From Total onward, each entry therefore
     * sits two indexes lower here; Total is at 35 instead of 37.
     */
    static final public ArrayList<NameType> vendorInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Vendor Name", Types.STRING),
            new NameType("Place of Supply", Types.STRING),
            new NameType("Vendor GSTIN", Types.STRING),
            new NameType("Bill Number", Types.STRING),
            new NameType("P.O. Number", Types.STRING),
            new NameType("P.O. Date", Types.DATE),
            new NameType("Issue Date", Types.DATE),
            new NameType("Due Date", Types.DATE),
            new NameType("Shipping charges", Types.DECIMAL),
            new NameType("Amount before Tax", Types.DECIMAL),
            new NameType("Discount", Types.DECIMAL),
            new NameType("Amount before Tax (after Discount)", Types.DECIMAL),
            new NameType("  CGST @0.5%  ", Types.DECIMAL),
            new NameType("  SGST @0.5%  ", Types.DECIMAL),
            new NameType("  CGST @1.5%  ", Types.DECIMAL),
            new NameType("  SGST @1.5%  ", Types.DECIMAL),
            new NameType("  CGST @2.5%  ", Types.DECIMAL),
            new NameType("  SGST @2.5%  ", Types.DECIMAL),
            new NameType("  CGST @3%  ", Types.DECIMAL),
            new NameType("  SGST @3%  ", Types.DECIMAL),
            new NameType("  CGST @6%  ", Types.DECIMAL),
            new NameType("  SGST @6%  ", Types.DECIMAL),
            new NameType("  CGST @9%  ", Types.DECIMAL),
            new NameType("  SGST @9%  ", Types.DECIMAL),
            new NameType("  CGST @14%  ", Types.DECIMAL),
            new NameType("  SGST @14%  ", Types.DECIMAL),
            new NameType("  IGST @1%  ", Types.DECIMAL),
            new NameType("  IGST @3%  ", Types.DECIMAL),
            new NameType("  IGST @5%  ", Types.DECIMAL),
            new NameType("  IGST @6%  ", Types.DECIMAL),
            new NameType("  IGST @12%  ", Types.DECIMAL),
            new NameType("  IGST @18%  ", Types.DECIMAL),
            new NameType("  IGST @28%  ", Types.DECIMAL),
            new NameType("ZERO Rated Supply", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL),
            new NameType("Total", Types.DECIMAL),
            new NameType("Status", Types.STRING),
            new NameType("Amount Paid", Types.DECIMAL),
            new NameType("Balance", Types.DECIMAL),
            new NameType("Dr. / Cr.", Types.STRING),
            new NameType("Date Of Payment", Types.DATE),
            new NameType("Private notes", Types.STRING),
            new NameType("Payments", Types.STRING)
    ));

    static final public ArrayList<NameType> hsnTaxItemFields = new ArrayList<>(Arrays.asList(new NameType("Sr. No.", Types.STRING),
            new NameType("Item name", Types.STRING),
            new NameType("HSN/SAC", Types.STRING),
            new NameType("Quantity", Types.DECIMAL),
            new NameType("CGST @0.5%", Types.DECIMAL),
            new NameType("SGST @0.5%", Types.DECIMAL),
            new NameType("CGST @1.5%", Types.DECIMAL),
            new NameType("SGST @1.5%", Types.DECIMAL),
            new NameType("CGST @2.5%", Types.DECIMAL),
            new NameType("SGST @2.5%", Types.DECIMAL),
            new NameType("CGST @3%", Types.DECIMAL),
            new NameType("SGST @3%", Types.DECIMAL),
            new NameType("CGST @6%", Types.DECIMAL),
            new NameType("SGST @6%", Types.DECIMAL),
            new NameType("CGST @9%", Types.DECIMAL),
            new NameType("SGST @9%", Types.DECIMAL),
            new NameType("CGST @14%", Types.DECIMAL),
            new NameType("SGST @14%", Types.DECIMAL),
            new NameType("IGST @1%", Types.DECIMAL),
            new NameType("IGST @3%", Types.DECIMAL),
            new NameType("IGST @5%", Types.DECIMAL),
            new NameType("IGST @6%", Types.DECIMAL),
            new NameType("IGST @12%", Types.DECIMAL),
            new NameType("IGST @18%", Types.DECIMAL),
            new NameType("IGST @28%", Types.DECIMAL),
            new NameType("ZERO Rated Supply", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL)
    ));

    /**
     * Three entries with the same names and types as itemQuantityOnlyFields, but as separate
     * instances in a separate list, so a change to one leaves the other as it is.
     */
    static final public ArrayList<NameType> itemQuantityListFields = new ArrayList<>(Arrays.asList(new NameType("Sr. No.", Types.STRING),
            new NameType("Item name", Types.STRING),
            new NameType("Quantity", Types.DECIMAL)
    ));

    /**
     * Twenty-seven entries with the same names, types and order as hsnTaxItemFields, built as a
     * separate list with its own instances.
     */
    static final public ArrayList<NameType> hsnItemFields = new ArrayList<>(Arrays.asList(new NameType("Sr. No.", Types.STRING),
            new NameType("Item name", Types.STRING),
            new NameType("HSN/SAC", Types.STRING),
            new NameType("Quantity", Types.DECIMAL),
            new NameType("CGST @0.5%", Types.DECIMAL),
            new NameType("SGST @0.5%", Types.DECIMAL),
            new NameType("CGST @1.5%", Types.DECIMAL),
            new NameType("SGST @1.5%", Types.DECIMAL),
            new NameType("CGST @2.5%", Types.DECIMAL),
            new NameType("SGST @2.5%", Types.DECIMAL),
            new NameType("CGST @3%", Types.DECIMAL),
            new NameType("SGST @3%", Types.DECIMAL),
            new NameType("CGST @6%", Types.DECIMAL),
            new NameType("SGST @6%", Types.DECIMAL),
            new NameType("CGST @9%", Types.DECIMAL),
            new NameType("SGST @9%", Types.DECIMAL),
            new NameType("CGST @14%", Types.DECIMAL),
            new NameType("SGST @14%", Types.DECIMAL),
            new NameType("IGST @1%", Types.DECIMAL),
            new NameType("IGST @3%", Types.DECIMAL),
            new NameType("IGST @5%", Types.DECIMAL),
            new NameType("IGST @6%", Types.DECIMAL),
            new NameType("IGST @12%", Types.DECIMAL),
            new NameType("IGST @18%", Types.DECIMAL),
            new NameType("IGST @28%", Types.DECIMAL),
            new NameType("ZERO Rated Supply", Types.DECIMAL),
            new NameType("  CESS  ", Types.DECIMAL)
    ));

    /**
     * Three entries: hsnItemFields with HSN/SAC and every rate, ZERO Rated Supply and CESS entry
     * removed, which leaves Sr. No., Item name and Quantity.
     */
    static final public ArrayList<NameType> itemQuantityOnlyFields = new ArrayList<>(Arrays.asList(new NameType("Sr. No.", Types.STRING),
            new NameType("Item name", Types.STRING),
            new NameType("Quantity", Types.DECIMAL)
    ));

    /**
     * Forty-four entries in blocks. Indexes 0 to 5 hold the document entries, with Doc Date as
     * DATE. Indexes 6 to 13 hold the From party and 14 to 21 the To party, all STRING, including
     * the pin codes. Four STRING product entries at 22 to 25 are followed by ten DECIMAL amounts
     * from Qty to Total Invoice Value at 26 to 35. Eight transport entries close the list, with
     * Trans Date as DATE and the distance as DECIMAL. Names mix underscores and spaces, as in
     * "Dispatch_Pin Code", and must be matched exactly.
     */
    static final public ArrayList<NameType> eInvoiceFields = new ArrayList<>(Arrays.asList(new NameType("Supply Type", Types.STRING),
            new NameType("Sub Type", Types.STRING),
            new NameType("Doc Type", Types.STRING),
            new NameType("Doc No", Types.STRING),
            new NameType("Doc Date", Types.DATE),
            new NameType("Transaction Type", Types.STRING),
            new NameType("From_OtherPartyName", Types.STRING),
            new NameType("From_GSTIN", Types.STRING),
            new NameType("From_Address1", Types.STRING),
            new NameType("From_Address2", Types.STRING),
            new NameType("From_Place", Types.STRING),
            new NameType("Dispatch_Pin Code", Types.STRING),
            new NameType("Bill From_State", Types.STRING),
            new NameType("Dispatch From_State", Types.STRING),
            new NameType("To_OtherPartyName", Types.STRING),
            new NameType("To_GSTIN", Types.STRING),
            new NameType("To_Address1", Types.STRING),
            new NameType("To_Address2", Types.STRING),
            new NameType("To_Place", Types.STRING),
            new NameType("Ship To_Pin Code", Types.STRING),
            new NameType("Bill To_State", Types.STRING),
            new NameType("Ship To_State", Types.STRING),
            new NameType("Product", Types.STRING),
            new NameType("Description", Types.STRING),
            new NameType("HSN", Types.STRING),
            new NameType("Unit", Types.STRING),
            new NameType("Qty", Types.DECIMAL),
            new NameType("Assessable Value", Types.DECIMAL),
            new NameType("Tax Rate", Types.DECIMAL),
            new NameType("CGST Amount", Types.DECIMAL),
            new NameType("SGST Amount", Types.DECIMAL),
            new NameType("IGST Amount", Types.DECIMAL),
            new NameType("CESS Amount", Types.DECIMAL),
            new NameType("CESS Non Advol Amount", Types.DECIMAL),
            new NameType("Others", Types.DECIMAL),
            new NameType("Total Invoice Value", Types.DECIMAL),
            new NameType("Trans Mode", Types.STRING),
            new NameType("PIN to PIN Distance (KM)", Types.DECIMAL),
            new NameType("Trans Name", Types.STRING),
            new NameType("Trans ID", Types.STRING),
            new NameType("Trans DocNo", Types.STRING),
            new NameType("Trans Date", Types.DATE),
            new NameType("Vehicle No", Types.STRING),
            new NameType("Vehicle Type", Types.STRING)
    ));

    /**
     * Nine entries. Pay Date is the only DATE, and Amount Payment, Amount Used and Available
     * Credit are the three DECIMAL entries, adjacent at indexes 4 to 6.
     */
    static final public ArrayList<NameType> paymentFields = new ArrayList<>(Arrays.asList(new NameType("Client/Vendor Name", Types.STRING),
            new NameType("Number", Types.STRING),
            new NameType("Pay Date", Types.DATE),
            new NameType("Type", Types.STRING),
            new NameType("Amount Payment", Types.DECIMAL),
            new NameType("Amount Used", Types.DECIMAL),
            new NameType("Available Credit", Types.DECIMAL),
            new NameType("Payment Type", Types.STRING),
            new NameType("Note", Types.STRING)
    ));

    /**
     * Public and not final, so any holder of an entry, including one inside the shared static
     * lists, can reassign it. The text keeps whatever padding, embedded newline or blank value the
     * constructor received.
     */
    public String name;
    /**
     * Public and not final, like name. It stays null after the no-argument constructor until a
     * caller assigns it.
     */
    public Types type;

    /**
     * Enum ordinals follow declaration order, STRING at 0 through DECIMAL at 3, so inserting or
     * reordering constants changes ordinal() and any value derived from it, while adding at the
     * end leaves the existing ordinals unchanged.
     */
    public enum Types {
        STRING,
        NUMBER,
        DATE,
        DECIMAL
    }
}
