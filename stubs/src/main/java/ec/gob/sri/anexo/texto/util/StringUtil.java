/*
 * Sustituto del framework de anexos del SRI: utilitario de textos.
 */
package ec.gob.sri.anexo.texto.util;

/**
 * Utilitario de textos.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @param valor texto
     * @return true si el texto es nulo o solo tiene espacios
     */
    public static boolean isNullOrEmpty(String valor) {
        return valor == null || valor.trim().isEmpty();
    }
}
