/*
 * Validates each loan-to-shareholder record in a dividend annex and gathers the resulting errors
 * and warnings into a ContextoErrores. validar walks the list of UnidadInformacion records and
 * reads each named field as a string. It passes each field to a private check that writes into a
 * fresh AyudanteMensajes for that record, then copies any warnings and errors into the context
 * under a heading that names the loan date. Several rules depend on anioPeriodo compared with
 * Constantes.PERIODO_2019, or on the loan date compared with fixed cutoff dates. The shareholder
 * withholding is checked against a bracket looked up in the shared UtilCatalogos. Loan amounts are
 * summed into sumaMontos as a side effect of the CT withholding check.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilFechas;
import ec.gob.sri.anexo.adi.validacion.util.UtilValidacionDividendos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.catalogo.modelo.ItemRetencionDividendos;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * El objetivo de esta clase es realizar las validaciones del detalle
 * dividendos prestamos realizados por los accionistas.
 * 
 */
public class ValidacionDetalleDividendosPrestamosAccionistas {

	/**
	 * Logs the message of each ParseException caught while loan dates are parsed, next to the
	 * user-facing error or silent skip.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(ValidacionDetalleDividendosPrestamosAccionistas.class);
	private long secuencialAnexo;
	/**
	 * Declared period year; it is compared with the loan date's year and with PERIODO_2019 to pick
	 * which rules apply.
	 */
	private int anioPeriodo;
	/**
	 * Running total of loan amounts for the last validar call. It is reset to zero at the start of
	 * validar and is a boxed Double, so it reads null until validar has run.
	 */
	private Double sumaMontos;
	private final String tipoBeneficiario;
	/**
	 * Static, so one catalog instance serves every validator; retencionCorrecta uses it to find
	 * the withholding bracket for a base amount and date.
	 */
	private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();

	/**
	 * Tag attached to the heading and to each warning so the warnings of this validation are
	 * grouped under one type.
	 */
	private static final String TIPO_VALIDACION_ADVERTENCIA = "AdvDetDividendoPrestamoAccionista";

	public Double getSumaMontos() {
		return sumaMontos;
	}

	/**
	 * @param sumaMontos
	 *            the sumaMontos to set
	 */
	public void setSumaMontos(Double sumaMontos) {
		this.sumaMontos = sumaMontos;
	}

	/**
	 * tipoBeneficiario is final, so the constructor is the only place it can be set.
	 */
	public ValidacionDetalleDividendosPrestamosAccionistas(
			long secuencialAnexo, int anioPeriodo, String tipoBeneficiario) {
		super();
		this.secuencialAnexo = secuencialAnexo;
		this.anioPeriodo = anioPeriodo;
		this.tipoBeneficiario = tipoBeneficiario;
	}

	public long getSecuencialAnexo() {
		return secuencialAnexo;
	}

	public void setSecuencialAnexo(long secuencialAnexo) {
		this.secuencialAnexo = secuencialAnexo;
	}

	public int getAnioPeriodo() {
		return anioPeriodo;
	}

	public void setAnioPeriodo(int anioPeriodo) {
		this.anioPeriodo = anioPeriodo;
	}

	public String getTipoBeneficiario() {
		return tipoBeneficiario;
	}

