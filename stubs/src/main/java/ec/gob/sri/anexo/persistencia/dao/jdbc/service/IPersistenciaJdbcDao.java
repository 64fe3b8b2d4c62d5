/*
 * Sustituto del framework de anexos del SRI: acceso a los anexos guardados en el servidor.
 */
package ec.gob.sri.anexo.persistencia.dao.jdbc.service;

/**
 * Acceso a los anexos guardados en el servidor.
 */
public interface IPersistenciaJdbcDao {

    /**
     * @param secuencialAnexo secuencial del anexo
     * @return los bytes del zip del anexo
     */
    byte[] consultarArchivoAnexoPorId(long secuencialAnexo);
}
