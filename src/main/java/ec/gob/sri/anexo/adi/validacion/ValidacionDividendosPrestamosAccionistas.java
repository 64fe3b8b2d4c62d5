/*
 * Validates one record of dividends from loans to shareholders. It reads named fields from a
 * UnidadInformacion and runs a fixed sequence of checks that write errors and list warnings into a
 * per-call AyudanteMensajes. The checks cover the shareholder's identification, the beneficiary
 * type, the country of residence through the inherited validarPaisResidencia, the tax-regime
 * field, and the effective beneficiary's identification. Several checks are chains of private
 * methods in which a failed step returns early, so later steps in that chain are skipped. At the
 * end the collected warnings and errors are copied into the shared ContextoErrores, each group
 * under a header that shows the shareholder's identification number.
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

public class ValidacionDividendosPrestamosAccionistas extends ValidacionPaisResidencia {

    /**
     * Static, so one catalog helper is shared by every instance. It is used here for the
     * TIPOBENEFICIARIO and REGIMENFISCAL lookups.
     */
    static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
    private long secuencialAnexo;

    public ValidacionDividendosPrestamosAccionistas(long secuencialAnexo) {
        this.secuencialAnexo = secuencialAnexo;
    }

    public long getSecuencialAnexo() {
        return secuencialAnexo;
    }

    public void setSecuencialAnexo(long secuencialAnexo) {
        this.secuencialAnexo = secuencialAnexo;
    }

    
    /**
     * Valida un registro de dividendos por préstamos a accionistas y agrega
     * las advertencias y errores encontrados al contexto.
     *
     * @param ctxErrores
     * @param dividendosPrestamos
     * @throws ExcepcionErroresExcedidos 
     */
    public void validar(ContextoErrores ctxErrores, UnidadInformacion dividendosPrestamos)
            throws ExcepcionErroresExcedidos {

	// A new helper is created on every call, so messages from one record never mix with those of
	// another record validated by the same instance.
	AyudanteMensajes mensajes = new AyudanteMensajes();

        String tipoIdAccionistaRecibePrestamo = dividendosPrestamos.getValorIndividual("tipoIdentificacionDP");
        String idAccionistaRecibePrestamo = dividendosPrestamos.getValorIndividual("numeroIdentificacionDP");
        // Only the first character of the type is used to pick the identification rule for the
        // number.
        validarIdAccionistaRecibePrestamo(tipoIdAccionistaRecibePrestamo,
                idAccionistaRecibePrestamo, mensajes);

        String tipoBeneficiario = dividendosPrestamos.getValorIndividual("tipoBeneficiarioDP");
        // The identification type is passed along because the allowed beneficiary types depend on
        // it through Constantes.tipoIdentificacion.
        validarTipoBeneficiario(tipoBeneficiario, tipoIdAccionistaRecibePrestamo, mensajes);

        String paisResidencia = dividendosPrestamos.getValorIndividual("paisResidenciaDP");
        
	validarPaisResidencia(paisResidencia, tipoBeneficiario,mensajes);

        String regimenFiscal = dividendosPrestamos.getValorIndividual("regimenFiscalPreferenteDP");
        // validarSiNo only forwards to validarRegimenFiscal, reordering the arguments.
        validarSiNo(tipoBeneficiario,regimenFiscal,mensajes);

         String tipoIdentificacionBeneficiarioEfectivo = dividendosPrestamos.getValorIndividual("tipoIdentificacionBeneficiarioEfectivoDP");
         validarTipoIdentificacionBeneficiarioEfectivo(tipoIdentificacionBeneficiarioEfectivo, tipoBeneficiario, mensajes);

         String numeroIdBeneficiarioEfectivo = dividendosPrestamos.getValorIndividual("numeroIdentificacionBeneficiarioEfectivoDP");
         // The number is checked only for presence against the type, not for its format.
         validarNumeroIdBeneficiarioEfectivo(numeroIdBeneficiarioEfectivo,tipoIdentificacionBeneficiarioEfectivo, mensajes);
        
         // This is the only check that produces a list warning rather than an error.
         validarTipoBeneficiarioConBeneficiarioEfectivoNulos(tipoBeneficiario, tipoIdentificacionBeneficiarioEfectivo,numeroIdBeneficiarioEfectivo, mensajes);
         
        if (mensajes.hayAdvertenciasLista()) {
          
            // The header warning is added before the accumulated warnings, so it precedes them in
            // the context's list.
            ctxErrores.addAdvertenciaLista(new WarningValidacion(String.format("--> EL DIVIDENDO DE PRÉSTAMO A LOS ACCIONISTAS CON IDENTIFICACIóN [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
                    idAccionistaRecibePrestamo), ErrorValidacion.Severidad.WARN, "AdvDividendoPrestamoAccionista"));
            
            // Copies the helper's warnings into the context's own list; the helper keeps its copy.
            ctxErrores.getListaWarningsAcumulados().addAll(mensajes.getContenedorMensajes().getListaWarningsAcumulados());
            
            mensajes = mensajes.hayAdvertenciasLista() ? mensajes : new AyudanteMensajes();

        }

        if (mensajes.hayErrores()) {
            
            // Errors are handed over as the whole message container together with the header text.
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),String.format("--> EL DIVIDENDO DE PRÉSTAMO A LOS ACCIONISTAS CON IDENTIFICACIóN [%s] PRESENTA LOS SIGUIENTES ERRORES:",
                    idAccionistaRecibePrestamo));
            
            mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
        }
    }

    private void validarSiNo(String tipoBeneficiario,String valorRegimenFiscal,
                    AyudanteMensajes mensajes) {

        validarRegimenFiscal(valorRegimenFiscal, mensajes,tipoBeneficiario);
    }

    private void validarTipoIdentificacionBeneficiarioEfectivo(String tipoIdBeneficiarioEfectivo, String tipoBeneficiario, AyudanteMensajes mensajes) {

        validarTipoBeneficiarioNoNuloEnSociedadesExtranjeras(tipoIdBeneficiarioEfectivo, tipoBeneficiario, mensajes);
    }

    /**
     * The effective beneficiary's identification type may be reported only when the beneficiary
     * type is "09" or "11". For example, type "01" with "C" gives one error and returns without
     * the format check. A null identification type with any beneficiary type falls through to the
     * format check, which ignores null.
     */
    private void validarTipoBeneficiarioNoNuloEnSociedadesExtranjeras(String tipoIdBeneficiarioEfectivo, String tipoBeneficiario, AyudanteMensajes mensajes) {

        if (("09".equals(tipoBeneficiario) == false) && ("11".equals(tipoBeneficiario) == false) && tipoIdBeneficiarioEfectivo != null) {
            mensajes.error("No se permite el registro de Tipo de Identificación del beneficiario efectivo para el tipo de beneficiario [%s].", tipoBeneficiario);
            return;
        }
        validarIdentificacionTipoBeneficiario(tipoIdBeneficiarioEfectivo, mensajes);
    }

    private void validarIdentificacionTipoBeneficiario(String tipoIdBeneficiarioEfectivo, AyudanteMensajes mensajes) {


        // Only the first character is checked by validaTipoIdentificacion. "E" is rejected here
        // even when that check accepts its first character.
        if (tipoIdBeneficiarioEfectivo != null && ((ValidacionesGlobales.validaTipoIdentificacion(tipoIdBeneficiarioEfectivo.charAt(0)) == false)
                || "E".equals(tipoIdBeneficiarioEfectivo))) {
            mensajes.error("El Tipo de Identificación del Beneficiario Efectivo [%s] no es válido.", tipoIdBeneficiarioEfectivo);
            return;
        }
    }

    private void validarNumeroIdBeneficiarioEfectivo( String numeroIdBeneficiarioEfectivo, String tipoIdentificacionBeneficiarioEfectivo, AyudanteMensajes mensajes) {

        // Flags a number reported without a type. A number alongside a type is not checked here.
        if (tipoIdentificacionBeneficiarioEfectivo == null && numeroIdBeneficiarioEfectivo != null) {
            mensajes.error("No se permite el registro de Número de Identificación del beneficiario efectivo.");
        }

    }

    /**
     * Raises a warning, not an error, when the type is "09" and both effective-beneficiary fields
     * are null. Empty strings do not count as null here.
     */
    private void validarTipoBeneficiarioConBeneficiarioEfectivoNulos(String tipoBeneficiario, String tipoIdentificacionBeneficiarioEfectivo,String numeroIdBeneficiarioEfectivo, AyudanteMensajes mensajes) {

        //advertencia
        if("09".equals(tipoBeneficiario)&& null == tipoIdentificacionBeneficiarioEfectivo&& null == numeroIdBeneficiarioEfectivo){
            mensajes.advertenciaLista("AdvTipoBeneficiacioTipoIdBeneficiarioEfectivo", "En el caso de que el beneficiario final del dividendo sea una persona natural residente en el Ecuador, favor llenar los campos de identificación del beneficiario efectivo");
        } 
    }

    private void validarIdAccionistaRecibePrestamo(String tipoIdAccionistaRecibePrestamo,  String idAccionistaRecibePrestamo, AyudanteMensajes mensajes) {

	// A null type, or one whose first character is rejected, gives a type error and no number
	// check. Otherwise the number is validated with that first character, so a bad number and a
	// bad type are never reported together.
	if (tipoIdAccionistaRecibePrestamo != null && ValidacionesGlobales.validaTipoIdentificacion(tipoIdAccionistaRecibePrestamo.charAt(0))) {
		if (!ValidacionesGlobales.validaIdentificacion(tipoIdAccionistaRecibePrestamo.charAt(0),idAccionistaRecibePrestamo)) {
			mensajes.error("El valor reportado como Número de Identificación del Accionista que recibe el préstamo [%s] no es válido.",idAccionistaRecibePrestamo);
		}
	} else {
		mensajes.error("El Tipo de Identificación del Accionista que recibe el préstamo [%s] no es válido.",tipoIdAccionistaRecibePrestamo);
	}
    }

    private void validarTipoBeneficiario(String tipoBeneficiario, String tipoIdAccionistaRecibePrestamo, AyudanteMensajes mensajes) {
        // Null gives an error; any other value, including an empty string, goes to the catalog
        // lookup.
        if (tipoBeneficiario == null) {
            mensajes.error("El valor reportado como Tipo de Beneficiario [%s] no es válido",tipoBeneficiario);
        } else if (tipoBeneficiario != null && !catalogos.consultaCatalogos("TIPOBENEFICIARIO", tipoBeneficiario)) {
            mensajes.error("El Tipo de Beneficiario [%s] no es válido.",tipoBeneficiario);
	}

        // This second check runs independently of the first, so one record can get two
        // beneficiary-type errors. An error is raised when the identification type is missing from
        // the map, or its mapped collection does not contain the beneficiary type.
        if (UtilValue.isNullOrEmpty(tipoIdAccionistaRecibePrestamo)){
            mensajes.error("El valor reportado como Tipo de Beneficiario [%s] no es válido si no se tiene un valor de Tipo de "
                                        + "Identificación del Accionista", tipoBeneficiario);

        } else if (!Constantes.tipoIdentificacion.containsKey(tipoIdAccionistaRecibePrestamo) || !Constantes.tipoIdentificacion.get(tipoIdAccionistaRecibePrestamo).contains(tipoBeneficiario)) {
            mensajes.error("El Tipo de Beneficiario [%s] no corresponde al Tipo de identificación seleccionada [%s].",
                                        tipoBeneficiario, tipoIdAccionistaRecibePrestamo);
	}
    }

     private void validarRegimenFiscal(String valorRegimenFiscal, AyudanteMensajes mensajes,String tipoBeneficiario) {

        validarTipoDeBeneficiarioCorrespondeAlTipoDeAccionistas(valorRegimenFiscal, mensajes, tipoBeneficiario);

    }

    private void validarTipoDeBeneficiarioCorrespondeAlTipoDeAccionistas(String valorRegimenFiscal,
                                        AyudanteMensajes mensajes, String tipoBeneficiario) {
            // The regime value is required for types "02", "07", "08", "09", "11" and "12". For
            // example, "02" with an empty regime gives one error here. The chain then continues:
            // the checks at 185 and 195 find nothing more because the regime is empty.
            if(!UtilValue.isNullOrEmpty(tipoBeneficiario) && UtilValue.isNullOrEmpty(valorRegimenFiscal) &&
                    (tipoBeneficiario.equals("02")||tipoBeneficiario.equals("07")
                    ||tipoBeneficiario.equals("08")||tipoBeneficiario.equals("09")
                    ||tipoBeneficiario.equals("11")|| tipoBeneficiario.equals("12"))){
	            mensajes.error("El valor reportado como El ingreso obtenido se encuentra gravado "
                            + "en el estado de residencia del beneficiario del préstamo [%s] no es válida cuando el tipo "
                            + "de beneficiario es [%s].", valorRegimenFiscal,tipoBeneficiario);

            }
            validarTipoDeBeneficiarioYRegimenFiscalNoNulos(valorRegimenFiscal, mensajes, tipoBeneficiario);

    }

    private void validarTipoDeBeneficiarioYRegimenFiscalNoNulos(String valorRegimenFiscal, AyudanteMensajes mensajes, String tipoBeneficiario) {
        // A regime value without a beneficiary type is an error, and the catalog check is skipped.
        if(UtilValue.isNullOrEmpty(tipoBeneficiario) && ! UtilValue.isNullOrEmpty(valorRegimenFiscal)){
            mensajes.error("El valor reportado como El ingreso obtenido se encuentra gravado "
                            + "en el estado de residencia del beneficiario del préstamo [%s] no es válida cuando el tipo "
                            + "de beneficiario es [%s].", valorRegimenFiscal, tipoBeneficiario);
            return;
        }
        validarExistenciaDeRegimenFiscalyTipoBeneficiario(tipoBeneficiario, valorRegimenFiscal, mensajes);
    }

    private void validarExistenciaDeRegimenFiscalyTipoBeneficiario(String tipoBeneficiario, String valorRegimenFiscal, AyudanteMensajes mensajes) {
        // Only when both values are present is the regime looked up in the catalog; an unknown
        // value stops the chain with an error.
        if(!UtilValue.isNullOrEmpty(tipoBeneficiario) && ! UtilValue.isNullOrEmpty(valorRegimenFiscal)){
            if(! catalogos.consultaCatalogos("REGIMENFISCAL", valorRegimenFiscal)){
                mensajes.error("El valor reportado como El ingreso obtenido se encuentra gravado "
                            + "en el estado de residencia del beneficiario del préstamo [%s] no existe en las bases del SRI.", valorRegimenFiscal);
                return;
            }
            validarTipoBeneficiarioCorrespondeAlCatalogo( tipoBeneficiario, mensajes, valorRegimenFiscal);
        }
    }

    private void validarTipoBeneficiarioCorrespondeAlCatalogo(String tipoBeneficiario, AyudanteMensajes mensajes, String valorRegimenFiscal) {
        // A catalog-valid regime is rejected for types "01", "03", "04", "05" and "10". For
        // example, "03" with a listed regime gives an error. Types in neither this list nor the
        // one at 171, such as "06", may report a regime or leave it empty.
        if(tipoBeneficiario.equals("01") || tipoBeneficiario.equals("03") || tipoBeneficiario.equals("04")
                || tipoBeneficiario.equals("05")|| tipoBeneficiario.equals("10")){
                        mensajes.error("El valor reportado como El ingreso obtenido se encuentra gravado "
                            + "en el estado de residencia del beneficiario del préstamo [%s] no es válido cuando el tipo "
                            + "de beneficiario es [%s].", valorRegimenFiscal,tipoBeneficiario);
        }
    }

}
