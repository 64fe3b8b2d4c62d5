package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.reglas.ValidacionesGlobales;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Validates the shareholder, partner or beneficiary details of one annex: each entry's
 * identification and foreign tax-id person type, then the total of all participation percentages.
 */
public class ValidacionParticipes {
    private static final Logger LOGGER = Logger.getLogger(ValidacionParticipes.class);
    private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();

    /*
	 * Variables inicializadas en el constructor
	 */
    private long secuencialAnexo;
    /**
     * Used only for listed companies: when set, the summed percentages must equal this value; when
     * null, they must equal PORCENTAJE_MAXIMO.
     */
    private String porcentajeAccionarioNoCotizaBolsa;
    private String tipoSociedad;

    // Decimal Format
    private final DecimalFormat dformat = new DecimalFormat("#0.000000000#", new DecimalFormatSymbols());

    /**
     * @param secuencialAnexo
     * @param porcentajeAccionarioNoCotizaBolsa
     * @param tipoSociedad
     */
    public ValidacionParticipes(long secuencialAnexo, String porcentajeAccionarioNoCotizaBolsa, String tipoSociedad) {
        this.secuencialAnexo = secuencialAnexo;
        this.porcentajeAccionarioNoCotizaBolsa = porcentajeAccionarioNoCotizaBolsa;
        this.tipoSociedad = tipoSociedad;
    }

    /**
     * @return the secuencialAnexo
     */
    public long getSecuencialAnexo() {
        return secuencialAnexo;
    }

    /**
     * @return the porcentajeAccionarioNoCotizaBolsa
     */
    public String getPorcentajeAccionarioNoCotizaBolsa() {
        return porcentajeAccionarioNoCotizaBolsa;
    }

    /**
     * @param secuencialAnexo
     *            the secuencialAnexo to set
     */
    public void setSecuencialAnexo(long secuencialAnexo) {
        this.secuencialAnexo = secuencialAnexo;
    }

    /**
     * @param porcentajeAccionarioNoCotizaBolsa
     *            the porcentajeAccionarioNoCotizaBolsa to set
     */
    public void setPorcentajeAccionarioNoCotizaBolsa(String porcentajeAccionarioNoCotizaBolsa) {
        this.porcentajeAccionarioNoCotizaBolsa = porcentajeAccionarioNoCotizaBolsa;
    }

    /**
     * @return the tipoSociedad
     */
    public String getTipoSociedad() {
        return tipoSociedad;
    }

    /**
     * @param tipoSociedad
     *            the tipoSociedad to set
     */
    public void setTipoSociedad(String tipoSociedad) {
        this.tipoSociedad = tipoSociedad;
    }

