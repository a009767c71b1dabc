package dorvonex;

import dorvonex.Library.CMail;

/**
 * Message of the login window; its byte is the command (4 = the login window was closed).
 */
public class CMail_Login extends CMail
{
    public byte m_bCmd;

    public CMail_Login(byte bCmd)
    {
        super(0, 0, "");
        m_bCmd = bCmd;
    }
}
