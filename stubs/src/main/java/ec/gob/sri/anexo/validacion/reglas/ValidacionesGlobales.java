/*
 * Sustituto del framework de anexos del SRI: reglas de identificacion comunes a todos los anexos
 * (tipos de identificacion, cedula y RUC con sus digitos verificadores).
 */
package ec.gob.sri.anexo.validacion.reglas;

import ec.gob.sri.anexo.texto.util.StringUtil;

/**
 * Reglas de identificacion comunes a todos los anexos.
 */
public final class ValidacionesGlobales {

    private static final int[] COEFICIENTES_SOCIEDAD_PRIVADA = {4, 3, 2, 7, 6, 5, 4, 3, 2};

    private static final int[] COEFICIENTES_ENTIDAD_PUBLICA = {3, 2, 7, 6, 5, 4, 3, 2};

    private ValidacionesGlobales() {
    }

    /**
     * @param tipo tipo de identificacion
     * @return true para RUC (R), cedula (C), pasaporte (P) e identificacion del exterior (E)
     */
    public static boolean validaTipoIdentificacion(char tipo) {
        return tipo == 'R' || tipo == 'C' || tipo == 'P' || tipo == 'E';
    }

    /**
     * @param tipo tipo de identificacion
     * @param identificacion numero de identificacion
     * @return true si el numero es valido para el tipo
     */
    public static boolean validaIdentificacion(char tipo, String identificacion) {
        switch (tipo) {
            case 'C':
                return validaCedula(identificacion);
            case 'R':
                return validaRuc(identificacion);
            case 'P':
            case 'E':
                return !StringUtil.isNullOrEmpty(identificacion);
            default:
                return false;
        }
    }

    private static boolean validaCedula(String cedula) {
        if (cedula == null || !cedula.matches("\\d{10}") || !provinciaValida(cedula) || digito(cedula, 2) >= 6) {
            return false;
        }
        int suma = 0;
        for (int i = 0; i < 9; i++) {
            int producto = digito(cedula, i) * (i % 2 == 0 ? 2 : 1);
            suma += producto > 9 ? producto - 9 : producto;
        }
        return (10 - suma % 10) % 10 == digito(cedula, 9);
    }

    private static boolean validaRuc(String ruc) {
        if (ruc == null || !ruc.matches("\\d{13}") || !provinciaValida(ruc)) {
            return false;
        }
        int tercerDigito = digito(ruc, 2);
        if (tercerDigito < 6) {
            return establecimientoValido(ruc, 10) && validaCedula(ruc.substring(0, 10));
        }
        if (tercerDigito == 9) {
            return establecimientoValido(ruc, 10) && modulo11(ruc, COEFICIENTES_SOCIEDAD_PRIVADA) == digito(ruc, 9);
        }
        if (tercerDigito == 6) {
            return establecimientoValido(ruc, 9) && modulo11(ruc, COEFICIENTES_ENTIDAD_PUBLICA) == digito(ruc, 8);
        }
        return false;
    }

    private static boolean provinciaValida(String numero) {
        int provincia = Integer.parseInt(numero.substring(0, 2));
        return (provincia >= 1 && provincia <= 24) || provincia == 30;
    }

    private static boolean establecimientoValido(String ruc, int inicio) {
        return Integer.parseInt(ruc.substring(inicio)) >= 1;
    }

    private static int modulo11(String numero, int[] coeficientes) {
        int suma = 0;
        for (int i = 0; i < coeficientes.length; i++) {
            suma += digito(numero, i) * coeficientes[i];
        }
        int residuo = suma % 11;
        return residuo == 0 ? 0 : 11 - residuo;
    }

    private static int digito(String numero, int posicion) {
        return numero.charAt(posicion) - '0';
    }
}
