/*
 * Checks the payment-detail entries of one dividend record and reports errors and warnings through
 * AyudanteMensajes. validarDetalleFormaPago walks the "detFormaPago" list, runs each per-entry
 * check in a fixed sequence, and keeps running sums of the locally paid and the abroad-transferred
 * amounts. After the loop, both totals are compared against the declared dividend minus retention
 * through UtilValidacionDividendos. Several checks depend on the tipoBeneficiario field, which
 * this class reads but never assigns, so it must hold the beneficiary code before validation
 * starts. Amounts are matched as text against "0.00", so only that exact spelling counts as zero
 * in those checks.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValidacionDividendos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionDetalleFormaPago {

	private static final Logger LOGGER = Logger.getLogger(ValidacionDetalleFormaPago.class);
	/**
	 * Group key under which every warning in this class is filed with advertenciaLista; errors go
	 * through mensajes.error without a key.
	 */
	protected static final String ADV_DET_DIVIDENDOS_DISTRIBUIDOS = "AdvDetDividendosDistribuidos";
	/**
	 * Shared by all instances and created once when the class loads; here it serves only the
	 * FORMASPAGO catalogue lookup.
	 */
	protected static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
	/**
	 * Beneficiary type code. "01" turns on the payment-date warning in validarFechaTransferencia,
	 * and "01", "03", "04", "05", "06" or "10" turn on the ISD warning. A null value matches none
	 * of them, so those checks stay silent.
	 */
	protected String tipoBeneficiario;

	/**
	 * Runs the entry checks for every element of the list and keeps two running totals. An empty
	 * list leaves both totals at 0.0, and they are still passed to the final comparison.
	 * montoDividendo and montoRetencion are the record-level amounts the totals are checked
	 * against.
	 */
	protected void validarDetalleFormaPago(String montoDividendo, String montoRetencion, AyudanteMensajes mensajes, UnidadInformacion dividendos) {

		List<UnidadInformacion> listaDetFormaPago = dividendos.getListaDatos("detFormaPago");
		Double valorDividendoPagado = 0D;
		Double valorDividendoTransferExterior = 0D;

		for (UnidadInformacion formaPago : listaDetFormaPago) {
			validarFormaPago(mensajes, formaPago);
			validarFechaPago(mensajes, dividendos, formaPago);
			validarFormaPagoConValorDividendoLocalExterior(mensajes, formaPago);
			validarValorDividendoPagado(mensajes, formaPago);
			validarValorDividendoTransferidoExterior(mensajes, formaPago);
			validarImpuestoSalidaDivisas(mensajes, formaPago);
			validarFechaTransferencia(mensajes, formaPago);
			validarNumCuentaAcreditada(mensajes, formaPago);
			validarBancoExterior(mensajes, formaPago);
			validarCodigoAba(mensajes, formaPago);
			validarCodigoBic(mensajes, formaPago);
			// Each total adds whatever UtilValue.validaObtieneDouble returns for the current
			// entry's field. If two entries pay 300.00 and 200.00 locally, for instance,
			// valorDividendoPagado ends at 500.0.
			valorDividendoPagado = obtenerValorDividendo(valorDividendoPagado, formaPago, "valorDividendoPagado");
			valorDividendoTransferExterior = obtenerValorDividendo(valorDividendoTransferExterior, formaPago, "valorDividendoTransferExterior");
		}

		// Both calls share the same totals and differ only in which total is shown as
		// valorDividendo and in the label. Double.toString renders a 500.0 total as "500.0", not
		// "500.00".
		validarValorDividendoPagado(mensajes, montoDividendo, montoRetencion, valorDividendoPagado, valorDividendoTransferExterior, valorDividendoPagado.toString(), "Dividendo Pagado");
		validarValorDividendoPagado(mensajes, montoDividendo, montoRetencion, valorDividendoPagado, valorDividendoTransferExterior, valorDividendoTransferExterior.toString(),
				"Valor del dividendo transferido al exterior");

	}

	/**
	 * Cross-checks the payment form against the amount column in use. A form in
	 * Constantes.formasPagoExterior should carry no local paid amount, and one in formasPagoLocal
	 * no transferred amount. Only an empty value or the exact text "0.00" passes, so "0" or "0.0"
	 * still raises the warning. A form in neither set is not checked.
	 */
	private void validarFormaPagoConValorDividendoLocalExterior(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		String valorFormaPago = formaPago.getValorIndividual("formaPago");
		if (Constantes.formasPagoExterior.contains(valorFormaPago)) {
			String valorDividendoPagado = formaPago.getValorIndividual("valorDividendoPagado");
			if (!UtilValue.isNullOrEmpty(valorDividendoPagado) && !"0.00".equals(valorDividendoPagado))
				mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "Verificar forma de pago, el valor reportado como Dividendo Pagado Localmente no corresponde a la Forma de Pago [%s]. ",
						valorFormaPago);
		} else if (Constantes.formasPagoLocal.contains(valorFormaPago)) {
			String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");
			if (!UtilValue.isNullOrEmpty(valorDividendoTransferidoExterior) && !"0.00".equals(valorDividendoTransferidoExterior))
				mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
						"Verificar forma de pago, el valor reportado como Dividendo Transferido al Exterior no corresponde a la Forma de Pago [%s]. ", valorFormaPago);
		}
	}

	/**
	 * Returns a new Double equal to the running total plus this entry's field value; the label
	 * picks the field, so one method serves both totals.
	 */
	private Double obtenerValorDividendo(Double valorDividendoPagado, UnidadInformacion formaPago, String etiqueta) {
		return valorDividendoPagado + UtilValue.validaObtieneDouble(formaPago.getValorIndividual(etiqueta));
	}

	/**
	 * Despite the parameter name, the caller passes a single payment entry. A missing form and a
	 * form absent from the FORMASPAGO catalogue raise the same error text.
	 */
	private void validarFormaPago(AyudanteMensajes mensajes, UnidadInformacion dividendos) {
		String formaPago = dividendos.getValorIndividual("formaPago");
		if (formaPago == null)
			mensajes.error("La FORMA DE PAGO [%s] no es válida.", formaPago);
		else {
			if (!catalogos.consultaCatalogos("FORMASPAGO", formaPago)) {
				mensajes.error("La FORMA DE PAGO [%s] no es válida.", formaPago);
			}
		}
	}

	/**
	 * Skips entries without a payment date; otherwise checks the payment date against the parent
	 * record's accounting date. A ParseException from either date is logged and turned into an
	 * error, so one bad date does not stop the remaining checks for the entry.
	 */
	private void validarFechaPago(AyudanteMensajes mensajes, UnidadInformacion dividendos, UnidadInformacion formaPago) {
		if (!formaPago.hayValorIndividual("fechaPago"))
			return;
		String fechaPagoDividendo = formaPago.getValorIndividual("fechaPago");
		String fechaRegistroContable = dividendos.getValorIndividual("fechaRegistroContable");

		try {
			verificarFechaPagoDividendoYFechaRegistroContableNulas(mensajes, fechaPagoDividendo, fechaRegistroContable);
			validarFechaPagoDividendoMayorFechaRegistroContable(mensajes, fechaPagoDividendo, fechaRegistroContable);
		} catch (ParseException e) {
			LOGGER.error("Error al procesar la FECHA DE PAGO DE DIVIDENDO-->" + e.getMessage());
			mensajes.error("No fue posible procesar la FECHA DE PAGO DE DIVIDENDO [" + fechaRegistroContable + "]");
		}
	}

	/**
	 * A payment date with no local paid amount is an error, while an amount without a date is
	 * accepted.
	 */
	private void validarValorDividendoPagado(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		String valorDividendoPagado = formaPago.getValorIndividual("valorDividendoPagado");
		String fechaPago = formaPago.getValorIndividual("fechaPago");

		if (fechaPago != null && !UtilValue.isNullOrEmpty(fechaPago) && UtilValue.isNullOrEmpty(valorDividendoPagado)) {
			mensajes.error("El valor reportado como Dividendo Pagado [%s] es obligatorio cuando existe valor en Fecha de pago del dividendo ", valorDividendoPagado);
		}
	}

	/**
	 * Chooses between two opposite rules by whether the transferred amount is empty. Empty means
	 * the six transfer fields must all be empty; non-empty means they must all be filled unless
	 * the amount is exactly "0.00". An amount of "0.00" therefore accepts the six fields either
	 * filled or empty.
	 */
	private void validarValorDividendoTransferidoExterior(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");
		String numeroCuentaAcreditada = formaPago.getValorIndividual("numeroCuentaAcreditada");
		String bancoExterior = formaPago.getValorIndividual("bancoExterior");
		String codigoAba = formaPago.getValorIndividual("codigoAba");
		String codigoBic = formaPago.getValorIndividual("codigoBic");
		String fechaTransferencia = formaPago.getValorIndividual("fechaTransferencia");
		String impuestoSalidasDivisas = formaPago.getValorIndividual("isdPagado");

		if (UtilValue.isNullOrEmpty(valorDividendoTransferidoExterior))
			verificarValoresVaciosCuandoNoExisteValorDelDividendo(mensajes, fechaTransferencia, impuestoSalidasDivisas, numeroCuentaAcreditada, bancoExterior, codigoAba, codigoBic);

		else
			verificarValoresDependientesDeValorDividendoTransferidoExterior(mensajes, valorDividendoTransferidoExterior, fechaTransferencia, impuestoSalidasDivisas, numeroCuentaAcreditada,
					bancoExterior, codigoAba, codigoBic);

	}

	/**
	 * Runs only when the entry has a transferred amount and a non-null transfer date. The transfer
	 * must not be later than the payment date; equal dates pass because only after() fails the
	 * check.
	 */
	private void validarFechaTransferencia(AyudanteMensajes mensajes, UnidadInformacion formaPago) {

		if (!formaPago.hayValorIndividual("valorDividendoTransferExterior"))
			return;

		String fechaTransferencia = formaPago.getValorIndividual("fechaTransferencia");
		if (fechaTransferencia != null) {
			String fechaPago = formaPago.getValorIndividual("fechaPago");
			// Only beneficiary type "01" is warned about a missing payment date here.
			if ("01".equals(tipoBeneficiario))
				verificarFechaPagoDividendoCuandoExisteFechaTransferencia(mensajes, fechaTransferencia, fechaPago);

			String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");

			verificarSiFechaTransferenciaEsObligatoria(mensajes, fechaTransferencia, valorDividendoTransferidoExterior);

			// Without a payment date there is nothing to compare, so the order check is skipped.
			if (fechaPago != null) {
				try {
					// Both strings are parsed with the same formatter from Constantes, so both
					// must follow its pattern; a mismatch lands in the ParseException branch.
					Date fechaPagoD = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaPago);
					Date fechaTransferenciaD = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaTransferencia);

					if (fechaTransferenciaD.after(fechaPagoD))
						mensajes.error("La Fecha de la Transferencia [%s] debe ser menor o igual a la Fecha de pago del dividendo [%s]", fechaTransferencia, fechaPago);
				} catch (ParseException e) {

					LOGGER.error("Error al validar la FECHA DE LA TRANSFERENCIA->" + e.getMessage());
					mensajes.error("No fue posible procesar la FECHA DE PAGO DE DIVIDENDO [" + fechaTransferencia + "]");
				}
			}
		}
	}

	/**
	 * Warns, rather than errors, when the account number is null and the transferred amount is
	 * anything other than "0.00". An empty string is not null and passes this check.
	 */
	private void validarNumCuentaAcreditada(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		if (!formaPago.hayValorIndividual("valorDividendoTransferExterior"))
			return;

		String numCuentaAcreditada = formaPago.getValorIndividual("numeroCuentaAcreditada");
		String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");

		if (!"0.00".equals(valorDividendoTransferidoExterior) && numCuentaAcreditada == null) {
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "El Número de Cuenta Acreditada es obligatorio cuando existe valor en el Dividendo Transferido al exterior [%s]",
					valorDividendoTransferidoExterior);

		}

	}

	/**
	 * Same null-only rule as the account number, applied to the foreign bank.
	 */
	private void validarBancoExterior(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		if (!formaPago.hayValorIndividual("valorDividendoTransferExterior"))
			return;
		String bancoExterior = formaPago.getValorIndividual("bancoExterior");
		String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");
		if (!"0.00".equals(valorDividendoTransferidoExterior) && bancoExterior == null) {
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "El Banco del exterior es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior [%s]",
					valorDividendoTransferidoExterior);
		}

	}

	/**
	 * Same rule for the ABA code. A missing code can also fail the combined error check, so one
	 * gap may yield both an error and a warning.
	 */
	private void validarCodigoAba(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		if (!formaPago.hayValorIndividual("valorDividendoTransferExterior"))
			return;
		String codigoAba = formaPago.getValorIndividual("codigoAba");
		String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");
		if (!"0.00".equals(valorDividendoTransferidoExterior) && codigoAba == null) {
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "El Codigo ABA es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior [%s]",
					valorDividendoTransferidoExterior);
		}

	}

	/**
	 * Same null-only rule, applied to the BIC code.
	 */
	private void validarCodigoBic(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		if (!formaPago.hayValorIndividual("valorDividendoTransferExterior"))
			return;
		String codigoBic = formaPago.getValorIndividual("codigoBic");
		String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");
		if (!"0.00".equals(valorDividendoTransferidoExterior) && codigoBic == null) {
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "El Codigo BIC es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior [%s]",
					valorDividendoTransferidoExterior);
		}

	}

	/**
	 * Warns when the beneficiary type calls for ISD and a transferred amount exists with no ISD
	 * value.
	 */
	private void validarImpuestoSalidaDivisas(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
		if (!formaPago.hayValorIndividual("valorDividendoTransferExterior"))
			return;
		String valorDividendoTransferidoExterior = formaPago.getValorIndividual("valorDividendoTransferExterior");
		String impuestoSalidasDivisas = formaPago.getValorIndividual("isdPagado");

		if (verificarValorPagadoPorSalidaDivisas(valorDividendoTransferidoExterior, impuestoSalidasDivisas))
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "No se ha registrado el valor pagado por concepto de Impuesto a la Salida de Divisas, Verifique");
	}

	/**
	 * True only when all three hold: tipoBeneficiario is one of the six listed codes, the
	 * transferred amount is non-empty, and isdPagado is empty. Here "0.00" counts as a present
	 * amount, so a type "03" entry with amount "0.00" and no ISD still warns.
	 */
	private boolean verificarValorPagadoPorSalidaDivisas(String valorDividendoTransferidoExterior, String impuestoSalidasDivisas) {
		return ("01".equals(tipoBeneficiario) || "03".equals(tipoBeneficiario) || "04".equals(tipoBeneficiario) || "05".equals(tipoBeneficiario) || "06".equals(tipoBeneficiario)
				|| "10".equals(tipoBeneficiario)) && !UtilValue.isNullOrEmpty(valorDividendoTransferidoExterior) && UtilValue.isNullOrEmpty(impuestoSalidasDivisas);
	}

	/**
	 * Warns when the transfer date is null and the amount is anything but "0.00".
	 */
	private void verificarSiFechaTransferenciaEsObligatoria(AyudanteMensajes mensajes, String fechaTransferencia, String valorDividendoTransferidoExterior) {
		if (!"0.00".equals(valorDividendoTransferidoExterior) && fechaTransferencia == null) {
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
					"la Fecha de  Transferencia es obligatorio cuando existe valor en el Dividendo Transferido al exterior [%s]", valorDividendoTransferidoExterior);
		}
	}

	/**
	 * Both arguments are compared to null only, so an empty-string payment date does not trigger
	 * the warning.
	 */
	private void verificarFechaPagoDividendoCuandoExisteFechaTransferencia(AyudanteMensajes mensajes, String fechaTransferencia, String fechaPago) {
		if (fechaTransferencia != null && fechaPago == null)
			mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "La Fecha de pago del dividendo  es obligatoria cuando existe valor en la Fecha de la Transferencia [%S]", fechaTransferencia);
	}

	/**
	 * Reports one combined error when any of the six fields is empty and the amount is not "0.00".
	 * The message lists all six fields rather than the one that is missing.
	 */
	private void verificarValoresDependientesDeValorDividendoTransferidoExterior(AyudanteMensajes mensajes, String valorDividendoTransferidoExterior, String fechaTransferencia,
			String impuestoSalidasDivisas, String numeroCuentaAcreditada, String bancoExterior, String codigoAba, String codigoBic) {
		if (!"0.00".equals(valorDividendoTransferidoExterior) && (UtilValue.isNullOrEmpty(fechaTransferencia) || UtilValue.isNullOrEmpty(impuestoSalidasDivisas)
				|| UtilValue.isNullOrEmpty(numeroCuentaAcreditada) || UtilValue.isNullOrEmpty(bancoExterior) || UtilValue.isNullOrEmpty(codigoAba) || UtilValue.isNullOrEmpty(codigoBic))) {
			mensajes.error(
					"Si se registran valores en el campo \"Valor del dividendo  transferido al exterior\",  los campos  (Impuesto a la Salida de Divisas ISD pagado),  (Fecha de la transferencia),  (No. Cuenta acreditada),  (Banco del exterior),  (Código ABA) y  (Código BIC), deben contener valor");
		}
	}

	/**
	 * The reverse rule: with no transferred amount, any single filled field among the six raises
	 * one combined error.
	 */
	private void verificarValoresVaciosCuandoNoExisteValorDelDividendo(AyudanteMensajes mensajes, String fechaTransferencia, String impuestoSalidasDivisas, String numeroCuentaAcreditada,
			String bancoExterior, String codigoAba, String codigoBic) {
		if (!UtilValue.isNullOrEmpty(fechaTransferencia) || !UtilValue.isNullOrEmpty(impuestoSalidasDivisas) || !UtilValue.isNullOrEmpty(numeroCuentaAcreditada) || !UtilValue.isNullOrEmpty(bancoExterior)
				|| !UtilValue.isNullOrEmpty(codigoAba) || !UtilValue.isNullOrEmpty(codigoBic)) {
			mensajes.error(
					"Si no se registran valores en el campo \"Valor del dividendo  transferido al exterior\",  los campos  (Impuesto a la Salida de Divisas ISD pagado),  (Fecha de la transferencia),  (No. Cuenta acreditada),  (Banco del exterior),  (Código ABA) y  (Código BIC), no deben contener valor");
		}
	}

	/**
	 * Parses both dates only when both are non-empty, and errors when the payment precedes the
	 * accounting date; the same day passes. Parse failures propagate to validarFechaPago, which
	 * reports them.
	 */
	private void validarFechaPagoDividendoMayorFechaRegistroContable(AyudanteMensajes mensajes, String fechaPagoDividendo, String fechaRegistroContable) throws ParseException {
		if (!UtilValue.isNullOrEmpty(fechaPagoDividendo) && !UtilValue.isNullOrEmpty(fechaRegistroContable)) {
			Date fechaPago = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaPagoDividendo);
			Date fechaRegistro = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaRegistroContable);
			if (fechaPago.before(fechaRegistro))
				mensajes.error("La Fecha de Pago del Dividendo [%s] no debe ser menor a la Fecha del Registro Contable [%s]", fechaPagoDividendo, fechaRegistroContable);
		}
	}

	/**
	 * Errors only when both dates are null; empty strings count as present here.
	 */
	private void verificarFechaPagoDividendoYFechaRegistroContableNulas(AyudanteMensajes mensajes, String fechaPagoDividendo, String fechaRegistroContable) {
		if (fechaPagoDividendo == null && fechaRegistroContable == null)
			mensajes.error("Debe ingresar por lo menos una de las dos : Fecha de Pago del Dividendo , Fecha del Registro Contable ", fechaPagoDividendo, fechaRegistroContable);
	}

	/**
	 * Builds the two figures the helper compares: restaMonto is the declared dividend less
	 * retention, and sumaMonto is the paid plus transferred totals. With a dividend of 1000,
	 * retention of 100 and totals of 500 and 400, restaMonto is 900 and sumaMonto is 900.
	 */
	private void validarValorDividendoPagado(AyudanteMensajes mensajes, String montoDividendo, String montoRetencion, Double valorDividendoPagado, Double valorDividendoTransferExterior,
			String valorDividendo, String descripcionDividendo) {
		Double restaMonto = (UtilValue.validaObtieneDouble(montoDividendo) - UtilValue.validaObtieneDouble(montoRetencion));
		Double sumaMonto = valorDividendoPagado + valorDividendoTransferExterior;
		UtilValidacionDividendos.verificarValorSuperiorARestaOSuma(mensajes, valorDividendo, montoDividendo, montoRetencion, restaMonto, sumaMonto, descripcionDividendo);

	}

}
