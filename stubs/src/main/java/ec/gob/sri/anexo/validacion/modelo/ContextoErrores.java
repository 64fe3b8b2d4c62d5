/*
 * Sustituto del framework de anexos del SRI: contexto en el que el motor recoge los errores y
 * advertencias de la validacion de un anexo.
 */
package ec.gob.sri.anexo.validacion.modelo;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

import java.util.ArrayList;
import java.util.List;

/**
 * Errores y advertencias de la validacion de un anexo, con un maximo de errores.
 */
public class ContextoErrores {

    private final int maximoErrores;

    private int totalErrores;

    private final List<ErrorDetalleAnexoValidacion> listaErrorDetalle = new ArrayList<ErrorDetalleAnexoValidacion>();

    private final List<WarningValidacion> listaWarningsAcumulados = new ArrayList<WarningValidacion>();

    /**
     * @param maximoErrores errores que se admiten antes de detener la validacion
     */
    public ContextoErrores(int maximoErrores) {
        this.maximoErrores = maximoErrores;
    }

    /**
     * Registra un detalle con sus errores bajo un titulo.
     *
     * @param detalle detalle con los errores
     * @param titulo titulo del detalle
     * @throws ExcepcionErroresExcedidos cuando los errores registrados superan el maximo
     */
    public void addErrorDetalleAnexoValidacion(ErrorDetalleAnexoValidacion detalle, String titulo)
            throws ExcepcionErroresExcedidos {
        detalle.setTitulo(titulo);
        listaErrorDetalle.add(detalle);
        totalErrores += detalle.getListaErrores().size();
        if (totalErrores > maximoErrores) {
            throw new ExcepcionErroresExcedidos(String.format("Se registraron [%d] errores, el maximo es [%d]",
                    totalErrores, maximoErrores));
        }
    }

    /**
     * Agrega el encabezado de un grupo de advertencias.
     *
     * @param advertencia encabezado
     */
    public void addAdvertenciaLista(WarningValidacion advertencia) {
        listaWarningsAcumulados.add(advertencia);
    }

    public List<WarningValidacion> getListaWarningsAcumulados() {
        return listaWarningsAcumulados;
    }

    public List<ErrorDetalleAnexoValidacion> getListaErrorDetalle() {
        return listaErrorDetalle;
    }
}
