package dorvonex.Library;

/**
 * Thrown by StringParser for a format string it cannot read: an unknown conversion, an open
 * quote or a misplaced '-'.
 */
public class ParseFormatException extends RuntimeException
{
    public ParseFormatException(String szMessage)
    {
        super(szMessage);
    }
}
