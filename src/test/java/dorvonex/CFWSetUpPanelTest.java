package dorvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dorvonex.Library.CDateTime;

/**
 * Rules of the firewall Setup page: a loaded configuration reads back unchanged, and the firewall
 * box gates the controls that depend on it.
 */
class CFWSetUpPanelTest
{
	@Test
	void getSetUpFieldsReadsBackLoadedSettings()
	{
		CFWSetUpPanel panel = new CFWSetUpPanel(0);
		CFWSetUpFields saved = new CFWSetUpFields();
		saved.m_bEnableFirewall = true;
		saved.m_bEnableTAD = true;
		saved.m_bEnableCHAT = false;
		saved.m_bEnablePeer_to_Peer = true;
		// Sunday 0:05 to Saturday 23:59: the first and last entry of each combo.
		saved.WKDateFrom.setDayInt(1);
		saved.WKDateFrom.setHours(0);
		saved.WKDateFrom.setMinutes(5);
		saved.WKDateTo.setDayInt(7);
		saved.WKDateTo.setHours(23);
		saved.WKDateTo.setMinutes(59);
		panel.UpdateFromFirewallSettings(saved);

		CFWSetUpFields read = panel.getSetUpFields(new CFWSetUpFields());
		assertTrue(read.m_bEnableFirewall);
		assertTrue(read.m_bEnableTAD);
		assertFalse(read.m_bEnableCHAT);
		assertTrue(read.m_bEnablePeer_to_Peer);
		assertEquals(1, read.WKDateFrom.getDayInt());
		assertEquals(0, read.WKDateFrom.getHours());
		assertEquals(5, read.WKDateFrom.getMinutes());
		assertEquals(7, read.WKDateTo.getDayInt());
		// The text names the chosen weekday, not today.
		assertEquals(CDateTime.getWeekdayShortLocalized(6).toLowerCase() + " 23:59",
				read.WKDateTo.getDateFormatted());
	}

	@Test
	void firewallBoxGatesDependentControls()
	{
		CFWSetUpPanel panel = new CFWSetUpPanel(0);
		assertFalse(panel.jEnableFirewall.isEnabled());

		// A saved configuration with the firewall off enables only the firewall box.
		panel.UpdateFromFirewallSettings(new CFWSetUpFields());
		assertTrue(panel.jEnableFirewall.isEnabled());
		assertFalse(panel.jAllowCHAT.isEnabled());

		// Repeated calls, as Firewall's item, key and mouse listeners make, give the same state.
		panel.jEnableFirewall.setSelected(true);
		panel.jEnableFirewall_Action();
		panel.jEnableFirewall_Action();
		assertTrue(panel.jAllowCHAT.isEnabled());
		assertTrue(panel.jAllowPeer_to_Peer.isEnabled());

		panel.jEnableFirewall.setSelected(false);
		panel.jEnableFirewall_Action();
		assertFalse(panel.jAllowCHAT.isEnabled());
		assertFalse(panel.jAllowPeer_to_Peer.isEnabled());
	}
}