	/**
	 * @param ctxErrores
	 * @param dividendosPrestamos
	 * @param numeroIdentificacion
	 * @throws ExcepcionErroresExcedidos
	 */
	public void validar(ContextoErrores ctxErrores,
			List<UnidadInformacion> dividendosPrestamos, String numeroIdentificacion)
			throws ExcepcionErroresExcedidos {

		// Resetting here keeps the total limited to this list, and the += in validarRetencionCT
		// would fail unboxing if the field were still null.
		sumaMontos = 0d;
		for (UnidadInformacion prestamos : dividendosPrestamos) {
			// A new helper for every record keeps one record's messages out of the next record's
			// heading.
			AyudanteMensajes mensajes = new AyudanteMensajes();

			// FechaPrestamo
			String fechaPrestamos = prestamos
					.getValorIndividual("fechaPrestamo");
			// Validar Fecha de Prestamo
			validarFechaPrestamo(fechaPrestamos, mensajes);

			// MontoPrestamo
			String montoPrestamo = prestamos
					.getValorIndividual("montoPrestamo");
			// Validar Monto del préstamo
			validarMontoPrestamo(montoPrestamo, mensajes);

			// TasasInteres
			String tasasInteres = prestamos
					.getValorIndividual("tasasInteres");
			// Validar tasainterés
			validarTasasInteres(tasasInteres, mensajes);

			// PlazoMeses
			String plazoMeses = prestamos
					.getValorIndividual("plazoMeses");
			// Validar plazomeses
			validarPlazoMeses(plazoMeses, mensajes);

			// tarifaRetencionDividendos
			String tarifaRetencionDividendos = prestamos
					.getValorIndividual("tarifaRetencionDividendosAnticipadosDP");
			// The loan date is passed so the tarifa check runs only when that field is present.
			validarTarifaRetencionDividendo(tarifaRetencionDividendos,
					fechaPrestamos, mensajes);

			// valorRetencionCT
			String valorRetencionCT = prestamos
					.getValorIndividual("valorRetencionCtDP");
			// Validar la retención de la CT
			validarRetencionCT(valorRetencionCT, montoPrestamo,
					tarifaRetencionDividendos, mensajes);

			// baseImponibleRetencionAccionista
			String baseImponibleRetencionAccionista = prestamos
					.getValorIndividual("baseImponibleRetencionAccionistaDP");
			// Validar Retención CT de acuerdo a la regla de negocio
			validarBaseImponibleRetencionAccionista(numeroIdentificacion,
					baseImponibleRetencionAccionista, montoPrestamo,
					valorRetencionCT, mensajes);
			// valorRetencionAccionistaDP
			String valorRetencionAccionista = prestamos
					.getValorIndividual("valorRetencionAccionistaDP");
			// Validar Retención del Accionista
			validarRetencionAccionista(numeroIdentificacion,
					valorRetencionAccionista, baseImponibleRetencionAccionista,
					fechaPrestamos, valorRetencionCT, mensajes);
			// porcentajeRetencionAccionista
			String valorPorcentajeRetencionAccionista = prestamos
					.getValorIndividual("porcentajeRetencionAccionista");
			// porcentajeRetencionAccionista
			validarPorcentajeRetencionAccionista(valorPorcentajeRetencionAccionista,
					fechaPrestamos, mensajes);
					
			
			// The heading warning is added before the record's own warnings, so in the context
			// list it precedes them.
			if (mensajes.hayAdvertenciasLista()) {
				ctxErrores
						.addAdvertenciaLista(new WarningValidacion(
								String.format(
										"--> EL DETALLE DEL PRÉSTAMO A LOS ACCIONISTAS CON FECHA DE PRÉSTAMO [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
										fechaPrestamos),
										ErrorValidacion.Severidad.WARN,
								TIPO_VALIDACION_ADVERTENCIA));
				ctxErrores.getListaWarningsAcumulados().addAll(
						mensajes.getContenedorMensajes()
								.getListaWarningsAcumulados());
				mensajes = mensajes.hayAdvertenciasLista() ? mensajes
						: new AyudanteMensajes();
			}
			// Errors are handed over as the whole container together with a heading built from the
			// loan date, so each record's errors stay grouped.
			if (mensajes.hayErrores()) {
				ctxErrores
						.addErrorDetalleAnexoValidacion(
								mensajes.getContenedorMensajes(),
								String.format(
										"--> EL DETALLE DEL PRÉSTAMO A LOS ACCIONISTAS CON FECHA DE PRÉSTAMO [%s] PRESENTA LOS SIGUIENTES ERRORES:",
										fechaPrestamos));
				mensajes = mensajes.hayErrores() ? mensajes
						: new AyudanteMensajes();
			}
		}
	}

