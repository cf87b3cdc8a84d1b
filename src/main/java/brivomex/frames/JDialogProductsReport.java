package brivomex.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.Where;

import brivomex.Common;
import brivomex.entities.ProductEntity;
import brivomex.excel.NameType;

/**
 * Products/Services: list, search, add, edit and delete products. With a filter (the low-stock
 * icon passes low_stock_value - 1) only the products with a quantity at or under filter + 1 are
 * listed: exactly the ones the low-stock counter counts (quantity <= low_stock_value), fractional
 * quantities included.
 */
public class JDialogProductsReport extends JDialogReport {

    private final String filter;

    public JDialogProductsReport(Frame parent, boolean modal, String filter) {
        super(parent, modal, filter == null ? "Products/Services" : "Low Stock Products", NameType.productPriceFields);
        this.filter = filter;
        // no data for Type, Purchase Rate, Purchase Rate Currency, SKU, CESS (%) and CESS
        hideColumns(5, 6, 7, 9, 11, 12);
        manageRecords(ProductEntity.class, "Product", "Product Name", "name", "Unit", "unit", "Unit Price", "price",
                "Tax Rate (%)", "taxRate", "HSN/SAC", "hsnSac", "Quantity in Stock", "quantity", "Description", "description");
        reload();
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        Where<ProductEntity, ?> where = DaoManager.createDao(Common.connection.getConnection(), ProductEntity.class)
                .queryBuilder().orderBy("name", true).where().eq("deleted", "n");
        if (filter != null) {
            where.and().le("quantity", new BigDecimal(filter).add(BigDecimal.ONE));
        }
        List<ReportRow> rows = new ArrayList<>();
        for (ProductEntity p : where.query()) {
            rows.add(new ReportRow(p, p.getName(), p.getPrice(), p.getUnit(), p.getQuantity(), p.getDescription(), null,
                    null, null, p.getHsnSac(), null, p.getTaxRate(), null, null));
        }
        return rows;
    }
}
