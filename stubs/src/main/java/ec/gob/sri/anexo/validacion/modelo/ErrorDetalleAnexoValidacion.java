/*
 * Sustituto del framework de anexos del SRI: errores y advertencias de un detalle del anexo.
 */
package ec.gob.sri.anexo.validacion.modelo;

import java.util.ArrayList;
import java.util.List;

/**
 * Errores y advertencias de un detalle del anexo, con el titulo que le da el contexto de errores.
 */
public class ErrorDetalleAnexoValidacion {

    private final List<ErrorValidacion> listaErrores = new ArrayList<ErrorValidacion>();

    private final List<WarningValidacion> listaWarnings = new ArrayList<WarningValidacion>();

    private final List<WarningValidacion> listaWarningsAcumulados = new ArrayList<WarningValidacion>();

    private String titulo;

    public List<ErrorValidacion> getListaErrores() {
        return listaErrores;
    }

    public List<WarningValidacion> getListaWarnings() {
        return listaWarnings;
    }

    public List<WarningValidacion> getListaWarningsAcumulados() {
        return listaWarningsAcumulados;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
