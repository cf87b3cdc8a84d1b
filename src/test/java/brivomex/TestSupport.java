package brivomex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assertions;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import brivomex.db.DBConnection;
import brivomex.entities.CompanyDetailsEntity;
import brivomex.entities.StateEntity;
import brivomex.frames.MainFrame;

/**
 * Drives the program as a user does: a fresh data folder, the main window, and the modal dialogs
 * found among the showing windows and answered by clicking their buttons.
 */
public class TestSupport {

    /** Points the program at a new, empty data folder and loads it. */
    public static void freshData() throws Exception {
        closeWindows();
        Common.dataFolder = Files.createTempDirectory("brivomex").toString();
        Common.setMainFrame(null);
        Common.init();
    }

    /** Builds the main window as Main does, without showing it. */
    public static MainFrame mainFrame() throws Exception {
        AtomicReference<MainFrame> ref = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> ref.set(new MainFrame()));
        Common.setMainFrame(ref.get());
        return ref.get();
    }

    /**
     * Adds a company straight to the data folder (details row and user-data row), with its state
     * in the given country, and selects it.
     */
    public static Company newCompany(String name, String country) throws Exception {
        JdbcConnectionSource source = DBConnection.open(Common.dataFolder, name);
        CompanyDetailsEntity details = new CompanyDetailsEntity();
        details.setName(name);
        details.setTaxationType(2);
        StateEntity state = DaoManager.createDao(source, StateEntity.class).queryForEq("country", country).get(0);
        details.setState(state);
        DaoManager.createDao(source, CompanyDetailsEntity.class).create(details);
        source.close();
        Company company = new Company(name, name);
        Company.save(Common.getUserData().getConnection(), company);
        Common.companies.add(company);
        Common.selectCompany(company);
        return company;
    }

    /** Runs the step on the event thread without waiting: for steps that open a modal dialog. */
    public static void later(Runnable step) {
        SwingUtilities.invokeLater(step);
    }

    public static void onEdt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    /** Runs a (private) method of the object on the event thread; the latch opens when it returns. */
    public static CountDownLatch call(Object target, String name, Object... args) {
        CountDownLatch done = new CountDownLatch(1);
        later(() -> {
            try {
                for (Method m : target.getClass().getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        m.invoke(target, args);
                    }
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } finally {
                done.countDown();
            }
        });
        return done;
    }

    public static void finished(CountDownLatch done) throws InterruptedException {
        Assertions.assertTrue(done.await(10, TimeUnit.SECONDS), "the step did not finish");
    }

    /** Waits for a message box, checks its text and presses the button. */
    public static void answer(String expected, String button) throws Exception {
        JDialog box = waitForMessage();
        Assertions.assertTrue(messageText(box).contains(expected), messageText(box));
        click(box, button);
        waitClosed(box);
    }

    /** Waits up to ten seconds for a showing window of the class. */
    public static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showed");
    }

    /** Waits for a showing message box and returns it. */
    public static JDialog waitForMessage() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No message box showed");
    }

    /** The message text of a message box. */
    public static String messageText(JDialog box) {
        Object message = find(box, JOptionPane.class).get(0).getMessage();
        return message instanceof javax.swing.JEditorPane ? ((javax.swing.JEditorPane) message).getText() : String.valueOf(message);
    }

    /** Clicks the button with this text in the window, on the event thread, without waiting. */
    public static void click(Container window, String text) {
        for (AbstractButton b : find(window, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                later(b::doClick);
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /** The components of the type inside the container, in depth-first order. */
    public static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /** The component with this name inside the container. */
    public static <T> T named(Container root, Class<T> type, String name) {
        for (T c : find(root, type)) {
            if (name.equals(((Component) c).getName())) {
                return c;
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " named " + name);
    }

    /** Waits until the window is gone. */
    public static void waitClosed(Window w) throws InterruptedException {
        for (int i = 0; i < 200 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        if (w.isShowing()) {
            throw new AssertionError(w.getClass().getSimpleName() + " is still open");
        }
    }

    /** Disposes every window left by a test. */
    public static void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs MainFrame's private handler of this name (given a null event) as its menu item or link does. */
    public static CountDownLatch handler(MainFrame frame, String name) {
        return call(frame, name, (Object) null);
    }
}
