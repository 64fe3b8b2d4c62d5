/*
 * Wraps one value together with a counter that starts at 0 and rises by one on each
 * incrementarCuenta call. It also has two optional parts: a map from a list name to wrappers of
 * nested values, and a list of label strings. Both stay null until their setters run.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import java.util.List;
import java.util.Map;

public class InformacionDuplicado<T> {
	
	private final T contenido;
	
	private int cuenta;
	
	private Map<String, List<InformacionDuplicado<T>>> duplicadosInternos;
	
	private List<String> etiquetas;

	public InformacionDuplicado(T contenido) {
		this.contenido = contenido;
		this.cuenta = 0;
	}
	
	public T getContenido() { 
		return contenido; 
	}
	
	public int getCuenta() { 
		return this.cuenta; 
	}
	
	public void incrementarCuenta() { 
		this.cuenta++; 
	}
	
	public Map<String, List<InformacionDuplicado<T>>> getDuplicadosInternos() {
		return duplicadosInternos;
	}
	
	/**
	 * Returns null both when no map has been set and when the map has no entry for that name.
	 */
	public List<InformacionDuplicado<T>> obtenerListaDuplicadosInternos(String nombreLista) { 
		return duplicadosInternos == null 
				? null
				: duplicadosInternos.get(nombreLista); 
	}
	
	public void setDuplicadosInternos(Map<String, List<InformacionDuplicado<T>>> duplicadosInternos) {
		this.duplicadosInternos = duplicadosInternos;
	}
	
	public List<String> getEtiquetas() {
		return etiquetas;
	}
	
	public void setEtiquetas(List<String> etiquetas) {
		this.etiquetas = etiquetas;
	}
	

}
