/*
 * Holds firewall setup state as public flags, including a second set of "checked" flags and a
 * from/to date pair. The constructor creates both dates, so neither is null after construction.
 */
package dorvonex;

import dorvonex.Library.CDateTime;

public class CFWSetUpFields
{
	public boolean m_bEnableFirewall       = false;
    public boolean m_bEnableTAD            = false;
    public CDateTime WKDateFrom =null;
    public CDateTime WKDateTo =null;
    public boolean m_bEnableCHAT           = false;
    public boolean m_bEnablePeer_to_Peer   = false;

	public boolean bFirewall_checked       = false;
	public boolean bSave_checked           = false;
    public boolean bCHAT_checked           = false;
	public boolean bP2P_checked            = false;

  	/**
  	 * Package-private, so only code in dorvonex can create the field set.
  	 */
  	CFWSetUpFields()
  	{
		WKDateFrom = new CDateTime();
		WKDateTo = new CDateTime();
  	}
}
