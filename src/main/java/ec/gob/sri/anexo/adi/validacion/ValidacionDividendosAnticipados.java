/*
 * Validates one advance-dividend record from the annex. It reads the record's fields from a
 * UnidadInformacion and runs the field checks in a fixed order, then hands what they found to the
 * shared ContextoErrores. Every check writes into one AyudanteMensajes created per call to
 * validar. validar calls each check whatever earlier checks reported, so one record can collect
 * several errors and warnings at once. Several checks reuse fields read earlier, mainly the
 * beneficiary type and the shareholder identification type. Catalog lookups go through one
 * UtilCatalogos instance shared by all objects of this class.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.reglas.ValidacionesGlobales;

/**
 * Validación a nivel de Dividendos Anticipados de la información de Dividendos
 * Anticipados
 */
public class ValidacionDividendosAnticipados extends ValidacionPaisResidencia {


    /**
     * Static, so every validator object queries the same catalog helper for TIPOBENEFICIARIO and
     * REGIMENFISCAL codes.
     */
    private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
    
    private long secuencialAnexo;
    private String utilidadEjercicioInformadoDistribuidaAnticipado;
    

    /**
     * The distributed-profit string is stored as given. It is only normalized when
     * reemplazarValoresConstantes runs, which validar does first.
     */
    public ValidacionDividendosAnticipados(long secuencialAnexo, String utilidadEjercicioInformadoDistribuidaAnticipado) {
        super();
        this.secuencialAnexo = secuencialAnexo;
        this.utilidadEjercicioInformadoDistribuidaAnticipado = utilidadEjercicioInformadoDistribuidaAnticipado;
    }

    public long getSecuencialAnexo() {
        return secuencialAnexo;
    }

    public void setSecuencialAnexo(long secuencialAnexo) {
        this.secuencialAnexo = secuencialAnexo;
    }

    public String getUtilidadEjercicioInformadoDistribuidaAnticipado() {
        return utilidadEjercicioInformadoDistribuidaAnticipado;
    }

    public void setUtilidadEjercicioInformadoDistribuidaAnticipado(String utilidadEjercicioInformadoDistribuidaAnticipado) {
        this.utilidadEjercicioInformadoDistribuidaAnticipado = utilidadEjercicioInformadoDistribuidaAnticipado;
    }

