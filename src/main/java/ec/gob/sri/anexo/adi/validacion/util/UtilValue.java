package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.texto.util.StringUtil;

/**
 * Utilitario para los valores leidos del anexo.
 */
public final class UtilValue {

    private UtilValue() {
    }

    /**
     * @param valor valor del anexo
     * @return true si el valor es nulo o esta en blanco
     */
    public static boolean isNullOrEmpty(String valor) {
        return StringUtil.isNullOrEmpty(valor);
    }

    /**
     * Obtiene el valor numerico de un campo del anexo; la coma se toma como punto decimal.
     *
     * @param valor valor del anexo
     * @return el numero, 0.0 si el valor es nulo o esta en blanco
     */
    public static Double validaObtieneDouble(String valor) {
        return isNullOrEmpty(valor) ? 0.0 : Double.valueOf(valor.trim().replace(',', '.'));
    }
}
