package dorvonex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import dorvonex.Library.MyBundle;

/**
 * Drives the windows as a user would: waits for them, clicks their buttons on the Swing thread.
 */
class Gui
{
    static void until(BooleanSupplier condition) throws Exception
    {
        for (int ix = 0; !condition.getAsBoolean(); ix++) {
            if (ix > 400)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Waits for a showing window of the given class.
     */
    static <T extends Window> T window(Class<T> type) throws Exception
    {
        Window[] found = new Window[1];
        until(() -> {
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    found[0] = window;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static AbstractButton button(Container container, String szText)
    {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && szText.equals(((AbstractButton)component).getText()))
                return (AbstractButton)component;
            if (component instanceof Container) {
                AbstractButton button = button((Container)component, szText);
                if (button != null)
                    return button;
            }
        }
        return null;
    }

    /**
     * Clicks the button with the given text once it is enabled; later, so a modal dialog it opens
     * does not block the test.
     */
    static void click(Container container, String szText) throws Exception
    {
        until(() -> button(container, szText) != null && button(container, szText).isEnabled());
        SwingUtilities.invokeLater(() -> button(container, szText).doClick());
    }

    static Component find(Container container, Class<?> type)
    {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                return component;
            if (component instanceof Container && find((Container)component, type) != null)
                return find((Container)component, type);
        }
        return null;
    }

    /**
     * Every label and text of a window, one a line, as the user sees them.
     */
    static String text(Container container)
    {
        StringBuilder sb = new StringBuilder();
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel)
                sb.append(((JLabel)component).getText()).append('\n');
            if (component instanceof JTextComponent)
                sb.append(((JTextComponent)component).getText()).append('\n');
            if (component instanceof Container)
                sb.append(text((Container)component));
        }
        return sb.toString();
    }

    /**
     * Types the password into the login window and clicks Log In.
     */
    static void enter(RooterLogin login, String szPassword) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> login.Set_Password(szPassword));
        click(login, MyBundle.getString("LoginButtonMsg"));
    }

    /**
     * Starts the controller, logs in with the stand-in's admin/admin and waits for Status.
     */
    static SureConnect login() throws Exception
    {
        SureConnect controller = new SureConnect();
        controller.start();
        RooterLogin login = window(RooterLogin.class);
        enter(login, "admin");
        window(Status.class);
        return controller;
    }

    static void disposeAll() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }
}