	/**
	 * @param valorPorcentajeRetencionAccionista
	 * @param mensajes
	 */
	private void validarPorcentajeRetencionAccionista(
			String valorPorcentajeRetencionAccionista,
			String fechaPrestamos, final AyudanteMensajes mensajes) {
		// Up to PERIODO_2019 the percentage is required; for later periods it must be absent. For
		// example, an empty value in 2019 is an error, and "10" in 2020 is an error.
		if( this.anioPeriodo <= Constantes.PERIODO_2019.intValue()  ) {
			if (UtilValue.isNullOrEmpty(valorPorcentajeRetencionAccionista)) {
				mensajes
						.error(
								"El valor reportado como Porcetanje de Retención al Accionista [%s] no es válida.",
								valorPorcentajeRetencionAccionista);	
			}
			else {
				
				BigDecimal porcentajeRetencionAccionista = new BigDecimal(valorPorcentajeRetencionAccionista);
				
				try {
					// The date is checked again here because an error from validarFechaPrestamo
					// does not stop this method from running.
					if (UtilValue.isNullOrEmpty(fechaPrestamos)) { // para evitar el error que no salga al validar el campo "fechaPrestamos"
						mensajes
								.error(
										"El valor reportado como Fecha de Préstamo [%s] no es válida.",
										fechaPrestamos);	
					} 
					else if (UtilFechas.isFechaMayorIgual(UtilFechas
							.setFechaSimple(fechaPrestamos), UtilFechas
							.setFechaSimple(Constantes.FECHA_01_SEPTIEMBRE_2018))) {
	
						// The 0 to 35 range applies only to loans dated on or after
						// FECHA_01_SEPTIEMBRE_2018, and both bounds are allowed. For example,
						// "35.0000" passes, while "35.0001" and "-1" fail. Earlier loans get no
						// range check.
						if (porcentajeRetencionAccionista.doubleValue() < 0.0
								|| porcentajeRetencionAccionista.doubleValue() > 35.0) {
							mensajes
									.error(
											"El rango del Porcetanje de Retención al Accionista [%s] debe ser del 0.0000 a 35.0000 porciento.",
											valorPorcentajeRetencionAccionista);
						}
					}
				} catch (ParseException e) {
					LOGGER
							.error("Error al procesar la FECHA DE PRESTAMOS -->"
									+ e.getMessage());
					mensajes
							.error("No fue posible procesar la FECHA DE PRESTAMO ["
									+ fechaPrestamos + "]");
				}
			}
		}
		else {
			if( !UtilValue.isNullOrEmpty(valorPorcentajeRetencionAccionista)) {
				mensajes.error("El Porcentaje de Retención al Accionista, no es requerido para el período [%s].", anioPeriodo);
			}			
		}
	}

	/**
	 * @param fechaPrestamos
	 * @param mensajes
	 */
	private void validarFechaPrestamo(String fechaPrestamos,
			AyudanteMensajes mensajes) {
		// An empty date is an error. Otherwise the date is parsed and its year must equal
		// anioPeriodo; for example, a 2018 loan reported for period 2019 fails.
		if (UtilValue.isNullOrEmpty(fechaPrestamos)) {
			mensajes.error(
					"El valor reportado como Fecha de Préstamo [%s] no es válida.",
					fechaPrestamos);
		} else if (fechaPrestamos != null) {
			try {
				Date fechaPrestamo = Constantes.TH_SAFE_SIMPLE_DF
						.parse(fechaPrestamos);
				if (UtilFechas.getAnio(fechaPrestamo) != this.anioPeriodo) {
					mensajes
							.error(
									"El Año del Préstamo [%s] debe ser igual al Período Informado [%s]",
									fechaPrestamos, this.anioPeriodo);
				}
			} catch (ParseException e) {
				LOGGER.error("Error al procesar la FECHA DE PRESTAMOS-->"
						+ e.getMessage());
				mensajes
						.error("No fue posible procesar la FECHA DE PRESTAMO ["
								+ fechaPrestamos + "]");
			}
		}
	}

