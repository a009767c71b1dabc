/*
 * Checks CFileIni on a file in a temporary folder. Opening an absent file fails unless the second
 * constructor argument is true. Written keys read back in the order they were first written, and
 * absent keys or sections give an empty string or null.
 */
package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CFileIniTest
{
    @TempDir
    Path m_Dir;

    @Test
    void writesReadBackAndMissingPartsGiveDefaults() throws Exception
    {
        String szFile = m_Dir.resolve("test.ini").toString();
        // The one-argument constructor throws FileNotFoundException while the file does not exist
        // yet; the next statement creates it through the two-argument form.
        assertThrows(FileNotFoundException.class, () -> new CFileIni(szFile));

        new CFileIni(szFile, true).writeString("SPECIFICAPPLIST", "Web", "80-90 # Disabled", true);
        CFileIni ini = new CFileIni(szFile);
        ini.writeString("SPECIFICAPPLIST", "Mail", "25; 110");
        // Web is written again after Mail, yet readSection still lists Web first, so rewriting a
        // key keeps its place.
        ini.writeString("SPECIFICAPPLIST", "Web", "443 # Enabled", true);
        ini.writeString("CURRENTISP", "Password", "00AF", true);

        CStringList keys = new CFileIni(szFile).readSection("SPECIFICAPPLIST");
        assertEquals(2, keys.GetCount());
        assertEquals("Web", keys.Get(0));
        assertEquals("Mail", keys.Get(1));
        // The value keeps its " # Enabled" tail, so a '#' inside a value is not cut off as a
        // comment.
        assertEquals("443 # Enabled", ini.readString("SPECIFICAPPLIST", "Web"));
        assertEquals("25; 110", ini.readString("SPECIFICAPPLIST", "Mail"));
        assertEquals("", ini.readString("SPECIFICAPPLIST", "Ftp"));
        assertEquals("", ini.readString("CUSTOM", "language"));
        // A section that was never written gives null from readSection, not an empty list.
        assertNull(ini.readSection("CUSTOM"));

        ini.deleteSection("SPECIFICAPPLIST");
        ini.deleteSection("CUSTOM");
        assertNull(ini.readSection("SPECIFICAPPLIST"));
        // Deleting one section, or one that is absent, leaves the other sections intact.
        assertEquals("00AF", ini.readString("CURRENTISP", "Password"));
    }
}
