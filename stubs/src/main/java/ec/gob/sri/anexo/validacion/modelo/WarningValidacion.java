/*
 * Sustituto del framework de anexos del SRI: advertencia de validacion de un anexo.
 */
package ec.gob.sri.anexo.validacion.modelo;

/**
 * Advertencia de validacion, agrupada por una etiqueta.
 */
public class WarningValidacion extends ErrorValidacion {

    private final String etiqueta;

    public WarningValidacion(String mensaje, Severidad severidad, String etiqueta) {
        super(mensaje, severidad);
        this.etiqueta = etiqueta;
    }

    public String getEtiqueta() {
        return etiqueta;
    }
}
