package ec.gob.sri.anexo.adi.validacion.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ThreadSafeSimpleDateFormat is a Util Class for using DateFormat in concurrence manner
 *
 */
public class ThreadSafeSimpleDateFormat{

    /**
     * The lock is static, so every instance waits on the same lock even though each has its own
     * formatter.
     */
    private static final Object BLOQUEOOBJETO = new Object();
    /**
     * Day, month and four-digit year, separated by slashes.
     */
    private static final String FORMATO_FECHA = "dd/MM/yyyy";
    private SimpleDateFormat sdf;

    /**
     * Initialize SimpleDateFormat with Format and Lenient False
     */
    public ThreadSafeSimpleDateFormat() {
        sdf = new SimpleDateFormat();
        sdf.applyPattern(FORMATO_FECHA);
        //Strict parsing: invalid dates are rejected instead of rolled over
        sdf.setLenient(false);
    }

    /**
     * Method format the Date according to the configured pattern
     * @param date
     * @return the date in format SimpleDateFormat
     */
    public String format(Date date) {
        synchronized (BLOQUEOOBJETO) {
            // The calls are synchronised because SimpleDateFormat keeps mutable state while
            // working.
            return sdf.format(date);
        }
    }

    /**
     * Method parse the date in String
     * @param string
     * @return the date
     * @throws ParseException 
     */
    public Date parse(String string) throws ParseException {
        synchronized (BLOQUEOOBJETO) {
            // Non-lenient, so a day past the month's end throws ParseException. parse(String) may
            // still accept trailing text after a valid date.
            return sdf.parse(string);
        }
    }

    /**
     * Method return the variable sdf initialized 
     * @return a simpleDateFormat
     */
    public SimpleDateFormat getSdf() {
        // Callers that use the returned formatter directly do not take the lock.
        return this.sdf;
    }

    /**
     * Replaces the SimpleDateFormat used by this instance
     * @param sdf 
     */
    public void setSdf(SimpleDateFormat sdf) {
        this.sdf = sdf;
    }

}
