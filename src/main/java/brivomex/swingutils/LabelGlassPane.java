package brivomex.swingutils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A glass pane that greys the window and shows a text label in its middle while the program is
 * busy. While it shows, it takes the mouse clicks, so the window below cannot be used.
 */
public class LabelGlassPane extends JPanel {

    private final JLabel label = new JLabel();

    public LabelGlassPane() {
        super(new GridBagLayout());
        setOpaque(false);
        label.setName("glassLabel");
        label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(12, 24, 12, 24)));
        add(label);
        addMouseListener(new MouseAdapter() { });
        addMouseMotionListener(new MouseAdapter() { });
    }

    /** Shows the text over the window and paints it at once, for work done on the event thread. */
    public void showText(String text) {
        label.setText(text);
        setVisible(true);
        if (getWidth() > 0) {
            validate();
            paintImmediately(0, 0, getWidth(), getHeight());
        }
    }

    public void hideText() {
        setVisible(false);
    }

    public String getText() {
        return label.getText();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(0, 0, 0, 70));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
