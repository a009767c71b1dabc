package dorvonex;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests that run the program against the modem stand-in: before each test it starts
 * the stand-in on a free port and lays out the working directory as dist/, with sureconnect.ini
 * pointing [ROUTER] at the stand-in; after it, it closes every window and stops the stand-in.
 */
abstract class StandIn
{
    static final Path BASE = Path.of(System.getProperty("basedir", "../.."));

    Process m_Process;
    int m_nPort;

    @BeforeEach
    void startStandIn() throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0)) {
            m_nPort = socket.getLocalPort();
        }
        for (String szFile : new String[] { "isp.ini", "firewall.ini" })
            Files.copy(BASE.resolve("dist").resolve(szFile), Path.of(szFile), StandardCopyOption.REPLACE_EXISTING);
        Files.deleteIfExists(Path.of("settings.ini"));
        Files.writeString(Path.of("sureconnect.ini"),
            "[ROUTER]\naddress=127.0.0.1\nport=" + m_nPort + "\n[FIRMWARE]\nlatest=1.0.0\n");
        m_Process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            BASE.resolve("stubs/router/RouterStandIn.java").toString(), "" + m_nPort).redirectErrorStream(true)
            .redirectOutput(new File("standin.log")).start();
        for (int ix = 0; ; ix++) {
            try (Socket socket = new Socket("127.0.0.1", m_nPort)) {
                return;
            }
            catch (IOException e) {
                if (ix > 300)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterEach
    void stopStandIn() throws Exception
    {
        Gui.disposeAll();
        m_Process.destroy();
    }
}
