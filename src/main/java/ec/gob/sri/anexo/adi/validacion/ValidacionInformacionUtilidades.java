package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * Se encarga de realizar las validaciones a las utilidades distribuidas por el
 * contribuyente.
 */
public class ValidacionInformacionUtilidades{

    /**
     * This tolerance applies only to the undistributed-profit check. The sum check in
     * validarSumatoriaUtilidades demands exact equality.
     */
    private final static double RANGO_MAXIMO = 0.02; // DIFERENCIA EN UTILDADES
                                                     // NO DISTRIBUIDAS
    private final static Logger LOGGER = Logger.getLogger(ValidacionInformacionUtilidades.class);
    private long secuencialAnexo;
    private String idInformante;


    public ValidacionInformacionUtilidades (long secuencialAnexo, String idInformante)
    {
    	this.secuencialAnexo = secuencialAnexo;
    	this.idInformante = idInformante;
    }
    
    public long getSecuencialAnexo()
    {
    	return this.secuencialAnexo;
    }
    
    public String getIdInformante()
    {
    	return this.idInformante;
    }
    
    public void setSecuencialAnexo(long secuencialAnexo)
    {
    	this.secuencialAnexo = secuencialAnexo;
    }

    public void setIdInformante(String idInformante)
    {
    	this.idInformante = idInformante;
    }
	/**
	 * Valida las Utilidades registradas en el anexo.
	 * 
	 * 
	 * @param ctxErrores es el contexto en el que se almacenan los errores
	 *            encontrados en la validación.
	 * @param datosUtilidades es la entrada con toda la información de las
	 *            utilidades que se va a validar
	 * @throws ExcepcionErroresExcedidos cuando se llega al límite de errores
	 */

