/*
 * Builds and runs the application's main window: a row of dashboard counters, a grid of shortcut
 * icons, four HTML link panes and a menu bar, all of which open modal document, report and
 * settings dialogs. Almost every handler reads shared static state in Common, such as the active
 * company, the connection and config keys like "india" and "gst_activated". After a dialog closes,
 * the handler refreshes the dashboard counts or the visibility of menus, icons and links. Startup
 * runs from the window-opened event: an update check, then initializeCompany, which ends with
 * refreshLinkPanes, checkGstActivation, refreshPurchaseLinks and refreshGstLayout, in an order
 * that matters because each one rewrites part of what the others set. Closing the window can
 * trigger feedback prompts, browser notices and a backup prompt or an emailed auto-backup. Link
 * hover highlighting is kept by two listener classes that share one hovered-element pair.
 */
package brivomex.frames;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;

import in.gardatec.frames.JDialogCreditNotesReport;
import in.gardatec.frames.JDialogDebitNotesReport;
import in.gardatec.frames.JDialogFiscalYearSetup;
import in.gardatec.frames.JDialogIssueCreditNote;
import in.gardatec.frames.JDialogIssueDebitNote;
import in.gardatec.frames.JDialogIssuePayment;
import in.gardatec.frames.JDialogPaymentDocumentsReport;
import in.gardatec.gst.frames.JDialogExpensesReport;
import in.gardatec.gst.frames.JDialogGSTReport;
import in.gardatec.gst.frames.JDialogGstRegistration;
import in.gardatec.gst.frames.JDialogIssueGstBill;
import in.gardatec.gst.frames.JDialogIssueGstCreditNote;
import in.gardatec.gst.frames.JDialogIssueGstDebitNote;
import in.gardatec.gst.frames.JDialogIssueGstEstimate;
import in.gardatec.gst.frames.JDialogIssueGstExpense;
import in.gardatec.gst.frames.JDialogIssueGstInvoice;
import in.gardatec.gst.frames.JDialogIssueGstPurchaseOrder;
import in.gardatec.gst.frames.JDialogSalesReport;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import brivomex.Common;
import brivomex.Company;
import brivomex.Config;
import brivomex.Messages;
import brivomex.Ziper;
import brivomex.beans.Client;
import brivomex.beans.CompanyDetails;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;
import brivomex.beans.Invoice;
import brivomex.beans.Release;
import brivomex.beans.SBDaoException;
import brivomex.beans.Stock;
import brivomex.beans.Tax;
import brivomex.db.DBConnection;
import brivomex.db.SBConnection;
import brivomex.entities.EstimateEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.entities.StateEntity;
import brivomex.frames.BackupRestore.BackupRestore;
import brivomex.jasper.ReportGenerator;
import brivomex.swingutils.JDialogHTMLMessage;
import brivomex.swingutils.LabelGlassPane;
import brivomex.swingutils.balloons.SBSpecialBalloonTip;
import brivomex.utils.SBDesktop;

