/*
 * Collects validation messages in one ErrorDetalleAnexoValidacion: error adds a formatted ERROR
 * message to its error list, while advertencia and advertenciaLista add formatted WARN messages,
 * tagged with an element name, to the warnings list and the accumulated-warnings list. The hay
 * methods report whether each list is non-empty.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;

import java.util.List;

public class AyudanteMensajes {

    private ErrorDetalleAnexoValidacion contieneMensajes;

    public AyudanteMensajes() {
        this.contieneMensajes = new ErrorDetalleAnexoValidacion();
    }

    public boolean hayErrores() {
        return !this.contieneMensajes.getListaErrores().isEmpty();
    }

    /**
     * String.format throws IllegalFormatException when the pattern does not fit the arguments,
     * before anything is added.
     */
    public void error(String formato, Object... args) {
        this.contieneMensajes.getListaErrores()
                .add(new ErrorValidacion(String.format(formato, args), ErrorValidacion.Severidad.ERROR));
    }

    /**
     * Adds the given messages unchanged, without formatting.
     */
    public void errores(List<ErrorValidacion> errores) {
        this.contieneMensajes.getListaErrores().addAll(errores);
    }

    public boolean hayAdvertencias() {
        return !this.contieneMensajes.getListaWarnings().isEmpty();
    }

    public boolean hayAdvertenciasLista() {
        return !this.contieneMensajes.getListaWarningsAcumulados().isEmpty();
    }

    public void advertencia(String etiqueta, String formato, Object... args) {
        this.contieneMensajes.getListaWarnings()
                .add(new WarningValidacion(String.format(formato, args), ErrorValidacion.Severidad.WARN, etiqueta));
    }

    public void advertenciaLista(String etiqueta, String formato, Object... args) {
        this.contieneMensajes.getListaWarningsAcumulados()
                .add(new WarningValidacion(String.format(formato, args), ErrorValidacion.Severidad.WARN, etiqueta));
    }

    /**
     * Returns the same object as getContieneMensajes.
     */
    public ErrorDetalleAnexoValidacion getContenedorMensajes() {
        return this.contieneMensajes;
    }

    public ErrorDetalleAnexoValidacion getContieneMensajes() {
        return contieneMensajes;
    }

    /**
     * Later messages go to the new container, and the hay methods read its lists.
     */
    public void setContieneMensajes(ErrorDetalleAnexoValidacion contieneMensajes) {
        this.contieneMensajes = contieneMensajes;
    }
}