	public void validar(ContextoErrores ctxErrores, UnidadInformacion datosUtilidades)
			throws ExcepcionErroresExcedidos {

		// Only ExcepcionErroresExcedidos is logged, with the annex sequence, and then rethrown.
		// Any other exception leaves this method unlogged.
		try {
			// A fresh helper per call keeps this informant's messages apart from those of other
			// records until they are copied into ctxErrores.
			AyudanteMensajes mensajes = new AyudanteMensajes(); // validar
																// Utilidad
																// Distribuida
																// y Utilidad
			String utilidadEjercicioInformado = datosUtilidades.getValorIndividual("utilidadEjercicioInformado");

			String utilidadDistribuidaDistintaReinv = datosUtilidades.getValorIndividual("utilidadDistribuidaDistintaReinv");

			validaUtilidadDistrDistintaReinv(utilidadDistribuidaDistintaReinv,
					utilidadEjercicioInformado, mensajes);

			String utilidadReinvertidaConDerecho = datosUtilidades.getValorIndividual("utilidadReinvertidaConDerechoReduccion");

			validarUtilidadReinvertidaConDerecho(utilidadReinvertidaConDerecho,
					utilidadEjercicioInformado, mensajes);

			String utilidadReinvertidaSinDerecho = datosUtilidades.getValorIndividual("utilidadReinvertidaSinDerechoReduccion");
			validarUtilidadReinvertidaSinDerecho(utilidadReinvertidaSinDerecho,
					utilidadEjercicioInformado, mensajes);

			String utilidadNoDistEjercicioInformado = datosUtilidades.getValorIndividual("utilidadNoDistribuidaEjerInfor");
		
			Double uEjercicioInformado = UtilValue.validaObtieneDouble(utilidadEjercicioInformado);
			Double uDistribuidaDistintaReinv = UtilValue.validaObtieneDouble(utilidadDistribuidaDistintaReinv);
			Double uReinvertidaConDerecho = UtilValue.validaObtieneDouble(utilidadReinvertidaConDerecho);
			Double uReinvertidaSinDerecho = UtilValue.validaObtieneDouble(utilidadReinvertidaSinDerecho);
			
			// The expected undistributed profit is computed here. For 1000 - (300.5 + 200.25 +
			// 100.125) = 399.125, HALF_UP scaling gives "399.13", which is passed on as a string.
			Double valorValidacion = uEjercicioInformado - (uDistribuidaDistintaReinv + uReinvertidaConDerecho + uReinvertidaSinDerecho);
			BigDecimal respuestaUtilidad = BigDecimal.valueOf(valorValidacion.doubleValue());
			respuestaUtilidad = respuestaUtilidad.setScale(2, BigDecimal.ROUND_HALF_UP);
			
			validarUtilidadNoDistEjercicioInformado(utilidadNoDistEjercicioInformado,
					respuestaUtilidad.toString(), mensajes);

			// Valida Utilidad No distribuida Anterior Periodo Informado con
			// Utilidad Distribuida Ejercicios Anteriores

			String utilidadNoDistribuidaAnterior = datosUtilidades.getValorIndividual("utilidadNoDistribEjerAntPeriodoInfor");

			String utilidadDistribuidaEjerAnteriores = datosUtilidades.getValorIndividual("utilidadDistribEjerciciosAnteriores");

			validarUtilidadDistEjerAnteriores(utilidadDistribuidaEjerAnteriores,
					utilidadNoDistribuidaAnterior, mensajes);

			// Unlike the pairwise checks, which skip a rule when a field is absent, this check
			// treats absent fields as zero and so always runs.
			validarSumatoriaUtilidades(mensajes, datosUtilidades);

			// lanza advertencias en caso de existir
			if (mensajes.hayAdvertenciasLista()) {
				// The header warning naming the informant is added before the accumulated
				// warnings, so it precedes them in the context.
				ctxErrores
						.addAdvertenciaLista(new WarningValidacion(
								String.format("--> EL DETALLE DE INFORMACIóN DE UTILIDADES CON IDENTIFICACIóN [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:", idInformante), ErrorValidacion.Severidad.WARN,
								"AdvInformacion"));

				ctxErrores.getListaWarningsAcumulados().addAll(
						mensajes.getContenedorMensajes()
								.getListaWarningsAcumulados());
				mensajes = mensajes.hayAdvertenciasLista() ? mensajes: new AyudanteMensajes();
			}

			// lanza errores en caso de existir
			if (mensajes.hayErrores()) {
				// All errors of this record go to the context in one batch under a header naming
				// the informant.
				ctxErrores
						.addErrorDetalleAnexoValidacion(
								mensajes.getContenedorMensajes(),
								String.format("--> EL DETALLE DE INFORMACIóN DE UTILIDADES CON IDENTIFICACIóN [%s] PRESENTA LOS SIGUIENTES ERRORES:",idInformante));
				mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
			}

		} catch (ExcepcionErroresExcedidos e) {
			LOGGER.error(String.format("validar() --> Errores excedidos al validar los detalles de INFORMACION DE UTILIDADES del anexo [%d]", secuencialAnexo), e);
			throw e;
		}
	}

	/**
	 * 
	 * La sumatoria de los valores reportados en los campos \"Utilidad
	 * distribuida del ejercicio informado distinta de utilidad a ser reinvertida
	 * \",\" Utilidad del ejercicio informado a ser reinvertida con derecho a
	 * reducción de la tarifa de Impuesto a la Renta (en los términos del art. 37
	 * LRTI)\",\" Utilidad del ejercicio informado a ser reinvertida sin derecho a
	 * reducción de la tarifa de Impuesto a la Renta (fuera de los términos del
	 * art. 37 LRTI) \" y \"Utilidad no distribuida del ejercicio informado\" debe
	 * ser igual al valor registrado en el campo \"Utilidad del ejercicio
	 * informado\"
	 * 
	 * @param mensajes
	 * @param datosUtilidades
	 */
	private void validarSumatoriaUtilidades(AyudanteMensajes mensajes, UnidadInformacion datosUtilidades) {

		String utilidadEjercicioInformado = datosUtilidades.getValorIndividual("utilidadEjercicioInformado");
		String utilidadDistribuidaDistintaReinv = datosUtilidades.getValorIndividual("utilidadDistribuidaDistintaReinv");
		String utilidadReinvertidaConDerecho = datosUtilidades.getValorIndividual("utilidadReinvertidaConDerechoReduccion");
		String utilidadReinvertidaSinDerecho = datosUtilidades.getValorIndividual("utilidadReinvertidaSinDerechoReduccion");
		String utilidadNoDistEjercicioInformado = datosUtilidades.getValorIndividual("utilidadNoDistribuidaEjerInfor");
		
		Double total = getUtilidadDouble(utilidadDistribuidaDistintaReinv) +  getUtilidadDouble(utilidadReinvertidaConDerecho) + getUtilidadDouble(utilidadReinvertidaSinDerecho) + getUtilidadDouble(utilidadNoDistEjercicioInformado);
		total = redondearValores(total);

		// Double.equals compares exact values with no RANGO_MAXIMO tolerance. Only the total is
		// rounded, so the reported profit must already have at most two decimals to ever match.
		// Rounding the total removes binary drift: 300.10 + 200.20 + 100.30 + 399.40 can come out
		// as 999.9999999, which rounds to 1000.0 and matches "1000".
		if (!getUtilidadDouble(utilidadEjercicioInformado).equals(total)) {
			mensajes.error("La sumatoria de los valores reportados en los campos \"Utilidad distribuida del ejercicio informado distinta de utilidad a ser  reinvertida \",\" Utilidad del ejercicio informado a ser reinvertida con derecho a reducción de la tarifa de Impuesto a la Renta  (en los términos del art. 37 LRTI)\",\" Utilidad del ejercicio informado a ser reinvertida sin derecho a reducción de la tarifa de Impuesto a la Renta (fuera de los términos del art. 37 LRTI) \"  y \"Utilidad no distribuida del ejercicio  informado\" debe ser igual al valor registrado en el campo \"Utilidad del ejercicio informado\"");
		}
	}

