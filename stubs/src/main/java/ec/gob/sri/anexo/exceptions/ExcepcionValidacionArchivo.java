/*
 * Sustituto del framework de anexos del SRI: error en la estructura del archivo de un anexo.
 */
package ec.gob.sri.anexo.exceptions;

/**
 * Se lanza cuando el archivo del anexo no tiene la forma esperada.
 */
public class ExcepcionValidacionArchivo extends Exception {

    private static final long serialVersionUID = 1L;

    public ExcepcionValidacionArchivo(String mensaje) {
        super(mensaje);
    }
}
