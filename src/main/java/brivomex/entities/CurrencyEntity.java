/*
 * Maps currencies, the rows DBConnection.open seeds from currencies.csv, and renders each one as
 * its code and symbol.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A currency the company can invoice in.
 */
@DatabaseTable(tableName = "currencies")
public class CurrencyEntity {

    /**
     * The id is generated on insert, so seeded rows get ids in the order open creates them.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "name")
    protected String name;
    @DatabaseField(columnName = "code")
    protected String code;
    /**
     * The field symbol maps to the column currency_symbol.
     */
    @DatabaseField(columnName = "currency_symbol")
    protected String symbol;

    public CurrencyEntity() {
    }

    @Override
    public String toString() {
        // For code "EUR" and symbol "€" this returns "EUR (€)". A null part prints as "null".
        return code + " (" + symbol + ")";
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

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