	private Double getUtilidadDouble(String valor) {
		// Null or empty counts as zero, and a comma is read as the decimal point, so "1500,5"
		// parses as 1500.5. The pairwise checks below parse the raw strings without this
		// conversion.
		String valorAx = StringUtil.isNullOrEmpty(valor) ? "0.00" : valor.replace(",", ".");
		return Double.parseDouble(valorAx);
	}

	/**
	 * Si registra el campo \"Utilidad distribuida del ejercicio informado distinta de utilidad a ser reinvertida\", entonces su valor no puede ser mayor al registrado en el campo \"Utilidad del ejercicio informado\"
	 * @param utilidadDistribuidaDistintaReinv
	 * @param utilidadEjercicioInformado
	 * @param mensajes
	 */
	private void validaUtilidadDistrDistintaReinv(
			String utilidadDistribuidaDistintaReinv,
			String utilidadEjercicioInformado, AyudanteMensajes mensajes) {
		// The rule applies only when both values are present. Comparing them as doubles makes
		// "100" and "100.00" equal.
		if (utilidadDistribuidaDistintaReinv != null
				&& utilidadEjercicioInformado != null
				&& Double.parseDouble(utilidadDistribuidaDistintaReinv) > Double
						.parseDouble(utilidadEjercicioInformado)) {
			mensajes.error("El valor reportado como Utilidad distribuida del ejercicio informado  distinta de utilidad a ser reinvertida  [%s] no puede ser mayor al valor de la Utilidad del ejercicio informado [%s]",
					utilidadDistribuidaDistintaReinv, utilidadEjercicioInformado);
		}
	}
	/**
	 * Si registra el valor del campo \"Utilidad no distribuida del ejercicio  informado\". El valor reportado debe ser igual al resultado de restar del valor registrado en el campo \"Utilidad del ejercicio informado\" los valores reportados en los campos \"Utilidad distribuida del ejercicio informado distinta de utilidad a ser reinvertida\", \"Utilidad del ejercicio informado a ser reinvertida con derecho a reducción de la tarifa de Impuesto a la Renta (en los términos del art. 37 LRTI)\" y \" Utilidad del ejercicio informado a ser reinvertida sin derecho a reducción de la tarifa de Impuesto a la Renta (fuera de los términos del art. 37 LRTI). Con el fin de permitir la  diferencia entre número decimal, el valor máximo de diferencia permitido no debe ser superior a 0,02. 
	 * @param utilidadNoDistEjercicioInformado
	 */
	private void validarUtilidadNoDistEjercicioInformado(
			String utilidadNoDistEjercicioInformado, String valorValidacion,
			AyudanteMensajes mensajes) {
		// The tolerance is 0.02 in either direction. Against 399.13, a reported 399.12 passes and
		// 399.10 is an error.
		if (utilidadNoDistEjercicioInformado != null
				&& valorValidacion != null
				&& Math.abs(Double.parseDouble(utilidadNoDistEjercicioInformado) - Double.parseDouble(valorValidacion)) > RANGO_MAXIMO) {
			mensajes.error("El valor reportado como Utilidad no distribuida del ejercicio informado [%s] Debe ser igual al valor que resulte de restar del valor reportado en el  campo \"Utilidad del ejercicio informadolos valores reportados en los campos \"Utilidad distribuida del ejercicio informado distinta de utilidad a ser reinvertida\"Utilidad del ejercicio informado a ser reinvertida con derecho a reducción de la tarifa de Impuesto a la Renta (en los términos del art. 37 LRTI)\" y \" Utilidad del ejercicio informado a ser reinvertida sin derecho a reducción de la tarifa de Impuesto a la Renta (fuera de los términos del art. 37 LRTI) [%s]",
					utilidadNoDistEjercicioInformado, valorValidacion);
		}
	}

