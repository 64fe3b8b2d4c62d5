/*
 * Computes a progressive withholding on a taxable income given at construction.
 * obtenerCalculoRetencion first calls seleccionarRango, which picks the bracket's rate, fixed base
 * amount and lower bound from Constantes. It then taxes only the income above that bound at the
 * rate and adds the base amount. Every calculation overwrites the three bracket fields, so values
 * set through their setters do not survive it.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.Constantes;

public class RetencionProgresiva
{

	private double porcentaje;
	private double fraccionBasica;
	private double ingresoGravado;
	private double diferencia;

	public RetencionProgresiva(double ingresoGravado)
	{
		this.ingresoGravado = ingresoGravado;
	}

	public double obtenerCalculoRetencion() {
		seleccionarRango();
		// An income of zero or less takes the last branch: for -5 this gives (-5 - 0) * 0 + 0 = 0.
		return ((ingresoGravado - diferencia) * porcentaje) + fraccionBasica;
	}
	public double getDiferencia() {
		return diferencia;
	}

	public void setDiferencia(double diferencia) {
		this.diferencia = diferencia;
	}

	public double getPorcentaje() {
		return porcentaje;
	}

	public double getFraccionBasica() {
		return fraccionBasica;
	}

	public double getIngresoGravado() {
		return ingresoGravado;
	}

	public void setPorcentaje(double porcentaje) {
		this.porcentaje = porcentaje;
	}

	public void setFraccionBasica(double fraccionBasica) {
		this.fraccionBasica = fraccionBasica;
	}

	public void setIngresoGravado(double ingresoGravado) {
		this.ingresoGravado = ingresoGravado;
	}

	/**
	 * Selecciona porcentaje, fraccion basica y diferencia segun el rango del ingreso gravado
	 */
	private void seleccionarRango() {

		// Each upper bound is inclusive, so an income exactly at a bound stays in the lower
		// bracket.
		if (ingresoGravado > 0 && ingresoGravado <= Constantes.VALOR_100000) {
			porcentaje = Constantes.PORCENTAJE_001;
			fraccionBasica = 0.0;
			diferencia=0;
		} else if (ingresoGravado > Constantes.VALOR_100000 && ingresoGravado <= Constantes.VALOR_200000) {
			porcentaje = Constantes.PORCENTAJE_005;
			fraccionBasica = Constantes.VALOR_1000;
			diferencia=Constantes.VALOR_100000;
		} else if (ingresoGravado > Constantes.VALOR_200000) {
			porcentaje = Constantes.PORCENTAJE_010;
			fraccionBasica = Constantes.VALOR_6000;
			diferencia=Constantes.VALOR_200000;
		} else {
			porcentaje = 0.0;
			fraccionBasica = 0.0;
			diferencia=0;
		}
	}

}
