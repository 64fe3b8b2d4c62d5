/*
 * Validates each foreign-dividend beneficiary row of an annex and records its problems in a shared
 * ContextoErrores. For every UnidadInformacion, validar reads named fields, runs each field check
 * into a fresh AyudanteMensajes, then publishes that row's warnings and then its errors, each
 * under a header naming the related company's identification. Which fields are mandatory depends
 * on tipoInformante: codes 01, 04, 05 and 06 require the relationship flag and the company
 * participation percentage, while 02 and 03 require the natural-person percentage. The catalog
 * helper is static and shared by all instances.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.reglas.ValidacionesGlobales;

import java.util.List;

public class ValidacionDetalleBeneficiariosDividendosExterior {

	/**
	 * Built once when the class loads; both the relationship flag and the treaty answer are looked
	 * up in its "REGIMENFISCAL" catalog.
	 */
	private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
	private long secuencialAnexo;
	/**
	 * Read on every row by the field checks, so changing it through the setter between validar
	 * calls changes which fields later rows must carry.
	 */
	private String tipoInformante;
	
	public ValidacionDetalleBeneficiariosDividendosExterior(long secuencialAnexo, String tipoInformante) {
		this.secuencialAnexo = secuencialAnexo;
		this.tipoInformante = tipoInformante;
	}

	public long getSecuencialAnexo() {
		return secuencialAnexo;
	}

	public void setSecuencialAnexo(long secuencialAnexo) {
		this.secuencialAnexo = secuencialAnexo;
	}

	public String getTipoInformante() {
		return tipoInformante;
	}

	public void setTipoInformante(String tipoInformante) {
		this.tipoInformante = tipoInformante;
	}

	public void validar(ContextoErrores ctxErrores, List<UnidadInformacion> dividendosBeneficiarios)
			throws ExcepcionErroresExcedidos {

		for (UnidadInformacion beneficiariosExterior : dividendosBeneficiarios) {
			// A new helper for each row keeps one row's messages out of the next row's report.
			AyudanteMensajes mensajes = new AyudanteMensajes();
			
			// This id also labels the row in both headers, so a row without it is reported with
			// that empty or null value inside the brackets.
			String idSociedadRelacionada = beneficiariosExterior.getValorIndividual("numeroIdSociedadEcuatorianaRelacionada");
			String tieneRelacionSocEc =  beneficiariosExterior.getValorIndividual("tieneRelacionSociedadEcuatoriana");
			validarTieneRelacionSocEc(tieneRelacionSocEc, mensajes);
			// Reads the same raw flag as the previous check, so one bad flag value can produce
			// errors from both checks.
			validarIdSociedadEcuatorianaRelacionada (tieneRelacionSocEc, idSociedadRelacionada, mensajes);
			
			String porcentajeParticipacionSociedadExterior = beneficiariosExterior.getValorIndividual("porcentajeParticipacionSociedadExterior");
			validarPorcentajeParticipacionSociedadExterior (porcentajeParticipacionSociedadExterior, mensajes);
			
			String porcentajeParticipacionPN = beneficiariosExterior.getValorIndividual("porcentajeParticipacionPersonaNaturalExterior");
			validarPorcentajeParticipacionPN(porcentajeParticipacionPN, mensajes);
			
			String declaradoIngresoExentoImpuestoRenta = beneficiariosExterior.getValorIndividual("declaradoIngresoExentoImpuestoRenta");
			validarDeclaradoIngresoExentoImpuestoRenta(declaradoIngresoExentoImpuestoRenta, mensajes);

			//Advertencias
			if (mensajes.hayAdvertenciasLista()) {
				// The header goes in first as a list warning tagged "AdvDetBenefExterior", and the
				// row's accumulated warnings are then appended straight to the context's list, so
				// they appear right after their header.
				ctxErrores.addAdvertenciaLista(
						new WarningValidacion(
								String.format(
										"--> EL DETALLE DEL DIVIDENDO PROVENIENTE DEL EXTERIOR CON IDENTIFICACIóN [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
										idSociedadRelacionada),
								ErrorValidacion.Severidad.WARN,
								"AdvDetBenefExterior"));

				ctxErrores.getListaWarningsAcumulados().addAll(mensajes.getContenedorMensajes().getListaWarningsAcumulados());

				mensajes = mensajes.hayAdvertenciasLista() ? mensajes : new AyudanteMensajes();
			}

			//Errores
			if (mensajes.hayErrores()) {
				// The whole message container is handed over with the header text, so the context
				// receives every error of the row at once.
				ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(), 
						String.format(
								"--> EL DETALLE DEL DIVIDENDO PROVENIENTE DEL EXTERIOR CON IDENTIFICACIóN [%s] PRESENTA LOS SIGUIENTES ERRORES:",
								idSociedadRelacionada));

				mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
			}
		}
	}

	private void validarTieneRelacionSocEc(String tieneRelacionSocEc, AyudanteMensajes mensajes) {
		// For informant types 01, 04, 05 and 06 the flag is mandatory: null fails, and any other
		// value, empty included, must be in the catalog. For every other type any non-empty flag
		// is rejected, so type "02" with flag "01" gives an error.
		if (!UtilValue.isNullOrEmpty(tipoInformante) && 
			   (tipoInformante.equals("01") || tipoInformante.equals("04") || tipoInformante.equals("05") || 
					tipoInformante.equals("06"))) {
			
			if(tieneRelacionSocEc == null) {
				mensajes.error("El valor reportado como La sociedad que distribuye el dividendo es parte relacionada de sociedades residentes o establecidas en Ecuador [%s] no es válido.",
						tieneRelacionSocEc);
			} 
			else if(!catalogos.consultaCatalogos("REGIMENFISCAL", tieneRelacionSocEc)) {
				mensajes.error("El valor reportado como La sociedad que distribuye el dividendo es parte relacionada de sociedades residentes o establecidas en Ecuador [%s] no es válido.",
						tieneRelacionSocEc);
			}
		}
		else if (!UtilValue.isNullOrEmpty(tieneRelacionSocEc)) {
			mensajes.error("El valor reportado como La sociedad que distribuye el dividendo es parte relacionada de sociedades residentes o establecidas en Ecuador [%s] no es válido.",
					tieneRelacionSocEc);
		}
	}

	private void validarIdSociedadEcuatorianaRelacionada (String tieneRelacionSocEc, String idSociedadRelacionada, AyudanteMensajes mensajes) {
		String mensaje = "El valor reportado como Número de Identificación de la Socieadad Ecuatoriana Relacionada [%s] no es válido.";
		
		// Trace: flag empty with an id present fails; flag "01" with no id fails; flag "02" with
		// an id present fails; flag "01" with an id runs the identification check with type 'R'.
		// Any other flag value passes here.
		if (UtilValue.isNullOrEmpty(tieneRelacionSocEc)) {
			if (!UtilValue.isNullOrEmpty(idSociedadRelacionada)) {
				mensajes.error(mensaje, idSociedadRelacionada);
			}
		} 
		else if (tieneRelacionSocEc.equals("01") && UtilValue.isNullOrEmpty(idSociedadRelacionada)) {
			mensajes.error(mensaje, idSociedadRelacionada);
		} 
		else if(tieneRelacionSocEc.equals("02") && !UtilValue.isNullOrEmpty(idSociedadRelacionada)) {
			mensajes.error(mensaje, idSociedadRelacionada);
		} 
		else if(tieneRelacionSocEc.equals("01") && 
				!ValidacionesGlobales.validaIdentificacion('R', idSociedadRelacionada)) {
			mensajes.error(mensaje, idSociedadRelacionada);
		}
	}
	
	private void validarPorcentajeParticipacionSociedadExterior (String porcentajeParticipacion, AyudanteMensajes mensajes) {
		// Only presence is checked, so any non-empty text, for example "150", passes.
		if ((tipoInformante.equals("01") || tipoInformante.equals("04") || tipoInformante.equals("05") || 
				tipoInformante.equals("06")) && UtilValue.isNullOrEmpty(porcentajeParticipacion)) {
			mensajes.error("El valor reportado como Porcentaje de participación que la sociedad residente o establecida en Ecuador posee en la sociedad del exterior que le distribuye el dividendo no es válido cuando el Tipo de Informante es [%s].",
					tipoInformante);
		}
	}
	
	private void validarPorcentajeParticipacionPN(String porcentajeParticipacionPN, AyudanteMensajes mensajes) {
		// Types 02 and 03 need this percentage; the message shows the missing value itself.
		if((tipoInformante.equals("02") || tipoInformante.equals("03")) && 
				UtilValue.isNullOrEmpty(porcentajeParticipacionPN)) {
			mensajes.error("El valor reportado como Porcentaje de participación de la persona natural   o sucesión indivisa residente en Ecuador en la sociedad del exterior [%s] no es válido.",
					porcentajeParticipacionPN);
		}
	}


	private void validarDeclaradoIngresoExentoImpuestoRenta(String declaradoIngreso, AyudanteMensajes mensajes) {		
		// An empty answer is accepted; only a supplied value has to appear in the catalog.
		if(!UtilValue.isNullOrEmpty(declaradoIngreso)) {
			if(!catalogos.consultaCatalogos("REGIMENFISCAL", declaradoIngreso)) {
					mensajes.error("El valor reportado como Se aplicó convenio para evitar doble imposición al momento en que le distribuyeron los dividendos [%s] no es válido.",
							declaradoIngreso);
			}
		}
	}
}
