package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest
{
    @TempDir
    Path m_Dir;

    @Test
    void checksHeaderAnnexAndSize() throws Exception
    {
        Path annexA = Files.write(m_Dir.resolve("a.bin"), "HARP A 2.1.0\r\n\u0001\u0002".getBytes(StandardCharsets.ISO_8859_1));
        Path annexB = Files.write(m_Dir.resolve("b.bin"), "HARP B 2.1.0\n".getBytes(StandardCharsets.ISO_8859_1));
        Path noHeader = Files.write(m_Dir.resolve("c.bin"), "HARP A\n".getBytes(StandardCharsets.ISO_8859_1));

        FileUtils file = new FileUtils(annexA.toString(), false);
        assertTrue(file.isValidFile() && file.isAnnexAFile());
        assertEquals(16, file.getLen());
        assertFalse(new FileUtils(annexA.toString(), true).isValidFile());

        file = new FileUtils(annexB.toString(), false);
        assertTrue(file.isValidFile() && !file.isAnnexAFile());

        assertFalse(new FileUtils(noHeader.toString(), false).isValidFile());

        file = new FileUtils(m_Dir.resolve("missing.bin").toString(), false);
        assertEquals(0, file.getLen());
        assertFalse(file.isValidFile());
    }
}