	/**
	 * @param montoPrestamo
	 * @param mensajes
	 */
	private void validarMontoPrestamo(String montoPrestamo,
			AyudanteMensajes mensajes) {
		// Only presence is checked here. A numeric value is not required at this point.
		if (UtilValue.isNullOrEmpty(montoPrestamo)) {
			mensajes
					.error(
							"El valor reportado como Monto del Préstamo  [%s] no es válida",
							montoPrestamo);
		}
	}

	/**
	 * @param tasasInteres
	 * @param mensajes
	 */
	private void validarTasasInteres(String tasasInteres,
			AyudanteMensajes mensajes) {
		if (UtilValue.isNullOrEmpty(tasasInteres)) {
			mensajes.error("El valor reportado como Tasa de interés [%s] no es válida",
							tasasInteres);
		}
	}

	/**
	 * @param plazoMeses
	 * @param mensajes
	 */
	private void validarPlazoMeses(String plazoMeses,
			AyudanteMensajes mensajes) {
		if (UtilValue.isNullOrEmpty(plazoMeses)) {
			mensajes
					.error("El valor reportado como Plazo en Meses del Préstamo [%s] no es válida",
							plazoMeses);
		}
	}

	/**
	 * The tarifa is required only when the date field is not null, so a missing date field skips
	 * this check. An empty-string date still triggers it.
	 */
	private void validarTarifaRetencionDividendo(
			String valorTarifaRetencionDividendo, String fechaPrestamo,
			AyudanteMensajes mensajes) {

		if (fechaPrestamo != null) {
			if (UtilValue.isNullOrEmpty(valorTarifaRetencionDividendo)) {
				mensajes
						.error(
								"El valor reportado como Tarifa de retención dividendos anticipados [%s] no es válida",
								valorTarifaRetencionDividendo);
			}
		}
	}

	/**
	 * @param valorRetencionCT
	 * @param mensajes
	 */
	@SuppressWarnings("deprecation")
	private void validarRetencionCT(String valorRetencionCT,
			String montoPrestamo, String tarifaRetencion,
			AyudanteMensajes mensajes) {

		// Only null is rejected here. An empty string goes on to the computation below.
		if (valorRetencionCT == null) {
			mensajes
					.error(
							"El valor reportado como Retención CT de la Sociedad [%s] no es válida.",
							valorRetencionCT);
		} else {
			// The tarifa is a percentage and is turned into a fraction; for example, 25 becomes
			// 0.25.
			BigDecimal percent = BigDecimal.valueOf(UtilValue
					.validaObtieneDouble(tarifaRetencion));
			percent = percent.divide(BigDecimal.valueOf(100.0));
			
						
			BigDecimal montoPrestamoD = BigDecimal.valueOf(UtilValue
					.validaObtieneDouble(montoPrestamo));
			
			// The loan amount is added to the total only on this non-null branch, so records with
			// a null CT withholding add nothing.
			sumaMontos += montoPrestamoD.doubleValue();
			BigDecimal valorRetencion = BigDecimal.valueOf(UtilValue
					.validaObtieneDouble(valorRetencionCT));


			// The expected CT withholding is the loan amount times the tarifa. For example, 1000 ×
			// 0.25 gives 250.
			BigDecimal value = montoPrestamoD.multiply(percent);
			
			// Both values are truncated to cents before comparing, so digits past the second
			// decimal never count as a mismatch; for example, 250.009 becomes 250.00 and equals
			// 250.00.
			valorRetencion = valorRetencion.setScale(2, BigDecimal.ROUND_DOWN);
			value = value.setScale(2, BigDecimal.ROUND_DOWN);
									
			// A warning is raised only when the truncated values differ and compararValoresUtil
			// also returns true for the pair.
			if (valorRetencion.compareTo(value) != 0
					&& UtilValidacionDividendos.compararValoresUtil(
							valorRetencion.doubleValue(), value.doubleValue())) {
				mensajes
						.advertenciaLista(
								TIPO_VALIDACION_ADVERTENCIA,
								"Verifique que el valor de la retención [%s] haya sido calculado aplicando la tarifa de Impuesto a la Renta prevista para sociedades para el período declarado, [%s].",
								valorRetencionCT, value);
			}
		}
	}