    /**
     * Each participant's warnings and errors are reported under a heading that shows its
     * identification. After the loop, the summed percentages are checked once. An empty list gives
     * a sum of zero, and that sum is still checked. An ExcepcionErroresExcedidos stops the loop,
     * skips the total check, and is logged with the annex sequence before being rethrown.
     */
    public void validar(ContextoErrores ctxErrores, List<UnidadInformacion> datosParticipe)
            throws ExcepcionErroresExcedidos {

        try {
            // Se inicializa una variable que almacenara el acumulado de los
            // porcentajes de cada participe
            BigDecimal porcentajePartic = BigDecimal.ZERO;

            // Se empieza a revisar cada uno de los participes
            for (UnidadInformacion participe : datosParticipe) {
                // A new helper for each participant keeps one entry's messages out of the next
                // entry's heading.
                AyudanteMensajes mensajes = new AyudanteMensajes();

                // Se obtienen los valores del ADI
                String tipoIdParticipe = participe.getValorIndividual("tipoIdentificacionP");
                String idParticipe = participe.getValorIndividual("numeroIdentificacionP");
                validarIdParticipe(tipoIdParticipe, idParticipe, mensajes);

                // Tipo de persona con identificacion tributaria del exterior
                String tipoIdTributariaExterior = participe.getValorIndividual("tipoPersonaIdTributariaExterior");
                validarTipoIdTributariaExterior(tipoIdTributariaExterior, tipoIdParticipe, mensajes);

                String porcentajeParticipacion = participe.getValorIndividual("porcentajeParticipacion");
                // The sum is kept in BigDecimal so decimal inputs add exactly, e.g. 33.33 + 33.33
                // + 33.34 = 100.00. A null or non-numeric percentage makes BigDecimal throw, and
                // that exception is not caught here.
                porcentajePartic = new BigDecimal(porcentajeParticipacion).add(porcentajePartic);

                // Se presentan las advertencias de cada uno de los instancias
                // dentro de la lista de errores global.
                if (mensajes.hayAdvertenciasLista()) {
                    // The heading goes in before this participant's warnings so they appear under
                    // it in the global list.
                    ctxErrores.addAdvertenciaLista(new WarningValidacion(
                            String.format(
                                    "--> EL DETALLE DE LOS ACCIONISTAS, PARTÍCIPES O BENEFICIARIOS CON IDENTIFICACIóN [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
                                    idParticipe), ErrorValidacion.Severidad.WARN, "AdvParticipe"));
                    ctxErrores.getListaWarningsAcumulados().addAll(
                            mensajes.getContenedorMensajes().getListaWarningsAcumulados());
                    mensajes = (mensajes.hayAdvertenciasLista()) ? mensajes : new AyudanteMensajes();
                }

                // Se presentan los errores de cada uno de los instancias dentro
                // de la lista de errores global.
                if (mensajes.hayErrores()) {
                    // Errors are attached together with this participant's heading, which includes
                    // its identification.
                    ctxErrores.addErrorDetalleAnexoValidacion(
                            mensajes.getContenedorMensajes(),
                            String.format(
                                    "--> EL DETALLE DE LOS ACCIONISTAS, PARTÍCIPES O BENEFICIARIOS CON IDENTIFICACIóN [%s] PRESENTA LOS SIGUIENTES ERRORES:",
                                    idParticipe));
                    mensajes = (mensajes.hayErrores()) ? mensajes : new AyudanteMensajes();
                }
            } // Fin for Participes

            /**
             * Una vez validados los porcentaje de cada participe se realiza la
             * validacion respectiva
             * porcentajePartic = La suma de todos los porcentajes de
             * participación de cada participe
             */
            validarPorcentajeParticipacion(porcentajePartic.doubleValue(), ctxErrores);
        } catch (ExcepcionErroresExcedidos e) {
            // The annex sequence is logged so the failed annex can be found before the exception
            // goes on to the caller.
            LOGGER.error(String
                    .format("validar() --> Errores excedidos al validar los detalles de ACCIONISTAS, PARTICIPES O BENEFICIARIOS del anexo [%d]",
                            secuencialAnexo), e);
            throw e;

        }
    }

    /**
     *
     * Metodo que valida el valor del Tipo de identificacion y
     * se valida el valor del número de identificacion
     *
     * @param tipoIdParticipe
     * @param idParticipe
     * @param mensajes
     */
    private void validarIdParticipe(String tipoIdParticipe, String idParticipe, AyudanteMensajes mensajes) {

        // Se valida Tipo de Identificacion
        if ((tipoIdParticipe == null) || (!ValidacionesGlobales.validaTipoIdentificacion(tipoIdParticipe.charAt(0)))) {
            // A null type reports only the type error; the number is checked only once the type's
            // first character passes.
            mensajes.error("El Tipo de Identificación del Partícipe reportado [%s] no es válido.", tipoIdParticipe);
        } else {
            // Se valida Identificacion
            if (!ValidacionesGlobales.validaIdentificacion(tipoIdParticipe.charAt(0), idParticipe)) {
                // The number is validated against the first character of the type.
                mensajes.error("El valor reportado como Número de Identificación del Partícipe [%s] no es válido.",
                        idParticipe);
            }
        }
    }

