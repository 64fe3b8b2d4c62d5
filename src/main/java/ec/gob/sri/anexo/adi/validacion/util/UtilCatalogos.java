package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.modelo.ItemRetencionDividendos;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Catalogos del anexo ADI (script catalogos-adi.sql), leidos a memoria porque la conexion se cierra
 * apenas se cargan. Una sola instancia compartida por todas las validaciones.
 */
public final class UtilCatalogos {

    private static final Logger LOGGER = Logger.getLogger(UtilCatalogos.class);

    private static final UtilCatalogos INSTANCIA = new UtilCatalogos();

    private volatile Map<String, Set<String>> catalogos = Collections.emptyMap();

    private volatile Set<String> paises = Collections.emptySet();

    private volatile List<ItemRetencionDividendos> retencionesDividendos = Collections.emptyList();

    private UtilCatalogos() {
    }

    /**
     * @return la instancia compartida de los catalogos
     */
    public static UtilCatalogos crearInstancia() {
        return INSTANCIA;
    }

    /**
     * Lee todos los catalogos a memoria.
     *
     * @param conexion conexion a la base de catalogos
     * @param fuente origen de los catalogos
     * @throws SQLException si no se pueden leer los catalogos
     */
    public void inicializarCatalogos(Connection conexion, FuenteEnum fuente) throws SQLException {
        Map<String, Set<String>> codigosPorCatalogo = new HashMap<String, Set<String>>();
        Set<String> codigosPaises = new HashSet<String>();
        List<ItemRetencionDividendos> retenciones = new ArrayList<ItemRetencionDividendos>();
        try (Statement consulta = conexion.createStatement()) {
            try (ResultSet resultado = consulta.executeQuery("SELECT NOMBRE, CODIGO FROM CATALOGO")) {
                while (resultado.next()) {
                    String nombre = resultado.getString(1);
                    if (!codigosPorCatalogo.containsKey(nombre)) {
                        codigosPorCatalogo.put(nombre, new HashSet<String>());
                    }
                    codigosPorCatalogo.get(nombre).add(resultado.getString(2));
                }
            }
            try (ResultSet resultado = consulta.executeQuery("SELECT CODIGO FROM PAIS")) {
                while (resultado.next()) {
                    codigosPaises.add(resultado.getString(1));
                }
            }
            try (ResultSet resultado = consulta.executeQuery("SELECT FECHA_DESDE, FECHA_HASTA, BASE_DESDE, BASE_HASTA, "
                    + "FRACCION_BASICA, RETENCION_FRACCION_BASICA, PORCENTAJE_RETENCION FROM RETENCION_DIVIDENDOS")) {
                while (resultado.next()) {
                    retenciones.add(new ItemRetencionDividendos(calendario(resultado.getDate(1)),
                            calendario(resultado.getDate(2)), resultado.getBigDecimal(3), resultado.getBigDecimal(4),
                            resultado.getBigDecimal(5), resultado.getBigDecimal(6), resultado.getBigDecimal(7)));
                }
            }
        }
        catalogos = codigosPorCatalogo;
        paises = codigosPaises;
        retencionesDividendos = retenciones;
        LOGGER.info(String.format("inicializarCatalogos() --> Catalogos cargados desde [%s]", fuente));
    }

    /**
     * @param nombreCatalogo nombre del catalogo
     * @param codigo codigo a buscar
     * @return true si el codigo consta en el catalogo
     */
    public boolean consultaCatalogos(String nombreCatalogo, String codigo) {
        Set<String> codigos = catalogos.get(nombreCatalogo);
        return codigos != null && codigos.contains(codigo);
    }

    /**
     * @param codigoPais codigo del pais
     * @return true si el pais consta en el catalogo de paises
     */
    public boolean existePais(String codigoPais) {
        return paises.contains(codigoPais);
    }

    /**
     * @param baseImponible base imponible de la retencion
     * @param fecha fecha de la transaccion
     * @return la fila de la tabla de retencion vigente a la fecha para la base, null si no hay
     */
    public ItemRetencionDividendos obtenerRetencionDividendosPorBaseImponible(BigDecimal baseImponible, Calendar fecha) {
        for (ItemRetencionDividendos item : retencionesDividendos) {
            if (!fecha.before(item.getFechaDesde()) && (item.getFechaHasta() == null || !fecha.after(item.getFechaHasta()))
                    && baseImponible.compareTo(item.getBaseDesde()) >= 0
                    && (item.getBaseHasta() == null || baseImponible.compareTo(item.getBaseHasta()) <= 0)) {
                return item;
            }
        }
        return null;
    }

    private static Calendar calendario(Date fecha) {
        if (fecha == null) {
            return null;
        }
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(fecha);
        return calendario;
    }
}
