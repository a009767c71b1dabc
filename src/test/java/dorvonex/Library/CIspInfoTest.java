/*
 * Checks CIspInfo against isp.ini files placed in the working directory: one written by hand and
 * one copied from the shipped dist/isp.ini. The first test traces how lists, numeric fields and
 * CMV override lines are read. The calls after deleting the file show that the data is read again
 * rather than kept. The second test walks every country and ISP of the shipped data and bounds
 * each code. The file is removed after each test so that no test sees another's data.
 */
package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** CIspInfo reads isp.ini from the working directory, which the build sets to target/run. */
class CIspInfoTest
{
    /**
     * A relative path, so it resolves against the working directory, where CIspInfo looks for it.
     */
    static final Path INI = Path.of("isp.ini");

    @AfterEach
    void removeIni() throws Exception
    {
        Files.deleteIfExists(INI);
    }

    @Test
    void readsListsAndDefaultsForAbsentKeys() throws Exception
    {
        // Keys of [COUNTRIES] give the countries in file order, and each country section lists its
        // ISPs. A section named country.ISP holds that ISP's fields. GB has no section, so its ISP
        // list is empty rather than null.
        Files.writeString(INI, "[COUNTRIES]\nUS=1\nGB=1\n[US]\nExample DSL=1\n[US.Example DSL]\nProtocol=10\n"
            + "CMV1=cmv set X 1\n[OPTIONS]\nNotListed=1\n");
        CIspInfo info = new CIspInfo();

        assertEquals("GB", info.getCountryList().Get(1));
        assertEquals("Example DSL", info.getIspList("US").Get(0));
        assertEquals(0, info.getIspList("GB").GetCount());
        assertEquals(10, info.getIspLayer3ProtocolInt("US", "Example DSL"));
        // Modulation is absent from the US.Example DSL section, so the int getter gives -1, while
        // Protocol=10 gives 10.
        assertEquals(-1, info.getIspModulationInt("US", "Example DSL"));
        // Index 0 reads CMV1; index 1 has no matching key in the section and gives an empty
        // string.
        assertEquals("cmv set X 1", info.getIspCmvOverride("US", "Example DSL", 0));
        assertEquals("", info.getIspCmvOverride("US", "Example DSL", 1));
        // NotListed=1 under [OPTIONS] makes this true; once the file is deleted it reads as false.
        assertTrue(info.isNotListedSupported());

        Files.delete(INI);
        assertEquals(0, info.getCountryList().GetCount());
        assertFalse(info.isNotListedSupported());
    }

    @Test
    void shippedDataGivesCodesTheSetUpPageAccepts() throws Exception
    {
        // The build sets basedir. The fallback climbs two folders from the target/run working
        // directory, back to the project root.
        Files.copy(Path.of(System.getProperty("basedir", "../..")).resolve("dist/isp.ini"), INI,
            StandardCopyOption.REPLACE_EXISTING);
        CIspInfo info = new CIspInfo();
        CStringList countries = info.getCountryList();
        assertTrue(countries.GetCount() > 0);
        for (int i = 0; i < countries.GetCount(); i++)
        {
            CStringList isps = info.getIspList(countries.Get(i));
            assertTrue(isps.GetCount() > 0);
            for (int j = 0; j < isps.GetCount(); j++)
            {
                String szC = countries.Get(i), szI = isps.Get(j);
                int nProtocol = info.getIspLayer3ProtocolInt(szC, szI);
                int nModulation = info.getIspModulationInt(szC, szI);
                int nAuthentication = info.getIspAuthenticationInt(szC, szI);
                int nVPI = Integer.parseInt(info.getIspVPI(szC, szI));
                int nVCI = Integer.parseInt(info.getIspVCI(szC, szI));
                // These are the ranges the set-up page accepts for each code; -1 is the value an
                // absent field gives. The message names the failing country.ISP pair.
                assertTrue(nProtocol >= 0 && nProtocol <= 11 && nModulation >= -1 && nModulation <= 2
                    && nAuthentication >= -1 && nAuthentication <= 1
                    && nVPI >= 0 && nVPI <= 32 && nVCI >= 1 && nVCI <= 255, szC + "." + szI);
            }
        }
    }
}
