/*
 * Unchecked exception that only passes its message and cause through RuntimeException's matching
 * constructors, so throwing it needs no throws clause and it adds no fields or handling of its
 * own.
 */
package ec.gob.sri.anexo.adi.validacion.excepciones;

public class AnalisisDetallesRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 6908887974069973640L;

    public AnalisisDetallesRuntimeException() { }

    public AnalisisDetallesRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AnalisisDetallesRuntimeException(String message) {
        super(message);
    }

    public AnalisisDetallesRuntimeException(Throwable cause) {
        super(cause);
    }
}