	/**
	 * Si registra el campo \"Utilidad reinvertida con derecho a reducción de la
	 * tarifa de Impuesto a la Renta\", su valor no puede ser mayor al valor
	 * registrado en el campo \"Utilidad del ejercicio informado\".
	 */
	private void validarUtilidadReinvertidaConDerecho(
			String utilidadReinvertidaConDerecho,
			String utilidadEjercicioInformado, AyudanteMensajes mensajes) {
		if (utilidadReinvertidaConDerecho != null
				&& utilidadEjercicioInformado != null
				&& Double.parseDouble(utilidadReinvertidaConDerecho) > Double
						.parseDouble(utilidadEjercicioInformado)) {
			mensajes.error("El valor reportado como Utilidad reinvertida con derecho a reducción de la tarifa de Impuesto a la Renta [%s] no puede ser mayor al valor de la Utilidad del ejercicio informado [%s]",
					utilidadReinvertidaConDerecho, utilidadEjercicioInformado);
		}
	}

	/**
	 * Si registra el campo \"Utilidad reinvertida sin derecho a reducción de la
	 * tarifa de Impuesto a la Renta (fuera de los términos del art. 37 LRTI)\" su
	 * valor no puede ser mayor al registrado en el campo \"Utilidad del ejercicio
	 * informado\".
	 */
	private void validarUtilidadReinvertidaSinDerecho(
			String utilidadReinvertidaSinDerecho,
			String utilidadEjercicioInformado, AyudanteMensajes mensajes) {
		if (utilidadReinvertidaSinDerecho != null
				&& utilidadEjercicioInformado != null
				&& Double.parseDouble(utilidadReinvertidaSinDerecho) > Double
						.parseDouble(utilidadEjercicioInformado)) {
			mensajes.error("El valor reportado como Utilidad reinvertida sin derecho a reducción de la tarifa de Impuesto a la Renta [%s] no puede ser mayor al valor de la Utilidad del ejercicio informado [%s]",
					utilidadReinvertidaSinDerecho,
					utilidadEjercicioInformado);
		}
	}

	/**
	 * Si registra el campo \"Utilidad distribuida correspondiente a ejercicios
	 * anteriores al período informado\", su valor no puede ser mayor al valor
	 * reportado en el campo \"Utilidad no distribuida ejercicios anteriores al
	 * período informado\"
	 */
	private void validarUtilidadDistEjerAnteriores(
			String utilidadDistribuidaEjerAnteriores,
			String utilidadNoDistribuidaAnterior, AyudanteMensajes mensajes) {
		if (utilidadDistribuidaEjerAnteriores != null
				&& utilidadNoDistribuidaAnterior != null
				&& Double.parseDouble(utilidadDistribuidaEjerAnteriores) > Double
						.parseDouble(utilidadNoDistribuidaAnterior)) {
			mensajes.error("El valor reportado como Utilidad distribuida correspondiente a ejercicios anteriores  al período informado [%s] no puede ser mayor al valor de la Utilidad no distribuida ejercicios anteriores al período informado [%s]",
					utilidadDistribuidaEjerAnteriores,
					utilidadNoDistribuidaAnterior);
		}
	}
	
	private double redondearValores(double valor) {

		return Math.rint(valor * Math.pow(10, 2)) / Math.pow(10, 2);
	}

}
