/*
 * Checks that CypherLocal codes a password containing spaces and ini-significant characters into
 * one trimmed line without the plain text, and decodes it back with its spaces.
 */
package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CypherLocalTest
{
    @Test
    void codedPasswordIsOneTrimmedLineAndDecodes()
    {
        String szPassword = " pa ss=#;[x]\u00e9 ";
        String szCoded = new CypherLocal().cypher(szPassword);
        assertEquals(szCoded.trim(), szCoded);
        assertFalse(szCoded.contains(" ") || szCoded.contains("\n") || szCoded.contains(szPassword.trim()));
        assertEquals(szPassword, new CypherLocal().unCypher(szCoded));
    }
}
