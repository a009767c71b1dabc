/*
 * Checks StringParser on the wireless status text. The format yields five fields, the first taken
 * from the tssi line when the radio is on. A %d directive or an unclosed quote throws
 * ParseFormatException.
 */
package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringParserTest
{
    /** The format of Wireless.ParseWirelessStatus. */
    static final String FORMAT = "%s'tssi: CCK'%s-'close is'%T-'essid is'.'\r\n'%s-'wepstatus is'%s-'auth is'";

    static final String STATUS = "close is 0\r\nessid is My.Home.\r\nwepstatus is 1\r\nauth is open\r\n";

    @Test
    void readsWirelessStatusWithRadioOnAndOff()
    {
        StringParser parser = new StringParser();
        parser.setString("wl0 tssi: CCK 17\r\n" + STATUS);
        // The '.' after the SSID in the format drops the trailing dot, so "My.Home." reads as
        // "My.Home".
        assertArrayEquals(new String[] {"tssi: CCK", "0", "My.Home", "1", "open"}, parser.parseStr(FORMAT));

        parser.setString(STATUS);
        // Without the tssi line the first field comes back empty while the rest still match, so
        // the radio-off text needs no second format.
        assertArrayEquals(new String[] {"", "0", "My.Home", "1", "open"}, parser.parseStr(FORMAT));
    }

    @Test
    void badFormatThrows()
    {
        StringParser parser = new StringParser();
        parser.setString(STATUS);
        assertThrows(ParseFormatException.class, () -> parser.parseStr("%d-'close is'"));
        assertThrows(ParseFormatException.class, () -> parser.parseStr("%s-'close is"));
    }
}