/**
 * Every widget is kept in a field so that the refresh methods can change visibility, icons and
 * pane HTML after initComponents has built them. Methods reached from Swing listeners run on the
 * event dispatch thread, and many of them block there while a modal dialog is open.
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = -8707520578435143901L;

	/**
	 * Inline CSS for the link panes: a heading, a normal link and a hovered link. Each pane
	 * rebuild concatenates these into its own style block, so a change here shows up in every pane
	 * the next time its text is set.
	 */
	private static final String headingStyle = "font-family:Verdana;font-size:18;text-decoration:none;color:#258BB0;white-space:nowrap;font-weight:bold;";
	private static final String linkStyle = "font-family:Verdana;font-size:12;text-decoration:none;color:#767676;white-space:nowrap;";
	private static final String highlightLinkStyle = "font-family:Verdana;font-size:12;text-decoration:none;color:#0057da;white-space:nowrap;";
	/**
	 * This must match the literal class='style' written into every anchor of the pane HTML.
	 * applyLinkStyle saves this value as "oldClass" before it swaps in highlightClassName, and
	 * restores it later. Both fields are public and not final, so code that reassigns them changes
	 * the CSS of later rebuilds but not the hard-coded class attribute in the anchors.
	 */
	public static String styleClassName = "style";   // CSS class of the links
	public static String highlightClassName = "HighlightedHyperlink";
	/**
	 * The anchor element shown highlighted right now and the HTML document that owns it. Both are
	 * null when no link is hovered. The pair is shared by all four panes, so moving from one pane
	 * to another first restores the link in the old pane before the new one is highlighted.
	 */
	private Element hoveredElement;
	private HTMLDocument hoveredDocument;

    /**
     * An alias of this, assigned in the constructor after initComponents. Anonymous listeners use
     * it as the parent of messages and dialogs. It is still null while initComponents runs.
     */
    MainFrame frame;
    /**
     * Installed as the root pane's glass pane in the constructor, so whatever it paints sits above
     * the whole content area.
     */
    LabelGlassPane glassPane = new LabelGlassPane();

    /**
     * Becomes true after the first successful switch through switchCompany. Once it is set, later
     * switches skip the fiscal-year check, the company-list refresh and the confirmation message,
     * for the rest of this frame's life.
     */
    private boolean companySwitched = false;

   	private JEditorPane purchaseReportsPane;
    private Box.Filler spacer;
    private JEditorPane salesReportsPane;
    private JEditorPane settingsPane;
    private JEditorPane toolsPane;

    private JLabel salesReportIcon;
    private JLabel settingsIcon;
    private JLabel toolsIcon;

    private JLabel debitNoteIcon;

    private JLabel quotationIcon;
    private JLabel exciseIcon;

    private JLabel invoiceIcon;
    private JLabel proformaIcon;

    private JLabel taxInvoiceIcon;
    private JLabel retailInvoiceIcon;

    private JMenu testMenu;
    private JMenuBar menuBar;

    private JMenu contactMenu;
    private JMenu helpMenu;

    private JMenuItem saveTaxesServerItem;
    private JMenuItem addCityItem;
    private JMenuItem emailItem;
    private JMenuItem saveTaxesClientItem;
    private JMenuItem bundlesTestItem;
    private JMenuItem testDialogItem;
    private JMenuItem testJasperItem;
    private JMenuItem addProductItem;
    private JMenuItem testNomenclatorTwoItem;
    private JMenuItem testExportImportItem;
    private JMenuItem testNomenclatorItem;
    private JMenuItem aboutItem;
    private JMenuItem addCompanyItem;
    private JMenuItem backupDataItem;
    private JMenuItem companyBankDetailsItem;
    private JMenuItem purchaseBillItem;
    private JMenuItem purchaseBillsReportItem;
    private JMenuItem deliveryChallanItem;
    private JMenuItem clientsReportItem;
    private JMenuItem companyDetailsItem;
    private JMenuItem creditNoteItem;
    private JMenuItem creditNotesReportItem;
    private JMenuItem debitNoteItem;
    private JMenuItem debitNotesReportItem;
    private JMenuItem quotationItem;
    private JMenuItem quotationsReportItem;
    private JMenuItem exciseInvoiceItem;
    private JMenuItem expenseItem;
    private JMenuItem expensesReportItem;
    private JMenuItem feedbackItem;
    private JMenuItem standardInvoiceItem;
    private JMenuItem invoicesReportItem;
    private JMenuItem logoSetupItem;
    private JMenuItem paymentItem;
    private JMenuItem preferencesItem;
    private JMenuItem productsReportItem;
    private JMenuItem proformaInvoiceItem;
    private JMenuItem purchaseOrderItem;
    private JMenuItem purchaseOrdersReportItem;
    private JMenuItem restoreDataItem;
    private JMenuItem retailInvoiceItem;
    private JMenuItem switchCompanyItem;
    private JMenuItem taxInvoiceItem;
    private JMenuItem taxesItem;
    private JMenuItem vendorsReportItem;

    private JMenu newMenu;
    private JMenu onlineLinkMenu;
    private JMenu orderLicenseMenu;
    private JMenu reportsMenu;
    private JMenu settingsMenu;
    private JMenu doneTestingMenu;
    private JMenu toolsMenu;
    private JPanel mainPanel;
    private JPanel salesReportsPanel;
    private JPanel settingsPanel;
    private JPanel toolsPanel;
    private JPanel shortcutsPanel;
    private JPanel linksPanel;
    private JPanel iconsPanel;
    private JPopupMenu.Separator menuSeparator;
    private JLabel bannerLabel;
    private JLabel purchaseReportIcon;
    private JLabel separatorLineIcon;
    private JLabel lowStockCountLabel;
    private JLabel lowStockIcon;
    private JLabel billIcon;
    private JLabel creditNoteIcon;
    private JLabel debitIcon;
    private JLabel expensesIcon;
    private JLabel purchaseOrderIcon;
    private JLabel paymentIcon;
    private JLabel overdueQuotesCountLabel;
    private JLabel overdueQuotesIcon;
    private JLabel separatorIcon;
    private JLabel unpaidBillsCountLabel;
    private JLabel unpaidBillsIcon;
    private JLabel unpaidInvoicesCountLabel;
    private JLabel unpaidInvoicesIcon;
    private JMenu gstFilingMenu;
    private JMenuItem billOfSupplyItem;
    private JMenuItem inventorySalesReportItem;
    private JMenuItem switchToTestItem;
    private JPanel topPanel;
    private JPanel purchaseReportsPanel;
    
    /**
     * Creates new form MainFrame
     */
    public MainFrame() {
        // initComponents must run first, because every later statement uses fields it creates.
        // Maximizing after setLocationRelativeTo means the centring only affects the window size
        // used when the user restores it.
        initComponents();
        this.setLocationRelativeTo(null);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        frame = this;

       	// Both are built by initComponents but hidden here, so the debug items and the feedback
       	// entry exist and keep their listeners but cannot be reached from the menu bar.
       	testMenu.setVisible(false);
       	feedbackItem.setVisible(false);
        
        // setIconImages takes a list so the platform can pick the best size. Only one image is
        // given, so that one is scaled wherever an icon is needed. A missing file produces an
        // empty image rather than an exception.
        List<Image> list = new ArrayList<Image>();
		list.add(new ImageIcon("./images/icons/icon.png").getImage());
        this.setIconImages(list);

        // refreshLinkPanes fills the four panes and ends by making mainPanel visible. The next
        // line hides it again, so the dashboard stays hidden until a later refreshLinkPanes call
        // shows it, for example the one in initializeCompany after the window opens.
        refreshLinkPanes();
        mainPanel.setVisible(false);
        // The glass pane must be installed on this frame's root pane. getRootPane on the frame
        // would return the same object; the SwingUtilities lookup simply walks up from the
        // component.
        JRootPane rp = SwingUtilities.getRootPane(MainFrame.this);
		rp.setGlassPane(glassPane);
        
		// The switch item is useful only when there is more than one company to choose from. With
		// zero or one company it is hidden, and the add-company paths show it again when the list
		// grows past one.
		switchCompanyItem.setVisible(Common.companies.size() > 1);

    }

    /**
	 * Load the banner icon and scale it.
	 */
	private ImageIcon loadBannerIcon() {
		// The image is scaled to exactly 728 by 90 pixels whatever its own aspect ratio, so a
		// source of a different shape is stretched. SCALE_DEFAULT leaves the choice of scaling
		// algorithm to the toolkit.
		ImageIcon source = new ImageIcon(Common.bannerImagePath);
		Image image = source.getImage();
		Image scaled = image.getScaledInstance(728, 90, Image.SCALE_DEFAULT);
		return new ImageIcon(scaled);
	}

	/**
	 * Show the banner icon if the banner image can be loaded.
	 */
	private void showBanner() {
		// Toolkit.getImage returns an image object even for a path that cannot be read, so this
		// check passes in most cases. The label then gets a scaled copy that was loaded separately
		// through loadBannerIcon.
		Image banner = Toolkit.getDefaultToolkit().getImage(Common.bannerImagePath);
		if (banner != null) {
			bannerLabel.setIcon(loadBannerIcon());
		}
	}

    /**
     * Rebuilds the HTML of the settings, tools, sales-report and purchase-report panes, and gives
     * each one a fresh hyperlink handler. It resets the tools pane to backup and restore only, and
     * the purchase pane to all four links. That is why callers such as initializeCompany and
     * onSwitchCompanyAction afterwards run refreshPurchaseLinks and checkGstActivation, which ends
     * in refreshGstLayout, to trim or extend those panes for the licence and GST mode.
     */
    public void refreshLinkPanes() {
        // The done-testing menu follows test mode both ways. The licence menu is only hidden here,
        // never shown again, so another path has to restore it once test mode ends.
        doneTestingMenu.setVisible(Common.isTestCompany());
        if (Common.isTestCompany()) {
        	orderLicenseMenu.setVisible(false);
		}
        
        // One pair of hover listeners is created on each call and attached to all four panes.
        // Through highlightLink and clearHoveredLink they share the hoveredElement and
        // hoveredDocument fields.
        MouseExitedHyperlink mouseHyperlinkHoverListener = new MouseExitedHyperlink();
        MouseMotionHyperlink mouseHoverListener = new MouseMotionHyperlink();
        
        // Each href is a key, not a URL. For hrefs that cannot be parsed as URLs,
        // HyperlinkEvent.getDescription returns the raw string, and the listener compares that
        // string. Every anchor carries class 'style' so the hover code can swap it for the
        // highlight class.
        settingsPane.setText("<html>"
    			+ "<style type=\"text/css\">"
                + "."+styleClassName+" {" + linkStyle + "} " 
    			+ "." + highlightClassName
    			+ " {"+ highlightLinkStyle +"} </style>"
	    	    + "<div style='margin-bottom:7px;"+headingStyle+"'>"
	    	    + "SETTINGS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>"
	    	    + "<a href='company details' class='style'>Company Details</a><br>"
	    	    + "<a href='taxes' class='style'>Taxes</a><br>"
	    	    + "<a href='email' class='style'>Email</a><br>"
	    	    + "<a href='preferences' class='style'>Preferences</a><br>"
	    	    + "</html>");

    	// Only the first registered hyperlink listener is removed. That removes the handler added
    	// by the previous call, so the one added below replaces it instead of stacking a second
    	// handler that would open every dialog twice per click.
    	if (settingsPane.getHyperlinkListeners().length > 0) {
            settingsPane.removeHyperlinkListener(settingsPane.getHyperlinkListeners()[0]);
    	}
        settingsPane.addMouseListener(mouseHyperlinkHoverListener);
        settingsPane.addMouseMotionListener(mouseHoverListener);
        settingsPane.addHyperlinkListener(new HyperlinkListener() {            
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
            	// The pane also reports ENTERED and EXITED hyperlink events when the pointer moves
            	// over links. Only a click, which is an ACTIVATED event, is acted on; hover
            	// styling is done by the mouse listeners instead.
            	if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) return;
    	        try {
                    // Edits the active company on the main connection. The name field is locked
                    // while the test company is active, so sample data keeps its name.
                    if ("company details".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        JDialogCreateCompany dlg = new JDialogCreateCompany(MainFrame.this, true, Common.connection, Common.companyDetails);
                        dlg.setCompanyNameEditable(!Common.isTestCompany());
                        dlg.setVisible(true);
                        if (dlg.getCreatedName() != null && !dlg.getCreatedName().isEmpty()) {
                            Messages.showInformation(frame, "You have successfully updated the company details for \"" + dlg.getCreatedName() + "\"!", "Information");
                            setTitle("Sleek Bill 2025 " + "2.2.5.1".substring("2.2.5.1".indexOf(".") + 1) + " - " + Common.companyDetails.getName());
                        }
                        // Saving can change the taxation settings, and refreshGstLayout re-reads
                        // gst_activated to toggle the GST and non-GST items. It runs whether or
                        // not a name was returned.
                        if (dlg.isSaved()) {
                            refreshGstLayout();
                        }
                        // Every matched branch clears the wait cursor before it returns, and the
                        // catch does the same. A description that matches no branch never sets the
                        // cursor, so it leaves nothing to clear.
                        setCursor(null);
                        return;
                    }
                    if ("taxes".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        new JDialogTaxes(MainFrame.this, true).setVisible(true);
                        setCursor(null);
                        return;
                    }
                    if ("email".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        JDialogConfigEmail configEmail = new JDialogConfigEmail(MainFrame.this, true);
                        configEmail.setVisible(true);
                        setCursor(null);
                        return;
                    }
                    // Preferences save the feature flags. Afterwards the purchase links and the
                    // low-stock counter are refreshed because their visibility comes from those
                    // flags and the low-stock setting.
                    if ("preferences".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        JDialogFlags df = new JDialogFlags(frame, true, null);
                        df.setVisible(true);
                        if (df.isSaved()) {
                            refreshPurchaseLinks();
                            setVisibleLowStockItemLabels(Common.isLowStockEnabled());
                            if (Common.isLowStockEnabled()) {
                                // The count is queried only while low stock is enabled. When it is
                                // disabled the labels are hidden and their last text is left as it
                                // was.
                                setLowStockItemsCount(Stock.getLowStockItemsCount());
                            }
                        }
                        setCursor(null);
                        return;
                    }
    	        } catch (Exception ex) {
                    // Any exception from a dialog is shown in the error dialog parented to
                    // Common.getMainFrame, and the cursor is reset so the frame does not stay in
                    // the wait state.
                    new JDialogError(Common.getMainFrame(), ex).setVisible(true);
                    setCursor(null);
    	        }
            }

        });
        
        
    	// The tools text written here lists only backup and restore. refreshGstLayout rewrites
    	// this same pane with extra report links, and the listener below already handles their
    	// keys.
    	toolsPane.setText("<html>"
        			+ "<style type=\"text/css\">"
                    + "."+styleClassName+" {" + linkStyle + "} " 
        			+ "." + highlightClassName
        			+ " {"+ highlightLinkStyle +"} </style>"
	    			+ "<div style='margin-bottom:7px;"+headingStyle+"'>"
	    			+ "TOOLS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>"
	    			+ "<a href='backup data' class='style'>Backup Data</a><br>"
	    			+ "<a href='restore data' class='style'>Restore Data</a><br>"
					+ "</html>");
    	// This has the same removal rule as the settings pane: the handler from the previous call
    	// is dropped before the new one is attached.
    	if (toolsPane.getHyperlinkListeners().length > 0) {
            toolsPane.removeHyperlinkListener(toolsPane.getHyperlinkListeners()[0]);
    	}
    	toolsPane.addMouseListener(mouseHyperlinkHoverListener);
    	toolsPane.addMouseMotionListener(mouseHoverListener);
    	toolsPane.addHyperlinkListener(new HyperlinkListener() {            
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
            	if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) return;
    	        try {
    	            // In every BackupRestore call in this class, the third argument chooses backup
    	            // (true) or restore (false) and the fourth is false. The frame is passed with
    	            // APPLICATION_MODAL.
    	            if ("backup data".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	                new BackupRestore(MainFrame.this, Dialog.ModalityType.APPLICATION_MODAL, true, false);
                        setCursor(null);
    	                return;
    	            }
    	            if ("restore data".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	                new BackupRestore(MainFrame.this, Dialog.ModalityType.APPLICATION_MODAL, false, false);
                        setCursor(null);
    	                return;
    	            }
    	            // The "gstReport" and "salesReport" keys only appear once refreshGstLayout has
    	            // put those links into this pane. This text from refreshLinkPanes does not
    	            // contain them.
    	            if ("gstReport".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	            	JDialogGSTReport dlg = new JDialogGSTReport(MainFrame.this, true);
    	            	dlg.setVisible(true);
                        setCursor(null);
    	            	return;
    	            }
    	            if ("salesReport".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	            	JDialogSalesReport dlg = new JDialogSalesReport(MainFrame.this, true);
    	            	dlg.setVisible(true);
                        setCursor(null);
    	            	return;
    	            }
                    // This handler also dispatches on the "add new company" and "switch current
                    // company" descriptions. They do the same work as onAddCompanyAction and the
                    // company switch, and would act if a pane text carried those hrefs.
                    if ("add new company".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // Company creation runs on a separate connection to the user-data database
                        // named "__default__". That connection is closed as soon as the dialog
                        // returns, before its result is read.
                        SBConnection userDataConn = new SBConnection(DBConnection.open(Common.userDataPath, "__default__"));
                        JDialogCreateCompany dlg = new JDialogCreateCompany(MainFrame.this, true, userDataConn, null);
                        dlg.setVisible(true);
                        userDataConn.getConnection().close();
                
                        // A returned company becomes the only active one: every existing entry is
                        // marked inactive first, then the new one is appended to Common.companies
                        // and selected. A null result, meaning the dialog was cancelled, changes
                        // nothing.
                        Company createdCompany = dlg.getCreatedCompany();
                        if (createdCompany != null) {
                            for (Company company : Common.companies) {
                                company.setActive(false);
                            }
                            createdCompany.setActive(true);
                            Common.companies.add(createdCompany);
                            // Adding a company can take the list from one to two entries, so the
                            // switch item's visibility is recomputed straight after the append.
                            switchCompanyItem.setVisible(Common.companies.size() > 1);
                            Common.selectCompany(createdCompany);
                            refreshLinkPanes();
                            // A non-empty created name confirms the new profile. Test mode is
                            // switched off here, so the menu lines after this block hide the
                            // done-testing menu.
                            if (dlg.getCreatedName() != null && !dlg.getCreatedName().isEmpty()) {
                                Messages.showInformation(frame, "You have successfully created the company profile \"" + dlg.getCreatedName() + "\"! This is now the active company.", "Information");
                                Common.setTestCompany(false);
                            }
                            if (dlg.isSaved()) {
                                refreshGstLayout();
                            }
                        }
                        // These steps run whether or not a company was created, so the test and
                        // licence menus always end up matching the current test flag. The licence
                        // menu is touched only in the India edition.
                        setCursor(null);
                        doneTestingMenu.setVisible(Common.isTestCompany());
                        if (Common.indiaEdition) {
                            orderLicenseMenu.setVisible(!Common.isTestCompany());
                        }
                        return;
                	}
                    if ("switch current company".equals(e.getDescription())) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        try {
							// switchCompany may change the active company, so the panes are
							// rebuilt afterwards. This calls refreshLinkPanes from inside a
							// handler that refreshLinkPanes itself installed; the rebuild replaces
							// this listener with a new one.
							switchCompany(false);
				            refreshLinkPanes();
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
                        setCursor(null);
                        return;
                	}
    	        } catch (Exception ex) {
                    new JDialogError(Common.getMainFrame(), ex).setVisible(true);
                    setCursor(null);
    	        }
            }

        });
    	
    	// Taxation type 2 relabels the note reports as returns. Only the visible text changes: the
    	// hrefs stay CreditNotes and DebitNotes, so the listener needs no change. When no company
    	// details are loaded, the note labels are kept.
    	String creditNoteLinkText = "Credit Notes";
    	String debitNoteLinkText = "Debit Notes";
    	if (Common.companyDetails != null && Common.companyDetails.getTaxationType() == 2) {
    		creditNoteLinkText = "Sales Return";
    		debitNoteLinkText = "Purchase Return";
    	}
    	// The sales reports list is the same for every licence level. Only the two note labels
    	// above vary.
    	salesReportsPane.setText("<html>"
    			+ "<style type=\"text/css\">"
                + "."+styleClassName+" {" + linkStyle + "} " 
    			+ "." + highlightClassName
    			+ " {"+ highlightLinkStyle +"} </style>"
	    	    + "<div style='margin-bottom:7px;"+headingStyle+"'>"
	    	    + "SALES REPORTS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>"
	    	    + "<a href='Invoices' class='style'>Invoices</a><br>"
	    	    + "<a href='Quotations' class='style'>Quotations, Proformas & Challans</a><br>"
	    	    + "<a href='CreditNotes' class='style'>" + creditNoteLinkText + "</a><br>"
	    	    + "<a href='DebitNotes' class='style'>" + debitNoteLinkText + "</a><br>"
	    	    + "<a href='PaymentDocuments' class='style'>Payment Documents</a><br>"
                + "<a href='Clients' class='style'>Clients/Customers</a><br>"
	    	    + "<a href='Products/Services' class='style'>Products/Services</a><br>"
	    	    + "</html>");
    	// This has the same listener replacement rule as the other panes, so only one sales
    	// handler stays registered.
    	if (salesReportsPane.getHyperlinkListeners().length > 0) {
            salesReportsPane.removeHyperlinkListener(salesReportsPane.getHyperlinkListeners()[0]);
    	}
        salesReportsPane.addMouseListener(mouseHyperlinkHoverListener);
        salesReportsPane.addMouseMotionListener(mouseHoverListener);
        salesReportsPane.addHyperlinkListener(new HyperlinkListener() {            
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
    	        if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) return;
    	        try {
                    // Unlike the settings and tools handlers, this one sets the wait cursor before
                    // matching. The setCursor(null) after the chain then clears it even when the
                    // description matches no branch.
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if ("Invoices".equals(e.getDescription())) {
                        new JDialogInvoicesReport(MainFrame.this, false).setVisible(true);
                        // The dashboard counters are recomputed after the report dialog returns,
                        // so they reflect the database as it stands after the dialog. The clients
                        // report and the debit and payment-document reports skip this refresh.
                        Common.refreshDashboardCounts(true, true, true, false);
                    } else if ("Quotations".equals(e.getDescription())) {
                        new JDialogEstimatesReport(MainFrame.this, false).setVisible(true);
                        Common.refreshDashboardCounts(true, true, true, false);
                    } else if ("Clients".equals(e.getDescription())) {
                        new JDialogClientsReport(MainFrame.this, true).setVisible(true);
                    } else if ("Products/Services".equals(e.getDescription())) {
                        new JDialogProductsReport(MainFrame.this, true, null).setVisible(true);
                        Common.refreshDashboardCounts(false, false, true, false);
                    } else if ("CreditNotes".equals(e.getDescription())) {
                        new JDialogCreditNotesReport(MainFrame.this, true).setVisible(true);
                        Common.refreshDashboardCounts(false, false, true, false);
                    } else if ("DebitNotes".equals(e.getDescription())) {
                        new JDialogDebitNotesReport(MainFrame.this, true).setVisible(true);
                    } else if ("PaymentDocuments".equals(e.getDescription())) {
                    	new JDialogPaymentDocumentsReport(MainFrame.this, true).setVisible(true);
                    }
                    setCursor(null);
    	        } catch (Exception ex) {
                    new JDialogError(Common.getMainFrame(), ex).setVisible(true);
                    setCursor(null);
    	        }
            }

        });
        
    	// All four purchase links are listed here. refreshPurchaseLinks rewrites this text to show
    	// only the links that the licence level and inventory flags allow, and hides the whole
    	// panel below premium.
    	purchaseReportsPane.setText("<html>"
    			+ "<style type=\"text/css\">"
                + "."+styleClassName+" {" + linkStyle + "} " 
    			+ "." + highlightClassName
    			+ " {"+ highlightLinkStyle +"} </style>"
	    	    + "<div style='margin-bottom:7px;"+headingStyle+"'>"
	    	    + "PURCHASE REPORTS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>"
	    	    + "<a href='Vendors' class='style'>Vendors/Suppliers</a><br>"
	    	    + "<a href='Bills' class='style'>Purchase Bills</a><br>"
	    	    + "<a href='Purchase Orders' class='style'>Purchase Orders</a><br>"
	    	    + "<a href='Expenses' class='style'>Expenses</a><br>"
	    	    + "</html>");
        if (purchaseReportsPane.getHyperlinkListeners().length > 0) {
            purchaseReportsPane.removeHyperlinkListener(purchaseReportsPane.getHyperlinkListeners()[0]);
    	}
    	purchaseReportsPane.addMouseListener(mouseHyperlinkHoverListener);
    	purchaseReportsPane.addMouseMotionListener(mouseHoverListener);
    	// This handler sets and clears the cursor around the whole chain, and refreshes counts
    	// after the purchase orders and bills reports only.
    	purchaseReportsPane.addHyperlinkListener(new HyperlinkListener() {            
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
    	        if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) return;
    	        try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if ("Purchase Orders".equals(e.getDescription())) {
                        new JDialogPurchaseOrdersReport(MainFrame.this, false).setVisible(true);
                        Common.refreshDashboardCounts(false, true, false, true);
                    } else if ("Vendors".equals(e.getDescription())) {
                        new JDialogVendorsReport(MainFrame.this, true).setVisible(true);
                    } else if ("Bills".equals(e.getDescription())) {
                        new JDialogBillsReport(MainFrame.this, true).setVisible(true);
                        Common.refreshDashboardCounts(false, false, true, true);
                    } else if ("Expenses".equals(e.getDescription())) {
                        new JDialogExpensesReport(MainFrame.this, true).setVisible(true);
                    }
                    setCursor(null);
    	        } catch (Exception ex) {
                    new JDialogError(Common.getMainFrame(), ex).setVisible(true);
                    setCursor(null);
    	        }
            }

        });
    	// This makes the dashboard visible at the end of every rebuild. The constructor hides it
    	// again right after its own call.
    	mainPanel.setVisible(true);
        
        // Any exception while checking the config or loading the banner is printed and ignored, so
        // the pane refresh above stays in place. Without a connection the banner is always hidden.
        try {
        	// the banner is shown only for the free license
        	if (Common.connection != null && "free".equals(Common.config.get("india"))) {
        		showBanner();
        		bannerLabel.setVisible(true);
        	} else {
        		bannerLabel.setVisible(false);
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
                        
    /**
     * initComponents builds the whole widget tree: the dashboard counter row, a two-column grid of
     * shortcut icons, a vertical list of link panes, the banner and the menu bar. Every listener
     * only forwards to a named on... handler further down, so behaviour belongs in those handlers
     * and layout belongs here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new JPanel();
        topPanel = new JPanel();
        unpaidInvoicesIcon = new JLabel();
        unpaidInvoicesCountLabel = new JLabel();
        overdueQuotesIcon = new JLabel();
        overdueQuotesCountLabel = new JLabel();
        lowStockIcon = new JLabel();
        lowStockCountLabel = new JLabel();
        unpaidBillsIcon = new JLabel();
        unpaidBillsCountLabel = new JLabel();
        separatorLineIcon = new JLabel();
        shortcutsPanel = new JPanel();
        iconsPanel = new JPanel();
        invoiceIcon = new JLabel();
        quotationIcon = new JLabel();
        proformaIcon = new JLabel();
        taxInvoiceIcon = new JLabel();
        retailInvoiceIcon = new JLabel();
        exciseIcon = new JLabel();
        purchaseOrderIcon = new JLabel();
        debitNoteIcon = new JLabel();
        billIcon = new JLabel();
        creditNoteIcon = new JLabel();
        debitIcon = new JLabel();
        separatorIcon = new JLabel();
        paymentIcon = new JLabel();
        expensesIcon = new JLabel();
        linksPanel = new JPanel();
        // The filler is 200 pixels wide at minimum and preferred size and can grow to 1000, at 1
        // pixel high. In the vertical links box it sets the column's width without taking up
        // height.
        spacer = new Box.Filler(new Dimension(200, 1), new Dimension(200, 1), new Dimension(1000, 1));
        salesReportsPanel = new JPanel();
        salesReportIcon = new JLabel();
        salesReportsPane = new JEditorPane();
        purchaseReportsPanel = new JPanel();
        purchaseReportIcon = new JLabel();
        purchaseReportsPane = new JEditorPane();
        toolsPanel = new JPanel();
        toolsIcon = new JLabel();
        toolsPane = new JEditorPane();
        settingsPanel = new JPanel();
        settingsIcon = new JLabel();
        settingsPane = new JEditorPane();
        bannerLabel = new JLabel();
        menuBar = new JMenuBar();
        newMenu = new JMenu();
        standardInvoiceItem = new JMenuItem();
        taxInvoiceItem = new JMenuItem();
        billOfSupplyItem = new JMenuItem();
        retailInvoiceItem = new JMenuItem();
        exciseInvoiceItem = new JMenuItem();
        proformaInvoiceItem = new JMenuItem();
        quotationItem = new JMenuItem();
        deliveryChallanItem = new JMenuItem();
        purchaseOrderItem = new JMenuItem();
        purchaseBillItem = new JMenuItem();
        creditNoteItem = new JMenuItem();
        debitNoteItem = new JMenuItem();
        paymentItem = new JMenuItem();
        expenseItem = new JMenuItem();
        settingsMenu = new JMenu();
        companyDetailsItem = new JMenuItem();
        companyBankDetailsItem = new JMenuItem();
        taxesItem = new JMenuItem();
        emailItem = new JMenuItem();
        preferencesItem = new JMenuItem();
        logoSetupItem = new JMenuItem();
        toolsMenu = new JMenu();
        backupDataItem = new JMenuItem();
        restoreDataItem = new JMenuItem();
        menuSeparator = new JPopupMenu.Separator();
        addCompanyItem = new JMenuItem();
        switchToTestItem = new JMenuItem();
        switchCompanyItem = new JMenuItem();
        reportsMenu = new JMenu();
        invoicesReportItem = new JMenuItem();
        quotationsReportItem = new JMenuItem();
        purchaseOrdersReportItem = new JMenuItem();
        purchaseBillsReportItem = new JMenuItem();
        expensesReportItem = new JMenuItem();
        clientsReportItem = new JMenuItem();
        productsReportItem = new JMenuItem();
        creditNotesReportItem = new JMenuItem();
        debitNotesReportItem = new JMenuItem();
        vendorsReportItem = new JMenuItem();
        inventorySalesReportItem = new JMenuItem();
        doneTestingMenu = new JMenu();
        testMenu = new JMenu();
        saveTaxesServerItem = new JMenuItem();
        saveTaxesClientItem = new JMenuItem();
        bundlesTestItem = new JMenuItem();
        testDialogItem = new JMenuItem();
        testJasperItem = new JMenuItem();
        testExportImportItem = new JMenuItem();
        testNomenclatorItem = new JMenuItem();
        addProductItem = new JMenuItem();
        testNomenclatorTwoItem = new JMenuItem();
        addCityItem = new JMenuItem();
        gstFilingMenu = new JMenu();
        helpMenu = new JMenu();
        aboutItem = new JMenuItem();
        feedbackItem = new JMenuItem();
        orderLicenseMenu = new JMenu();
        contactMenu = new JMenu();
        onlineLinkMenu = new JMenu();

        // EXIT_ON_CLOSE is the default here. onWindowClosing sets it again on every close and may
        // switch it to DO_NOTHING_ON_CLOSE to cancel that close.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The title depends only on the edition flag at this point. The company-details handlers
        // later replace it with a title that includes the version and company name.
        setTitle("Sleek Bill" + (Common.indiaEdition ? " for India" : "") + " 2025 ");
        setExtendedState(MAXIMIZED_BOTH);
        // The minimum size stops the user from shrinking the window below 1024 by 780, which is
        // the space the fixed icon grid and link panes need.
        setMinimumSize(new Dimension(1024, 780));
        // The window events drive the frame's lifecycle: opening starts the company setup, closing
        // runs the feedback, notice and backup steps, and losing activation closes any open menu.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                onWindowOpened(evt);
            }
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
            public void windowDeactivated(WindowEvent evt) {
                onWindowDeactivated(evt);
            }
        });
        // A horizontal box in the content pane holds only mainPanel. mainPanel's GridBagLayout
        // centres its rows inside the remaining space.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        mainPanel.setLayout(new GridBagLayout());

        topPanel.setLayout(new GridBagLayout());

        // Four counter pairs share row 0 of topPanel. Each icon sits in an even column (0, 2, 4,
        // 6) with its count label in the next column. The 30-pixel left inset on the last three
        // icons separates the pairs.
        unpaidInvoicesIcon.setIcon(new ImageIcon("./images/buttons/main/1_.png")); // NOI18N
        unpaidInvoicesIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        unpaidInvoicesIcon.setPreferredSize(new Dimension(101, 20));
        // Each counter icon swaps to a hover image on enter, back to the normal image on exit, and
        // opens a filtered report on press.
        unpaidInvoicesIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onUnpaidInvoicesIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onUnpaidInvoicesIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onUnpaidInvoicesIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        topPanel.add(unpaidInvoicesIcon, gridBagConstraints);

        // All four count labels use bold 13-point Verdana in the same colour. Their text is set
        // later through the public set...Count methods.
        unpaidInvoicesCountLabel.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        unpaidInvoicesCountLabel.setForeground(new java.awt.Color(27, 100, 126));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 4, 0);
        topPanel.add(unpaidInvoicesCountLabel, gridBagConstraints);

        overdueQuotesIcon.setIcon(new ImageIcon("./images/buttons/main/2_.png")); // NOI18N
        overdueQuotesIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        overdueQuotesIcon.setPreferredSize(new Dimension(105, 20));
        overdueQuotesIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onOverdueQuotesIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onOverdueQuotesIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onOverdueQuotesIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 2, 0);
        topPanel.add(overdueQuotesIcon, gridBagConstraints);

        overdueQuotesCountLabel.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        overdueQuotesCountLabel.setForeground(new java.awt.Color(27, 100, 126));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 4, 0);
        topPanel.add(overdueQuotesCountLabel, gridBagConstraints);

        lowStockIcon.setIcon(new ImageIcon("./images/buttons/main/3_.png")); // NOI18N
        lowStockIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lowStockIcon.setPreferredSize(new Dimension(103, 20));
        lowStockIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onLowStockIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onLowStockIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onLowStockIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 4, 0);
        topPanel.add(lowStockIcon, gridBagConstraints);

        lowStockCountLabel.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        lowStockCountLabel.setForeground(new java.awt.Color(27, 100, 126));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 4, 0);
        topPanel.add(lowStockCountLabel, gridBagConstraints);

        unpaidBillsIcon.setIcon(new ImageIcon("./images/buttons/main/4_.png")); // NOI18N
        unpaidBillsIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        unpaidBillsIcon.setPreferredSize(new Dimension(77, 20));
        unpaidBillsIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onUnpaidBillsIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onUnpaidBillsIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onUnpaidBillsIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
        topPanel.add(unpaidBillsIcon, gridBagConstraints);

        unpaidBillsCountLabel.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        unpaidBillsCountLabel.setForeground(new java.awt.Color(27, 100, 126));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 4, 0);
        topPanel.add(unpaidBillsCountLabel, gridBagConstraints);

        // The separator line spans 9 columns of row 1 and fills horizontally, so it runs under all
        // eight counter cells.
        separatorLineIcon.setIcon(new ImageIcon("./images/buttons/main/line.png")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        topPanel.add(separatorLineIcon, gridBagConstraints);

        // topPanel goes in row 0 of mainPanel, aligned to the leading edge, with 35 pixels below
        // it before the shortcuts.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 35, 0);
        mainPanel.add(topPanel, gridBagConstraints);

        shortcutsPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        shortcutsPanel.setLayout(new GridBagLayout());

        // The shortcut icons form a two-column grid. The invoice icon takes row 0 across both
        // columns; rows 1 to 5 hold pairs (quotation/proforma, tax/retail, excise/challan,
        // purchase order/bill, credit/debit); row 6 is a separator; row 7 holds expenses and
        // payment. refreshGstLayout later moves debitNoteIcon between cells (1,3) and (1,2).
        iconsPanel.setLayout(new GridBagLayout());

        invoiceIcon.setIcon(new ImageIcon("./images/buttons/i-normal.png")); // NOI18N
        invoiceIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Only mousePressed does any work. The released and clicked handlers are empty, so the
        // invoice dialog opens on the press itself.
        invoiceIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onInvoiceIconPressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                onInvoiceIconReleased(evt);
            }
            public void mouseClicked(MouseEvent evt) {
                onInvoiceIconClicked(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onInvoiceIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onInvoiceIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 7, 0);
        iconsPanel.add(invoiceIcon, gridBagConstraints);

        quotationIcon.setIcon(new ImageIcon("./images/buttons/q-normal.png")); // NOI18N
        quotationIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The quotation icon follows the same rule as the invoice icon: only the press acts.
        quotationIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onQuotationIconPressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                onQuotationIconReleased(evt);
            }
            public void mouseClicked(MouseEvent evt) {
                onQuotationIconClicked(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onQuotationIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onQuotationIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(quotationIcon, gridBagConstraints);

        proformaIcon.setIcon(new ImageIcon("./images/buttons/p-normal.png")); // NOI18N
        proformaIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The proforma, tax, retail and excise icons register only enter, exit and press handlers;
        // press leads into the premium-gated action of the same document type.
        proformaIcon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt)
            {
            	onProformaIconEntered(evt);
            }

            public void mouseExited(MouseEvent e) {
            	onProformaIconExited(e);
            }

            public void mousePressed(MouseEvent evt) {
                onProformaIconPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(proformaIcon, gridBagConstraints);

        // In GST mode this icon shows the supply images and acts as the bill-of-supply shortcut.
        // Its hover handlers check gst_activated to pick matching images.
        taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ti-normal.png")); // NOI18N
        taxInvoiceIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        taxInvoiceIcon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                onTaxInvoiceIconEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onTaxInvoiceIconExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                onTaxInvoiceIconPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(taxInvoiceIcon, gridBagConstraints);

        retailInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ri-normal.png")); // NOI18N
        retailInvoiceIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        retailInvoiceIcon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                onRetailIconEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onRetailIconExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                onRetailIconPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(retailInvoiceIcon, gridBagConstraints);

        // In cell (0,3). refreshGstLayout hides it when GST is active, which is why the challan
        // icon can then move up into the emptied row 2 slot.
        exciseIcon.setIcon(new ImageIcon("./images/buttons/ei-normal.png")); // NOI18N
        exciseIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        exciseIcon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                onExciseIconEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onExciseIconExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                onExciseIconPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(exciseIcon, gridBagConstraints);

        purchaseOrderIcon.setIcon(new ImageIcon("./images/buttons/po-normal.png")); // NOI18N
        purchaseOrderIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        purchaseOrderIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onPurchaseOrderIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onPurchaseOrderIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onPurchaseOrderIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(purchaseOrderIcon, gridBagConstraints);

        // debitNoteIcon uses the dn images but opens the delivery note/challan dialog through
        // onDebitNoteIconPressed. Debit notes themselves are reached through debitIcon.
        debitNoteIcon.setIcon(new ImageIcon("./images/buttons/dn-normal.png")); // NOI18N
        debitNoteIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        debitNoteIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onDebitNoteIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onDebitNoteIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onDebitNoteIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(debitNoteIcon, gridBagConstraints);

        billIcon.setIcon(new ImageIcon("./images/buttons/bill-normal.png")); // NOI18N
        billIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        billIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onBillIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onBillIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onBillIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(billIcon, gridBagConstraints);

        // creditNoteIcon and debitIcon swap to return images (sr, pr) for taxation type 2 in their
        // hover handlers and in checkLicense.
        creditNoteIcon.setIcon(new ImageIcon("./images/buttons/cn-normal.png")); // NOI18N
        creditNoteIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        creditNoteIcon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                onCreditNoteIconEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onCreditNoteIconExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                onCreditNoteIconPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(creditNoteIcon, gridBagConstraints);

        debitIcon.setIcon(new ImageIcon("./images/buttons/db-normal.png")); // NOI18N
        debitIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        debitIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onDebitIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onDebitIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onDebitIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(debitIcon, gridBagConstraints);

        // The separator spans both columns of row 6 with 13 pixels above and below, separating the
        // sales shortcuts from expenses and payment.
        separatorIcon.setIcon(new ImageIcon("./images/buttons/separator.png")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(13, 1, 13, 0);
        iconsPanel.add(separatorIcon, gridBagConstraints);

        paymentIcon.setIcon(new ImageIcon("./images/buttons/payment-normal.png")); // NOI18N
        paymentIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        paymentIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onPaymentIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onPaymentIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onPaymentIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(paymentIcon, gridBagConstraints);

        expensesIcon.setIcon(new ImageIcon("./images/buttons/expense-normal.png")); // NOI18N
        expensesIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
        expensesIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onExpenseIconPressed(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onExpenseIconExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onExpenseIconEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(expensesIcon, gridBagConstraints);

        // The icon grid is placed left of the links column, spanning 3 rows and anchored to the
        // top, with 50 pixels between them.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 50);
        shortcutsPanel.add(iconsPanel, gridBagConstraints);

        // A vertical box holds the spacer and then the four report, tools and settings panels, top
        // to bottom. Each panel pairs a section icon with its HTML pane.
        linksPanel.setMinimumSize(new java.awt.Dimension(300, 308));
        linksPanel.setLayout(new BoxLayout(linksPanel, BoxLayout.Y_AXIS));
        linksPanel.add(spacer);

        salesReportsPanel.setLayout(new GridBagLayout());

        salesReportIcon.setIcon(new ImageIcon("./images/icons/sales_report.png")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        salesReportsPanel.add(salesReportIcon, gridBagConstraints);

        // Each pane is non-editable because HTMLEditorKit only follows links when the pane is not
        // editable. It is also non-focusable, so clicks do not move keyboard focus into it.
        salesReportsPane.setEditable(false);
        salesReportsPane.setContentType("text/html"); // NOI18N
        salesReportsPane.setFocusable(false);
        salesReportsPane.setMinimumSize(new java.awt.Dimension(90, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The small weightx lets the pane take spare width in its panel without pulling much space
        // from the icon cell.
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 0);
        salesReportsPanel.add(salesReportsPane, gridBagConstraints);

        linksPanel.add(salesReportsPanel);

        purchaseReportsPanel.setLayout(new GridBagLayout());

        purchaseReportIcon.setIcon(new ImageIcon("./images/icons/purchase_report.png")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        purchaseReportsPanel.add(purchaseReportIcon, gridBagConstraints);

        purchaseReportsPane.setEditable(false);
        purchaseReportsPane.setContentType("text/html"); // NOI18N
        purchaseReportsPane.setFocusable(false);
        purchaseReportsPane.setMinimumSize(new java.awt.Dimension(90, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 0);
        purchaseReportsPanel.add(purchaseReportsPane, gridBagConstraints);

        linksPanel.add(purchaseReportsPanel);

        toolsPanel.setLayout(new GridBagLayout());

        toolsIcon.setIcon(new ImageIcon("./images/icons/dashboard_ico_tools.png")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        toolsPanel.add(toolsIcon, gridBagConstraints);

        toolsPane.setEditable(false);
        toolsPane.setContentType("text/html"); // NOI18N
        toolsPane.setFocusable(false);
        toolsPane.setMinimumSize(new java.awt.Dimension(90, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 0);
        toolsPanel.add(toolsPane, gridBagConstraints);

        linksPanel.add(toolsPanel);

        settingsPanel.setLayout(new GridBagLayout());

        // These constraints set no gridx or gridy, so GridBagLayout places the settings icon by
        // relative position. Being first, it lands where the other panels put their icon at (0,0).
        settingsIcon.setIcon(new ImageIcon("./images/icons/dashboard_ico_settings.png")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        settingsPanel.add(settingsIcon, gridBagConstraints);

        settingsPane.setEditable(false);
        settingsPane.setContentType("text/html"); // NOI18N
        settingsPane.setFocusable(false);
        settingsPane.setMinimumSize(new java.awt.Dimension(90, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 0);
        settingsPanel.add(settingsPane, gridBagConstraints);

        linksPanel.add(settingsPanel);

        // The links column fills its cell in both directions with small weights, so it absorbs
        // extra space next to the fixed-size icon grid.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.weighty = 0.01;
        shortcutsPanel.add(linksPanel, gridBagConstraints);

        // Row 1 of mainPanel holds the shortcuts, with 20 pixels on the left and 50 on the right.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 50);
        mainPanel.add(shortcutsPanel, gridBagConstraints);

        // The banner starts hidden. refreshLinkPanes decides on each rebuild whether to show it.
        bannerLabel.setVisible(false);
        bannerLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        bannerLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onBannerClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 5, 0);
        mainPanel.add(bannerLabel, gridBagConstraints);

        getContentPane().add(mainPanel);

        // The menu bar is given a preferred height of 30 pixels. Its items are added in order,
        // with horizontal glue later splitting them into a left and a right group.
        menuBar.setBorderPainted(false);
        menuBar.setFont(new java.awt.Font("Segoe UI", 0, 13)); // NOI18N
        menuBar.setPreferredSize(new java.awt.Dimension(700, 30));

        newMenu.setIcon(new ImageIcon("./images/buttons/nav_ico_new.png")); // NOI18N
        newMenu.setText("New  ");

        // Each accelerator uses Cmd on a Mac and Ctrl elsewhere. Some letters are reused with
        // Shift to tell two items apart: Ctrl+X for excise and Ctrl+Shift+X for expense, Ctrl+T
        // for tax invoice and Ctrl+Shift+T for taxes, Ctrl+R for retail and Ctrl+Shift+R for
        // restore.
        standardInvoiceItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        standardInvoiceItem.setText("Standard Invoice");
        standardInvoiceItem.setName("mNewInvoice"); // NOI18N
        standardInvoiceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onStandardInvoiceAction(evt);
            }
        });
        newMenu.add(standardInvoiceItem);

        taxInvoiceItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        taxInvoiceItem.setText("Tax Invoice");
        taxInvoiceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTaxInvoiceAction(evt);
            }
        });
        newMenu.add(taxInvoiceItem);

        // Bill of supply is shown only in GST mode, and the tax, retail and excise items only
        // outside it. refreshGstLayout keeps these visibilities in line.
        billOfSupplyItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        billOfSupplyItem.setText("Bill of Supply");
        billOfSupplyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBillOfSupplyAction(evt);
            }
        });
        newMenu.add(billOfSupplyItem);

        retailInvoiceItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        retailInvoiceItem.setText("Retail Invoice");
        retailInvoiceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRetailInvoiceAction(evt);
            }
        });
        newMenu.add(retailInvoiceItem);

        exciseInvoiceItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        exciseInvoiceItem.setText("Excise Invoice");
        exciseInvoiceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onExciseInvoiceAction(evt);
            }
        });
        newMenu.add(exciseInvoiceItem);

        proformaInvoiceItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        proformaInvoiceItem.setText("Proforma Invoice");
        proformaInvoiceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onProformaInvoiceAction(evt);
            }
        });
        newMenu.add(proformaInvoiceItem);

        quotationItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        quotationItem.setText("Quotation");
        quotationItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onQuotationAction(evt);
            }
        });
        newMenu.add(quotationItem);

        deliveryChallanItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        deliveryChallanItem.setText("Delivery Note / Challan");
        deliveryChallanItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDeliveryChallanAction(evt);
            }
        });
        newMenu.add(deliveryChallanItem);

        purchaseOrderItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        purchaseOrderItem.setText("Purchase Order");
        purchaseOrderItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPurchaseOrderAction(evt);
            }
        });
        newMenu.add(purchaseOrderItem);

        purchaseBillItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        purchaseBillItem.setText("Purchase Bill");
        purchaseBillItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPurchaseBillAction(evt);
            }
        });
        newMenu.add(purchaseBillItem);

        creditNoteItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        creditNoteItem.setText("Credit Note");
        creditNoteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCreditNoteAction(evt);
            }
        });
        newMenu.add(creditNoteItem);

        debitNoteItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        debitNoteItem.setText("Debit Note");
        debitNoteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDebitNoteAction(evt);
            }
        });
        newMenu.add(debitNoteItem);

        paymentItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        paymentItem.setText("Payment");
        paymentItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPaymentAction(evt);
            }
        });
        newMenu.add(paymentItem);

        // Expense always opens the GST expense dialog, whatever gst_activated holds.
        // refreshPurchaseLinks shows this item only at the premium level.
        expenseItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        expenseItem.setText("Expense");
        expenseItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onGstExpenseAction(evt);
            }
        });
        newMenu.add(expenseItem);

        menuBar.add(newMenu);

        settingsMenu.setIcon(new ImageIcon("./images/buttons/nav_ico_settings.png")); // NOI18N
        settingsMenu.setText("Settings  ");

        companyDetailsItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_J, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        companyDetailsItem.setText("Company Details");
        companyDetailsItem.setName("mCompanyDetails"); // NOI18N
        companyDetailsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCompanyDetailsAction(evt);
            }
        });
        settingsMenu.add(companyDetailsItem);

        // Bank details opens a dialog with the main connection plus Common.bankDetails and
        // Common.bankAccounts. Errors from it are reported through onBankDetailsAction's catch.
        companyBankDetailsItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_K, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        companyBankDetailsItem.setText("Company Bank Details");
        companyBankDetailsItem.setName("mCompanyDetails"); // NOI18N
        companyBankDetailsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBankDetailsAction(evt);
            }
        });
        settingsMenu.add(companyBankDetailsItem);

        taxesItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        taxesItem.setText("Taxes");
        taxesItem.setName("mTaxes"); // NOI18N
        taxesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTaxesAction(evt);
            }
        });
        settingsMenu.add(taxesItem);

        emailItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        emailItem.setText("Email");
        emailItem.setName("mEmail"); // NOI18N
        emailItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEmailAction(evt);
            }
        });
        settingsMenu.add(emailItem);

        preferencesItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        preferencesItem.setText("Preferences");
        preferencesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPreferencesAction(evt);
            }
        });
        settingsMenu.add(preferencesItem);

        logoSetupItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        logoSetupItem.setText("Logo Setup");
        logoSetupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onLogoSetupAction(evt);
            }
        });
        settingsMenu.add(logoSetupItem);

        menuBar.add(settingsMenu);

        // The second setIcon call replaces the first, so the tools menu shows the nav_ico_tools
        // image.
        toolsMenu.setIcon(new ImageIcon("./images/buttons/save.png")); // NOI18N
        toolsMenu.setIcon(new ImageIcon("./images/buttons/nav_ico_tools.png")); // NOI18N
        toolsMenu.setText("Tools  ");
        toolsMenu.setMargin(new java.awt.Insets(0, 3, 0, 0));
        toolsMenu.setName("jMenuTools"); // NOI18N

        backupDataItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK));
        backupDataItem.setText("Backup Data");
        backupDataItem.setName("mBackupData"); // NOI18N
        backupDataItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBackupDataAction(evt);
            }
        });
        toolsMenu.add(backupDataItem);

        restoreDataItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, Common.isMac ? java.awt.event.InputEvent.META_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK : java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        restoreDataItem.setText("Restore Data");
        restoreDataItem.setName("mRestoreData"); // NOI18N
        restoreDataItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRestoreDataAction(evt);
            }
        });
        toolsMenu.add(restoreDataItem);

        // The separator divides the data tools (backup, restore) from the company actions (add,
        // switch to test, switch).
        toolsMenu.add(menuSeparator);

        addCompanyItem.setText("Add New Company");
        addCompanyItem.setName("mAddNewCompany"); // NOI18N
        addCompanyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAddCompanyAction(evt);
            }
        });
        toolsMenu.add(addCompanyItem);

        // onSwitchCompanyAction and switchFromTestData show this item again, and
        // onSwitchToTestCompanyAction and onRestoreDataAction hide it while test mode is active.
        switchToTestItem.setText("Switch to Test Company");
        switchToTestItem.setToolTipText("");
        switchToTestItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSwitchToTestCompanyAction(evt);
            }
        });
        toolsMenu.add(switchToTestItem);

        switchCompanyItem.setText("Switch Current Company");
        switchCompanyItem.setName("mSwitchCompany"); // NOI18N
        switchCompanyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSwitchCompanyAction(evt);
            }
        });
        toolsMenu.add(switchCompanyItem);

        menuBar.add(toolsMenu);

        reportsMenu.setIcon(new ImageIcon("./images/buttons/nav_ico_reports.png")); // NOI18N
        reportsMenu.setText("Reports  ");

        invoicesReportItem.setText("Invoices");
        invoicesReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInvoicesReportAction(evt);
            }
        });
        reportsMenu.add(invoicesReportItem);

        quotationsReportItem.setText("Quotations");
        quotationsReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onQuotationsReportAction(evt);
            }
        });
        reportsMenu.add(quotationsReportItem);

        purchaseOrdersReportItem.setText("Purchase Orders");
        purchaseOrdersReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPurchaseOrdersReportAction(evt);
            }
        });
        reportsMenu.add(purchaseOrdersReportItem);

        purchaseBillsReportItem.setText("Purchase Bills");
        purchaseBillsReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPurchaseBillsReportAction(evt);
            }
        });
        reportsMenu.add(purchaseBillsReportItem);

        expensesReportItem.setText("Expenses");
        expensesReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onExpensesReportAction(evt);
            }
        });
        reportsMenu.add(expensesReportItem);

        clientsReportItem.setText("Clients/Customers");
        clientsReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onClientsReportAction(evt);
            }
        });
        reportsMenu.add(clientsReportItem);

        productsReportItem.setText("Products/Services");
        productsReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onProductsReportAction(evt);
            }
        });
        reportsMenu.add(productsReportItem);

        creditNotesReportItem.setText("Credit Notes");
        creditNotesReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCreditNotesReportAction(evt);
            }
        });
        reportsMenu.add(creditNotesReportItem);

        debitNotesReportItem.setText("Debit Notes");
        debitNotesReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDebitNotesReportAction(evt);
            }
        });
        reportsMenu.add(debitNotesReportItem);

        vendorsReportItem.setText("Vendors/Suppliers");
        vendorsReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onVendorsReportAction(evt);
            }
        });
        reportsMenu.add(vendorsReportItem);

        // This item opens the sales report. refreshGstLayout shows it only in GST mode.
        inventorySalesReportItem.setText("Inventory & Sales Reports");
        inventorySalesReportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSalesReportAction(evt);
            }
        });
        reportsMenu.add(inventorySalesReportItem);

        menuBar.add(reportsMenu);

        // The done-testing entry acts as a clickable label rather than a dropdown. Its popup is
        // sized 0 by 0 below. A click, a selection (portable builds only) and the 'd' key each
        // lead to switchFromTestData. The second setIcon replaces the first.
        doneTestingMenu.setIcon(new ImageIcon("./images/buttons/finish.png")); // NOI18N
        doneTestingMenu.setForeground(new java.awt.Color(35, 130, 165));
        doneTestingMenu.setIcon(new ImageIcon("./images/buttons/nav_ico_star.png")); // NOI18N
        doneTestingMenu.setMnemonic('d');
        doneTestingMenu.setText("I'm done testing!");
        doneTestingMenu.setToolTipText("<html>Press to start issuing your own documents with real data.<br>The program will expire within <b>30 days.</b></html>");
        doneTestingMenu.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        doneTestingMenu.setName(""); // NOI18N
        // A 0 by 0 popup means selecting the menu opens nothing visible, which lets the click and
        // selection handlers act as button presses.
        doneTestingMenu.getPopupMenu().setPopupSize(0, 0);
        doneTestingMenu.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onDoneTestingClicked(evt);
            }
            public void mouseExited(MouseEvent evt) {
                onDoneTestingExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onDoneTestingEntered(evt);
            }
        });
        // Selection fires both on click and on keyboard navigation. The handler acts only in
        // portable builds, while the click handler covers the others, so one gesture does not
        // trigger the switch twice.
        doneTestingMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                onDoneTestingMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {}
            public void menuCanceled(MenuEvent evt) {}
        });
        // Only the 'd' key triggers the switch. Other keys pressed while the menu is open are
        // ignored.
        doneTestingMenu.addMenuKeyListener(new MenuKeyListener() {
            public void menuKeyTyped(javax.swing.event.MenuKeyEvent evt){}
            public void menuKeyPressed(javax.swing.event.MenuKeyEvent evt) {
                onDoneTestingKeyPressed(evt);
            }
            public void menuKeyReleased(javax.swing.event.MenuKeyEvent evt){}
        });
        menuBar.add(doneTestingMenu);

        // The test menu is given blank text to take up space, and the constructor hides it. Its
        // items are debug actions with sample data.
        testMenu.setText("              ");
        testMenu.setMargin(new java.awt.Insets(0, 3, 0, 0));

        saveTaxesServerItem.setText("save taxes server");
        saveTaxesServerItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSaveTaxesServerAction(evt);
            }
        });
        testMenu.add(saveTaxesServerItem);

        saveTaxesClientItem.setText("save taxes client");
        saveTaxesClientItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSaveTaxesClientAction(evt);
            }
        });
        testMenu.add(saveTaxesClientItem);

        bundlesTestItem.setText("bundles test");
        bundlesTestItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBundlesTestAction(evt);
            }
        });
        testMenu.add(bundlesTestItem);

        testDialogItem.setText("test JDialog");
        testDialogItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTestDialogAction(evt);
            }
        });
        testMenu.add(testDialogItem);

        testJasperItem.setText("test jasper");
        testJasperItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTestJasperAction(evt);
            }
        });
        testMenu.add(testJasperItem);

        testExportImportItem.setText("Test export/import");
        testExportImportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onExportImportTestAction(evt);
            }
        });
        testMenu.add(testExportImportItem);

        testNomenclatorItem.setText("Test nomenclator");
        testNomenclatorItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTestNomenclatorAction(evt);
            }
        });
        testMenu.add(testNomenclatorItem);

        addProductItem.setText("Add new product");
        addProductItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAddProductAction(evt);
            }
        });
        testMenu.add(addProductItem);

        testNomenclatorTwoItem.setText("Test Nomenclator 2");
        testNomenclatorTwoItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTestNomenclatorTwoAction(evt);
            }
        });
        testMenu.add(testNomenclatorTwoItem);

        addCityItem.setText("add new city");
        addCityItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAddCityAction(evt);
            }
        });
        testMenu.add(addCityItem);

        menuBar.add(testMenu);

        // The GST filing menu starts hidden, and refreshGstLayout sets it hidden again on every
        // call. Only a click on it would open the registration dialog.
        gstFilingMenu.setIcon(new ImageIcon("./images/buttons/gst_registration.png")); // NOI18N
        gstFilingMenu.setText("GST filling  ");
        gstFilingMenu.setVisible(false);
        gstFilingMenu.setMargin(new java.awt.Insets(0, 3, 0, 0));
        gstFilingMenu.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onGstFilingClicked(evt);
            }
        });
        
        // The horizontal glue absorbs spare width, pushing the GST, help, licence, contact and
        // online menus to the right end of the bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(gstFilingMenu);
        
        helpMenu.setIcon(new ImageIcon("./images/buttons/colac.png")); // NOI18N
        helpMenu.setIcon(new ImageIcon("./images/buttons/nav_ico_help.png")); // NOI18N
        helpMenu.setText("Help  ");

        aboutItem.setText("About  ");
        aboutItem.setName("mAbout"); // NOI18N
        aboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAboutAction(evt);
            }
        });
        helpMenu.add(aboutItem);

        feedbackItem.setText("Feedback");
        feedbackItem.setName("mFeedback"); // NOI18N
        feedbackItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onFeedbackAction(evt);
        	}
        });
        helpMenu.add(feedbackItem);

        menuBar.add(helpMenu);

        // This menu works like a button: its popup is 0 by 0, and a click or a selection (portable
        // builds only) opens the licence flow. The text set last, which depends on the edition, is
        // the one shown.
        orderLicenseMenu.setIcon(new ImageIcon("./images/buttons/lock.png")); // NOI18N
        orderLicenseMenu.setText("Order license");
        orderLicenseMenu.getPopupMenu().setPopupSize(0, 0);
        orderLicenseMenu.setText(Common.indiaEdition ? "Get Premium Features" : "Order license");
        orderLicenseMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                onOrderLicenseMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {}
            public void menuCanceled(MenuEvent evt) {}
        });
        orderLicenseMenu.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onOrderLicenseClicked(evt);
            }
        });
        menuBar.add(orderLicenseMenu);

        // The contact menu opens the feedback dialog through three routes: a click (via the
        // synthesized click and timer), a selection in portable builds, and the 'g' key.
        contactMenu.setIcon(new ImageIcon("./images/buttons/email.png")); // NOI18N
        contactMenu.setText("Contact");
        contactMenu.setName("mFeedback2"); // NOI18N
        contactMenu.addMenuKeyListener(new MenuKeyListener() {
            public void menuKeyTyped(javax.swing.event.MenuKeyEvent evt) {}
            public void menuKeyPressed(javax.swing.event.MenuKeyEvent evt) {
                 onContactKeyPressed(evt);
            }
            public void menuKeyReleased(javax.swing.event.MenuKeyEvent evt) {}

        });
        contactMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                onContactMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {}
            public void menuCanceled(MenuEvent evt) {}
        });
        contactMenu.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onContactMenuClicked(evt);
            }
        });
        menuBar.add(contactMenu);

        // The online menu only responds to clicks, which open the login page in the browser, and
        // to hover, which sets a hand cursor. Its key and selection handlers are empty.
        onlineLinkMenu.setIcon(new ImageIcon("./images/buttons/globe.png")); // NOI18N
        onlineLinkMenu.setText("Go to online BrivoMex");
        onlineLinkMenu.setName("mOnlineLink"); // NOI18N
        onlineLinkMenu.addMenuKeyListener(new MenuKeyListener() {
            public void menuKeyTyped(javax.swing.event.MenuKeyEvent evt) {}
            public void menuKeyPressed(javax.swing.event.MenuKeyEvent evt) {
                onOnlineMenuKeyPressed(evt);
            }
            public void menuKeyReleased(javax.swing.event.MenuKeyEvent evt) {}
        });
        onlineLinkMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                onOnlineMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {}
            public void menuCanceled(MenuEvent evt) {}
        });
        onlineLinkMenu.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onOnlineLinkClicked(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                onOnlineLinkEntered(evt);
            }
        });
        menuBar.add(onlineLinkMenu);

        setJMenuBar(menuBar);

        getAccessibleContext().setAccessibleName("slick");

        // pack sizes the frame to preferred sizes before the constructor centres and maximizes it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * With exactly one company it is reselected and the item hidden; with several the chooser
     * opens and the item stays visible; with none only the refreshes run. Afterwards the panes,
     * purchase links and GST layout are rebuilt in that order, because refreshLinkPanes resets
     * tools and purchase text that the other two then adjust.
     */
    private void onSwitchCompanyAction(ActionEvent evt) {
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
        	if (Common.companies.size() == 1) {
        		Company company = Common.companies.get(0);
                Common.selectCompany(company);
        		switchCompanyItem.setVisible(false);
				// switchCompany runs its own fiscal-year check on the first successful switch, so
				// the explicit check is needed only on this single-company path.
				checkFiscalYear();
                
        	} else if (Common.companies.size() > 1) {
        		switchCompany(false);
        		switchCompanyItem.setVisible(true);
        	}
            refreshLinkPanes();
            refreshPurchaseLinks();
			// checkGstActivation always ends with refreshGstLayout. That restores the GST links in
			// the tools pane, which refreshLinkPanes has just reset.
			checkGstActivation();
	        switchToTestItem.setVisible(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        setCursor(null);
	}
    
    /**
     * Backing up changes nothing the frame displays, so no refresh follows, unlike the restore
     * action.
     */
    private void onBackupDataAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new BackupRestore(this, Dialog.ModalityType.APPLICATION_MODAL, true, false);
        setCursor(null);
    }

/**
 * After the restore dialog, GST activation and the test-company menus are re-read from the current
 * state, so the frame matches whatever data is now active.
 */
private void onRestoreDataAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new BackupRestore(this, Dialog.ModalityType.APPLICATION_MODAL, false, false);
		checkGstActivation();
		doneTestingMenu.setVisible(Common.isTestCompany());
		switchToTestItem.setVisible(!Common.isTestCompany());
        setCursor(null);
    }

/**
 * Runs once, when the window is first shown. It handles an available update, sets up the active
 * company through initializeCompany, installs a global Ctrl+M handler, and may show a feedback
 * balloon on the contact menu.
 */
private void onWindowOpened(WindowEvent evt) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
		// An update is offered only when an update address is set and the program is not running
		// as a client. Portable builds send the user to the browser; other builds open the update
		// dialog.
		if (!Common.updateUrl.isEmpty() && !Common.isClient()) {
			if (Common.isPortable) {
				// Only when the user confirms and desktop browsing is supported does the browser
				// open and the program exit with status 0. Otherwise startup goes on with the
				// current version.
				if (Messages.showConfirmation(this, "There is a new version of Sleek Bill available.\nWould you like to download it now?\nPlease replace the existing file with the new one", "Information") == JOptionPane.OK_OPTION) {
					if (Desktop.isDesktopSupported()) {
						SBDesktop.browse(new URI(Common.updateUrl));
						System.exit(0);
					}
				}
			} else {
				new JDialogUpdate(this, true).setVisible(true);
			}
		}
		// Company setup runs after the update check, so a portable user who accepts the update
		// exits before any company dialogs appear.
		initializeCompany();
		
    	// intercept CTRL + M
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
    	    @Override
    	    public boolean dispatchKeyEvent(KeyEvent e) {
    	        // getModifiers must equal CTRL_MASK exactly, so Ctrl+Shift+M or Ctrl+Alt+M pass
    	        // through untouched. The dispatcher sees key events from every window of the
    	        // application, and returning true consumes the event before any component receives
    	        // it.
    	        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_M && e.getModifiers() == InputEvent.CTRL_MASK) {
    	        	// OR-ing ICONIFIED into the current state keeps the maximized bits, so
    	        	// restoring from the taskbar brings the window back maximized.
    	        	MainFrame.this.setExtendedState(MainFrame.this.getExtendedState()|JFrame.ICONIFIED);
    	        	return true;
    	        }
    	        return false;
    	    }
    	});

	} catch (URISyntaxException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
    setCursor(null);
    String tooltip = "<html><font size=3><center>What do you think about Sleek Bill?<br>Please use the Feedback button to tell us your opinion.<br>As often as you wish!</font></html>";

    // The balloon is shown only while feedback has not been sent. Its timing comes from the number
    // of days since the data was created.
    if (Common.config.get("sent_feedback").equals("false")) {
    	int numberOfDaysSinceCreation = Common.getNumberOfDaysSinceCreation();
        switch (numberOfDaysSinceCreation) {
            // The tip appears on days 2, 4, 8, 15 and 30. Day 32 matches neither these cases nor
            // the loop below, so it shows nothing.
            case 2:
            case 4:
            case 8:
            case 15:
            case 30:
                new SBSpecialBalloonTip(contactMenu, new JLabel(tooltip));
                break;
                
            default:
                    // Past day 32 the tip appears on powers of two. For 64 the loop doubles 32 to
                    // 64, matches and stops. For 100 it tries 64 and 128 and stops without a
                    // match, since 100 is no longer greater than 128.
                    int days = 32;
            
                    while(numberOfDaysSinceCreation > days){
                    	days *= 2; 	
                        if(days == numberOfDaysSinceCreation) new SBSpecialBalloonTip(contactMenu, new JLabel(tooltip));
                    }
                break;
                
        }
    }
}
    /**
     * Debug action from the hidden test menu. The outer transaction saves client1 inside an inner
     * callInTransaction, whose errors are only printed, then saves client2 and throws an
     * SBDaoException. ORMLite's callInTransaction rolls back when its callable throws and passes
     * the exception on, so the catch below prints it.
     */
    private void onSaveTaxesServerAction(ActionEvent evt) {
        try {
            TransactionManager.callInTransaction(Common.connection.getConnection(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        TransactionManager.callInTransaction(
				    			Common.connection.getConnection(),
				    			new Callable<Void>() {
				    				@Override
				    				public Void call()
				    						throws Exception {
                                        Client c = new Client();
                                        c.setName("client1");
                                        c.setCode("code");
                                        c.setEmail("email@email.ro");
                                        c.setTelephone("123");
                                        c.setContact("contact");
                                        c.setBillingAddress("billing_address");
                                        c.setBillingZip("billing_zip");
                                        c.setBillingCity("billing_city");
                                        c.setShippingAddress("shipping_address");
                                        c.setShippingZip("shipping_zip");
                                        c.setShippingCity("shipping_city");
                                        c.setBillingState(new StateEntity(10, "state1", "couttry1", "x", "y"));
                                        c.setShippingState(new StateEntity(0,"state2", "couttry2", "y", "y"));
                                        Client.save(Common.connection.getConnection(), c);
				    					return null;
				    		    	}
				    	    	});
		    
                    } catch(Exception ex) {
            	            ex.printStackTrace();
                    }
                    Client c = new Client();
                    c.setName("client2");
                    c.setCode("code");
                    c.setEmail("email@email.ro");
                    c.setTelephone("123");
                    c.setContact("contact");
                    c.setBillingAddress("billing_address");
                    c.setBillingZip("billing_zip");
                    c.setBillingCity("billing_city");
                    c.setShippingAddress("shipping_address");
                    c.setShippingZip("shipping_zip");
                    c.setShippingCity("shipping_city");
                    c.setBillingState(new StateEntity(10, "state1", "couttry1", "x", "y"));
                    c.setShippingState(new StateEntity(0,"state2", "couttry2", "y", "y"));
                    Client.save(Common.connection.getConnection(), c);
                    throw new SBDaoException("buba");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onSaveTaxesClientAction(ActionEvent evt) {
    }

    private void onBundlesTestAction(ActionEvent evt) {
    }

    private void onTestDialogAction(ActionEvent evt) {
    }

    /**
     * After the About dialog closes, the licence days are read again. When they are negative
     * outside test mode, the general edition hides the order menu, while the India edition shows
     * it as "Upgrade License" only for the free and paid levels and refreshes the purchase links.
     */
    private void onAboutAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	new JDialogAbout(this, true, Common.activeCompany, Common.connection).setVisible(true);
    	if (Common.checkLicenseDays(Common.connection) < 0 && !Common.isTestCompany()) {
            if (!Common.indiaEdition) {
	    		orderLicenseMenu.setVisible(false);
    		} else {
    			orderLicenseMenu.setVisible(Common.config.get("india").equals("free") || Common.config.get("india").equals("paid"));
    			orderLicenseMenu.setText("Upgrade License");
    			refreshPurchaseLinks();
    		}
    	}
        setCursor(null);
    }

    /**
     * This does the same work as the "add new company" link in the tools pane, except that a
     * failure here is reported with a plain error message instead of the error dialog.
     */
    private void onAddCompanyAction(ActionEvent evt) {
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			SBConnection userDataConn = new SBConnection(DBConnection.open(Common.userDataPath, "__default__"));
			JDialogCreateCompany dlg = new JDialogCreateCompany(this, true, userDataConn, null);
			dlg.setVisible(true);
			// The user-data connection is closed straight after the dialog returns. The created
			// Company object is read from the dialog afterwards, so it does not need that
			// connection.
			userDataConn.getConnection().close();
	        
	        Company createdCompany = dlg.getCreatedCompany();
	        if (createdCompany != null) {
	            for (Company company : Common.companies) {
	                company.setActive(false);
	            }
	            createdCompany.setActive(true);
	            Common.companies.add(createdCompany);
	            switchCompanyItem.setVisible(Common.companies.size() > 1);
	            Common.selectCompany(createdCompany);
	            refreshLinkPanes();
                if(dlg.getCreatedName() != null && !dlg.getCreatedName().isEmpty()) {
                    Messages.showInformation(frame, "You have successfully created the company profile \"" + dlg.getCreatedName() + "\"! This is now the active company.", "Information");
                    Common.setTestCompany(false);
                }
				// isSaved is checked apart from the name, so the GST layout is refreshed whenever
				// the dialog saved, even if no name was returned.
				if (dlg.isSaved()) {
					refreshGstLayout();
				}
	        }
		} catch (Exception ex) {
			Messages.showError(frame, "The company couldn't be created : " + ex.getMessage(), "Error");
		}
        setCursor(null);
        // These run after success, cancel or failure alike, so the test and licence menus always
        // follow the current test flag.
        doneTestingMenu.setVisible(Common.isTestCompany());
        if (Common.indiaEdition) {
            orderLicenseMenu.setVisible(!Common.isTestCompany());
        }
    }

    /**
     * Debug action: it loads the invoice with id 1, forces print id 1 and layout 1, and generates
     * the report. If there is no such invoice, nothing happens.
     */
    private void onTestJasperAction(ActionEvent evt) {
        JdbcConnectionSource connectionSource = Common.connection.getConnection();

        try {
            Invoice i = Invoice.findById(connectionSource, 1);
            if (i == null) return;

            i.setDocumentPrintId(1);
            i.setLayout(1);

            ReportGenerator r = new ReportGenerator(i);
            r.generate();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onExportImportTestAction(ActionEvent evt) {
        new JDialogImportExcelEx(this, 1).setVisible(true);
    }

    private void onTestNomenclatorAction(ActionEvent evt) {
        new JDialogProductsReport(this, true, null).setVisible(true);
        Common.refreshDashboardCounts(false, false, true, false);
    }

    private void onFeedbackAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogFeedback(this, true).setVisible(true);
        setCursor(null);
    }

    /**
     * The GST dialog is used only when gst_activated is exactly "true". An empty value, "false" or
     * a missing key falls through to the older invoice dialog.
     */
    private void onStandardInvoiceAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if("true".equals(Common.config.get("gst_activated"))){
			new JDialogIssueGstInvoice().setVisible(true);
		}
		else{
		new JDialogIssueInvoice(this, true).setVisible(true);
		}
    	// The dashboard counts are recomputed after the modal dialog closes, so a newly issued
    	// invoice shows in the counters.
    	Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    /**
     * This matches the settings-pane company link, but errors appear as a plain error message
     * instead of the error dialog.
     */
    private void onCompanyDetailsAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	try {
            JDialogCreateCompany dlg = new JDialogCreateCompany(this, true, Common.connection, Common.companyDetails);
            dlg.setCompanyNameEditable(!Common.isTestCompany());
            dlg.setVisible(true);
            if (dlg.getCreatedName() != null && !dlg.getCreatedName().isEmpty()) {
                Messages.showInformation(frame, "You have successfully updated the company details for \"" + dlg.getCreatedName() + "\"!", "Information");
                setTitle("Sleek Bill 2025 " + "2.2.5.1".substring("2.2.5.1".indexOf(".") + 1) + " - " + Common.companyDetails.getName());
            }
            if (dlg.isSaved()) {
                refreshGstLayout();
            }
		} catch (Exception ex) {
			Messages.showError(frame, "The company details couldn't be updated : " + ex.getMessage(), "Error");
		}
        setCursor(null);
    }
/**
 * Toggles items between GST and non-GST mode from the gst_activated config. In GST mode the
 * retail, excise and tax invoice items and the retail and excise icons are hidden, bill of supply
 * and the inventory report item are shown, the tax icon shows the supply image, and the tools pane
 * gains the GSTR link.
 */
private void refreshGstLayout(){
	boolean isGstActivated = "true".equals(Common.config.get("gst_activated"));
	retailInvoiceItem.setVisible(!isGstActivated);
    exciseInvoiceItem.setVisible(!isGstActivated);
    taxInvoiceItem.setVisible(!isGstActivated);
	billOfSupplyItem.setVisible(isGstActivated);
	exciseIcon.setVisible(!isGstActivated);
	retailInvoiceIcon.setVisible(!isGstActivated);
	// The GST filing menu is hidden in both modes, so calling this always removes it from the bar.
	gstFilingMenu.setVisible(false);
	inventorySalesReportItem.setVisible(isGstActivated);
	if(isGstActivated){
		// The tax invoice icon becomes the bill-of-supply icon. Its hover handlers use the same
		// gst_activated check, so the image stays consistent on hover.
		taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/supply-normal.png"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        // Adding a component that already has a parent first removes it from that parent. This
        // call therefore moves the challan icon into the retail cell (1,2), which is hidden in GST
        // mode, closing the gap left by the hidden excise row.
        iconsPanel.add(debitNoteIcon, gridBagConstraints);
    	// The tools pane is rewritten without touching its listener. The handler installed by
    	// refreshLinkPanes already handles the gstReport and salesReport keys.
    	toolsPane.setText("<html>"
    			+ "<style type=\"text/css\">"
                + "."+styleClassName+" {" + linkStyle + "} " 
    			+ "." + highlightClassName
    			+ " {"+ highlightLinkStyle +"} </style>"
    			+ "<div style='margin-bottom:7px;"+headingStyle+"'>"
    			+ "TOOLS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>"
    			+ "<a href='backup data' class='style'>Backup Data</a><br>"
    			+ "<a href='restore data' class='style'>Restore Data</a><br>"
    			+ "<a href='gstReport' class='style'>GSTR Reports</a><br>"
    			+ "<a href='salesReport' class='style'>Inventory & Sales Reports</a><br>"
				+ "</html>");
	}
	else{
		// Outside GST mode the challan icon goes back to cell (1,3) beside the excise icon, and
		// the tools pane lists only the sales report in addition to backup and restore.
		taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ti-normal.png"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        iconsPanel.add(debitNoteIcon, gridBagConstraints);
    	// A later refreshLinkPanes call resets this pane to backup and restore only, until this
    	// method runs again.
    	toolsPane.setText("<html>"
    			+ "<style type=\"text/css\">"
                + "."+styleClassName+" {" + linkStyle + "} " 
    			+ "." + highlightClassName
    			+ " {"+ highlightLinkStyle +"} </style>"
    			+ "<div style='margin-bottom:7px;"+headingStyle+"'>"
    			+ "TOOLS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>"
    			+ "<a href='backup data' class='style'>Backup Data</a><br>"
    			+ "<a href='restore data' class='style'>Restore Data</a><br>"
    			+ "<a href='salesReport' class='style'>Inventory & Sales Reports</a><br>"
				+ "</html>");

	}
}
    private void onTaxesAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new JDialogTaxes(this, true).setVisible(true);
        setCursor(null);
    }

    private void onEmailAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JDialogConfigEmail configEmail = new JDialogConfigEmail(this, true);
        configEmail.setVisible(true);
        setCursor(null);
    }

    private void onClientsReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogClientsReport(this, true).setVisible(true);
        setCursor(null);
    }

    /**
     * The invoices report opens with false as its second argument, while most other reports pass
     * true. The counts are refreshed once it returns.
     */
    private void onInvoicesReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogInvoicesReport(this, false).setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onProductsReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogProductsReport(this, true, null).setVisible(true);
        Common.refreshDashboardCounts(false, false, true, false);
        setCursor(null);
    }

    private void onAddProductAction(ActionEvent evt) {
    }

    private void onTestNomenclatorTwoAction(ActionEvent evt) {
        new JDialogProductsReport(this, true, null).setVisible(true);
        Common.refreshDashboardCounts(false, false, true, false);
    }

    private void onInvoiceIconClicked(MouseEvent evt) {

    }

    private void onAddCityAction(ActionEvent evt) {
    }

    /**
     * Only the 'g' key opens the feedback dialog. The menu is deselected and focus moved off the
     * bar first, so the menu does not stay highlighted behind the modal dialog.
     */
    private void onContactKeyPressed(MenuKeyEvent evt) {
        if(evt.getKeyChar() != 'g') return;

        contactMenu.setSelected(false);
        menuBar.transferFocus();
        JDialogFeedback feedback = new JDialogFeedback(this, true);
        feedback.setVisible(true);
    }

    /**
     * Selection opens feedback only in portable builds. In other builds the click handler's
     * delayed path does it, so one click does not open the dialog twice.
     */
    private void onContactMenuSelected(MenuEvent evt) {
        if (!Common.isPortable) return;
        
    	contactMenu.setSelected(false);
        menuBar.transferFocus();
        JDialogFeedback feedback = new JDialogFeedback(this, true);
        feedback.setVisible(true);
    }

    /**
     * Robot synthesizes a left click at a point 100 pixels inside the frame's top-left corner,
     * then moves the pointer back to where the user clicked. A one-shot 500 ms timer then opens
     * the feedback dialog, so it appears after that synthetic click has been processed. An
     * AWTException from Robot only prints, and no dialog opens.
     */
    private void onContactMenuClicked(MouseEvent evt) {
        try {
            Robot robot = new Robot();
            Rectangle rct = this.getBounds();
            robot.mouseMove(rct.x + 100, rct.y + 100);
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);
            robot.mouseMove(evt.getXOnScreen(), evt.getYOnScreen());

            Timer t = new Timer( 500, new ActionListener() {
                @Override
                public void actionPerformed( ActionEvent e ) {
                    JDialogFeedback feedback = new JDialogFeedback(MainFrame.this, true);
                    feedback.setVisible(true);
                }
            });
            t.setRepeats( false );
            t.start();

        } catch (AWTException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on each close request before JFrame applies its default close operation. That ordering
     * is what allows this method to cancel the close by changing that operation.
     */
    private void onWindowClosing(WindowEvent evt) {
    	// Feedback is requested only while none has been sent and only on the first close.
    	// first_close is then set to "true" so later closes skip it.
    	if(Common.config.get("sent_feedback").equals("false") && Common.config.get("first_close").equals("false")){
            JDialogFeedback feedback = new JDialogFeedback(MainFrame.this, true);
    		feedback.setVisible(true);
    		Common.config.set("first_close", "true");
    	}
    	// On a portable build whose "typ" property is "false", the installation page opens once
    	// with the "rf" referral value. "typ" is then set to "true" and the properties are written
    	// back to sb.properties in the working directory, so the page does not open again.
    	if(Common.isPortable 
                && Common.appProperties.containsKey("typ") 
                && Common.appProperties.get("typ").equals("false")
                && Desktop.isDesktopSupported()){
			try {
	                SBDesktop.browse(new URI((Common.indiaEdition ?
	        	"http://www.vendor-one.example/installation-complete.html" :
	        	"http://www.vendor-two.example/installation-complete/") +
	        	"?version=1&" +
	        	"ref="+Common.appProperties.getProperty("rf") + "&ic=0"));
				Common.appProperties.setProperty("typ", "true");

				File f = new File("sb.properties");

				try (OutputStream out = new FileOutputStream( f )) {
					Common.appProperties.store(out, "");
				}

			} catch(Exception ex) {
                ex.printStackTrace();
            }
    	}
    	// With the test company active, closing skips the activation notice and every backup
    	// check, and the window closes straight away.
    	if(Common.isTestCompany()){
    		return;
    	}
    	// After an activation, a confirmation page opens with the product, client and referral
    	// ids; the India edition also sends the licence level. "activated" is then reset so the
    	// page opens only once.
    	if(Common.config.get("activated").equals("true")
                && Desktop.isDesktopSupported()){
    		try {
                    SBDesktop.browse(
                    new URI((Common.indiaEdition ?
                            "http://www.vendor-one.example/activation-complete.html" :
                            "http://www.vendor-two.example/activation-complete/") +
                            "?pi=" + Common.getProductId() + "&" +
                            "ci=" + Common.getClientId() + "&" +
                            "ref=" + Common.appProperties.getProperty("rf") +
                            (Common.indiaEdition ? "&license=" + Common.config.get("india") : "")));
                    
                    Common.config.set("activated", "false");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	} 
        int save = Common.getNumberOfDaysSinceLastSave();
        // A negative days-since-last-save means no backup has been recorded, and the age of the
        // data is used instead. For example, save = -1 and 10 days since creation gives nr_zile =
        // 10.
        int nr_zile = save < 0 ? Common.getNumberOfDaysSinceCreation() : save;

        // EXIT_ON_CLOSE is set again on every close, so a Cancel chosen on an earlier close, which
        // switched to DO_NOTHING_ON_CLOSE, does not block this one.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // With auto backup enabled, the manual reminder below never appears, even on days when no
        // automatic backup runs.
        if ("true".equals(Common.config.get("auto_backup"))) {
            Calendar calendar = Calendar.getInstance();
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // getActualMaximum gives the length of this month, so a monthly backup runs on the
            // 28th or 29th in February and on the 30th in April.
            boolean isEndOfMonth = (dayOfMonth == calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String frequency = Common.config.get("auto_backup_frequency");

            // A frequency not listed here runs no backup. Weekly backups run only when the program
            // is closed on a Monday.
            if (frequency.equals("Monthly") && isEndOfMonth) {
                runAutoBackup();
            } else if (frequency.equals("Weekly") && dayOfWeek == Calendar.MONDAY) {
                runAutoBackup();
            } else if (frequency.equals("Daily")) {
                runAutoBackup();
            }
        } else if(nr_zile >= 7) {
	        // The reminder appears once the last backup, or the data's creation, is at least 7
	        // days old, and it shows the actual count.
	        int option = Messages.showYesNoCancel(this, "Warning! You haven't performed a data backup for " + nr_zile + " days. We highly recommend that you back up your data.\nWould you like to do that now?\n(Select Cancel in order not to close the program.)", "Warning ");
	    	if(option == JOptionPane.OK_OPTION) {
	    		new BackupRestore(this, Dialog.ModalityType.APPLICATION_MODAL, true, false);
	    	} else if(option == JOptionPane.CANCEL_OPTION) {
	            // Cancel keeps the window open because JFrame checks the default close operation
	            // only after the windowClosing listeners have run. Yes opens the backup dialog and
	            // then lets the close go ahead.
	            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	        }
    	}
    }

    /**
     * Zips the data folder into a dated .sbf file, shows a modal progress dialog for about 10
     * seconds, then records the backup time and path and emails the file. If zipping fails, an
     * error is shown and nothing else happens.
     */
    public static void runAutoBackup() {
        JDialog dialog = createBackupProgressDialog();
        JLabel label = new JLabel("Starting Auto Backup...", JLabel.CENTER);
        dialog.add(label, BorderLayout.NORTH);
        // This one-shot timer disposes the modal dialog after 10 seconds, which is what releases
        // the blocking setVisible call further down.
        Timer timer = new javax.swing.Timer(10000, new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                dialog.dispose();
            }
        });
        timer.setRepeats(false);
        timer.start();

        // The label changes every 2 seconds: "Processing data..." at 2 s, "Sending email..." at 4
        // s, and the final prompt at 6 s, after which the timer stops itself. These steps are
        // timed, not tied to real progress.
        Timer labelTimer = new javax.swing.Timer(2000, new java.awt.event.ActionListener() {
            int step = 0;
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (step == 0) {
                    label.setText("Processing data...");
                } else if (step == 1) {
                    label.setText("Sending email...");
                } else {
                    label.setText("Please wait for the email confirmation");
                    ((javax.swing.Timer) e.getSource()).stop();
                }
                step++;
            }
        });

        labelTimer.start();
        
        // Without a saved path, the user's Downloads folder is used, with a backslash separator
        // when os.name contains "win" and a slash otherwise. mkdirs creates the folder if it is
        // missing, and its result is not checked.
        String path = Common.config.get("backup_save_path");
        if (path == null || "".equals(path)) {
        	if (System.getProperty("os.name").toLowerCase().contains("win")) {
        		path = System.getProperty("user.home") + "\\Downloads";
        	} else {
        		path = System.getProperty("user.home") + "/Downloads";
        	}
    	}
    	File dir = new File(path);
    	if ( !dir.exists() ) {
            dir.mkdirs();
        }
    	
        // The name is the company name, an underscore, then day_month_year with no zero padding.
        // Calendar months start at 0, so 1 is added: the 5th of March gives
        // "<company>_5_3_<year>.sbf".
        Calendar date = new GregorianCalendar();
        String name = Common.getSelectedCompany().getName() + "_";
		File file = new File(dir, name + date.get(Calendar.DAY_OF_MONTH) + "_" + (date.get(Calendar.MONTH) + 1) + "_" + date.get(Calendar.YEAR) + ".sbf");
		
		try {
				Ziper.zip(Common.dataFolder, file);
        } catch (Exception e) {
			// A failed zip is reported, and nothing is recorded or mailed.
			Messages.showError(dialog, "The backup couldn't complete:" + e.getMessage(), "Save file");
            e.printStackTrace();
            return;
        }
        // The dialog is modal, so this call blocks until the 10-second timer disposes it. The
        // config updates and the email happen only after that, while the timers go on running on
        // the event thread.
        dialog.setVisible(true);
        Common.config.set("last_backup", Long.toString(System.currentTimeMillis()));
        // The folder is stored with a trailing "/" whatever the platform, and becomes the default
        // folder for the next automatic backup.
        Common.config.set("backup_save_path", file.getParent() + "/");

        // send copy to email
        try {
            // Any failure from the email path that is not a MessagingException, such as an
            // IOException from attaching the file, ends up here and is only printed.
            sendBackupEmail(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Sends the backup file by SMTP using the configured server settings, to the configured SMTP
     * user's own address. MessagingException is turned into a user-facing message; other
     * exceptions are passed to the caller.
     */
    private static void sendBackupEmail(File file) throws Exception {

        try {
            Config c = Common.config;

            final String user = c.get("smtp_user");
            // The stored SMTP password is decrypted by the application's encrypter before use.
            final String password = Common.getEncrypter().decrypt(c.get("smtp_pass"));
            // Only the exact value "true" selects the TLS branch. Any other value, including null,
            // uses plain SMTP.
            final boolean isTls = "true".equals(c.get("smtp_tls"));

            Properties props = new Properties();
            props.put("mail.smtp.host", c.get("smtp_host"));
            props.put("mail.smtp.port", c.get("smtp_port"));
            // Host and port are set for both branches here. The plain branch below sets them again
            // with the same values.
            props.put("mail.mime.multipart.ignoremissingendboundary", "false");

			 // Set connection, timeout etc.
         	props.put("mail.smtp.connectiontimeout", "60000");
         	// Connecting, reading and writing each time out after 60000 ms, that is 60 seconds, so
         	// an unreachable server fails within about a minute per stage rather than hanging.
         	props.put("mail.smtp.timeout", "60000");
         	props.put("mail.smtp.writetimeout", "60000");
         	
    		// Without TLS, authentication is requested only when a user name is configured.
    		if (!isTls) {
    			props.put("mail.smtp.host", c.get("smtp_host"));
    			props.put("mail.smtp.port", c.get("smtp_port"));
    			if (user != null) {
    				props.put("mail.smtp.auth", "true");
    			}
    		} else {
                // The TLS branch asks for SSL, STARTTLS and authentication, and sets the smtps
                // socket factory to the JDK's SSLSocketFactory on the configured port, with
                // fallback to a plain socket turned off.
                props.put("mail.transport.protocol", "smtps");
                props.put("mail.smtp.ssl", "true");
    			props.put("mail.smtp.starttls.enable", "true");
    			props.put("mail.smtp.auth", "true");

    			props.put("mail.smtps.socketFactory.port",
    					c.get("smtp_port"));
    			props.put("mail.smtps.socketFactory.class",
    					"javax.net.ssl.SSLSocketFactory");
    			props.put("mail.smtps.socketFactory.fallback",
    					"false");
    		}
    		
            // The Authenticator returns the configured user and decrypted password whenever the
            // server asks for credentials.
            Session session = Session.getInstance(props, new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
    		});

    		    // The message is sent from the SMTP user, with a fixed display name, to that same
    		    // address, so the backup goes to the account's own mailbox. The body text is
    		    // reused for the text part of the multipart message.
    		    String emailBody = "Hello,\n\n" +
                           "Attached is the Sleek Bill backup file.\n\n" +
                           "Go backup free:\n" +
                           "Try Online Sleek Bill - Sign up at www.vendor-three.example\n\n" +
                           "Thanks,\n" +
                           "Sleek Bill\n" +
                           "www.vendor-one.example";
            // Create a default MimeMessage object.
            Message message = new MimeMessage(session);
            // Set From: header field of the header.
            message.setFrom(new InternetAddress(user, "Sleek Bill Support"));
            // Set To: header field of the header.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(user));
            // SET the subject of the email
            message.setSubject("Sleek Bill Auto Backup");
            message.setText(emailBody);

            // create and fill the first message part
            MimeBodyPart textPart = new MimeBodyPart();
            // The multipart holds the text part followed by the attachment. attachFile reads the
            // file from disk and can throw IOException, which goes to the caller.
            textPart.setText(emailBody);
            // create the second message part
            MimeBodyPart attachmentPart = new MimeBodyPart();    
            // attach the file to the message
            attachmentPart.attachFile(file);
            // Create the multipart message
            Multipart multipart = new MimeMultipart();
            
            // add parts to the multipart
            multipart.addBodyPart(textPart);
            multipart.addBodyPart(attachmentPart);

            InternetAddress replyTo = new InternetAddress(" support@vendor-one.example");
            message.setReplyTo(new InternetAddress[]{replyTo});      // Set as reply-to

            // put everything together
            message.setContent(multipart);

            // Transport.send connects, sends and closes using the session's properties. The
            // success message is shown only when it returns without an exception.
            Transport.send(message);

            Messages.showInformation(null, "Auto Backup Completed! Backup file sent to your email.", "Success");
         
    		} catch (MessagingException ex) {
    			// The exception's toString is matched against known message fragments, and the
    			// first match picks the text shown. Anything unmatched gets the general
    			// configuration notice with a help link in an HTML message.
    			ex.printStackTrace();
    			String s = ex.toString();
    			System.out.println(s);

    			if (s.contains("Unknown SMTP host:")) {
                    Messages.showError(null, "The message could not be sent! Please check the internet connection or the server address!", "Error");
    			} else if (s.contains("port out of range")) {
                    Messages.showError(null, "The message could not be sent! Please check the port configuration!", "Error");
    			} else if (s.contains("Could not connect to SMTP host") || s.contains("port:")) {
                    Messages.showError(null, "The message could not be sent! Please check the port configuration!", "Error");
    			} else if (s.contains("No recipient addresses")) {
                    Messages.showError(null, "The message could not be sent! Please provide at least one recipient address!", "Error");
    			} else if (s.contains("Read timed out")) {
                    Messages.showError(null, "The message could not be sent! Please try again!", "Error");
		        } else {
                    Messages.showHtmlError(null, "<html>The message could not be sent! Please check the configuration details!<br>NOTE: if you are using a Gmail address please follow these <a href=\"https://www.vendor-one.example/gmail-third-party-emailing-enable.html\">steps to activate sending via email</a>.</html>", "Error");
    	        }
        }
    }


    /**
     * Builds an ownerless, modal, fixed-size 300 by 90 dialog holding an indeterminate progress
     * bar in its centre. The close box is disabled, so only code, such as the disposing timer in
     * runAutoBackup, can close it. Callers add their own status label to the north area.
     */
    public static JDialog createBackupProgressDialog() {
        JDialog dialog = new JDialog((Frame) null, "Processing & Sending Backup", true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setLayout(new BorderLayout());
        dialog.setSize(300, 90);
        dialog.setLocationRelativeTo(null); // Center the dialog
        
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(280, 28));

        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        progressPanel.add(progressBar);
        dialog.add(progressPanel, BorderLayout.CENTER);
        dialog.setResizable(false);

        return dialog;
    }
    /**
     * Quotations use the GST estimate dialog when gst_activated is "true". Unlike proformas and
     * challans, quotations have no premium check.
     */
    private void onQuotationAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if("true".equals(Common.config.get("gst_activated"))){
			new JDialogIssueGstEstimate().setVisible(true);
        }
        else{
		new JDialogIssueEstimate(frame, true).setVisible(true);
        }
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onQuotationsReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogEstimatesReport(this, false).setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    /**
     * The hover handlers load a fresh ImageIcon from disk on every enter and exit, swapping
     * between the -hover and -normal images.
     */
    private void onInvoiceIconEntered(MouseEvent evt) {
        invoiceIcon.setIcon(new ImageIcon("./images/buttons/i-hover.png"));
    }

    private void onInvoiceIconExited(MouseEvent evt) {
        invoiceIcon.setIcon(new ImageIcon("./images/buttons/i-normal.png"));
    }

    /**
     * Passing null is accepted because onStandardInvoiceAction never reads its event.
     */
    private void onInvoiceIconPressed(MouseEvent evt) {
        onStandardInvoiceAction(null);
    }

    private void onInvoiceIconReleased(MouseEvent evt) {
    }

    private void onQuotationIconClicked(MouseEvent evt) {

    }

    private void onQuotationIconEntered(MouseEvent evt) {
        quotationIcon.setIcon(new ImageIcon("./images/buttons/q-hover.png"));
    }

    private void onQuotationIconExited(MouseEvent evt) {
        quotationIcon.setIcon(new ImageIcon("./images/buttons/q-normal.png"));
    }

    private void onQuotationIconPressed(MouseEvent evt) {
        onQuotationAction(null);
    }

    private void onQuotationIconReleased(MouseEvent evt) {
    }

    /**
     * In non-portable builds the menu is deselected and its empty popup hidden here, since only
     * this handler acts there. Portable builds do this in onDoneTestingMenuSelected.
     */
    private void onDoneTestingClicked(MouseEvent evt) {
        if (! Common.isPortable) {
            doneTestingMenu.setSelected(false);
            doneTestingMenu.getPopupMenu().setVisible(false);
        }
        // This uses the same synthetic-click technique as the contact menu: a click at a point 100
        // pixels inside the frame, the pointer moved back, then switchFromTestData from a one-shot
        // 500 ms timer.
        try {
            Robot robot = new Robot();
            Rectangle rct = this.getBounds();
            robot.mouseMove(rct.x + 100, rct.y + 100);
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);
            robot.mouseMove(evt.getXOnScreen(), evt.getYOnScreen());

            Timer t = new Timer( 500, new ActionListener() {
                @Override
                public void actionPerformed( ActionEvent e ) {
                    switchFromTestData();
                }
            });
            t.setRepeats( false );
            t.start();

        } catch (AWTException ex) {
            ex.printStackTrace();
        }
    }

    private void onDoneTestingExited(MouseEvent evt) {
        
    }

    private void onDoneTestingEntered(MouseEvent evt) {
        
    }

    /**
     * Portable builds switch on selection, which also covers keyboard navigation onto the menu.
     * Non-portable builds leave this to the click handler.
     */
    private void onDoneTestingMenuSelected(MenuEvent evt) {
        if (! Common.isPortable) return;

        doneTestingMenu.setSelected(false);
        doneTestingMenu.getPopupMenu().setVisible(false);

        switchFromTestData();


    }

    /**
     * The 'd' key switches too; the menu is deselected first so it is not left highlighted behind
     * the confirmation.
     */
    private void onDoneTestingKeyPressed(MenuKeyEvent evt) {
        if(evt.getKeyChar() != 'd') return;

        doneTestingMenu.setSelected(false);

        switchFromTestData();
    }

    /**
     * The general edition goes straight to the licence order with the active company and
     * connection. The India edition opens the plan chooser instead.
     */
    private void onOrderLicenseClicked(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(!Common.indiaEdition) {
            Common.orderLicense(Common.activeCompany, Common.connection);
        } else {
            new JDialogChoosePlan(frame, true).setVisible(true);
        }
        setCursor(null);
    }

    /**
     * This mirrors the click handler but acts only in portable builds, so a click does not trigger
     * both paths.
     */
    private void onOrderLicenseMenuSelected(MenuEvent evt) {
        if (! Common.isPortable) return;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(!Common.indiaEdition) { 
            Common.orderLicense(Common.activeCompany, Common.connection);
        } else {
            new JDialogChoosePlan(frame, true).setVisible(true);
        }
        setCursor(null);
    }

    private void onPreferencesAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JDialogFlags df = new JDialogFlags(frame, true, null);
        df.setVisible(true);
        if (df.isSaved()) {
        	refreshPurchaseLinks();
            setVisibleLowStockItemLabels(Common.isLowStockEnabled());
            if (Common.isLowStockEnabled()) {
            	setLowStockItemsCount(Stock.getLowStockItemsCount());
            }
        }
        setCursor(null);
    }

    private void onLogoSetupAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // 260 by 83 pixels is the logo size passed by default. If reading the default layout
        // fails, the exception is ignored and these defaults are kept.
        int w = 260;
        int h = 83;
        try {
        	// layout 3 uses a smaller, taller logo
        	if (3 == Invoice.getDefaultLayout(Common.connection.getConnection())) {
        		w = 170;
        		h = 100;
        	}
        } catch(Exception ex) {

        }
        // The logo dialog receives the current logo and the target size chosen above.
        new JDialogLogoGenerator(frame, true, true, Common.companyDetails.getLogo(), w, h).setVisible(true);
        setCursor(null);
    }

    /**
     * Clearing the menu selection path closes any open menu when the frame loses focus, so a popup
     * is not left floating over another window.
     */
    private void onWindowDeactivated(WindowEvent evt) {
    	MenuSelectionManager.defaultManager().clearSelectedPath();
    }
   /**
    * Tax invoices need a non-free licence: any "india" value other than "free" passes. Free users
    * get a choice dialog in which index 1, "Go Premium", opens registration; Cancel just returns.
    */
   private void onTaxInvoiceAction(java.awt.event.ActionEvent evt) {
	   boolean bPaid = !Common.config.get("india").equals("free");
	   if (!bPaid) {
		   if (1 == Messages.showOptions(null, "<html><center>This is a Premium only feature.</center></html>", "Information", new String[] {"Cancel", "Go Premium"}, "Go Premium")) {
			   new JDialogRegister(new JDialog(), true, true).setVisible(true);
		   }
		   return;
	   }
	   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	   // In GST mode the tax invoice opens the GST invoice dialog with document type "b", the same
	   // type used by bill of supply, matching the supply image the tax icon shows in that mode.
	   if("true".equals(Common.config.get("gst_activated"))){
		   JDialogIssueGstInvoice invoiceDlg = new JDialogIssueGstInvoice();
		   invoiceDlg.setDocumentType("b");
		   invoiceDlg.setVisible(true);
	   }
	   else{
		   JDialogIssueInvoice dlg = new JDialogIssueInvoice(frame, true);
		   // Outside GST mode the standard invoice dialog is reused with type "t". Retail uses "r"
		   // and excise "e".
		   dlg.setDocumentType("t");
		   dlg.setVisible(true);
	   }
	   Common.refreshDashboardCounts(true, true, true, false);
	   setCursor(null);
   }

    /**
     * Retail invoices have no GST variant. refreshGstLayout hides both their menu item and their
     * icon when GST is active.
     */
    private void onRetailInvoiceAction(java.awt.event.ActionEvent evt) {
        boolean bPaid = !Common.config.get("india").equals("free");
        if (!bPaid) {
             if (1 == Messages.showOptions(null, "<html><center>This is a Premium only feature.</center></html>", "Information", new String[] {"Cancel", "Go Premium"}, "Go Premium")) {
                 new JDialogRegister(new JDialog(), true, true).setVisible(true);
             }
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JDialogIssueInvoice dlg = new JDialogIssueInvoice(frame, true);
        dlg.setDocumentType("r");
        dlg.setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onExciseInvoiceAction(java.awt.event.ActionEvent evt) {
        boolean bPaid = !Common.config.get("india").equals("free");
        if (!bPaid) {
             if (1 == Messages.showOptions(null, "<html><center>This is a Premium only feature.</center></html>", "Information", new String[] {"Cancel", "Go Premium"}, "Go Premium")) {
                 new JDialogRegister(new JDialog(), true, true).setVisible(true);
             }
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JDialogIssueInvoice dlg = new JDialogIssueInvoice(frame, true);
        dlg.setDocumentType("e");
        dlg.setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    /**
     * Proformas are premium-gated like tax invoices. Both dialog variants receive type "p", which
     * selects the proforma form of the estimate dialog.
     */
    private void onProformaInvoiceAction(java.awt.event.ActionEvent evt) {
        boolean bPaid = !Common.config.get("india").equals("free");
        if (!bPaid) {
             if (1 == Messages.showOptions(null, "<html><center>This is a Premium only feature.</center></html>", "Information", new String[] {"Cancel", "Go Premium"}, "Go Premium")) {
                 new JDialogRegister(new JDialog(), true, true).setVisible(true);
             }
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if("true".equals(Common.config.get("gst_activated"))){
			JDialogIssueGstEstimate dlg = new JDialogIssueGstEstimate();
			dlg.setDocumentType("p");
			dlg.setVisible(true);
	    }
		else{
        JDialogIssueEstimate dlg = new JDialogIssueEstimate(frame, true);
        dlg.setDocumentType("p");
        dlg.setVisible(true);
		}
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onProformaIconEntered(MouseEvent evt) {
        proformaIcon.setIcon(new ImageIcon("./images/buttons/p-hover.png"));
    }

    private void onProformaIconExited(MouseEvent evt) {
        proformaIcon.setIcon(new ImageIcon("./images/buttons/p-normal.png"));
    }

    private void onProformaIconPressed(MouseEvent evt) {
        onProformaInvoiceAction(null);
    }

    /**
     * Hover images follow the current GST mode, so in GST mode the icon shows the supply images
     * that refreshGstLayout set.
     */
    private void onTaxInvoiceIconEntered(MouseEvent evt) {
		if("true".equals(Common.config.get("gst_activated"))){
			taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/supply-hover.png"));
		}else{
			taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ti-hover.png"));
		}
    }

    private void onTaxInvoiceIconExited(MouseEvent evt) {
		if("true".equals(Common.config.get("gst_activated"))){
			taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/supply-normal.png"));
		}else{
			taxInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ti-normal.png"));
		}
    }

    private void onTaxInvoiceIconPressed(MouseEvent evt) {
        onTaxInvoiceAction(null);
    }

    private void onRetailIconEntered(MouseEvent evt) {
        retailInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ri-hover.png"));
    }

    private void onRetailIconExited(MouseEvent evt) {
        retailInvoiceIcon.setIcon(new ImageIcon("./images/buttons/ri-normal.png"));
    }

    private void onRetailIconPressed(MouseEvent evt) {
        onRetailInvoiceAction(null);
    }

    private void onExciseIconEntered(MouseEvent evt) {
        exciseIcon.setIcon(new ImageIcon("./images/buttons/ei-hover.png"));
    }

    private void onExciseIconExited(MouseEvent evt) {
        exciseIcon.setIcon(new ImageIcon("./images/buttons/ei-normal.png"));
    }

    private void onExciseIconPressed(MouseEvent evt) {
        onExciseInvoiceAction(null);
    }

    private void onDebitNoteIconEntered(MouseEvent evt) {
            debitNoteIcon.setIcon(new ImageIcon("./images/buttons/dn-hover.png"));
    }

    private void onDebitNoteIconExited(MouseEvent evt) {
            debitNoteIcon.setIcon(new ImageIcon("./images/buttons/dn-normal.png"));
    }

    /**
     * The dn icon opens the delivery note/challan flow, not a debit note.
     */
    private void onDebitNoteIconPressed(MouseEvent evt) {
        onDeliveryChallanAction(null);
    }

    /**
     * Challans are premium-gated. Both GST and non-GST estimate dialogs receive type "c".
     */
    private void onDeliveryChallanAction(java.awt.event.ActionEvent evt) {
        boolean bPaid = !Common.config.get("india").equals("free");
        if (!bPaid) {
             if (1 == Messages.showOptions(null, "<html><center>This is a Premium only feature.</center></html>", "Information", new String[] {"Cancel", "Go Premium"}, "Go Premium")) {
                 new JDialogRegister(new JDialog(), true, true).setVisible(true);
             }
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if("true".equals(Common.config.get("gst_activated"))){
			JDialogIssueGstEstimate dn = new JDialogIssueGstEstimate();
			dn.setDocumentType("c");
			dn.setVisible(true);
		}else{
        JDialogIssueEstimate dn = new JDialogIssueEstimate(frame, true);
        dn.setDocumentType("c");
        dn.setVisible(true);
		}
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onVendorsReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogVendorsReport(this, true).setVisible(true);
        setCursor(null);
    }

    private void onPurchaseOrdersReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogPurchaseOrdersReport(this, false).setVisible(true);
        Common.refreshDashboardCounts(false, true, false, true);
        setCursor(null);
    }

    /**
     * Purchase orders pick the GST or non-GST dialog by gst_activated. refreshPurchaseLinks hides
     * this item unless the premium level and inventory-documents flag are both set.
     */
    private void onPurchaseOrderAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if("true".equals(Common.config.get("gst_activated"))){
			new JDialogIssueGstPurchaseOrder(this, true).setVisible(true);
        }else{
		new JDialogIssuePurchaseOrder(this, true).setVisible(true);
        }
        Common.refreshDashboardCounts(false, true, false, true);
        setCursor(null);
    }

    private void onPurchaseBillAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if("true".equals(Common.config.get("gst_activated"))){
			new JDialogIssueGstBill(this, true).setVisible(true);
        }else{
        new JDialogIssueBill(this, true).setVisible(true);
        }
        Common.refreshDashboardCounts(false, false, true, true);
        setCursor(null);
    }

    private void onPurchaseBillsReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogBillsReport(this, true).setVisible(true);
        Common.refreshDashboardCounts(false, false, true, true);
        setCursor(null);
    }

    private void onPurchaseOrderIconEntered(MouseEvent evt) {
        purchaseOrderIcon.setIcon(new ImageIcon("./images/buttons/po-hover.png"));
    }

    private void onPurchaseOrderIconExited(MouseEvent evt) {
        purchaseOrderIcon.setIcon(new ImageIcon("./images/buttons/po-normal.png"));
    }

    /**
     * The icon press does the same work as onPurchaseOrderAction, with the same counter refresh.
     */
    private void onPurchaseOrderIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if("true".equals(Common.config.get("gst_activated"))){
			new JDialogIssueGstPurchaseOrder(this, true).setVisible(true);
        }else{
		new JDialogIssuePurchaseOrder(frame, true).setVisible(true);
        }
        Common.refreshDashboardCounts(false, true, false, true);
        setCursor(null);
    }

    private void onBillIconEntered(MouseEvent evt) {
        billIcon.setIcon(new ImageIcon("./images/buttons/bill-hover.png"));
    }

    private void onBillIconExited(MouseEvent evt) {
        billIcon.setIcon(new ImageIcon("./images/buttons/bill-normal.png"));
    }

    /**
     * Bills follow the same GST switch and counter refresh as the purchase bill menu item.
     */
    private void onBillIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if("true".equals(Common.config.get("gst_activated"))){
			new JDialogIssueGstBill(frame, true).setVisible(true);

        }else{
		new JDialogIssueBill(frame, true).setVisible(true);
        }
        Common.refreshDashboardCounts(false, false, true, true);
        setCursor(null);
    }

    private void onGstFilingClicked(MouseEvent evt) {
        JDialogGstRegistration gst = new JDialogGstRegistration(frame, true);
        gst.setVisible(true);
    }

    /**
     * Switches to the bundled test company. The company is opened only when it exists and differs
     * by name from the current one, its sample dates are moved to today once, and test mode is
     * then set with the menus updated to match.
     */
    private void onSwitchToTestCompanyAction(ActionEvent evt) {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Company selectedCompany = Company.getTestCompany();
            if(selectedCompany != null) {
                // The notice appears whenever a test company exists, even when it is already the
                // active one.
                Messages.showHtmlInformation(frame, "<html>You opted to use Sleek Bill with the set of predefined mock data.<br>The documents issued in this mode are sample documents.</html>", "Information");
            }
            if(selectedCompany != null && !selectedCompany.getName().equals(Common.getSelectedCompany().getName())) {
                Common.openCompany(selectedCompany, true, true);
            }
            updateDemoDataDates();
            
            Common.setTestCompany(true);
            refreshPurchaseLinks();

            doneTestingMenu.setVisible(true);
            switchToTestItem.setVisible(false);

            // This shows the switch item whenever at least one company exists, so the user can
            // leave test mode through it.
            switchCompanyItem.setVisible(Common.companies.size() > 0);

            // Opening the test company can change the GST settings in effect, so activation and
            // layout are checked again.
            checkGstActivation();

        } catch (Exception ex) {
           ex.printStackTrace();
        } finally {
            setCursor(null);
        }
    }

     /**
      * Bill of supply is premium-gated and always uses the GST invoice dialog with type "b".
      * refreshGstLayout shows it only in GST mode.
      */
     private void onBillOfSupplyAction(java.awt.event.ActionEvent evt) {
        boolean paid = !Common.config.get("india").equals("free");
        if (!paid) {
             if (1 == Messages.showOptions(null, "<html><center>This is a Premium only feature.</center></html>", "Information", new String[] {"Cancel", "Go Premium"}, "Go Premium")) {
                 new JDialogRegister(new JDialog(), true, true).setVisible(true);
             }
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JDialogIssueGstInvoice invoiceDlg = new JDialogIssueGstInvoice();
		invoiceDlg.setDocumentType("b");
		invoiceDlg.setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    /**
     * Credit notes need the "premium" level exactly. Below that, a choice dialog offers to
     * upgrade, and index 1, "Activate Inventory", opens registration with a licence list. Cancel
     * shows nothing else, because the else branch acts only at the premium level.
     */
    private void onCreditNoteIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean premium = Common.config.get("india").equals("premium");
        if (!premium && 1 == Messages.showHtmlOptions(null, "This feature is only available with Inventory license.<br /><a href=\"https://www.vendor-one.example/upgrade-inventory-lp.html?utm_source=upgrade-inv-link&utm_medium=product&utm_campaign=upgrade\">View benefits of upgrading.</a>", "Information", new String[] {"Cancel", "Activate Inventory"}, "Go Premium Inventory")) {
            String india = Common.config.get("india");
            String[] licenses = null;
            int selected = 0;
            // A free user is offered two yearly options with the inventory bundle preselected
            // (index 1). A paid user is offered only the inventory upgrade. Any other value passes
            // a null list with index 0.
            if (india.equals("free")) {
                String yearlyInventory = "PREMIUM + Inventory Yearly - x INR".replace("x", Common.premiumInventoryYearlyPrice);
                String yearly = "PREMIUM Yearly - x INR".replace("x", Common.premiumYearlyPrice);
                licenses = new String[] { yearly, yearlyInventory };
                selected = 1;
            } else if (india.equals("paid")) {
                String yearlyOnlyInventory = "Inventory Upgrade Yearly - x INR".replace("x", Common.inventoryUpgradeYearlyPrice);
                licenses = new String[] {yearlyOnlyInventory};
            }
            new JDialogRegister(new JDialog(), true, licenses, selected).setVisible(true);
        } else {
            // Reached either when premium is true or when a non-premium user picked Cancel. The
            // inner check keeps the Cancel case from opening the note dialog.
            if (premium) {
                if("true".equals(Common.config.get("gst_activated"))){
        			JDialogIssueGstCreditNote dlg = new JDialogIssueGstCreditNote(frame, true);
                    dlg.setVisible(true);
        		}
        		else{
        		JDialogIssueCreditNote dlg = new JDialogIssueCreditNote(frame, true);
                dlg.setVisible(true);
        		}
        		Common.refreshDashboardCounts(false, false, true, false);
            }
        }
        setCursor(null);
    }

    /**
     * Taxation type 2 shows the sales-return image; otherwise the credit-note image. With no
     * company details loaded, the icon keeps its current image.
     */
    private void onCreditNoteIconExited(MouseEvent evt) {
        if(Common.companyDetails != null) {
            creditNoteIcon.setIcon(new ImageIcon("./images/buttons/" + (Common.companyDetails.getTaxationType() == 2 ? "sr-normal.png" : "cn-normal.png")));
        }
    }

    private void onCreditNoteIconEntered(MouseEvent evt) {
        if(Common.companyDetails != null) {
            creditNoteIcon.setIcon(new ImageIcon("./images/buttons/" + (Common.companyDetails.getTaxationType() == 2 ? "sr-hover.png" : "cn-hover.png")));
        }
    }

    private void onCreditNoteAction(ActionEvent evt) {
        onCreditNoteIconPressed(null);
    }

    /**
     * Debit notes have the same premium gate and upgrade offer as credit notes. Unlike credit
     * notes, closing the dialog does not refresh the dashboard counts.
     */
    private void onDebitIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean premium = Common.config.get("india").equals("premium");
        if (!premium && 1 == Messages.showHtmlOptions(null, "This feature is only available with Inventory license.<br /><a href=\"https://www.vendor-one.example/upgrade-inventory-lp.html?utm_source=upgrade-inv-link&utm_medium=product&utm_campaign=upgrade\">View benefits of upgrading.</a>", "Information", new String[] {"Cancel", "Activate Inventory"}, "Go Premium Inventory")) {
            String india = Common.config.get("india");
            String[] licenses = null;
            int selected = 0;
            if (india.equals("free")) {
                String yearlyInventory = "PREMIUM + Inventory Yearly - x INR".replace("x", Common.premiumInventoryYearlyPrice);
                String yearly = "PREMIUM Yearly - x INR".replace("x", Common.premiumYearlyPrice);
                licenses = new String[] { yearly, yearlyInventory };
                selected = 1;
            } else if (india.equals("paid")) {
                String yearlyOnlyInventory = "Inventory Upgrade Yearly - x INR".replace("x", Common.inventoryUpgradeYearlyPrice);
                licenses = new String[] {yearlyOnlyInventory};
            }
            new JDialogRegister(new JDialog(), true, licenses, selected).setVisible(true);
        } else if (premium) {
            if ("true".equals(Common.config.get("gst_activated"))) {
                JDialogIssueGstDebitNote dlg = new JDialogIssueGstDebitNote(frame, true);
                dlg.setVisible(true);
            } else {
                JDialogIssueDebitNote dlg = new JDialogIssueDebitNote(frame, true);
                dlg.setVisible(true);
            }
        }
        setCursor(null);
    }

    /**
     * Taxation type 2 shows the purchase-return image; otherwise the debit image.
     */
    private void onDebitIconExited(MouseEvent evt) {
        if(Common.companyDetails != null) {
            debitIcon.setIcon(new ImageIcon("./images/buttons/" + (Common.companyDetails.getTaxationType() == 2 ? "pr-normal.png" : "db-normal.png")));
        }
    }

    private void onDebitIconEntered(MouseEvent evt) {
        if(Common.companyDetails != null) {
            debitIcon.setIcon(new ImageIcon("./images/buttons/" + (Common.companyDetails.getTaxationType() == 2 ? "pr-hover.png" : "db-hover.png")));
        }
    }
    
    private void onCreditNotesReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogCreditNotesReport(this, true).setVisible(true);
        Common.refreshDashboardCounts(false, false, true, false);
        setCursor(null);
    }
    
    private void onSalesReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JDialogSalesReport dlg = new JDialogSalesReport(this, true);
        dlg.setVisible(true);
        setCursor(null);
    }

    private void onUnpaidInvoicesIconEntered(MouseEvent evt) {
        unpaidInvoicesIcon.setIcon(new ImageIcon("./images/buttons/main/1_hover.png"));
    }

    private void onUnpaidInvoicesIconExited(MouseEvent evt) {
        unpaidInvoicesIcon.setIcon(new ImageIcon("./images/buttons/main/1_.png"));
    }

    /**
     * The unpaid-invoices counter opens the invoices report with the "Unpaid/Partial" filter and
     * refreshes the counts when it closes.
     */
    private void onUnpaidInvoicesIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogInvoicesReport(this, false, "Unpaid/Partial").setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onOverdueQuotesIconEntered(MouseEvent evt) {
        overdueQuotesIcon.setIcon(new ImageIcon("./images/buttons/main/2_hover.png"));
    }

    private void onOverdueQuotesIconExited(MouseEvent evt) {
        overdueQuotesIcon.setIcon(new ImageIcon("./images/buttons/main/2_.png"));
    }

    private void onOverdueQuotesIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The overdue-quotes counter opens the estimates report with an empty filter string.
        new JDialogEstimatesReport(this, false, "").setVisible(true);
        Common.refreshDashboardCounts(true, true, true, false);
        setCursor(null);
    }

    private void onLowStockIconEntered(MouseEvent evt) {
        lowStockIcon.setIcon(new ImageIcon("./images/buttons/main/3_hover.png"));
    }

    private void onLowStockIconExited(MouseEvent evt) {
        lowStockIcon.setIcon(new ImageIcon("./images/buttons/main/3_.png"));
    }

    private void onLowStockIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The products report is filtered at one less than the low-stock setting: "5" gives "4"
        // and "5.0" gives "4.0". A value that is not a number makes the BigDecimal constructor
        // throw before the report opens.
        BigDecimal lowStock = new BigDecimal(Common.config.get("low_stock_value"));
        new JDialogProductsReport(this, true, lowStock.subtract(BigDecimal.ONE).toString()).setVisible(true);
        Common.refreshDashboardCounts(false, false, true, false);
        setCursor(null);
    }

    private void onUnpaidBillsIconEntered(MouseEvent evt) {
        unpaidBillsIcon.setIcon(new ImageIcon("./images/buttons/main/4_hover.png"));
    }

    private void onUnpaidBillsIconExited(MouseEvent evt) {
        unpaidBillsIcon.setIcon(new ImageIcon("./images/buttons/main/4_.png"));
    }

    private void onUnpaidBillsIconPressed(MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The unpaid-bills counter opens the bills report with the "Unpaid/Partial" filter.
        new JDialogBillsReport(this, true, "Unpaid/Partial").setVisible(true);
        Common.refreshDashboardCounts(false, false, true, true);
        setCursor(null);
    }

    private void onDebitNoteAction(ActionEvent evt) {
        onDebitIconPressed(null);
    }

    private void onDebitNotesReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogDebitNotesReport(this, true).setVisible(true);
        setCursor(null);
    }
    /**
     * Payments refresh the counters on both the sales side and the purchase side after the dialog
     * closes.
     */
    private void onPaymentAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogIssuePayment(this, true).setVisible(true);
        Common.refreshDashboardCounts(true, false, false, true);
        setCursor(null);
    }

    private void onPaymentIconPressed(MouseEvent evt) {
        onPaymentAction(null);
    }

    private void onPaymentIconExited(MouseEvent evt) {
        paymentIcon.setIcon(new ImageIcon("./images/buttons/payment-normal.png"));
    }

   private void onPaymentIconEntered(MouseEvent evt) {
   	 paymentIcon.setIcon(new ImageIcon("./images/buttons/payment-hover.png"));
	}
	
    /**
     * The expense icon and menu item share onGstExpenseAction, which always uses the GST expense
     * dialog.
     */
    private void onExpenseIconPressed(MouseEvent evt) {
        onGstExpenseAction(null);
    }
    private void onExpenseIconExited(MouseEvent evt) {
        expensesIcon.setIcon(new ImageIcon("./images/buttons/expense-normal.png"));
    }

   private void onExpenseIconEntered(MouseEvent evt) {
   	 expensesIcon.setIcon(new ImageIcon("./images/buttons/expense-hover.png"));
	}

    private void onGstExpenseAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogIssueGstExpense(this, true).setVisible(true);
        setCursor(null);
    }
	
    private void onBannerClicked(MouseEvent evt) {
        // open the default browser at the banner link
        if (Common.bannerUrl != null && !"".equals(Common.bannerUrl)) {
            // URL parsing and browsing errors are printed only, so a bad banner address leaves the
            // click without effect.
            try {
				SBDesktop.browse(new URL(Common.bannerUrl).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
     private void onExpensesReportAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new JDialogExpensesReport(this, true).setVisible(true);
        setCursor(null);
    }

    private void onBankDetailsAction(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The bank dialog edits Common.bankDetails and Common.bankAccounts on the main connection.
        // Failures are shown as an error message.
        try {
            JDialogBankDetails dlg = new JDialogBankDetails(this, true, Common.connection, Common.bankDetails, Common.bankAccounts);
            dlg.setVisible(true);
		} catch (Exception ex) {
			Messages.showError(frame, "The company bank details couldn't be updated : " + ex.getMessage(), "Error");
		}
        setCursor(null);
    }
    
    private void onOnlineMenuKeyPressed(MenuKeyEvent evt) {

    }

    private void onOnlineMenuSelected(MenuEvent evt) {

    }

    /**
     * The fixed login address is opened in the default browser; failures are printed only.
     */
    private void onOnlineLinkClicked(MouseEvent evt) {
        try {
            SBDesktop.browse(new URI("https://app.vendor-three.example/login"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onOnlineLinkEntered(MouseEvent evt) {
        onlineLinkMenu.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    /**
     * Makes sure a company is active after startup: with no companies it runs the initial dialog
     * until a company is created, the test company is chosen or data is restored; with one it
     * selects it; with several it opens the chooser. It then shows release notes once, and ends
     * with the GST check, tips, purchase links and GST layout.
     */
    private void initializeCompany() {
    	// The test flag is cleared first on every start. The next line therefore shows the
    	// done-testing menu, and refreshLinkPanes later sets it to match the final test flag.
    	Common.setTestCompany(false);
		doneTestingMenu.setVisible(!Common.isTestCompany());

        if (Common.indiaEdition) {
            orderLicenseMenu.setVisible(!Common.isTestCompany());
        }

        try {
			if (Common.companies.isEmpty()) {
			    JDialogInitial jdi = new JDialogInitial(frame, true);
			    jdi.setVisible(true);
	        	Company createdCompany = null;
	        	// The loop repeats until a company is created or the user picks the test or
	        	// restore path, which break out. Otherwise the initial dialog is shown again.
	        	while (createdCompany == null) {
	        		// When jdi.isFolosit() is true, a new company is created on a separate
	        		// user-data connection. A failure shows an error and leaves createdCompany
	        		// null, so the loop continues.
	        		if(jdi.isFolosit()) {
	        	        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		        		try {
		    				SBConnection userDataConn = new SBConnection(DBConnection.open(Common.userDataPath, "__default__"));
		    				JDialogCreateCompany dlg = new JDialogCreateCompany(frame, true, userDataConn, null);
		    				dlg.setVisible(true);
		    				userDataConn.getConnection().close();
		    		        
		    		        createdCompany = dlg.getCreatedCompany();
		    		        if (createdCompany != null) {
		    		            for (Company company : Common.companies) {
		    		                company.setActive(false);
		    		            }
		    		            createdCompany.setActive(true);
		    		            Common.companies.add(createdCompany);
		    		            Common.selectCompany(createdCompany);
		    	                if(dlg.getCreatedName() != null && !dlg.getCreatedName().isEmpty()) {
		    	                    Messages.showInformation(frame, "You have successfully created the company profile \"" + dlg.getCreatedName() + "\"! This is now the active company.", "Information");
		    	                    Common.setTestCompany(false);
		    	                }
		    		        }
		        		} catch (Exception ex) {
                            ex.printStackTrace();
                            Messages.showError(frame, "The company couldn't be created : " + ex.getMessage(), "Error");
		        		}
		        		setCursor(null);
	        		}
	        		// Choosing test data opens the test company when it differs from the current
	        		// one, moves its sample dates to today once, sets test mode and leaves the
	        		// loop even though no company was created.
	        		if (jdi.isTest()) {
	                    Company selectedCompany = Company.getTestCompany();
	                    if(selectedCompany != null) {
	                        Messages.showHtmlInformation(frame, "<html>You opted to use Sleek Bill with the set of predefined mock data.<br>The documents issued in this mode are sample documents.</html>", "Information");
	                    }
	                    if(selectedCompany != null && !selectedCompany.getName().equals(Common.getSelectedCompany().getName())) {
	                        Common.openCompany(selectedCompany, true, true);
	                    }
		                updateDemoDataDates();

		                Common.setTestCompany(true);
	                    break;
	                }
	        		// Choosing restore leaves the loop with no company created. The restore itself
	        		// is not run here.
	        		if (jdi.isRestaurat()) {	
	                    break;
	        		}
	        		// The initial dialog is shown again only when nothing was created and neither
	        		// test nor restore was chosen, as after a cancelled or failed creation.
	        		if (createdCompany == null && !jdi.isTest() && !jdi.isRestaurat()) {
	        			jdi = new JDialogInitial(frame, true);
		    			jdi.setVisible(true);
	        		}
	        	}
			} else if (Common.companies.size() == 1) {
        		Company company = Common.companies.get(0);
                // A failed select of the single company opens the initial dialog once, with no
                // loop; success runs the fiscal-year check.
                boolean switched = Common.selectCompany(company);
                if(switched) {
                    checkFiscalYear();
                } else {
    			    JDialogInitial jdi = new JDialogInitial(frame, true);
    			    jdi.setVisible(true);
                }
        	} else if (Common.companies.size() > 1) {
        		// With several companies the chooser opens without forcing a choice.
        		switchCompany(false);
        	}
    		// The panes are rebuilt here on every branch. This is the call that finally makes the
    		// dashboard visible after the constructor hid it.
    		refreshLinkPanes();
        } catch (Exception ex) {
			// Any exception from the steps above is shown with its message only. The release-note
			// and GST steps below still run.
			Messages.showError(frame, ex.getMessage(), "Error");
		}
        
        // Release notes are read from the user-data database. When they are due to be shown, they
        // are shown once and the "show" flag is cleared and saved to both the company connection
        // and the user-data connection.
        SBConnection conn = null;
        try{
                conn = new SBConnection(DBConnection.open(Common.userDataPath, "__default__"));
        		Release release = Release.load(conn);
                if(release.isShowNotes()) {
                    new JDialogReleaseNote(frame, true, release.getReleaseNotes()).setVisible(true);
                    release.setShowNotes(false);
                    Release.save(Common.connection.getConnection(), release);
                    release.setShowNotes(false);
                    Release.save(conn.getConnection(), release);
                }
    	} catch (SQLException e) {
			e.printStackTrace();
    	} finally {
                    try {
                        // The user-data connection is always closed in finally, and errors from
                        // closing are ignored.
                        if (conn != null) conn.getConnection().close();
                    } catch (Exception ex) {
                    }
    	}
        // The GST check runs after company setup because it reads the active company's details and
        // may open the taxation-type dialog.
        checkGstActivation();

        if (Common.config.get("tips").equals("true")) {
    		new JDialogTips(frame, true).setVisible(true);
    	}

        // The purchase links run before the GST layout. Both rewrite panes that refreshLinkPanes
        // reset earlier in this method.
        refreshPurchaseLinks();
		refreshGstLayout();
    }
    
    /**
     * Shows the company chooser. When a different company is picked and selected, the first such
     * switch also runs the fiscal-year check, reloads the company list from the dialog and
     * confirms the new active company. When selectCompany fails, the chooser is shown again with
     * the same forceSelect value, and this repeats until a switch succeeds or the user keeps the
     * current company.
     */
    private void switchCompany(boolean forceSelect) throws SQLException {
		JDialogSwitchCompany dlg = new JDialogSwitchCompany(this, forceSelect);
		dlg.setVisible(true);
		Company selectedCompany = dlg.getSelectedCompany();
        // A null selection, or one with the same name as the current company, changes nothing.
        // Companies are compared by name, not identity.
        if(selectedCompany != null && !selectedCompany.getName().equals(Common.getSelectedCompany().getName())) {
        	boolean switched = Common.selectCompany(selectedCompany);
	        if(switched) {
	            if(!companySwitched) {
	                checkFiscalYear();
	                Common.companies = dlg.getCompanies();
	                
	                // The message uses the company's database name when it has one, and its
	                // display name otherwise.
	                Messages.showInformation(frame, "\"" + (selectedCompany.getDbName() == null ? selectedCompany.getName() : selectedCompany.getDbName()) + "\" is now the active company.", "Information");	
	                companySwitched = true;
	            }
	        } else {
	        	switchCompany(forceSelect);
	        }
        }
	}

	/**
	 * Shows purchase features by licence and flags. Purchase orders and bills need the "premium"
	 * level and the inventory-documents flag; vendors need "premium" and the basic-inventory flag;
	 * expenses and the purchase panel need "premium" alone. The purchase pane's HTML is rebuilt to
	 * match.
	 */
	public void refreshPurchaseLinks() {
		String india = Common.config.get("india");
		boolean premium = "premium".equals(india);

		boolean showNewDocs = false;
		boolean showBasicInventory = false;
		// If the flags cannot be loaded, both flags stay false. Premium users then still see
		// expenses but no orders, bills or vendors.
		try {
			Flag activeFlag = Flag.load(Common.connection.getConnection());
			showNewDocs = premium && activeFlag.isInventoryDocs();
			showBasicInventory = premium && activeFlag.isBasicInventory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

    	purchaseOrderItem.setVisible(showNewDocs);
    	purchaseBillItem.setVisible(showNewDocs);
    	purchaseOrdersReportItem.setVisible(showNewDocs);
    	purchaseBillsReportItem.setVisible(showNewDocs);
    	billIcon.setVisible(showNewDocs);
    	purchaseOrderIcon.setVisible(showNewDocs);


		vendorsReportItem.setVisible(showBasicInventory);
		purchaseReportsPanel.setVisible(premium);
		expenseItem.setVisible(premium);
		expensesReportItem.setVisible(premium);
		expensesIcon.setVisible(premium);
		// The pane text is rebuilt with the same CSS as refreshLinkPanes, and the existing
		// listener is kept, since it already handles every key written here.
		StringBuilder sb = new StringBuilder();
    	sb.append("<html>");
    	sb.append("<style type=\"text/css\">.").append(styleClassName).append(" {").append(linkStyle).append("} ");
    	sb.append(".").append(highlightClassName).append(" {");
    	sb.append(highlightLinkStyle).append("} </style>");
		sb.append("<div style='margin-bottom:7px;").append(headingStyle).append("'>");
		sb.append("PURCHASE REPORTS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>");

		// For example, "premium" with only inventory documents enabled lists bills, purchase
		// orders and expenses but not vendors. "paid" builds a heading with no links, and the
		// panel is hidden anyway.
		if (showBasicInventory) {
    	    sb.append("<a href='Vendors' class='style'>Vendors/Suppliers</a><br>");
		}
    	
		if (showNewDocs) {
			sb.append("<a href='Bills' class='style'>Purchase Bills</a><br>");
    	    sb.append("<a href='Purchase Orders' class='style'>Purchase Orders</a><br>");
    	    sb.append("<a href='Expenses' class='style'>Expenses</a><br>");
		} else if (premium) {
			sb.append("<a href='Expenses' class='style'>Expenses</a><br>");
		}

		sb.append("</html>");
		purchaseReportsPane.setText(sb.toString());
	}    
    
    /**
     * Leaves test mode after the user confirms. With no companies it repeats company creation
     * until one is made, falling back to initializeCompany if the creation dialog is cancelled;
     * with one company it selects it; with several it forces a choice in the chooser.
     */
    private void switchFromTestData() {
        if(Messages.showConfirmation(frame, "<html>You are currently using a test database.<br>Do you wish to start using the the program with your own data?</html>",
                "Confirmation") != JOptionPane.OK_OPTION) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	try {
			if (Common.companies.isEmpty()) {
				Company createdCompany = null;
				// A creation that throws shows an error and loops back to the creation dialog, so
				// only a cancel or a success ends the loop.
				while (createdCompany == null) {
	        		try {
	    				SBConnection userDataConn = new SBConnection(DBConnection.open(Common.userDataPath, "__default__"));
	    				JDialogCreateCompany dlg = new JDialogCreateCompany(this, true, userDataConn, null);
	    				dlg.setVisible(true);
	    				userDataConn.getConnection().close();
	    		        
	    		        createdCompany = dlg.getCreatedCompany();
	    		        if (createdCompany != null) {
	    		            for (Company company : Common.companies) {
	    		                company.setActive(false);
	    		            }
	    		            createdCompany.setActive(true);
	    		            Common.companies.add(createdCompany);
	    		            Common.selectCompany(createdCompany);
	    	                if(dlg.getCreatedName() != null && !dlg.getCreatedName().isEmpty()) {
	    	                    Messages.showInformation(frame, "You have successfully created the company profile \"" + dlg.getCreatedName() + "\"! This is now the active company.", "Information");
	    	                    Common.setTestCompany(false);
	                	        // Tips and the GST layout refresh are shown here only for a newly
	                	        // created company with a non-empty name.
	                	        if (Common.config.get("tips").equals("true")) {
	                        		new JDialogTips(frame, true).setVisible(true);
	                        	}
	    	                    if (dlg.isSaved()) {
	                                refreshGstLayout();
	                            }
	    	                }
	    		        } else {
	    		        	// A cancelled creation hands control to initializeCompany, which runs
	    		        	// the full startup selection again, including the test and restore
	    		        	// choices.
	    		        	initializeCompany();
	    		        	setCursor(null);
	    		        	return;
	    		        }
	        		} catch (Exception ex) {
	        			Messages.showError(frame, "The company couldn't be created : " + ex.getMessage(), "Error");
	        		}
				}
                setCursor(null);
	            switchCompanyItem.setVisible(false);
			} else if (Common.companies.size() == 1) {
        		Company company = Common.companies.get(0);
                Common.selectCompany(company);
                checkFiscalYear();
                switchCompanyItem.setVisible(false);
        	} else if (Common.companies.size() > 1) {
        		// Forcing the selection here keeps the user from closing the chooser without
        		// picking a real company.
        		switchCompany(true);
        	}
    		// The panes are rebuilt after any branch, so the test menus and links reflect the test
    		// flag as it now stands.
    		refreshLinkPanes();
            switchToTestItem.setVisible(true);
    	} catch (SQLException e) {
			e.printStackTrace();
    	}
        setCursor(null);
    }

    /**
     * Moves the dates of the demo invoices and estimates to the current date, once.
     */
    private void updateDemoDataDates() {
        // Runs only while "utdb" is exactly "false". It is set to "true" at the end, even after
        // errors, so the move happens once per data set.
        if(!Common.config.get("utdb").equals("false")) {
            return;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

	        // Invoices are read newest number first, by casting the number column to an integer.
	        // Only rows whose "deleted" value is "n" are changed.
	        Dao<InvoiceEntity, Integer> invoiceDao = DaoManager.createDao(Common.connection.getConnection(), InvoiceEntity.class);
	        PreparedQuery<InvoiceEntity> pq = invoiceDao.queryBuilder()
	       		.orderByRaw(" CAST(number as INTEGER) DESC ")
	       		.where().eq("deleted", "n").prepare();
	        List<InvoiceEntity> invoices = invoiceDao.query(pq);
	    	
	        // Every three invoices the issue date steps back one day, so invoices 1 to 3 get
	        // today, 4 to 6 yesterday, and so on.
	        int ct = 0;
	        for(InvoiceEntity i : invoices) {
	            Date due = i.getDueDate();
	            Date issue = i.getIssueDate();
	            Calendar cal = Calendar.getInstance();
	            cal.setTime(calendar.getTime());
	            if(due != null && issue != null) {
	                // The original due gap in whole days is kept: 30 days and 5 hours becomes 30,
	                // since integer division truncates. That gap is added to the new issue date,
	                // so a 30-day invoice issued today is due in 30 days.
	                int diff = (int) ((due.getTime() - issue.getTime()) / 1000 / 60 / 60 / 24);
	                cal.add(Calendar.DAY_OF_MONTH, diff);
	                i.setDueDate(cal.getTime());
	            } else {
	                // An invoice missing either date loses its due date entirely.
	                i.setDueDate(null);
	            }
	            // The issue date is set before the counter moves the calendar back, so the third
	            // invoice of a group still gets that group's date.
	            i.setIssueDate(calendar.getTime());

	            ct++;
	            if(ct == 3) {
	                calendar.add(Calendar.DAY_OF_MONTH, -1);
	                ct = 0;
	            }
	    		invoiceDao.update(i);
	        }
	        // These raw statements set sample display flags and fill sample tax identifiers into
	        // the company and client rows. Client values get the row id appended, so each client's
	        // differs.
	        invoiceDao.executeRawNoArgs("update flags set total_in_words = 1;");
	        invoiceDao.executeRawNoArgs("update flags set estimate_label = 'Quotation';");
	        invoiceDao.executeRawNoArgs("update company_details set tin = '14123456789';");
	        invoiceDao.executeRawNoArgs("update company_details set pan = 'AAAAA9999A';");
	        invoiceDao.executeRawNoArgs("update company_details set stn = 'AAAAA9999AST001';");
	        invoiceDao.executeRawNoArgs("update clients set tin = '141234567' || id;");

	        // Company details are reloaded so the in-memory copy holds the sample identifiers
	        // written above.
	        Common.companyDetails = CompanyDetails.findLatest(Common.connection.getConnection());
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // Estimates get the same treatment as invoices, with their validity date instead of a
            // due date, and their own counter starting again from today.
            Dao<EstimateEntity, Integer> estimateDao = DaoManager.createDao(Common.connection.getConnection(), EstimateEntity.class);
	        PreparedQuery<EstimateEntity> pq = estimateDao.queryBuilder()
	       		.orderByRaw(" CAST(number as INTEGER) DESC ")
	       		.where().eq("deleted", "n").prepare();
	        List<EstimateEntity> estimates = estimateDao.query(pq);

	        int ct = 0;
	        for(EstimateEntity e : estimates) {
	            Date due = e.getValidUntil();
	            Date issue = e.getIssueDate();
	            Calendar cal = Calendar.getInstance();
	            cal.setTime(calendar.getTime());
	            if(due != null && issue != null) {
	                int diff = (int) ((due.getTime() - issue.getTime()) / 1000 / 60 / 60 / 24);
	                cal.add(Calendar.DAY_OF_MONTH, diff);
	                e.setValidUntil(cal.getTime());
	            } else {
                    e.setValidUntil(null);
	            }

	            e.setIssueDate(calendar.getTime());

	            ct++;
	            if(ct == 3) {
	                calendar.add(Calendar.DAY_OF_MONTH, -1);
	                ct = 0;
	            }
	    		estimateDao.update(e);
	        }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

       	try {
			// The demo path also records the "premium" level in the config, which is what makes
			// purchase links and the note dialogs available in test mode.
			Common.config.set("india", "premium");
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
        
       	Common.config.set("utdb", "true");
    }

    /**
     * The low-stock icon and its count label are shown or hidden together.
     */
    public void setVisibleLowStockItemLabels(boolean visible) {
    	lowStockCountLabel.setVisible(visible);
    	lowStockIcon.setVisible(visible);
    }

    /**
     * The four counter setters write the number as plain decimal text into their labels, with no
     * formatting.
     */
    public void setUnpaidInvoicesCount(int count) {
        unpaidInvoicesCountLabel.setText(Integer.toString(count));
    }

    public void setOverdueQuotesCount(int count) {
        overdueQuotesCountLabel.setText(Integer.toString(count));
    }

    public void setLowStockItemsCount(int count) {
        lowStockCountLabel.setText(Integer.toString(count));
    }

    public void setUnpaidBillsCount(int count) {
        unpaidBillsCountLabel.setText(Integer.toString(count));
    }


    /**
     * Clears any link highlight when the pointer leaves a pane, so a link does not stay
     * highlighted after the pointer moves off the HTML.
     */
    class MouseExitedHyperlink extends MouseAdapter {
		@Override
		public void mouseExited(MouseEvent e) {
			clearHoveredLink();
	    	mainPanel.repaint();
		}
    }
    
    /**
     * Highlights the anchor under the pointer and clears the highlight over plain text. Dragging
     * is ignored.
     */
    class MouseMotionHyperlink implements MouseMotionListener {
		@Override
		public void mouseDragged(MouseEvent e) {}

		@Override
		public void mouseMoved(MouseEvent e) {
            // The listener is attached only to editor panes, but the source is checked anyway
            // before the cast.
            if(e.getSource() instanceof JEditorPane) {
                JEditorPane editor = (JEditorPane) e.getSource();
                Point pt = new Point(e.getX(), e.getY());
                // viewToModel returns -1 when the point maps to no text position, and such points
                // are skipped without clearing the current highlight.
                int pos = editor.viewToModel(pt);
                if (pos >= 0) {
                    HTMLDocument hdoc = (HTMLDocument) editor.getDocument();
                    Element elem = hdoc.getCharacterElement(pos);
                    if (elem != null) {
                        AttributeSet a = elem.getAttributes();
                        // Text inside an anchor carries the A tag as a character attribute whose
                        // value is the anchor's own attribute set. That set is what applyLinkStyle
                        // edits.
                        AttributeSet anchor = (AttributeSet) a.getAttribute(HTML.Tag.A);
                        if (anchor != null)
                            highlightLink(hdoc, elem, highlightClassName);
                        else
                            clearHoveredLink();
                        // The repaint is on mainPanel, which contains every pane, so a highlight
                        // cleared in one pane and set in another are both redrawn.
                        mainPanel.repaint();
                    }
                }
            }
		}
    }
    
    
	/**
	 * The old link's class is restored before both fields are cleared. With no hovered link,
	 * applyLinkStyle does nothing because it checks hoveredElement first.
	 */
	private void clearHoveredLink() {
	    applyLinkStyle(hoveredDocument, hoveredElement, null);
	    hoveredElement = null;
	    hoveredDocument = null;
	}
	
	/**
	 * Hovering the same element again does nothing. This stops oldClass from being saved a second
	 * time, which would overwrite it with the highlight class and leave the link highlighted after
	 * the pointer leaves.
	 */
	private void highlightLink(HTMLDocument doc, Element hyperlinkElement,
            String styleName) {
	    if (hyperlinkElement != hoveredElement) {
	            clearHoveredLink();
	
	            hoveredElement = hyperlinkElement;
	            hoveredDocument = doc;
	            applyLinkStyle(doc, hyperlinkElement, styleName);
	    }
	}
	
	/**
	 * Sets the highlight class on the link, or restores its previous class when styleName is null.
	 */
	private void applyLinkStyle(HTMLDocument doc, Element el, String styleName) {
		// This guard uses the hoveredElement field, not the argument. highlightLink sets that
		// field just before calling here, and clearHoveredLink calls here before nulling it.
		if (hoveredElement != null) {
	        AttributeSet a = el.getAttributes();
	        AttributeSet anchor = (AttributeSet) a.getAttribute(HTML.Tag.A);
	        if (anchor != null) {
	            if (anchor instanceof MutableAttributeSet) {
	                MutableAttributeSet aTag = (MutableAttributeSet) anchor;
	                if(styleName != null) {
	                    // The anchor's class is saved under "oldClass" on the anchor's own
	                    // attribute set, so each link remembers its own class.
	                    aTag.addAttribute("oldClass", anchor.getAttribute(HTML.Attribute.CLASS).toString());
	                    aTag.addAttribute(HTML.Attribute.CLASS, highlightClassName);
	                } else {
	    	            // On restore the saved "oldClass" value is written back as the class.
	    	            aTag.addAttribute(HTML.Attribute.CLASS, anchor.getAttribute("oldClass").toString());    	
	                }
	            }
	        }
	
	        final int start = el.getStartOffset();
	        final int end = el.getEndOffset();
	        // Merging the attributes back over the element's own range (replace is false) makes
	        // the document fire a change, and the view restyles the link with the new class.
	        doc.setCharacterAttributes(start, end - start, a, false);
	    }
	}

    /**
     * On the first run, when "fiscal_year_setup" is "false", the fiscal-year setup dialog opens.
     * Afterwards the current fiscal year is refreshed, and any pending numbering-reset notice is
     * shown once and cleared.
     */
    public void checkFiscalYear() {
        if(Common.config.get("fiscal_year_setup").equals("false")) {
            JDialogFiscalYearSetup dlg = new JDialogFiscalYearSetup(this, true);
            dlg.setVisible(true);
        } else {
            FiscYear.refreshCurrent();
            String message = Common.config.get("fiscal_year_numbering_reset");
            if(!"".equals(message)) {
                Messages.showInformation(this, message, "Information");
                Common.config.set("fiscal_year_numbering_reset", "");
            }
        }
    }

	/**
	 * Applies the licence state: it sets the note icons for the taxation type and decides the
	 * licence menu's visibility. It ends the program for the two special day values handled below.
	 * When days remaining pass a threshold or an expiry is near, it opens the plan chooser and may
	 * exit or force a company switch if no plan is activated.
	 */
	public void checkLicense() {
		Company company = Common.activeCompany;
        if(Common.companyDetails != null) {
            creditNoteIcon.setIcon(new ImageIcon("./images/buttons/" + (Common.companyDetails.getTaxationType() == 2 ? "sr-normal.png" : "cn-normal.png")));
            debitIcon.setIcon(new ImageIcon("./images/buttons/" + (Common.companyDetails.getTaxationType() == 2 ? "pr-normal.png" : "db-normal.png")));
        }
		// The online status and the initial day count are read once. The second block below
		// compares against this first value, even after the first block has rechecked the licence.
		Company.OnlineStatus onlineStatus = company != null ? company.getOnlineStatus() : null;
        int nrZile = Common.checkLicenseDays(Common.connection);
        // The general edition shows the licence menu unless the day count is -1, or always in test
        // mode. The India edition shows it at every level except "premium".
        if (!Common.indiaEdition) {
    		orderLicenseMenu.setVisible(nrZile != -1 || Common.isTestCompany());
        } else {
		    orderLicenseMenu.setVisible(!Common.config.get("india").equals("premium"));
        }
        // This exact value shows a message about a database saved by a newer program version, then
        // exits.
        if (nrZile == 56842) {
        	new JDialogHTMLMessage(this, true, "<html><div style='font-family:Tahoma;font-size:12;margin:5px;'>You can not open in program version " + 
        			Common.getYear() + " a database that was saved on a superior version!</div></html>").setVisible(true);
        	System.exit(0);
        }

        // This exact value shows a message that the licence is not valid for this version, then
        // exits.
        if (nrZile == 66842) {
        	new JDialogHTMLMessage(this, true, "<html><div style='font-family:Tahoma;font-size:12;margin:5px;'>" +
					"Your license is not valid for version " + Common.getYear()).setVisible(true);
        	System.exit(0);
        }

        // The plan chooser opens at 10 days or more in the India edition, 7 or more elsewhere. For
        // example, India with 12: with one company and no activation the program keeps running,
        // but from 16 (more than 15) it exits. With several companies and no activation, a company
        // switch is forced instead.
        if (nrZile >= (Common.indiaEdition ? 10 : 7)) {
			JDialogChoosePlan jdcp = new JDialogChoosePlan(frame, true, 2);
			jdcp.setVisible(true);

            if(Common.companies.size() == 1 && (!jdcp.isActivated())) {
            	if (nrZile > 15) {
            		System.exit(0);
            	}
            } else if(Common.companies.size() > 1 && (!jdcp.isActivated())) {
        		try {
        			switchCompany(true);
    	            refreshLinkPanes();
    			} catch (SQLException ex) {
                    ex.printStackTrace();
    			}
            }
        	// refresh the number of days
            if (Common.checkLicenseDays(Common.connection) < 0 && !Common.isTestCompany()) {
	            // After the chooser, a negative recount outside test mode updates the licence menu
	            // in the same way as onAboutAction.
	            if (!Common.indiaEdition) {
	        		orderLicenseMenu.setVisible(false);
	        	} else {
        			orderLicenseMenu.setVisible(Common.config.get("india").equals("free") || Common.config.get("india").equals("paid"));
        			orderLicenseMenu.setText("Upgrade License");
        			refreshPurchaseLinks();
        		}
            }
        }
        // This applies only when there is an active company with no online status and the first
        // day count was -1. That is the only case that looks at the expiration date.
        if (company != null && onlineStatus == null && nrZile == -1) {
            // Whole days until expiry, truncated: 13.9 days gives 13, which is below 14, so the
            // plan chooser opens. An already past date gives a negative number, which also opens
            // it.
            int nrZileExp = (int)((Common.getExpirationDate(Common.connection).getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
            if (nrZileExp < 14) {
    			JDialogChoosePlan jdcp = new JDialogChoosePlan(frame, true, 2);
    			jdcp.setVisible(true);

                // Here a single company with no activation exits at once, with no day threshold,
                // unlike the first block.
                if(Common.companies.size() == 1 && (!jdcp.isActivated())) {
                    System.exit(0);
                } else if(Common.companies.size() > 1 && (!jdcp.isActivated())) {
            		try {
            			switchCompany(true);
        	            refreshLinkPanes();
        			} catch (SQLException ex) {
                        ex.printStackTrace();
        			}
                }
            	// refresh the number of days
                if ((nrZile = Common.checkLicenseDays(Common.connection)) < 0 && !Common.isTestCompany()) {
                	if (!Common.indiaEdition) {
                		orderLicenseMenu.setVisible(false);
                	} else {
            			orderLicenseMenu.setVisible(Common.config.get("india").equals("free") || Common.config.get("india").equals("paid"));
            			orderLicenseMenu.setText("Upgrade License");
            			refreshPurchaseLinks();
            		}
                }
            }
        }
	}

    /**
     * Lets other code replace the licence menu's label.
     */
    public void setOrderText(String text) {
        orderLicenseMenu.setText(text);
    }

    public void setOrderVisible(boolean visible) {
        orderLicenseMenu.setVisible(visible);
    }

	/**
	 * Decides GST mode once for companies located in India. While gst_activated is empty, it asks
	 * for the taxation type: a saved choice of 0 or 1 turns GST on and creates the GST taxes;
	 * closing without saving stores taxation type 2 and turns GST off. A saved choice of any other
	 * type leaves the value empty, so the question is asked again on the next call. Companies
	 * outside India are set to "false" straight away.
	 */
	public void checkGstActivation(){
		if("".equals(Common.config.get("gst_activated")) && Common.companyDetails.getState() != null && "India".equals(Common.companyDetails.getState().getCountry())){
			JDialogChooseTaxationType t = new JDialogChooseTaxationType(this, true);
			t.setVisible(true);
			// The GST taxes are created only when GST is switched on here. A failure is printed,
			// and the flag stays "true".
			if(t.isSaved() && (Common.companyDetails.getTaxationType() == 0 || Common.companyDetails.getTaxationType() == 1)){
				Common.config.set("gst_activated", "true");
				try {
					Tax.createGstTaxes(Common.connection.getConnection());
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				refreshGstLayout();
			}else if(!t.isSaved()){
                try {
                    Common.companyDetails.setTaxationType(2);
					Common.companyDetails.update();
                } catch (Exception ex) {
					ex.printStackTrace();
                }
				Common.config.set("gst_activated", "false");
			}
		}
		else if("".equals(Common.config.get("gst_activated"))){
			// An empty value for a company outside India, or with no state set, becomes "false",
			// so the question is never asked for it.
			Common.config.set("gst_activated", "false");
		}
		// This runs on every path, so the layout always matches the stored value. That includes
		// restoring the GST links that a preceding refreshLinkPanes removed from the tools pane.
		refreshGstLayout();
	}
}
