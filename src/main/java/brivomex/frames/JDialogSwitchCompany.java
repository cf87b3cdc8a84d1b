package brivomex.frames;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import brivomex.Common;
import brivomex.Company;
import brivomex.Messages;

/**
 * Lists the companies of the user-data database to pick the one to work on. With forceSelect
 * there is no Cancel and the window cannot be closed: a company other than the open one must be
 * chosen (the open one is the one the licence check sends away from). While no company is open
 * (start-up) a choice is needed too, and the dialog opens it itself: MainFrame skips a choice
 * named like getSelectedCompany(), which is then the last active company.
 */
public class JDialogSwitchCompany extends JDialog {

    private final boolean forceSelect;
    private final boolean mustChoose;
    private List<Company> companies;
    private JList<Company> companyList;
    private Company selectedCompany;

    public JDialogSwitchCompany(Frame parent, boolean forceSelect) throws SQLException {
        super(parent, "Switch Company", true);
        this.forceSelect = forceSelect;
        this.mustChoose = forceSelect || Common.activeCompany == null;
        companies = Company.findAll(Common.getUserData().getConnection());
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setDefaultCloseOperation(mustChoose ? DO_NOTHING_ON_CLOSE : DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 12, 4, 12);
        getContentPane().add(new JLabel(mustChoose ? "Please choose the company to work on:" : "Choose the company to work on:"), gbc);
        companyList = new JList<>(companies.toArray(new Company[0]));
        companyList.setName("companyList");
        companyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int selectedId = Common.getSelectedCompany().getId();
        for (int i = 0; i < companies.size(); i++) {
            if (companies.get(i).getId() == selectedId) {
                companyList.setSelectedIndex(i);
            }
        }
        companyList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    onSelect(null);
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(companyList);
        scrollPane.setPreferredSize(new Dimension(340, 200));
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(scrollPane, gbc);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton selectButton = new JButton("Select");
        selectButton.setName("selectButton");
        selectButton.addActionListener(this::onSelect);
        buttonPanel.add(selectButton);
        if (!mustChoose) {
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setName("cancelButton");
            cancelButton.addActionListener(e -> dispose());
            buttonPanel.add(cancelButton);
        }
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, gbc);
        getRootPane().setDefaultButton(selectButton);
    }

    private void onSelect(ActionEvent evt) {
        Company company = companyList.getSelectedValue();
        if (company == null) {
            Messages.showError(this, "Please choose a company.", getTitle());
            return;
        }
        if (forceSelect && !Common.isTestCompany() && Common.activeCompany != null
                && company.getId() == Common.activeCompany.getId()) {
            Messages.showError(this, "Please choose another company.", getTitle());
            return;
        }
        if (Common.activeCompany == null) {
            try {
                if (!Common.selectCompany(company)) {
                    Messages.showError(this, "The company \"" + company.getName() + "\" has no details.", getTitle());
                    return;
                }
            } catch (SQLException ex) {
                Messages.showError(this, "The company couldn't be opened: " + ex.getMessage(), getTitle());
                return;
            }
            // the licence check run by the selection may have switched on to another company
            company = Common.activeCompany;
            if (getOwner() instanceof MainFrame) {
                ((MainFrame) getOwner()).checkFiscalYear();
            }
        }
        selectedCompany = company;
        dispose();
    }

    /** The chosen company, or null when the dialog was cancelled. */
    public Company getSelectedCompany() {
        return selectedCompany;
    }

    /** The companies as the dialog read them from the user-data database. */
    public List<Company> getCompanies() {
        return companies;
    }
}
