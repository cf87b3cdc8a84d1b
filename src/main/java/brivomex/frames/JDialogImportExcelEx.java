/*
 * Reads the first sheet of a chosen .xlsx workbook, turns each data row into a saved client
 * record, and reports how many were saved and why the others were refused. Browse only fills the
 * path field. Import checks the path and the dialog type, opens the workbook read-only and hands
 * its first sheet to importClients. It then shows the result both in the text area and in a
 * message box. importClients maps header texts to column indexes, loads the existing client names
 * once, then validates and saves row by row, calling state for the billing and shipping states.
 */
package brivomex.frames;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import brivomex.Common;
import brivomex.Messages;
import brivomex.entities.ClientEntity;
import brivomex.entities.StateEntity;
import brivomex.excel.NameType;

/**
 * Imports parties from an .xlsx file. Type 1, the one the program asks for: clients, from a first
 * sheet whose header row holds the NameType.salesPartyFields columns (as the clients report
 * exports them). Rows without a client name, with a name already taken, an unknown state or an
 * opening balance that is not a number are refused and listed.
 */
public class JDialogImportExcelEx extends JDialogForm {

    /**
     * Only type 1 (clients) is imported; any other value makes Import refuse with the choose-file
     * message.
     */
    private final int type;
    private JTextField fileField;
    private JTextArea resultArea;

    public JDialogImportExcelEx(Frame parent, int type) {
        super(parent, true, "Import clients from Excel");
        this.type = type;
        initComponents();
    }

    private void initComponents() {
        fileField = addRow("Excel file (.xlsx):", new JTextField(30), "fileField");
        resultArea = new JTextArea(10, 40);
        resultArea.setEditable(false);
        resultArea.setName("resultArea");
        addRow("Result:", new JScrollPane(resultArea), "resultPane");
        addButton("Browse...", "browseButton", this::onBrowseAction);
        addButton("Import", "importButton", this::onImportAction);
        addButton("Close", "closeButton", evt -> dispose());
        layoutForm(null);
    }

