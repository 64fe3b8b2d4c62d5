/*
 * Sustituto del framework de anexos del SRI: origen de los catalogos.
 */
package ec.gob.sri.anexo.catalogo.api.enums;

/**
 * Origen de los catalogos: la base local de la DIMM o la base del servidor.
 */
public enum FuenteEnum {
    DIMM, SERVIDOR
}
