/*
 * Sustituto del framework de anexos del SRI: fila de la tabla de retencion de dividendos.
 */
package ec.gob.sri.anexo.catalogo.modelo;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Fila de la tabla de retencion de dividendos: vigencia, rango de la base imponible, fraccion basica,
 * retencion sobre la fraccion basica y porcentaje de retencion sobre el excedente.
 */
public class ItemRetencionDividendos {

    private final Calendar fechaDesde;

    private final Calendar fechaHasta;

    private final BigDecimal baseDesde;

    private final BigDecimal baseHasta;

    private final BigDecimal fraccionBasica;

    private final BigDecimal retencionSobreFraccionBasica;

    private final BigDecimal porcentajeDeRetencion;

    /**
     * @param fechaDesde inicio de la vigencia
     * @param fechaHasta fin de la vigencia, null si sigue vigente
     * @param baseDesde base imponible desde
     * @param baseHasta base imponible hasta, null si no tiene limite
     * @param fraccionBasica fraccion basica
     * @param retencionSobreFraccionBasica retencion sobre la fraccion basica
     * @param porcentajeDeRetencion porcentaje de retencion sobre el excedente
     */
    public ItemRetencionDividendos(Calendar fechaDesde, Calendar fechaHasta, BigDecimal baseDesde, BigDecimal baseHasta,
            BigDecimal fraccionBasica, BigDecimal retencionSobreFraccionBasica, BigDecimal porcentajeDeRetencion) {
        this.fechaDesde = fechaDesde;
        this.fechaHasta = fechaHasta;
        this.baseDesde = baseDesde;
        this.baseHasta = baseHasta;
        this.fraccionBasica = fraccionBasica;
        this.retencionSobreFraccionBasica = retencionSobreFraccionBasica;
        this.porcentajeDeRetencion = porcentajeDeRetencion;
    }

    public Calendar getFechaDesde() {
        return fechaDesde;
    }

    public Calendar getFechaHasta() {
        return fechaHasta;
    }

    public BigDecimal getBaseDesde() {
        return baseDesde;
    }

    public BigDecimal getBaseHasta() {
        return baseHasta;
    }

    public BigDecimal getFraccionBasica() {
        return fraccionBasica;
    }

    public BigDecimal getRetencionSobreFraccionBasica() {
        return retencionSobreFraccionBasica;
    }

    public BigDecimal getPorcentajeDeRetencion() {
        return porcentajeDeRetencion;
    }
}
