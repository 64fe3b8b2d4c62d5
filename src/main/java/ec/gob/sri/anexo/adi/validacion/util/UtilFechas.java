package ec.gob.sri.anexo.adi.validacion.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Utilitario para las fechas del anexo, en formato dd/MM/yyyy.
 */
public final class UtilFechas {

    private UtilFechas() {
    }

    /**
     * @param fecha fecha en formato dd/MM/yyyy
     * @return la fecha
     * @throws ParseException si la fecha no tiene el formato o no existe
     */
    public static Date setFechaSimple(String fecha) throws ParseException {
        return Constantes.TH_SAFE_SIMPLE_DF.parse(fecha);
    }

    /**
     * @param fecha fecha a comparar
     * @param fechaReferencia fecha de referencia
     * @return true si la fecha es mayor o igual a la de referencia
     */
    public static boolean isFechaMayorIgual(Date fecha, Date fechaReferencia) {
        return !fecha.before(fechaReferencia);
    }

    /**
     * @param fecha fecha
     * @return el anio de la fecha
     */
    public static int getAnio(Date fecha) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(fecha);
        return calendario.get(Calendar.YEAR);
    }
}
