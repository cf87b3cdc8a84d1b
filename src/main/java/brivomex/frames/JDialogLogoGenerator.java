/*
 * Lets the user pick an image, scales it up or down to fit inside the width by height box,
 * previews it and writes it as a PNG. If the constructor is given a path to an existing file, that
 * logo is shown only as a preview. scaled stays null until an image is chosen, and Save refuses to
 * run before then. Save writes a file named after the selected company's database name into the
 * data folder. When save is true, it also stores that path on the company details and updates
 * them.
 */
package brivomex.frames;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import brivomex.Common;
import brivomex.Messages;

/**
 * The company logo: an image file chosen by the user, scaled to fit the width x height box of
 * the invoice layout. Save writes it as a PNG into the data folder and, when save is set, makes
 * it the company's logo; Cancel changes nothing.
 */
public class JDialogLogoGenerator extends JDialogForm {

    private static final String TITLE = "Logo Setup";

    private final boolean save;
    private final int width;
    private final int height;
    private BufferedImage scaled;
    private JLabel previewLabel;

    public JDialogLogoGenerator(Frame parent, boolean modal, boolean save, String logo, int width, int height) {
        super(parent, modal, TITLE);
        this.save = save;
        this.width = width;
        this.height = height;
        initComponents();
        // The existing logo is only previewed and is not loaded into scaled, so Save still needs a
        // newly chosen image.
        if (logo != null && new File(logo).isFile()) {
            previewLabel.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(logo)));
        }
    }

    private void initComponents() {
        previewLabel = new JLabel("", SwingConstants.CENTER);
        previewLabel.setName("previewLabel");
        // The two extra pixels in each direction leave room for the etched border.
        previewLabel.setPreferredSize(new Dimension(width + 2, height + 2));
        previewLabel.setBorder(BorderFactory.createEtchedBorder());
        addRow("Logo (" + width + " x " + height + "):", previewLabel, "previewLabel");
        addButton("Choose image...", "chooseButton", this::onChooseAction);
        addButton("Save", "saveButton", this::onSaveAction);
        addButton("Cancel", "cancelButton", evt -> dispose());
        layoutForm(null);
    }

    private void onChooseAction(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Images (png, jpg, gif, bmp)", "png", "jpg", "jpeg", "gif", "bmp"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            BufferedImage image = ImageIO.read(chooser.getSelectedFile());
            // ImageIO.read returns null when no reader understands the file, and that case is
            // reported through the catch block below.
            if (image == null) {
                throw new IllegalArgumentException("The file is not an image.");
            }
            // One ratio is used for both axes, which keeps the aspect ratio and also enlarges
            // small images. Example: a 400x100 image in a 200x100 box gives min(0.5, 1.0) = 0.5,
            // so the result is 200x50.
            double ratio = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
            // Each side is at least one pixel, so a very thin image still yields a valid
            // BufferedImage.
            int w = Math.max(1, (int) Math.round(image.getWidth() * ratio));
            int h = Math.max(1, (int) Math.round(image.getHeight() * ratio));
            // ARGB keeps any transparency from PNG or GIF sources.
            scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = scaled.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            previewLabel.setIcon(new ImageIcon(scaled));
        } catch (Exception ex) {
            Messages.showError(this, "The image could not be read: " + ex.getMessage(), TITLE);
        }
    }

    private void onSaveAction(ActionEvent evt) {
        if (scaled == null) {
            Messages.showError(this, "Please choose an image first.", TITLE);
            return;
        }
        try {
            File file = new File(Common.dataFolder, "logo_" + Common.getSelectedCompany().getDbName() + ".png");
            // The write replaces any earlier logo file for the same company.
            ImageIO.write(scaled, "png", file);
            if (save) {
                Common.companyDetails.setLogo(file.getPath());
                Common.companyDetails.update();
            }
            // The dialog closes only after the write succeeds, and, when save is set, only after
            // the company details are updated as well.
            dispose();
        } catch (Exception ex) {
            Messages.showError(this, "The logo could not be saved: " + ex.getMessage(), TITLE);
        }
    }
}
