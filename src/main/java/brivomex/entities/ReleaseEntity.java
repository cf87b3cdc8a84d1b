/*
 * The release table holds an id, a show-notes switch and the notes text. ORMLite stores the switch
 * as an integer, 1 or 0. The class itself does not limit the table to one row.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The release-notes row: the notes text and whether they are still to be shown.
 */
@DatabaseTable(tableName = "release")
public class ReleaseEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    /**
     * A new object starts false until setShowNotes or a loaded row changes it.
     */
    @DatabaseField(columnName = "show_notes", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean showNotes;
    @DatabaseField(columnName = "notes")
    protected String notes;

    public ReleaseEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public void setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
