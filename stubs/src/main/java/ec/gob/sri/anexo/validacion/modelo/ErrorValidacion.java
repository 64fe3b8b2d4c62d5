/*
 * Sustituto del framework de anexos del SRI: mensaje de validacion de un anexo.
 */
package ec.gob.sri.anexo.validacion.modelo;

/**
 * Mensaje de validacion con su severidad.
 */
public class ErrorValidacion {

    /**
     * Severidad de un mensaje de validacion.
     */
    public enum Severidad {
        ERROR, WARN
    }

    private final String mensaje;

    private final Severidad severidad;

    public ErrorValidacion(String mensaje, Severidad severidad) {
        this.mensaje = mensaje;
        this.severidad = severidad;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Severidad getSeveridad() {
        return severidad;
    }
}
