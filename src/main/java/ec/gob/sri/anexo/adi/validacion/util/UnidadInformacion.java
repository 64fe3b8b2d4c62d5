/*
 * Forms a tree node. Single values are kept in a LinkedHashMap, so they come back in insertion
 * order. When the node is built with true, it also holds named lists of child units. Three plain
 * strings record the node's own identifier, its parent's identifier and a route. The list methods
 * return null rather than failing when lists are not supported.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnidadInformacion {
	
	private Map<String, String> datosIndividuales;
	
	private Map<String, List<UnidadInformacion>> listasDatos;
	
	private boolean listasDatSopor;
	
	/**
	 * identifPadre has two accessor pairs: getIdentifPadre/setIdentifPadre and
	 * getIdentificadorPadre/setIdentificadorPadre. Both pairs read and write this same field.
	 */
	private String identificador, identifPadre, ruta;
	
	public UnidadInformacion() {
		this(false);
	}
	
	public String getIdentifPadre() {
		return identifPadre;
	}

	public void setIdentifPadre(String identifPadre) {
		this.identifPadre = identifPadre;
	}

	public boolean isListasDatSopor() {
		return listasDatSopor;
	}

	/**
	 * The list methods use listasDatos whenever this flag is true. Setting it to true on a unit
	 * built with false leaves the map null, so a map must be supplied through setListasDatos
	 * before the flag is raised.
	 */
	public void setListasDatSopor(boolean listasDatSopor) {
		this.listasDatSopor = listasDatSopor;
	}

	public Map<String, List<UnidadInformacion>> getListasDatos() {
		return listasDatos;
	}

	public void setListasDatos(Map<String, List<UnidadInformacion>> listasDatos) {
		this.listasDatos = listasDatos;
	}

	public UnidadInformacion(boolean soportaListasDato) {
		this.listasDatSopor = soportaListasDato;
		this.datosIndividuales = new LinkedHashMap<>();
		if (soportaListasDato)
			listasDatos = new HashMap<>();
	}
	
	public Map<String, String> getDatosIndividuales() {
		return datosIndividuales;
	}

	public void setDatosIndividuales(Map<String, String> datosIndividuales) {
		this.datosIndividuales = datosIndividuales;
	}

	/**
	 * The stored values are Strings. Assigning the result to any other type compiles, but fails
	 * with ClassCastException where the value is used.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValorIndividual(String etiqueta) {
		return (T) datosIndividuales.get(etiqueta);
	}

	/**
	 * Example: with keys "a" and "b", a second "a" goes in as "a-2", since size() is 2.
	 * getValorIndividual("a") and hayValorIndividual("a") see only the first value, so later ones
	 * need their suffixed key.
	 */
	public void putValorIndividual(String etiqueta, String valor) {
		// Repeated labels are stored under a suffixed key so earlier values are kept
		String nombreEtiqueta = datosIndividuales.containsKey(etiqueta) ? String.format("%s-%d", etiqueta, datosIndividuales.size()) : etiqueta;
		datosIndividuales.put(nombreEtiqueta, valor);
	}
	
	public boolean tieneDatosIndividuales() {
		return !datosIndividuales.isEmpty();
	}
	
	public boolean hayValorIndividual(String etiqueta) {
		return datosIndividuales.containsKey(etiqueta);
	}

	public boolean isListasDatosSoportadas() {
		return listasDatSopor;
	}
	
	public List<UnidadInformacion> getListaDatos(String identificador) {
		return listasDatSopor ? listasDatos.get(identificador) : null;
	}
	
	/**
	 * The keys come from a HashMap, so their order is unspecified. When more than one key matches,
	 * which list is returned is not fixed. For example, with keys "xDist" and "yDist" and "Dist"
	 * used as the ending, either list may come back.
	 */
	public List<UnidadInformacion> getListaDatos(String parteIdentifica, boolean enParteFinal) {
		if (listasDatSopor)
			for (String  identificador: listasDatos.keySet())
				if (enParteFinal ? identificador.endsWith(parteIdentifica) : identificador.contains(parteIdentifica))
					return listasDatos.get(identificador);
		return null;
	}

	/**
	 * Replaces any list already stored under the same identifier, which drops its children.
	 */
	public List<UnidadInformacion> crearListaDatos(String identificador) {
		if (listasDatSopor) {
			List<UnidadInformacion> listaDatos = new ArrayList<>();
			listasDatos.put(identificador, listaDatos);
			return listaDatos;
		}
		return null;
	}
	
	public void eliminarListaDatos(String identificador) {
		if (listasDatSopor)
			listasDatos.remove(identificador);
	}
	
	public String getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
	
	public String getIdentificadorPadre() {
		return identifPadre;
	}
	
	public void setIdentificadorPadre(String identifPadre) {
		this.identifPadre = identifPadre;
	}
	
	public String getRuta() {
		return ruta;
	}
	
	public void setRuta(String ruta) {
		this.ruta = ruta;
	}
	
}
