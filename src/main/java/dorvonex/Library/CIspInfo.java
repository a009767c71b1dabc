package dorvonex.Library;

import java.io.IOException;

/**
 * The ISP data of the ADSL set-up page, read from isp.ini in the working directory:
 * [COUNTRIES] lists the country codes, [code] the ISP names of a country, and [code.ISP] the
 * settings of one ISP (Protocol, Modulation, Authentication, VPI, VCI, RateMaxvisible, Picture,
 * CMV1, CMV2...). [OPTIONS] NotListed=1 adds the "Not Listed" entry. Keys are the list entries,
 * in file order. A missing file, section or key gives empty lists and defaults.
 */
public class CIspInfo
{
    private static final String m_szFileName = "isp.ini";

    public CIspInfo()
    {
    }

    /** The country codes in file order; empty, never null, when the file cannot be read. */
    public CStringList getCountryList()
    {
        return readList("COUNTRIES");
    }

    /** The ISP names of a country in file order; empty, never null, for an unknown country. */
    public CStringList getIspList(String szCountry)
    {
        return readList(szCountry);
    }

    /** Logo file name relative to the images folder, "" when none is given. */
    public String getISPPictureFileName(String szCountry, String szIsp)
    {
        return read(szCountry + "." + szIsp, "Picture");
    }

    /** Layer-3 protocol code 0 to 11; 0 (PPPoA LLC/SNAP) when absent. */
    public int getIspLayer3ProtocolInt(String szCountry, String szIsp)
    {
        return readInt(szCountry + "." + szIsp, "Protocol", 0);
    }

    /** 0 G.DMT, 1 T1.413, 2 auto sense; -1 (none) when absent. */
    public int getIspModulationInt(String szCountry, String szIsp)
    {
        return readInt(szCountry + "." + szIsp, "Modulation", -1);
    }

    /** 0 CHAP, 1 PAP; -1 (none) when absent. */
    public int getIspAuthenticationInt(String szCountry, String szIsp)
    {
        return readInt(szCountry + "." + szIsp, "Authentication", -1);
    }

    public String getIspVPI(String szCountry, String szIsp)
    {
        return read(szCountry + "." + szIsp, "VPI");
    }

    public String getIspVCI(String szCountry, String szIsp)
    {
        return read(szCountry + "." + szIsp, "VCI");
    }

    /** True when the ISP's RateMaxvisible is "true". */
    public boolean isRateMaxvisible(String szCountry, String szIsp)
    {
        return Boolean.parseBoolean(read(szCountry + "." + szIsp, "RateMaxvisible"));
    }

    /** True when [OPTIONS] NotListed is a number other than 0. */
    public boolean isNotListedSupported()
    {
        return readInt("OPTIONS", "NotListed", 0) != 0;
    }

    /** The CMV override line nIndex (0 reads CMV1), "" past the last one. */
    public String getIspCmvOverride(String szCountry, String szIsp, int nIndex)
    {
        return read(szCountry + "." + szIsp, "CMV" + (nIndex + 1));
    }

    private static CStringList readList(String szSection)
    {
        try
        {
            CStringList list = new CFileIni(m_szFileName).readSection(szSection);
            if (list != null)
                return list;
        }
        catch (IOException e)
        {
            System.out.println("CIspInfo: unable to read " + m_szFileName + " : " + e.getMessage());
        }
        return new CStringList();
    }

    private static String read(String szSection, String szKey)
    {
        try
        {
            return new CFileIni(m_szFileName).readString(szSection, szKey);
        }
        catch (IOException e)
        {
            System.out.println("CIspInfo: unable to read " + m_szFileName + " : " + e.getMessage());
        }
        return "";
    }

    private static int readInt(String szSection, String szKey, int nDefault)
    {
        try
        {
            return Integer.parseInt(read(szSection, szKey));
        }
        catch (NumberFormatException e)
        {
            return nDefault;
        }
    }
}
