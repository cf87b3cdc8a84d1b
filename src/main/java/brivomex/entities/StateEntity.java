/*
 * A row of the states table, which client and vendor addresses point at through their billing and
 * shipping state keys. toString returns the name, so a state turned into text appears by name, or
 * as null when the name is unset.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A state or region: its name, country, short code and GST state code (tinCode).
 */
@DatabaseTable(tableName = "states")
public class StateEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "name")
    protected String name;
    @DatabaseField(columnName = "country")
    protected String country;
    @DatabaseField(columnName = "code")
    protected String code;
    /**
     * The code is text, so a code with a leading zero keeps it.
     */
    @DatabaseField(columnName = "tin_code")
    protected String tinCode;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public StateEntity() {
    }

    /**
     * Fills every column, including id, in one call.
     */
    public StateEntity(int id, String name, String country, String code, String tinCode) {
        this.id = id;
        this.name = name;
        this.country = country;
        this.code = code;
        this.tinCode = tinCode;
    }

    @Override
    public String toString() {
        return name;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTinCode() {
        return tinCode;
    }

    public void setTinCode(String tinCode) {
        this.tinCode = tinCode;
    }
}