    private void onBrowseAction(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel files (*.xlsx)", "xlsx"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getPath());
        }
    }

    private void onImportAction(ActionEvent evt) {
        File file = new File(fileField.getText().trim());
        // One message covers both an unsupported type and a path that is not an existing regular
        // file, an empty field included.
        if (type != 1 || !file.isFile()) {
            Messages.showError(this, "Please choose the .xlsx file of clients to import.", "Import");
            return;
        }
        List<String> refused = new ArrayList<>();
        int imported;
        // The workbook is opened read-only with no password and closed by try-with-resources. Any
        // failure while reading or saving, a missing Client Name header included, ends the import
        // with its message. Rows created before that failure stay saved, since each row is created
        // on its own.
        try (Workbook book = WorkbookFactory.create(file, null, true)) {
            imported = importClients(book.getSheetAt(0), refused);
        } catch (Exception ex) {
            Messages.showError(this, "The file could not be imported: " + ex.getMessage(), "Import");
            return;
        }
        // For example "Imported 3 client(s)." followed by one line per refused row, when there are
        // any.
        String report = "Imported " + imported + " client(s)."
                + (refused.isEmpty() ? "" : "\nRefused rows:\n" + String.join("\n", refused));
        resultArea.setText(report);
        Messages.showInformation(this, report, "Import");
    }

    /** Saves each acceptable row of the sheet as a client; returns how many were saved. */
    private int importClients(Sheet sheet, List<String> refused) throws Exception {
        DataFormatter formatter = new DataFormatter();
        // The header is the sheet's first physical row, not necessarily row 0. Each cell's
        // displayed text, trimmed, becomes the key to its column index, so a repeated header text
        // keeps its last column.
        Row header = sheet.getRow(sheet.getFirstRowNum());
        Map<String, Integer> columns = new HashMap<>();
        if (header != null) {
            for (Cell cell : header) {
                columns.put(formatter.formatCellValue(cell).trim(), cell.getColumnIndex());
            }
        }
        // Without a header row the map stays empty, so this check also rejects an empty sheet.
        if (!columns.containsKey("Client Name")) {
            throw new IllegalArgumentException("the first row must hold the client columns: "
                    + NameType.salesPartyFields.stream().map(c -> c.name.trim()).collect(Collectors.joining(", ")));
        }
        JdbcConnectionSource db = Common.connection.getConnection();
        Dao<ClientEntity, Integer> clients = DaoManager.createDao(db, ClientEntity.class);
        Dao<StateEntity, Integer> states = DaoManager.createDao(db, StateEntity.class);
        // Holds the names of non-deleted clients, trimmed and lower-cased, so "ACME " and "acme"
        // count as the same. The set also gathers the names imported by this run, which refuses
        // duplicates inside the file too.
        Set<String> names = new HashSet<>();
        for (ClientEntity c : clients.queryForEq("deleted", "n")) {
            names.add(String.valueOf(c.getName()).trim().toLowerCase());
        }
        int imported = 0;
        // Data rows start right after the header, and getLastRowNum is inclusive; missing rows and
        // cells read as empty strings.
        for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            Map<String, String> v = new HashMap<>();
            for (Map.Entry<String, Integer> column : columns.entrySet()) {
                Cell cell = row == null ? null : row.getCell(column.getValue());
                v.put(column.getKey(), cell == null ? "" : formatter.formatCellValue(cell).trim());
            }
            // A row whose mapped cells are all blank is skipped silently, neither imported nor
            // listed as refused.
            if (v.values().stream().allMatch(String::isEmpty)) {
                continue;
            }
            String name = v.get("Client Name");
            String problem = null;
            BigDecimal opening = null;
            StateEntity billing = null;
            StateEntity shipping = null;
            // A state or balance problem becomes this row's message instead of ending the import;
            // a SQLException from state still propagates out.
            try {
                billing = state(states, v, "Billing");
                shipping = state(states, v, "Shipping");
                String balance = v.getOrDefault("Opening Balance", "").replace(",", "");
                // parseAmount returns null for unreadable text, so "1,250.00" becomes 1250.00
                // while "abc" gives null and the error below.
                opening = balance.isEmpty() ? null : JDialogIssueDocument.parseAmount(balance);
                if (!balance.isEmpty() && opening == null) {
                    throw new IllegalArgumentException("the opening balance \"" + balance + "\" is not a number");
                }
            } catch (IllegalArgumentException ex) {
                problem = ex.getMessage();
            }
            // A missing name overrides any earlier problem. The name joins the set only for a row
            // with no other problem, so a row refused for its state does not block a later row
            // with the same name.
            if (name.isEmpty()) {
                problem = "no client name";
            } else if (problem == null && !names.add(name.toLowerCase())) {
                problem = "a client named \"" + name + "\" already exists";
            }
            if (problem != null) {
                // r is zero-based, so adding one gives the row number Excel shows.
                refused.add("Row " + (r + 1) + ": " + problem);
                continue;
            }
            ClientEntity c = new ClientEntity();
            c.setName(name);
            // A column absent from the header gives null here, since only mapped columns are put
            // into v.
            c.setContact(v.get("Contact Name"));
            c.setTin(v.get("Client TIN"));
            c.setEmail(v.get("Email"));
            c.setTelephone(v.get("Phone"));
            c.setBillingAddress(v.get("Billing Address"));
            c.setBillingZip(v.get("Billing Zip"));
            c.setBillingCity(v.get("Billing City"));
            c.setBillingState(billing);
            c.setShippingAddress(v.get("Shipping Address"));
            c.setShippingZip(v.get("Shipping Zip"));
            c.setShippingCity(v.get("Shipping City"));
            c.setShippingState(shipping);
            c.setPrivateDetails(v.get("Private Details"));
            c.setGstin(v.get("GSTIN"));
            c.setPan(v.get("PAN"));
            c.setOpeningBalance(opening);
            // Each client is inserted on its own, outside any transaction.
            clients.create(c);
            imported++;
        }
        return imported;
    }

    /** The row's billing or shipping state (and country, when given); null for none. */
    private static StateEntity state(Dao<StateEntity, Integer> states, Map<String, String> v, String kind) throws SQLException {
        // kind is "Billing" or "Shipping", so the headers read are, for example, "Billing State"
        // and "Billing Country".
        String name = v.getOrDefault(kind + " State", "");
        String country = v.getOrDefault(kind + " Country", "");
        if (name.isEmpty()) {
            return null;
        }
        // States match by exact name. With no country given the first match is taken, otherwise
        // the first whose country matches ignoring case; a blank country with name "Punjab"
        // returns the first "Punjab" row.
        for (StateEntity s : states.queryForEq("name", name)) {
            if (country.isEmpty() || country.equalsIgnoreCase(s.getCountry())) {
                return s;
            }
        }
        // Thrown as IllegalArgumentException so that importClients records it as this row's
        // refusal rather than failing the import.
        throw new IllegalArgumentException("unknown " + kind.toLowerCase() + " state \"" + name + "\"");
    }
}
