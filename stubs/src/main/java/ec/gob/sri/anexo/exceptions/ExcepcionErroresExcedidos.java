/*
 * Sustituto del framework de anexos del SRI: excepcion que detiene la validacion de un anexo.
 */
package ec.gob.sri.anexo.exceptions;

/**
 * Se lanza cuando los errores de un anexo superan el maximo permitido o la validacion no puede seguir.
 */
public class ExcepcionErroresExcedidos extends Exception {

    private static final long serialVersionUID = 1L;

    public ExcepcionErroresExcedidos(String mensaje) {
        super(mensaje);
    }

    public ExcepcionErroresExcedidos(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}
