package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class MyBundleTest
{
    /** The HarpLite skin loads this bundle at start; without it the program dies there. */
    @Test
    void liteBundleIsShipped()
    {
        assertDoesNotThrow(() -> ResourceBundle.getBundle(MyBundle.strResourceNameLite));
    }
}
