/*
 * Validates one distributed-dividend record, read field by field from a UnidadInformacion, and
 * reports the problems to a shared ContextoErrores. The validar method reads the perceptor
 * identification, beneficiary type, country of residence, tax-regime answer and the effective
 * beneficiary's identification, in that order, and hands each to a private check. Every check
 * writes into one AyudanteMensajes, either as an error or as a listed warning. After all checks
 * have run, the warnings are moved into the context first and the errors after them. The country
 * check is inherited from ValidacionPaisResidencia.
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

import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionDividendosDistribuidos extends ValidacionPaisResidencia {

    private static final Logger LOGGER = Logger.getLogger(ValidacionDividendosDistribuidos.class);
    /**
     * Static, so one catalog helper is shared by every instance; it answers the TIPOBENEFICIARIO
     * and REGIMENFISCAL lookups below.
     */
    private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();

    /**
     * In the validation code this is only used to identify the annex in the log entry written when
     * the error limit is exceeded.
     */
    private long secuencialAnexo;
    private String utilidadReinvertidaConDerecho;

    /**
     * Fiscal year being declared; it decides whether beneficiary type 13 is accepted.
     */
    private int anioPeriodo;


    public ValidacionDividendosDistribuidos(long secuencialAnexo, String utilidadReinvertidaConDerecho, int anioPeriodo) {
        this.secuencialAnexo = secuencialAnexo;
        this.utilidadReinvertidaConDerecho = utilidadReinvertidaConDerecho;
        this.anioPeriodo = anioPeriodo;
    }

    public long getSecuencialAnexo() {
        return secuencialAnexo;
    }

    public void setSecuencialAnexo(long secuencialAnexo) {
        this.secuencialAnexo = secuencialAnexo;
    }

    public String getUtilidadReinvertidaConDerecho() {
        return utilidadReinvertidaConDerecho;
    }

    public void setUtilidadReinvertidaConDerecho(String utilidadReinvertidaConDerecho) {
        this.utilidadReinvertidaConDerecho = utilidadReinvertidaConDerecho;
    }

    /**
     * Collects every message for this record first and only touches ctxErrores at the end, so one
     * record's findings reach the context together, under a header naming the perceptor's
     * identification number.
     */
    public void validar(final ContextoErrores ctxErrores, UnidadInformacion dividendosDistribuidos) throws ExcepcionErroresExcedidos {

        try {
            AyudanteMensajes mensajes = new AyudanteMensajes();

            //Tipo de identificación del beneficiario del dividendo
            String tipoIdPerceptor = dividendosDistribuidos.getValorIndividual("tipoIdPerceptor");
            //Número de identificación del beneficiario del dividendo
            String idPerceptor = dividendosDistribuidos.getValorIndividual("numeroIdPerceptor");
            //Tipo de beneficiario del dividendo
            String tipoBeneficiario = dividendosDistribuidos.getValorIndividual("tipoBeneficiarioDD");
            // Raw values, including nulls, are passed on unchanged; each check decides for itself
            // how to treat a missing field.
            validarIdPerceptorDividendo(tipoIdPerceptor, idPerceptor, mensajes);

            // Uses the perceptor's identification type to look up which beneficiary types go with
            // it, so both values must already have been read here.
            validarTipoBeneficiario(tipoBeneficiario, tipoIdPerceptor, mensajes);

            //País de residencia
            String paisResidencia = dividendosDistribuidos.getValorIndividual("paisResidenciaDD");
            // Resolved against the superclass; the beneficiary type is passed so the residence
            // rule can depend on it.
            validarPaisResidencia(paisResidencia, tipoBeneficiario, mensajes);

            String valorRegimenFiscal = dividendosDistribuidos.getValorIndividual("regimenFiscalPreferenteDD");

            validarSiNo(tipoBeneficiario, valorRegimenFiscal, mensajes);


            //Tipo de identificación del beneficiario efectivo del dividendo
            String tipoIdentificacionBeneficiarioEfectivo = dividendosDistribuidos.getValorIndividual("tipoIdBeneficiarioEfectivo");
            validarTipoIdentificacionBeneficiarioEfectivo(tipoIdentificacionBeneficiarioEfectivo, tipoBeneficiario, mensajes);

            //Número de identificación del beneficiario efectivo del dividendo
            String numeroIdBeneficiarioEfectivo = dividendosDistribuidos.getValorIndividual("numeroIdBeneficiarioEfectivo");
            validarNumeroIdBeneficiarioEfectivo(numeroIdBeneficiarioEfectivo, tipoIdentificacionBeneficiarioEfectivo, mensajes);
            
            // Runs after the individual checks on the effective-beneficiary fields and can only
            // add a warning, never an error.
            validarTipoBeneficiarioConBeneficiarioEfectivoNulos(tipoBeneficiario, tipoIdentificacionBeneficiarioEfectivo, numeroIdBeneficiarioEfectivo, mensajes);
            
            // The header warning is added before the accumulated warnings are appended, so in the
            // context's list it comes right before this record's own advisories.
            if(mensajes.hayAdvertenciasLista()) {
            	ctxErrores.addAdvertenciaLista(new WarningValidacion(String.format("--> LOS DATOS DEL BENEFICIARIO DEL DIVIDENDO DISTRIBUIDO CON IDENTIFICACIóN [%s] " +
    				"PRESENTA LAS SIGUIENTES ADVERTENCIAS:",idPerceptor),
    				ErrorValidacion.Severidad.WARN,
    			"AdvDividendosDistribuidos"));
            	
            	ctxErrores.getListaWarningsAcumulados().addAll(
    			mensajes.getContenedorMensajes().getListaWarningsAcumulados());
    			mensajes = mensajes.hayAdvertenciasLista() ? mensajes : (new AyudanteMensajes());
            
    		}
    		
    		// The whole message container is passed along with a header; this call, like those
    		// above, can raise ExcepcionErroresExcedidos when the context's limit is reached.
    		if (mensajes.hayErrores()) {
    			ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),String.format("--> LOS DATOS DEL BENEFICIARIO DEL DIVIDENDO DISTRIBUIDO " +
    				"CON IDENTIFICACIóN [%s] PRESENTA LOS SIGUIENTES ERRORES:",idPerceptor));
    			mensajes = mensajes.hayErrores() ? mensajes : (new AyudanteMensajes());
    		}
            
        } catch (final ExcepcionErroresExcedidos e) {
            // Logs the annex sequence for tracing and rethrows, so the caller stops validating
            // further records.
            LOGGER.error(String.format("validar() --> Errores excedidos al validar el DIVIDENDO DISTRIBUIDO del anexo " +
                    "[%d]", secuencialAnexo), e);
            throw e;
        }

    }
    
    /**
     * Si el tipo de beneficiario es 09 y no vienen ni el tipo ni el número de identificación
     * del beneficiario efectivo, registra una advertencia.
     */
    private void validarTipoBeneficiarioConBeneficiarioEfectivoNulos
    		(String tipoBeneficiario, String tipoIdentificacionBeneficiarioEfectivo, 
    				String numeroIdBeneficiarioEfectivo, AyudanteMensajes mensajes) {
    	
    	if("09".equals(tipoBeneficiario)) {
    		if(null == tipoIdentificacionBeneficiarioEfectivo && null == numeroIdBeneficiarioEfectivo) {
    			mensajes.advertenciaLista("AdvTipoBeneficiacioTipoIdBeneficiarioEfectivo", 
    					"En el caso de que el beneficiario final del dividendo sea una persona natural residente en el Ecuador, "
    					+ "favor llenar los campos de identificaci\u00f3n del beneficiario efectivo");
    		}
    	}
		
	}
   

    private void validarIdPerceptorDividendo(String tipoIdPerceptor, String idPerceptor, AyudanteMensajes mensajes) {
        // A null type falls through to the else branch and gives an "invalid type" error; only the
        // first character of the type is checked against the identification rules.
        if(tipoIdPerceptor != null && ValidacionesGlobales.validaTipoIdentificacion(tipoIdPerceptor.charAt(0))){
            if(!(ValidacionesGlobales.validaIdentificacion(tipoIdPerceptor.charAt(0), idPerceptor))){
                mensajes.error("El valor reportado como Número de Identificación del Beneficiario del Dividendo [%s] no es válido.", idPerceptor);
            }
        } else {
            mensajes.error("El Tipo de Identificación del Beneficiario del Dividendo reportado [%s] no es válido.", tipoIdPerceptor);
        }
    }

    private void validarTipoBeneficiario(String tipoBeneficiario, String tipoIdPerceptor, AyudanteMensajes mensajes){
        // This check and the compatibility check below are independent, so an unknown or null type
        // can produce two errors for the same field.
        if(tipoBeneficiario == null || (!(catalogos.consultaCatalogos("TIPOBENEFICIARIO", tipoBeneficiario)))) {
            mensajes.error("El Tipo de Beneficiario [%s] no es válido.", tipoBeneficiario);
        }

        // Maps the perceptor's identification type to the beneficiary types allowed for it; when
        // there is no entry, compararValorBeneficiario returns false and the incompatibility error
        // is reported.
        List<String> listaBeneficiario = Constantes.tipoIdentificacion.get(tipoIdPerceptor);

        if(!compararValorBeneficiario(tipoBeneficiario, listaBeneficiario)){
            mensajes.error("El Tipo de Beneficiario [%s], no es válido para el Tipo de Identificación [%s] " +
                    "del Perceptor del Dividendo", tipoBeneficiario, tipoIdPerceptor);
        }

        validarCodigosTipoBeneficiario(tipoBeneficiario, mensajes);
    }

    private void validarCodigosTipoBeneficiario(String tipoBeneficiario, AyudanteMensajes mensajes) {
        if(!(UtilValue.isNullOrEmpty(tipoBeneficiario))){
            // Types 07, 08 and 12 only produce an advisory pointing to option 9; the record is
            // still accepted.
            if (tipoBeneficiario.equals("07") || tipoBeneficiario.equals("08") || tipoBeneficiario.equals("12")) {
                mensajes.advertenciaLista("AdvDatosBeneficiario", "En caso de ser una sociedad residente o establecida en paraísos " +
                        "fiscales o jurisdicciones de menor imposición o regímen fiscal preferente debe escoger la opción 9");
            }
        }

        // Type 13 is rejected for any year before Constantes.PERIODO_2016, whatever else the
        // record contains.
        if ("13".equals(tipoBeneficiario) &&
        		anioPeriodo < Constantes.PERIODO_2016) {
        	mensajes.error("El Tipo de Beneficiario [%s], no es válido para  el periodo [%s]", tipoBeneficiario, anioPeriodo);
        }
    }

    /**
     * Exact, case-sensitive membership test; for example, list ["01","02"] with "02" gives true,
     * while a null list or a null type gives false.
     */
    public boolean compararValorBeneficiario(String tipoBeneficiario, List<String> listaBeneficiario) {
        boolean existeBeneficiario = false;

        if(listaBeneficiario != null){
            for(String beneficiario: listaBeneficiario){
                if(beneficiario.equals(tipoBeneficiario)){
                    existeBeneficiario = true;
                    break;
                }
            }
        }

        return existeBeneficiario;
    }

    /**
     * Does nothing but delegate, so the regime rules live entirely in validarValorRegimenFiscal.
     */
    private void validarSiNo(String tipoBeneficiario, String valorRegimenFiscal, AyudanteMensajes mensajes){
        validarValorRegimenFiscal(tipoBeneficiario, valorRegimenFiscal, mensajes);
    }

    private void validarValorRegimenFiscal(String tipoBeneficiario, String valorRegimenFiscal, AyudanteMensajes mensajes){
        //Catálogo
        if((valorRegimenFiscal != null) && (!(catalogos.consultaCatalogos("REGIMENFISCAL", valorRegimenFiscal)))){
            mensajes.error("La Residencia o domicilio en Paraíso fiscal, Régimen fiscal preferente o Jurisdicción de menor imposición [%s] no es válido.", valorRegimenFiscal);
        } else {
        	//Validación Tipo Beneficiario/Valor del régimen fiscal
        	validarTipoBeneficiarioConValorRegimenFiscal(tipoBeneficiario, valorRegimenFiscal, mensajes);
        }

    }

    private void validarTipoBeneficiarioConValorRegimenFiscal(String tipoBeneficiario, String valorRegimenFiscal,
    		AyudanteMensajes mensajes) {
    	 if(valorRegimenFiscal != null){
             if(!(UtilValue.isNullOrEmpty(tipoBeneficiario))){
                 // For beneficiary types 01, 03, 04, 05, 06 and 10 the regime question must be
                 // left blank; any reported value, even a catalog-valid one, is an error.
                 if (tipoBeneficiario.equals("01") || tipoBeneficiario.equals("03") || tipoBeneficiario.equals("04") ||
                         tipoBeneficiario.equals("05") || tipoBeneficiario.equals("06") || tipoBeneficiario.equals("10")) {
                     mensajes.error("No se permite el registro del campo \"El dividendo obtenido se encuentra gravado en el estado de " +
                     		"residencia del beneficiario del dividendo?\" para el Tipo de Beneficiario [%s].", tipoBeneficiario);
                 }
             }
         }
	}

	private void validarTipoIdentificacionBeneficiarioEfectivo(String tipoIdBeneficiarioEfectivo, String tipoBeneficiario, AyudanteMensajes mensajes) {
        //Solo se permite registrarlo para los tipos de beneficiario 09 y 11.
        validarTipoBeneficiarioNoNuloEnSociedadesExtranjeras(tipoIdBeneficiarioEfectivo, tipoBeneficiario, mensajes);
    }

    private void validarTipoBeneficiarioNoNuloEnSociedadesExtranjeras(String tipoIdBeneficiarioEfectivo, String tipoBeneficiario, AyudanteMensajes mensajes) {
        // Only types 09 and 11 may carry an effective-beneficiary identification type; for any
        // other type, including null, a present value is an error.
        if(!("09".equals(tipoBeneficiario) || "11".equals(tipoBeneficiario))){
            if(tipoIdBeneficiarioEfectivo != null){
                mensajes.error("No se permite el registro de Tipo de Identificación del beneficiario efectivo para el tipo de beneficiario [%s].", tipoBeneficiario);
            }
        } else {
            validarIdentificacionTipoBeneficiario(tipoIdBeneficiarioEfectivo, mensajes);
        }
    }

    private void validarIdentificacionTipoBeneficiario(String tipoIdBeneficiarioEfectivo, AyudanteMensajes mensajes) {
        // Absence is allowed here; "E" is rejected even when the general identification rules
        // accept it, so for example null passes and "E" fails.
        if((tipoIdBeneficiarioEfectivo != null && !(ValidacionesGlobales.validaTipoIdentificacion(tipoIdBeneficiarioEfectivo.charAt(0))))
                || ("E".equals(tipoIdBeneficiarioEfectivo))){
            mensajes.error("El Tipo de Identificación del Beneficiario Efectivo [%s] no es válido.", tipoIdBeneficiarioEfectivo);
        }
    }

    private void validarNumeroIdBeneficiarioEfectivo(String numeroIdBeneficiarioEfectivo, String tipoIdentificacionBeneficiarioEfectivo,AyudanteMensajes mensajes) {

        // The number is only checked for being present without a type; when a type is given, this
        // method does no format check on the number.
        if(tipoIdentificacionBeneficiarioEfectivo == null){
            if(numeroIdBeneficiarioEfectivo != null){
                mensajes.error("No se permite el registro de Número de Identificación del beneficiario efectivo.");
            }
        }
    }
    
    public int getAnioPeriodo() {
		return anioPeriodo;
	}

	public void setAnioPeriodo(int anioPeriodo) {
		this.anioPeriodo = anioPeriodo;
	}

}
