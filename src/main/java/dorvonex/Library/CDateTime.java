/*
 * Holds a weekday, hour and minute, filled from the current clock by the default constructor,
 * copied by the copy constructor, or parsed from text such as "Mon 14:30" by setDateTime. The day
 * is kept both as a number, 1 for Sunday through 7 for Saturday, and as a short name. Constructors
 * take the name from the default locale, while setDateTime stores the parsed token as given.
 * getDateFormatted joins the lowercased name with hour and minute.
 */
package dorvonex.Library;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class CDateTime {

	private String m_szWeekDay; /* Sun, Mon, Tue, Wed, Thu, Fri, Sat*/
    private int m_nWeekDay;   /* Sunday, Monday, Tuesday, Wednesday, ...*/
    private int m_nHour;   
    private int m_nMin;

    public CDateTime ()
    {
        Calendar cal = Calendar.getInstance();
        // Calendar's DAY_OF_WEEK values stay 1 for Sunday through 7 for Saturday whatever the
        // first day of the week, so m_nWeekDay matches the numbering setDateTime produces.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);

        m_nWeekDay = cal.get (Calendar.DAY_OF_WEEK);
        // The minus one here is undone by the plus one in getWeekdayShortLocalized, whose array
        // from getShortWeekdays is indexed by the Calendar day constants.
        m_szWeekDay = getWeekdayShortLocalized(m_nWeekDay - 1);
        m_nHour =    cal.get (Calendar.HOUR_OF_DAY);
        m_nMin = 	 cal.get (Calendar.MINUTE);

    }
    public CDateTime (CDateTime dt)
    {
    	m_nWeekDay = dt.m_nWeekDay;
        m_nHour = dt.m_nHour;
        m_nMin = dt.m_nMin;
        m_szWeekDay = getWeekdayShortLocalized(m_nWeekDay - 1);
    }
    public String getDateFormatted ()
    {		
        // Hour and minute are not zero-padded: Monday 9:05 in an English locale gives "mon 9:5".
        StringBuffer sb = new StringBuffer();

        sb.append ((m_szWeekDay).toLowerCase() );
        sb.append (" ");
        sb.append (m_nHour);
        sb.append (":");
        sb.append (m_nMin);
        return sb.toString();
    }
    public int getDayInt()
    {
        return m_nWeekDay;
    }
    public int getHours()
    {
        return m_nHour;
    }
    public int getMinutes()
    {
        return m_nMin;
    }
    public void setDayInt(int nDay)
    {
        // Only the number changes; the name used by getDateFormatted keeps its old value.
        m_nWeekDay = nDay;
    }
    public void setHours(int nHours)
    {
        m_nHour = nHours;
    }
    public void setMinutes(int nMinutes)
    {
        m_nMin = nMinutes;
    }
    
    public boolean setDateTime (String szDT)
    {   
        m_szWeekDay = "";
        // On a false return hour and minute read zero, and the day number keeps its old value
        // unless the space was found.
        m_nHour=m_nMin = 0;

        
        String szFullDate = szDT.trim();

        int nIx = szFullDate.indexOf (" ");
        if (nIx == -1)
            return false;
        m_szWeekDay = szFullDate.substring(0,nIx);
        // Stores 1 for Sun through 7 for Sat, like the constructors, or 0 when the token matches none.
        m_nWeekDay = getWeekDayInt (m_szWeekDay) + 1;
        szFullDate = szFullDate.substring (nIx+1);

        nIx = szFullDate.indexOf (":");
        if (nIx == -1)
            return false;
        // A non-numeric hour or minute, as in "Mon 14:3x", throws NumberFormatException instead of
        // returning false.
        m_nHour = Integer.parseInt (szFullDate.substring (0,nIx));
        m_nMin = Integer.parseInt (szFullDate.substring (nIx+1));
        return true;
    }
    
    private int getWeekDayInt (String szDay)
    {
        int ix;
        String szDays[] = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        for (ix=0; ix<7;ix++)
            {
                // Matches only these English abbreviations, ignoring case, and returns 0 for Sun
                // through 6 for Sat, or -1 when none matches.
                if (StringUtil.compareToIgnoreCase (szDays[ix], szDay) == 0)
                    {
                        return ix;
                    }
            }
        return -1;
    }

    
    public static String getWeekdayShortLocalized(int ix) {
    	DateFormatSymbols df = new DateFormatSymbols();
    	String []weekday = df.getShortWeekdays();

    	// Each lookup is also printed to standard output, which is how main lists the names.
    	System.out.println("weekday[" + (ix+1) + "] = " + weekday[ix+1]);
    	return weekday[ix+1];
    }

	/**
	 * Takes an optional language and country from the arguments, makes them the default locale,
	 * and prints the seven short weekday names, Sunday first.
	 */
	public static void main(String[] args) {

		if (args.length > 0) {
			Locale.setDefault(
					new Locale(
							args[0],
							( args.length > 1 ? args[1] : "")
					)
			);
		}

		for (int ix = 0; ix < 7; ix++) {
			System.out.print("ix=" + ix + ": ");
			getWeekdayShortLocalized (ix);
		}
		
	}

}
