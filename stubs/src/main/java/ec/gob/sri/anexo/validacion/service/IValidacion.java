/*
 * Sustituto del framework de anexos del SRI: contrato con el que el motor de anexos invoca la
 * validacion de un anexo.
 */
package ec.gob.sri.anexo.validacion.service;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

/**
 * Validacion de un anexo invocada por el motor de anexos.
 */
public interface IValidacion {

    /**
     * Valida el anexo.
     *
     * @param args argumentos que entrega el motor: secuencial del anexo, contexto de errores y, desde
     * la DIMM, el archivo XML y la conexion de catalogos
     * @throws ExcepcionErroresExcedidos cuando se supera el maximo de errores
     */
    void validar(Object... args) throws ExcepcionErroresExcedidos;
}
