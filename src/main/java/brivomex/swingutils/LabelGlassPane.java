package brivomex.swingutils;

import javax.swing.JPanel;

/** STUB */
public class LabelGlassPane extends JPanel {
}
