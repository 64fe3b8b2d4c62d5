/*
 * Turns a StAX stream into a list of maps, one per record, using tag names at index 0 (enclosing
 * element), 1 (record), 2 (container inside it) and 3 (repeated inner record). analizadorPrincipal
 * feeds each event to analizadorNivelUno, which handles record and enclosing end tags and passes
 * the rest down through analizadorDatosNivelUno to the container handlers. A static flag in
 * AyudanteAnalizador, cleared before each event, is set by whichever handler consumes it, so
 * callers above skip reading the element as a leaf. Each map holds the record under "DATOS" and
 * its inner records under the level-three tag name.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.adi.validacion.excepciones.AnalisisDetallesRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class AnalizadorGenerico {

    /**
     * One map per record, added when the record's end tag is read.
     */
    private List<Object> listaNivelUno;

    /**
     * Inner records of the current record; a new list is made only when that record closes, so two
     * containers in one record fill the same list.
     */
    private List<UnidadInformacion> listaNivelTres = new ArrayList<>();
    private Map<String, Object> mapaNivelUno = new HashMap<>();

    /**
     * Target for leaf values: the level-one record until a level-three tag opens, then the newest
     * level-three record.
     */
    private UnidadInformacion datos;

    private final XMLStreamReader parser;

    private int eventCode;

    private boolean enNivelCero;
    private boolean enNivelUno;
    private boolean enNivelDos;
    private boolean enNivelTres;

    private final List<String> etiquetasPorNivel;

    public AnalizadorGenerico(boolean nivelCero, XMLStreamReader parse, List<String> etiquetasNivel) {
        enNivelCero = nivelCero;
        this.parser = parse;
        this.etiquetasPorNivel = etiquetasNivel;
    }

    public List<Object> analizadorPrincipal() throws AnalisisDetallesRuntimeException {
        try {
            this.listaNivelUno = new ArrayList<>();
            // enNivelCero keeps its constructor value, so with false the loop does not run and an
            // empty list returns.
            enNivelUno = false;
            enNivelDos = false;
            enNivelTres = false;

            while (enNivelCero && parser.hasNext()) {
                eventCode = parser.next();
                // Clearing the flag lets the handlers below tell that nothing has consumed this
                // event yet; it is one static value shared by every instance and thread.
                AyudanteAnalizador.setContinueNextEjcucion(false);
                analizadorNivelUno(eventCode);
            }
            return listaNivelUno;
        } catch (XMLStreamException e) {
            throw new AnalisisDetallesRuntimeException("Error inesperado al analizar la seccion de Nivel Uno del Anexo .", e);
        }
    }

    public void analizadorNivelUno(int eventCode) throws XMLStreamException {
        switch (eventCode) {
            case XMLStreamConstants.START_ELEMENT:
                analizadorDatosNivelUno(eventCode);
                break;
            case XMLStreamConstants.END_ELEMENT:
                String etiqueta = parser.getLocalName();
                // Indexes 0 to 3 of the tag list are read on these paths, so it needs four names
                // once a record opens.
                if (etiquetasPorNivel.get(1).equals(etiqueta)) {
                    enNivelUno = false;
                    listaNivelUno.add(mapaNivelUno);
                    // Fresh map and list for the next record, so the stored ones are not touched
                    // by it.
                    mapaNivelUno = new HashMap<>();
                    listaNivelTres = new ArrayList<>();
                    AyudanteAnalizador.setContinueNextEjcucion(true);
                    return;
                }
                if (etiquetasPorNivel.get(0).equals(etiqueta)) {
                    enNivelCero = false;
                    AyudanteAnalizador.setContinueNextEjcucion(true);
                    return;
                }
                // End tags of the container and inner records go down the same path as start tags.
                analizadorDatosNivelUno(eventCode);
                break;
        }
    }

    public void analizadorDatosNivelUno(int eventCode) throws XMLStreamException {
        String etiqueta = parser.getLocalName();

        // Container and inner-record handling runs first; if it did not set the flag, the start
        // tag is a leaf of datos and its trimmed text is stored under its tag name.
        if (enNivelUno) {
            analizadorDatosNivelDos(eventCode);
            if (AyudanteAnalizador.isContinueNextEjcucion()) {
                return;
            }
            datos.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
            AyudanteAnalizador.setContinueNextEjcucion(true);
        } else {
            // Outside a record, only the record's start tag is acted on.
            if (etiquetasPorNivel.get(1).equals(etiqueta)) {
                datos = new UnidadInformacion();
                enNivelUno = true;
                AyudanteAnalizador.setContinueNextEjcucion(true);
            }
        }
    }

    public void analizadorDatosNivelDos(int eventCode) throws AnalisisDetallesRuntimeException {
        try {
            switch (eventCode) {
                case XMLStreamConstants.START_ELEMENT:
                    analizadorDatosNivelDosInicio();
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    analizadorDatosNivelDosFin();
                    break;
            }
        } catch (XMLStreamException e) {
            throw new AnalisisDetallesRuntimeException("Error inesperado al analizar la seccion de los detalles del pago de dividendo de ADI.", e);
        }
    }

    public void analizadorDatosNivelDosInicio() throws XMLStreamException {
        try {
            String etiqueta = parser.getLocalName();
            if (enNivelDos) {
                if (enNivelTres) {
                    if (AyudanteAnalizador.isContinueNextEjcucion()) {
                        return;
                    }
                    datos.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
                    AyudanteAnalizador.setContinueNextEjcucion(true);
                } else if (etiquetasPorNivel.get(3).equals(etiqueta)) {
                    enNivelTres = true;
                    datos = new UnidadInformacion();
                    AyudanteAnalizador.setContinueNextEjcucion(true);
                }
            } else if (etiquetasPorNivel.get(2).equals(etiqueta)) {
                enNivelDos = true;
                // The record is stored under "DATOS" only here, when its container opens, so a
                // record without a container gives a map with no "DATOS" entry.
                mapaNivelUno.put("DATOS", datos);
                AyudanteAnalizador.setContinueNextEjcucion(true);
            }
        } catch (XMLStreamException e) {
            throw new AnalisisDetallesRuntimeException("Error inesperado al analizar la seccion de detalles de nivel tres de ADI.", e);
        }
    }

    public void analizadorDatosNivelDosFin() throws XMLStreamException {
        String etiqueta = parser.getLocalName();
        if (etiquetasPorNivel.get(3).equals(etiqueta)) {
            enNivelTres = false;
            listaNivelTres.add(datos);
            AyudanteAnalizador.setContinueNextEjcucion(true);
        } else if (etiquetasPorNivel.get(2).equals(etiqueta)) {
            enNivelDos = false;
            // The key is the level-three tag name, not a fixed string.
            mapaNivelUno.put(etiquetasPorNivel.get(3), listaNivelTres);
            AyudanteAnalizador.setContinueNextEjcucion(true);
        }
    }

    private String procesarValor(String valor) {
        return valor == null ? null : valor.trim();
    }
}