	/**
	 * The expected base is the CT withholding plus the loan amount. For example, a loan of 1000
	 * with a withholding of 250 gives 1250. A null base is an error, and a different value is an
	 * error only when compararRangoValores also returns true.
	 */
	private void validarBaseImponibleRetencionAccionista(String numeroIdentificacion,
			String baseImponibleRetencionAccionista, String montoPrestamo,
			String valorRetencion, AyudanteMensajes mensajes) {

		Double valorReten = UtilValue.validaObtieneDouble(valorRetencion);
		Double monto = UtilValue.validaObtieneDouble(montoPrestamo);
		Double total = valorReten + monto;

		if (baseImponibleRetencionAccionista == null) {
			mensajes
					.error(
							"La Base imponible de la retención al accionista [%s] es obligatorio.",
							baseImponibleRetencionAccionista);
		} else if (UtilValue.validaObtieneDouble(baseImponibleRetencionAccionista)
				.compareTo(total) != 0
				&& UtilValidacionDividendos
						.compararRangoValores(
								UtilValue
										.validaObtieneDouble(baseImponibleRetencionAccionista),
								total)) {
			mensajes
					.error(
							"El valor reportado como Base Imponible de la Retención al Accionista [%s]  debe corresponder al valor del Monto del préstamo [%s] mas el Valor de la retención [%s]",
							baseImponibleRetencionAccionista, montoPrestamo,
							valorRetencion);
		}
		// The period rule runs whatever the outcome above, so one record can receive both errors.
		validarBaseImponibleRetencionAccionistaParaPeriodosMayores2020(numeroIdentificacion, baseImponibleRetencionAccionista, montoPrestamo, mensajes);
	}

	private void validarBaseImponibleRetencionAccionistaParaPeriodosMayores2020(String numeroIdentificacion,
			String baseImponibleRetencionAccionista, String montoPrestamo,
			AyudanteMensajes mensajes) {
		// For periods after PERIODO_2019, the base may not exceed the loan amount.
		if(		this.anioPeriodo > Constantes.PERIODO_2019.intValue()
			&&  UtilValue.validaObtieneDouble(baseImponibleRetencionAccionista) > UtilValue.validaObtieneDouble(montoPrestamo)
		) {
			mensajes.error("Para la identificacón No. [%s] la Base Imponible de la Retención al Accionista no debe ser mayor al Monto del préstamo", numeroIdentificacion);			
		}		
	}

	/**
	 * A null value is an error. Otherwise, the bracket check runs only when both the base and the
	 * date are present, and a failed check gives a warning rather than an error.
	 */
	private void validarRetencionAccionista(String numeroIdentificacion,
			String valorRetencionAccionista,
			String baseImponibleRetencionAccionistaDP, String fechaPrestamos,
			String valorRetencionCT, AyudanteMensajes mensajes) {

		if (valorRetencionAccionista == null) {
			mensajes
					.error(
							"El valor reportado como retención al accionista  [%s] no es válida.",
							valorRetencionAccionista);
		} else {

			// Validar retencion calculada segun la tabla de retencion por
			// base imponible: tasa sobre el excedente mas retencion sobre la
			// fraccion basica
			try {
				if (baseImponibleRetencionAccionistaDP != null
						&& fechaPrestamos != null) {

					if (!retencionCorrecta(fechaPrestamos,
							baseImponibleRetencionAccionistaDP,
							valorRetencionAccionista, valorRetencionCT)) {
						mensajes
								.advertenciaLista(
										TIPO_VALIDACION_ADVERTENCIA,
										"Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos",
										valorRetencionAccionista);
					}
				}
			} catch (ParseException e) {
				// A parse failure here is only logged; no message is added for the record.
				LOGGER.error("Error -->" + e.getMessage());

			}
		}

		// The period rule runs even when the value is null, and it compares the value with the
		// base as validaObtieneDouble returns them.
		validarValorRetencionAccionistaParaPeriodosMayores2020(numeroIdentificacion, valorRetencionAccionista, baseImponibleRetencionAccionistaDP,	mensajes);		
	}

