package brivomex;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import brivomex.frames.MainFrame;

/**
 * Starts the program from the project folder: ./data holds the databases, ./images the icons.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        Common.init();
        SwingUtilities.invokeLater(() -> {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            MainFrame frame = new MainFrame();
            Common.setMainFrame(frame);
            frame.setVisible(true);
        });
    }
}