    /**
     * Se valida el tipo de persona con identificación tributaria del
     * exterior. Solo debe registrarse cuando el tipo de identificacion
     * del participe es "E"
     *
     * @param tipoIdTributariaExterior
     * @param tipoIdParticipe
     * @param mensajes
     */
    private void validarTipoIdTributariaExterior(String tipoIdTributariaExterior, String tipoIdParticipe,
            AyudanteMensajes mensajes) {

        // Having no foreign person type is correct for every type except "E".
        if (tipoIdTributariaExterior == null && !"E".equals(tipoIdParticipe)) {
            return;
        }

        // Rules: "E" requires the value, other types must not carry one, and for "E" with a value
        // that value must exist in the TIPOINFORMANTE catalog.
        if ("E".equals(tipoIdParticipe) && tipoIdTributariaExterior == null) {
            mensajes.error(
                    "Es obligatorio el registro del Tipo de Persona con Identificación Tributaria del Exterior [%s] para el Tipo de Identificación del Accionista [%s]",
                    tipoIdTributariaExterior, tipoIdParticipe);
        } else if (!"E".equals(tipoIdParticipe) && tipoIdTributariaExterior != null) {
            mensajes.error(
                    "No se permite el registro del Tipo de Persona con Identificación Tributaria del Exterior [%s] para el Tipo de Identificación del Accionista [%s]",
                    tipoIdTributariaExterior, tipoIdParticipe);
        } else if (!catalogos.consultaCatalogos("TIPOINFORMANTE", tipoIdTributariaExterior)) {
            // Se valida tipo de persona que informa
            mensajes.error("El Tipo de persona con identificación tributaria del exterior [%s] no es válido.",
                    tipoIdTributariaExterior);
        }
    }

    /**
     * Se valida la suma de los porcentajes de participación de todos los
     * participes
     *
     * @param porcentajePartic
     * @param ctxErrores
     * @throws ExcepcionErroresExcedidos
     */
    private void validarPorcentajeParticipacion(double porcentajePartic, ContextoErrores ctxErrores)
            throws ExcepcionErroresExcedidos {
        // These messages get their own helper and are reported with an empty heading because they
        // concern all participants, not one entry.
        AyudanteMensajes mensajes = new AyudanteMensajes();

        // tipoSociedad must not be null here. Listed companies follow validarPorcentaje; all
        // others must total PORCENTAJE_MAXIMO.
        if (tipoSociedad.equals(Constantes.SOCIEDAD_COTIZA_ACCIONES_BOLSA_VALORES)) {
            validarPorcentaje(porcentajePartic, mensajes);
        } else {
            // This is an exact double comparison with no tolerance, so any difference in the last
            // digit is reported.
            if (porcentajePartic != Double.parseDouble(Constantes.PORCENTAJE_MAXIMO)) {
                mensajes.error("*** Los Porcentajes de Participación declarados [%s] deben ser igual al [%s]",
                        porcentajePartic, Constantes.PORCENTAJE_MAXIMO);
                
            }
        }

        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(), String.format(""));
        }
    }

    /**
     * For a listed company the sum must exactly equal porcentajeAccionarioNoCotizaBolsa; when that
     * value is null, it must equal PORCENTAJE_MAXIMO instead.
     */
    private void validarPorcentaje(double porcentajeParticipacion, AyudanteMensajes mensajes) {

        if (porcentajeAccionarioNoCotizaBolsa == null) {
            if (porcentajeParticipacion != Double.parseDouble(Constantes.PORCENTAJE_MAXIMO)) {
                mensajes.error("*** Los Porcentajes de Participación declarados [%s] deben ser igual al [%s]",
                        porcentajeParticipacion, Constantes.PORCENTAJE_MAXIMO);
            }
            return;
        }
        // The Double is unboxed because the other side is a primitive, so this compares numbers
        // rather than references. A non-numeric value throws NumberFormatException.
        if (Double.valueOf(porcentajeAccionarioNoCotizaBolsa) != porcentajeParticipacion) {
            // The sum is shown with dformat, which keeps nine or ten decimals, e.g. 12.5 prints as
            // 12.500000000.
            mensajes.error(
                    "*** El valor reportado como Porcentaje de participación [%s] debe corresponder a la sumatoria de los valores de Porcentaje accionario de la Sociedad que no cotiza en bolsa de valores [%s]",
                    dformat.format(porcentajeParticipacion), porcentajeAccionarioNoCotizaBolsa);
        }
    }
}