	/**
	 * For periods after PERIODO_2019, the shareholder withholding may not exceed its base; for
	 * example, a base of 1000 with a withholding of 1200 is an error.
	 */
	private void validarValorRetencionAccionistaParaPeriodosMayores2020(String numeroIdentificacion,
			String valorRetencionAccionista, String baseImponibleRetencionAccionistaDP,AyudanteMensajes mensajes) {
		if(		this.anioPeriodo > Constantes.PERIODO_2019.intValue()
			&&  UtilValue.validaObtieneDouble(valorRetencionAccionista) > UtilValue.validaObtieneDouble(baseImponibleRetencionAccionistaDP)
		) {
			mensajes.error("Para la identificacón No. [%s] el Valor de la retención al accionista no puede ser mayor a la Base Imponible de la Retención al Accionista", numeroIdentificacion);
		}
	}

	/**
	 * Computes the bracket withholding as (base − fraccionBasica) × rate +
	 * retencionSobreFraccionBasica. For example, a base of 120000 with a fraction of 100000, a
	 * rate of 25 and a fixed 5000 gives 10000. If no bracket is found, the method returns false.
	 * For loans on or after 1 August 2015 it returns true when the computed value minus the CT
	 * withholding is at least zero; with a CT of 8000, 2000 ≥ 0 is true. Earlier loans need the
	 * truncated computed value to equal the reported one.
	 */
	@SuppressWarnings("deprecation")
	private boolean retencionCorrecta(String fechaPrestamo,
			String baseImponibleRetencionAccionistaDP,
			String valorRetencionAccionista, String valorRetencionCT)
			throws ParseException {

		// Seteamos la fecha y validamos si es 01/08/2015
		Date fecha = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaPrestamo);
		// The catalog lookup takes the loan date as a Calendar, so the bracket can depend on the
		// date.
		Calendar fechaP = Calendar.getInstance();
		fechaP.setTime(fecha);
		Date fecha_01_agosto_2015 = Constantes.TH_SAFE_SIMPLE_DF
				.parse(Constantes.FECHA_01_AGOSTO_2015);

		BigDecimal valorRetencionAcc = BigDecimal.valueOf(UtilValue
				.validaObtieneDouble(valorRetencionAccionista));
		BigDecimal baseImponibleRetencion = BigDecimal.valueOf(UtilValue
				.validaObtieneDouble(baseImponibleRetencionAccionistaDP));

		ItemRetencionDividendos retencionDividendoPersonaNatural = catalogos
				.obtenerRetencionDividendosPorBaseImponible(
						baseImponibleRetencion, fechaP);

		if (retencionDividendoPersonaNatural != null) {
			double porcentajeDeRetencion = retencionDividendoPersonaNatural
					.getPorcentajeDeRetencion().doubleValue() / 100;
			double retencionFraccionBasica = retencionDividendoPersonaNatural
					.getRetencionSobreFraccionBasica().doubleValue();
			double fraccionBasica = retencionDividendoPersonaNatural
					.getFraccionBasica().doubleValue();

			// Si la fecha es manor a 01 de agosto del 2015 verificar que la
			// retencion calculada sea igual al valor de la retencion accionista
			Double retencion = ((baseImponibleRetencion.doubleValue() - fraccionBasica)
					* porcentajeDeRetencion + retencionFraccionBasica);
			BigDecimal valorRetencion = BigDecimal.valueOf(retencion);

			// The truncated value is used only in the pre-cutoff branch. compareTo ignores scale,
			// so 10000.00 equals 10000.0.
			valorRetencion = valorRetencion.setScale(2, BigDecimal.ROUND_DOWN);

			// The comparison is on milliseconds, so a loan dated exactly on the cutoff follows the
			// newer rule, and the reported shareholder value is not compared on that branch.
			if (fecha.getTime() >= fecha_01_agosto_2015.getTime()) {
				Double resultado = retencion
						- UtilValue.validaObtieneDouble(valorRetencionCT);
				if (resultado >= 0) {
					return true;
				}
			} else if (valorRetencion.compareTo(valorRetencionAcc) == 0) {
				return true;
			}
		}
		return false;
	}

}
