/*
 * Exports a header row and a list of value rows to an .xlsx file with Apache POI. write builds
 * three shared cell styles (bold header, dd/mm/yyyy date, 0.00 number) and sizes each column from
 * its header text. It then turns every value into a numeric, date or text cell according to its
 * column's type, and falls back to text whenever a value does not fit that type. text gives the
 * display string used for that fallback, and toNumber does the numeric parsing.
 */
package brivomex.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import brivomex.Common;

/**
 * Writes a report to an .xlsx sheet: a bold header row with the NameType names, then one row per
 * report row, each cell typed by its column (STRING text, DECIMAL/NUMBER numeric, DATE a date cell).
 */
public class ExcelExporter {

    /**
     * Row r of the list becomes sheet row r + 1, because row 0 holds the header. Each row gets
     * exactly columns.size() cells: extra values in a row array are ignored, and missing ones are
     * left blank.
     */
    public static void write(File file, String sheetName, List<NameType> columns, List<Object[]> rows) throws IOException {
        try (Workbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            // POI's createSafeSheetName replaces characters that are not allowed in sheet names
            // and shortens the name to the 31-character limit.
            Sheet sheet = book.createSheet(WorkbookUtil.createSafeSheetName(sheetName));
            CellStyle header = book.createCellStyle();
            Font bold = book.createFont();
            bold.setBold(true);
            header.setFont(bold);
            CellStyle date = book.createCellStyle();
            date.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
            CellStyle decimal = book.createCellStyle();
            decimal.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("0.00"));
            Row top = sheet.createRow(0);
            for (int c = 0; c < columns.size(); c++) {
                Cell cell = top.createCell(c);
                cell.setCellValue(columns.get(c).name);
                cell.setCellStyle(header);
                // Widths are measured in 1/256 of a character and kept between 12 and 60
                // characters. For example, "Total" gives 5 + 4 = 9, which is raised to 12, so the
                // width is 3072; a 70-character name is capped at 60.
                sheet.setColumnWidth(c, Math.min(60, Math.max(12, columns.get(c).name.trim().length() + 4)) * 256);
            }
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r + 1);
                Object[] values = rows.get(r);
                for (int c = 0; c < columns.size(); c++) {
                    Object value = c < values.length ? values[c] : null;
                    Cell cell = row.createCell(c);
                    // The cell has already been created, so a null or "" value leaves an empty
                    // cell in place.
                    if (value == null || "".equals(value)) {
                        continue;
                    }
                    switch (columns.get(c).type) {
                        case DECIMAL:
                        case NUMBER:
                            // A value given as a string is parsed here. If it cannot be parsed,
                            // toNumber returns null and the break falls through to the text cell
                            // below.
                            BigDecimal number = toNumber(value);
                            if (number != null) {
                                // The number is stored as a double; the 0.00 style only controls
                                // how it is shown, so 3.456 displays as 3.46.
                                cell.setCellValue(number.doubleValue());
                                cell.setCellStyle(decimal);
                                continue;
                            }
                            break;
                        case DATE:
                            // A DATE column holding anything other than a java.util.Date, such as
                            // an already formatted string, is written as text instead.
                            if (value instanceof Date) {
                                cell.setCellValue((Date) value);
                                cell.setCellStyle(date);
                                continue;
                            }
                            break;
                        default:
                    }
                    cell.setCellValue(text(value));
                }
            }
            // The workbook is written once, after every row is built; try-with-resources closes
            // both the workbook and the file stream even if writing fails.
            book.write(out);
        }
    }

    /** The text a report shows for a value: dates as dd/MM/yyyy, numbers in plain notation. */
    public static String text(Object value) {
        // Returns an empty string for null, so missing values print as nothing rather than "null".
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return Common.displayDateFormat.format((Date) value);
        }
        // toPlainString avoids scientific notation, so 1E+3 prints as "1000".
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }

    /**
     * Returns BigDecimal values unchanged and parses anything else from its trimmed string, so
     * "12.50 " becomes 12.50. Unparseable text such as "abc" returns null, which sends the caller
     * to its text fallback.
     */
    private static BigDecimal toNumber(Object value) {
        try {
            return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