    /**
     * Each call starts a fresh message collector. Results reach ctxErrores only at the end, so
     * nothing from this record is reported until all checks have run.
     */
    public void validar(ContextoErrores ctxErrores, UnidadInformacion dividendosAnticipos) throws ExcepcionErroresExcedidos {

        AyudanteMensajes mensajes = new AyudanteMensajes();
        // Reemplazar por cero
        reemplazarValoresConstantes();

        // VALIDACION Cedula/Ruc del Accionista que recibe el dividendo
        // DEBE SER OBLIGATORIO
        String tipoIdAccionistaRecibeDividendo = dividendosAnticipos.getValorIndividual("tipoIdentificacionDA");
        String idAccionistaRecibeDividendo = dividendosAnticipos.getValorIndividual("numeroIdentificacionDA");
        // A missing or unknown shareholder identification type is reported here. The same raw
        // value is reused below to decide which beneficiary types are allowed.
        validarIdAccionistaRecibeDividendo(tipoIdAccionistaRecibeDividendo, idAccionistaRecibeDividendo, mensajes);

        // Tipo Beneficiario
        String tipoBeneficiario = dividendosAnticipos.getValorIndividual("tipoBeneficiarioDA");
        // Needs the shareholder identification type read above, because the allowed beneficiary
        // types are looked up by that type.
        validarTipoBeneficiario(tipoBeneficiario, tipoIdAccionistaRecibeDividendo, mensajes);

        // Pais de residencia
        String paisResidencia = dividendosAnticipos.getValorIndividual("paisResidenciaDA");
        validarPaisResidencia(paisResidencia, tipoBeneficiario, mensajes);

        // Regimen Fiscal
        String regimenFiscal = dividendosAnticipos.getValorIndividual("regimenFiscalPreferenteDA");
        // Despite its name, this check covers the preferential tax regime field. Whether that
        // field is required depends on the beneficiary type.
        validarSiNo(tipoBeneficiario, regimenFiscal, mensajes);

        // Tipo de Identificacion del beneficiario efectivo
        String tipoIdentificacionBeneficiarioEfectivo = dividendosAnticipos.getValorIndividual("tipoIdentificacionBeneficiarioEfectivoDA");
        // Only beneficiary types 09 and 11 may carry an effective-beneficiary identification type.
        validarTipoIdentificacionBeneficiarioEfectivo(tipoIdentificacionBeneficiarioEfectivo, tipoBeneficiario, mensajes);

        // Numero de Identificacion del beneficiario efectivo
        String numeroIdBeneficiarioEfectivo = dividendosAnticipos.getValorIndividual("numeroIdentificacionBeneficiarioEfectivoDA");
        // Uses the effective-beneficiary identification type read just above. A number without a
        // type is rejected.
        validarNumeroIdBeneficiarioEfectivo(numeroIdBeneficiarioEfectivo, tipoIdentificacionBeneficiarioEfectivo, mensajes);
        
        // Validacion generica de tipo de beneficiario
        validarTipoBeneficiarioConBeneficiarioEfectivoNulos(tipoBeneficiario, tipoIdentificacionBeneficiarioEfectivo,
                numeroIdBeneficiarioEfectivo, mensajes);

        // A header warning naming the shareholder identification is added to the context before
        // this record's own warnings are appended after it.
        if (mensajes.hayAdvertenciasLista()) {
            ctxErrores.addAdvertenciaLista(new WarningValidacion(String.format("--> El DIVIDENDO ANTICIPADO CON IDENTIFICACI\u00f3N [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:", idAccionistaRecibeDividendo), ErrorValidacion.Severidad.WARN,
                    "AdvDividendoAnticipado"));
            // Copies the accumulated warnings from this call's collector into the context-wide
            // list.
            ctxErrores.getListaWarningsAcumulados().addAll(mensajes.getContenedorMensajes().getListaWarningsAcumulados());
            mensajes = mensajes.hayAdvertenciasLista() ? mensajes : new AyudanteMensajes();
        }
        // Errors are passed as the whole message container together with a header naming the
        // shareholder identification.
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(), String.format("--> El DIVIDENDO ANTICIPADO CON IDENTIFICACI\u00f3N [%s] PRESENTA LOS SIGUIENTES ERRORES:", idAccionistaRecibeDividendo));
            mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
        }

    }

    /**
     * Delegates straight to validarRegimenFiscal, with the arguments reordered.
     */
    private void validarSiNo(String tipoBeneficiario, String valorRegimenFiscal, AyudanteMensajes mensajes) {
        validarRegimenFiscal(valorRegimenFiscal, mensajes, tipoBeneficiario);
    }

    /**
     * Validacion del tipo de identificacion de beneficiario efectivo segun el
     * tipo de beneficiario
     * 
     * @param tipoIdBeneficiarioEfectivo
     * @param tipoBeneficiario
     * @param mensajes
     */
    private void validarTipoIdentificacionBeneficiarioEfectivo(String tipoIdBeneficiarioEfectivo, String tipoBeneficiario,
            AyudanteMensajes mensajes) {

        // Validacion a tipo de Beneficiario
        validarTipoBeneficiarioNoNuloEnSociedadesExtranjeras(tipoIdBeneficiarioEfectivo, tipoBeneficiario, mensajes);

    }

    /**
     * Validar el tipo de Beneficiario y tipo de identificacion de beneficiario
     * efectivo
     * 
     * @param tipoIdBeneficiarioEfectivo
     * @param tipoBeneficiario
     * @param mensajes
     */
    private void validarTipoBeneficiarioNoNuloEnSociedadesExtranjeras(String tipoIdBeneficiarioEfectivo, String tipoBeneficiario, AyudanteMensajes mensajes) {
        // For a beneficiary type other than 09 or 11, any non-null effective-beneficiary
        // identification type is an error. For example, type 01 with "C" fails here, and the type
        // itself is not checked further.
        if (!"09".equals(tipoBeneficiario) && !("11".equals(tipoBeneficiario)) && tipoIdBeneficiarioEfectivo != null) {
            mensajes.error("No se permite el registro de Tipo de Identificación del beneficiario efectivo para el tipo de beneficiario [%s].", tipoBeneficiario);
            return;
        } else {
            // Reached for types 09 and 11, and also for any type when the identification type is
            // null.
            validarIdentificacionTipoBeneficiario(tipoIdBeneficiarioEfectivo, mensajes);
        }

    }

    private void validarIdentificacionTipoBeneficiario(String tipoIdBeneficiarioEfectivo, AyudanteMensajes mensajes) {
        // Because && binds tighter than ||, this reads as (non-null and rejected by
        // validaTipoIdentificacion) or equal to "E". "E" is therefore refused even when the global
        // check would accept it.
        if (tipoIdBeneficiarioEfectivo != null && !ValidacionesGlobales.validaTipoIdentificacion(tipoIdBeneficiarioEfectivo.charAt(0)) || "E".equals(tipoIdBeneficiarioEfectivo)) {
            mensajes.error("El Tipo de Identificación del Beneficiario Efectivo [%s] no es válido.", tipoIdBeneficiarioEfectivo);
            return;
        }

    }

    /**
     * Validar el numero de identificación de beneficiario efectivo
     * 
     * @param numeroIdBeneficiarioEfectivo
     * @param tipoIdentificacionBeneficiarioEfectivo
     * @param mensajes
     */
    private void validarNumeroIdBeneficiarioEfectivo(String numeroIdBeneficiarioEfectivo, String tipoIdentificacionBeneficiarioEfectivo, AyudanteMensajes mensajes) {

        // Sin tipo de identificacion no se permite el numero de identificacion
        if (tipoIdentificacionBeneficiarioEfectivo == null && numeroIdBeneficiarioEfectivo != null) {
            // Only the pairing is checked here: the number's format is not validated against any
            // type.
            mensajes.error("No se permite el registro de Número de Identificación del beneficiario efectivo.");
        }

    }

    /**
     * Validacion de tipo de beneficiario persona natural residente en el ecuador
     * deberia llenar tipo identificacion de beneficiario efectivo y numero de
     * identificacion de beneficiario efectivo
     * 
     * @param tipoBeneficiario
     * @param tipoIdentificacionBeneficiarioEfectivo
     * @param numeroIdBeneficiarioEfectivo
     * @param mensajes
     */
    private void validarTipoBeneficiarioConBeneficiarioEfectivoNulos(String tipoBeneficiario, String tipoIdentificacionBeneficiarioEfectivo, String numeroIdBeneficiarioEfectivo,
            AyudanteMensajes mensajes) {
        // Only a warning, not an error. It is keyed so the list can tell it apart, and fires for
        // type 09 only when both effective-beneficiary fields are absent.
        if ("09".equals(tipoBeneficiario) && (null == tipoIdentificacionBeneficiarioEfectivo) && (null == numeroIdBeneficiarioEfectivo)) {
            mensajes.advertenciaLista("AdvTipoBeneficiacioTipoIdBeneficiarioEfectivo",
                    "En el caso de que el beneficiario final del dividendo sea una persona natural residente en el Ecuador, favor llenar los campos de identificación del beneficiario efectivo");
        }
    }

    /**
     * Mutates the field in place. Null or exactly "0.00" becomes Constantes.PORCENTAJE_CERO.
     */
    public void reemplazarValoresConstantes() {
        if (this.utilidadEjercicioInformadoDistribuidaAnticipado == null || "0.00".equals(this.utilidadEjercicioInformadoDistribuidaAnticipado)) {
            this.utilidadEjercicioInformadoDistribuidaAnticipado = Constantes.PORCENTAJE_CERO;
        } else if (this.utilidadEjercicioInformadoDistribuidaAnticipado != null && !"0.00".equals(this.utilidadEjercicioInformadoDistribuidaAnticipado)) {
            // Any other value gets commas turned into dots, e.g. "1500,50" becomes "1500.50". Only
            // "0.00" in that exact form is treated as zero, so "0,00" takes this branch and
            // becomes "0.00".
            this.utilidadEjercicioInformadoDistribuidaAnticipado = this.utilidadEjercicioInformadoDistribuidaAnticipado.replace(",", ".");
        }
    }

    /**
     * The type must be non-null and its first character accepted by validaTipoIdentificacion
     * before the number is checked. An invalid type yields one error about the type and skips the
     * number check.
     */
    private void validarIdAccionistaRecibeDividendo(String tipoIdAccionistaRecibeDividendo, String idAccionistaRecibeDividendo, AyudanteMensajes mensajes) {
        // Tipo de Identificacion Valido.. Obligatorio
        if ((tipoIdAccionistaRecibeDividendo != null && ValidacionesGlobales.validaTipoIdentificacion(tipoIdAccionistaRecibeDividendo.charAt(0)))) {

            // The number is validated against the type's first character only, so the rest of the
            // type string does not affect this check.
            if (!ValidacionesGlobales.validaIdentificacion(tipoIdAccionistaRecibeDividendo.charAt(0), idAccionistaRecibeDividendo)) {
                mensajes.error("El valor reportado como Número de Identificación del Accionista que recibe el dividendo [%s] no es válido.", idAccionistaRecibeDividendo);
            }

        } else {
            // Also reached when the type is null, in which case the message shows the null value.
            mensajes.error("El Tipo de Identificación del Accionista que recibe el dividendo [%s] no es válido.", tipoIdAccionistaRecibeDividendo);
        }
    }

    /**
     * Validacion tipo de beneficiario
     * 
     * @param tipoBeneficiario
     * @param tipoIdAccionistaRecibeDividendo
     * @param mensajes
     */
    private void validarTipoBeneficiario(String tipoBeneficiario, String tipoIdAccionistaRecibeDividendo, AyudanteMensajes mensajes) {
        // A null beneficiary type gives one error and skips both the catalog check and the check
        // against the shareholder identification type. The regime check later adds its own error
        // for the same null.
        if (tipoBeneficiario == null) {
            mensajes.error("El valor reportado como Tipo de Beneficiario [%s] no es válido", tipoBeneficiario);
            return;
        }

        // An unknown catalog code is reported, but execution continues to the next check. A bad
        // code can therefore produce a second error below.
        if ((tipoBeneficiario != null) && !catalogos.consultaCatalogos("TIPOBENEFICIARIO", tipoBeneficiario)) {
            mensajes.error("El Tipo de Beneficiario [%s] no es válido.", tipoBeneficiario);
        } 
           // The allowed beneficiary types come from Constantes.tipoIdentificacion, keyed by the
           // full shareholder identification type. A type missing from that map rejects every
           // beneficiary type.
           if (UtilValue.isNullOrEmpty(tipoIdAccionistaRecibeDividendo)) {
                mensajes.error("El valor reportado como Tipo de Beneficiario [%s] no es válido si no se tiene un valor de Tipo de Identificación del Accionista",
                        tipoBeneficiario);
            } else  if (!Constantes.tipoIdentificacion.containsKey(tipoIdAccionistaRecibeDividendo) || !Constantes.tipoIdentificacion.get(tipoIdAccionistaRecibeDividendo).contains(tipoBeneficiario)) {
                // Reached when the map has no entry for the identification type, or the entry does
                // not contain this beneficiary type.
                mensajes.error("El Tipo de Beneficiario [%s] no corresponde al Tipo de identificación seleccionada [%s].",
                        tipoBeneficiario, tipoIdAccionistaRecibeDividendo);
            }
        
    }

    /**
     * Validacion Obligatoriedad de regimen Fiscal
     * 
     * @param valorRegimenFiscal
     * @param mensajes
     */
    private void validarRegimenFiscal(String valorRegimenFiscal, AyudanteMensajes mensajes, String tipoBeneficiario) {
        validarTipoBeneficiarioNoDebeSerNulo(valorRegimenFiscal, mensajes, tipoBeneficiario);
    }

    /**
     * Validar tipo de beneficiario como obligatorio Cuando tipo benefiario es
     * obligatorio la regimen fiscal es obligatoria
     * 
     * @param valorRegimenFiscal
     * @param mensajes
     * @param tipoBeneficiario
     */
    private void validarTipoBeneficiarioNoDebeSerNulo(String valorRegimenFiscal, AyudanteMensajes mensajes, String tipoBeneficiario) {
        // When UtilValue.isNullOrEmpty reports the beneficiary type as missing, this error is
        // recorded and the regime value is not examined further.
        if (UtilValue.isNullOrEmpty(tipoBeneficiario)) {
            mensajes.error("El valor reportado como El dividendo obtenido se encuentra gravado en el estado de residencia del beneficiario del dividendo? [%s] no es válida cuando el tipo de beneficiario es [%s].",
                    valorRegimenFiscal, tipoBeneficiario);
            return;
        }

        validarRegimenFiscalNoDebeSerVacioParaCualquierTipoDeBeneficiario(valorRegimenFiscal, mensajes, tipoBeneficiario);
    }

    private void validarRegimenFiscalNoDebeSerVacioParaCualquierTipoDeBeneficiario(String valorRegimenFiscal, AyudanteMensajes mensajes, String tipoBeneficiario) {
        // The regime answer is required for beneficiary types 02, 07, 08, 09, 11 and 12.
        // tipoBeneficiario is known to be present here because of the earlier return, so equals is
        // called on it directly.
        if (UtilValue.isNullOrEmpty(valorRegimenFiscal) && (tipoBeneficiario.equals("02") || tipoBeneficiario.equals("07") || tipoBeneficiario.equals("08") || tipoBeneficiario.equals("09")
                || tipoBeneficiario.equals("11") || tipoBeneficiario.equals("12"))) {
            mensajes.error("El valor reportado como El dividendo obtenido se encuentra gravado en el estado de residencia del beneficiario del dividendo? [%s] no es válida cuando el tipo de beneficiario es [%s].",
                    valorRegimenFiscal, tipoBeneficiario);
            return;
        }
        // Reached when a value is present, or when it is absent for a beneficiary type outside the
        // list above.
        validarExistenciaDeRegimenFiscal(valorRegimenFiscal, mensajes);

    }

    private void validarExistenciaDeRegimenFiscal(String valorRegimenFiscal, AyudanteMensajes mensajes) {
        // A null regime value passes without error. Any non-null value, including one the
        // emptiness check above treated as missing, must exist in the REGIMENFISCAL catalog.
        if ((valorRegimenFiscal != null) && !catalogos.consultaCatalogos("REGIMENFISCAL", valorRegimenFiscal)) {

            mensajes.error("El valor reportado como El dividendo obtenido se encuentra gravado en el estado de residencia del beneficiario del dividendo? [%s] no existe en las bases del SRI.",
                    valorRegimenFiscal);
        }

    }

}
